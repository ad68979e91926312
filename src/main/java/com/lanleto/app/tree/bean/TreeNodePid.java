/*
 * Marks the field that holds the id of a tree entry's parent; it is kept at runtime for
 * reflection.
 */
package com.lanleto.app.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TreeNodePid
{
}
