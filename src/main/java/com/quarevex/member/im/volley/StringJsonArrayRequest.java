/*
 * Turns the data field of a form-POST answer into a list of the given class, while the base
 * request fills resultCode and resultMsg and delivers the result to the listener.
 */
package com.quarevex.member.im.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.Map;

/**
 * An IM REST request whose answer's data is read as a list of clazz.
 */
public class StringJsonArrayRequest<T> extends StringJsonRequest<ArrayResult<T>> {
    private final Class<T> mClazz;

    public interface Listener<T> extends StringJsonRequest.Listener<ArrayResult<T>> {
    }

    public StringJsonArrayRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                  Class<T> clazz, Map<String, String> params) {
        super(url, errorListener, listener, params);
        mClazz = clazz;
    }

    @Override
    ArrayResult<T> read(JSONObject json) {
        ArrayResult<T> result = new ArrayResult<>();
        // Void.class means the caller wants no data; an absent or null data field leaves getData()
        // null rather than an empty list.
        if (mClazz != Void.class && json.get("data") != null) {
            result.setData(JSON.parseArray(json.getString("data"), mClazz));
        }
        return result;
    }
}
