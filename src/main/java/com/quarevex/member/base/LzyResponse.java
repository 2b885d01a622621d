/*
 * A response body is parsed into this generic holder: errorInfo carries the code and message, and
 * respInfo carries the payload of type T.
 */
package com.quarevex.member.base;

import java.io.Serializable;

/**
 * The server's envelope: {"errorInfo": {"errorCode", "errorMessage"}, "respInfo": T}.
 */
public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    /**
     * Both fields are public, so a JSON parser can fill them by name; errorInfo has no getter and
     * is read directly.
     */
    public ErrorInfoBean errorInfo;
    public T respInfo;

    public T getRespInfo() {
        return respInfo;
    }

    public static class ErrorInfoBean implements Serializable {
        private static final long serialVersionUID = -4587212406624823741L;
        private int errorCode;
        private String errorMessage;

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
