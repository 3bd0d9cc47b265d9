// Stand-in for the Easemob chat SDK (a chat service that can't be had here): its checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int errorCode;

    public EaseMobException() {
        this(-1, null);
    }

    public EaseMobException(String message) {
        this(-1, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
