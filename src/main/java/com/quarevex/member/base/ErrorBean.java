package com.quarevex.member.base;

/**
 * The server's error code and text carried in a MyException message.
 */
public class ErrorBean {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
