// Stand-in for AMap's search SDK com.amap.api.services.core.AMapException: the checked error its
// search requests declare.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
