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
 * POSTs the params as a form and hands {resultCode, resultMsg, data} with data read as a list of clazz
 * to the listener (null when the answer is not that JSON).
 */
public class StringJsonArrayRequest<T> extends Request<String> {
    private final Listener<T> mListener;
    private final Class<T> mClazz;
    private final Map<String, String> mParams;

    public interface Listener<T> {
        void onResponse(ArrayResult<T> result);
    }

    public StringJsonArrayRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                   Class<T> clazz, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mClazz = clazz;
        mParams = params;
    }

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
        ArrayResult<T> result = null;
        try {
            JSONObject json = JSON.parseObject(response);
            result = new ArrayResult<>();
            result.setResultCode(json.getIntValue("resultCode"));
            result.setResultMsg(json.getString("resultMsg"));
            if (mClazz != Void.class && json.get("data") != null) {
                result.setData(JSON.parseArray(json.getString("data"), mClazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        mListener.onResponse(result);
    }
}
