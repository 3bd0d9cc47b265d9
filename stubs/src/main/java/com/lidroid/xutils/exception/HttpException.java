// Stand-in for xUtils' download (a library not to be had here): the failure handed to onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status that failed, or 0 when no status came back. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
