/*
 * Empty class in the bbnet package, with no members.
 */
package com.ixrerex.lanrelor.bbnet;

public class BBNetWork {
}
