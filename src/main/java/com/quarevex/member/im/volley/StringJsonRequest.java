package com.quarevex.member.im.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * POSTs the params as a form and hands {resultCode, resultMsg, data}, its data read by the subclass, to the
 * listener (null when the answer is not that JSON).
 */
public abstract class StringJsonRequest<R extends Result> extends Request<String> {
    private final Listener<R> mListener;
    private final Map<String, String> mParams;

    public interface Listener<R> {
        void onResponse(R result);
    }

    StringJsonRequest(String url, Response.ErrorListener errorListener, Listener<R> listener, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    /** The answer with the data of the whole JSON read into it. */
    abstract R read(JSONObject json);

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        R result = null;
        try {
            JSONObject json = JSON.parseObject(response);
            result = read(json);
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        mListener.onResponse(result);
    }
}
