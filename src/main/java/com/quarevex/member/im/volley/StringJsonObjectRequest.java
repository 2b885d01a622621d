/*
 * Turns the data field of a form-POST answer into one object of the given class; the base request
 * adds resultCode and resultMsg and passes the result, or null on unparsable JSON, to the
 * listener.
 */
package com.quarevex.member.im.volley;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.Map;

/**
 * An IM REST request whose answer's data is read as one clazz object.
 */
public class StringJsonObjectRequest<T> extends StringJsonRequest<ObjectResult<T>> {
    private final Class<T> mClazz;

    public interface Listener<T> extends StringJsonRequest.Listener<ObjectResult<T>> {
    }

    public StringJsonObjectRequest(String url, Response.ErrorListener errorListener, Listener<T> listener,
                                   Class<T> clazz, Map<String, String> params) {
        super(url, errorListener, listener, params);
        mClazz = clazz;
    }

    @Override
    ObjectResult<T> read(JSONObject json) {
        ObjectResult<T> result = new ObjectResult<>();
        // With Void.class or a missing data field, getData() stays null.
        if (mClazz != Void.class && json.get("data") != null) {
            result.setData(json.getObject("data", mClazz));
        }
        return result;
    }
}
