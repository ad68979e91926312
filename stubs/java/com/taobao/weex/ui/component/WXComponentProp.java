// Stands in for Weex's com.taobao.weex.ui.component.WXComponentProp: marks the setter of a component
// property; WXComponent.updateProperties calls it with the property's value.
package com.taobao.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXComponentProp {
    String name();
}
