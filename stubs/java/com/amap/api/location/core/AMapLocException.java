// Stand-in for the old AMap location SDK's error com.amap.api.location.core.AMapLocException, which
// every AMapLocation carries: error code 0 for a fix.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException() {
        this(0, "success");
    }

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
