// Stand-in for OkGo 3.x: a request being built (url, params, tag) and its execution through OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract okhttp3.Request generateRequest(AbsCallback<T> callback);

    /** onStart runs at once on the caller's (main) thread, the rest is posted to the main looper. */
    public void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = generateRequest(callback);
        } catch (final RuntimeException e) {
            deliver(delivery, callback, Response.<T>error(e, null));
            return;
        }
        // This is one plain enqueue: OkGo's cache modes and its retry after a timeout play no part
        // here.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(delivery, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliver(delivery, callback, Response.<T>error(new HttpException("HTTP " + code), raw));
                    return;
                }
                try {
                    T body = callback.convertResponse(raw);
                    deliver(delivery, callback, Response.success(body, raw));
                } catch (Throwable e) {
                    deliver(delivery, callback, Response.<T>error(e, raw));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(Handler delivery, final AbsCallback<T> callback, final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
