/*
 * Serializable response holding only errorInfo; toLzyResponse wraps that reference in a new
 * raw-typed LzyResponse and assigns nothing else.
 */
package com.quarevex.member.base;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;
    public LzyResponse.ErrorInfoBean errorInfo;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse<>();
        lzyResponse.errorInfo = errorInfo;
        return lzyResponse;
    }
}
