package com.quarevex.member.base;

/**
 * Error body of a failed response, as parsed by MyException: {"errorCode":..,"errorMessage":..}.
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
