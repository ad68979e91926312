// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): the failure handed to
// RequestCallBack.onFailure, with the HTTP status code (0 when no response came) and the message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * No getExceptionCode() here, unlike xUtils; the code shows only in toString().
     */
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = 0;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + code + " " + getMessage();
    }
}
