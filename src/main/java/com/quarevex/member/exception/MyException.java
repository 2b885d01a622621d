/*
 * Exception whose message is expected to be JSON; the constructor parses that message into an
 * ErrorBean, which getErrorBean returns.
 */
package com.quarevex.member.exception;

import com.google.gson.Gson;
import com.quarevex.member.base.ErrorBean;

public class MyException extends IllegalStateException{
    private ErrorBean errorBean;

    public MyException(String s) {
        super(s);
        Gson gson = new Gson();
        errorBean = gson.fromJson(s,ErrorBean.class);
    }

    public ErrorBean getErrorBean() {
        return errorBean;
    }
}
