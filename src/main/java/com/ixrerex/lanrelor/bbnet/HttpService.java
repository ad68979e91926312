/*
 * Empty interface in the bbnet package, with no methods declared.
 */
package com.ixrerex.lanrelor.bbnet;

public interface HttpService {
}
