/*
 * Parses OkGo HTTP responses into the caller's type T and logs why a request failed. The target
 * type comes from a Type or Class given to a constructor. With the no-arg constructor it comes
 * from the type argument of an anonymous subclass such as new
 * JsonCallback<LzyResponse<List<BookBean>>>(){}. convertResponse hands the body to a new
 * JsonConvert built from that type, so the parsing rules and server error-code checks live there.
 * onError runs the base handler, then writes debug logs chosen by the HTTP status and by the
 * exception's class.
 */
package com.quarevex.member.callback;

import android.util.Log;

import com.quarevex.member.exception.MyException;
import com.quarevex.member.util.LogUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * Set by the Type constructor, or filled in by reflection on the first convertResponse call
     * and reused on later calls.
     */
    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // A Class passed to the constructor is used only when no Type was given.
        if (type == null) {
            if (clazz != null) {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                T data = convert.convertResponse(response);
                return data;
            }

            // Takes the first type argument of the direct superclass, so the subclass must extend
            // JsonCallback directly; e.g. new JsonCallback<BookBean>(){} yields BookBean.class.
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        // The resolved Type is passed on, so JsonConvert skips its own reflection.
        JsonConvert<T> convert = new JsonConvert<T>(type);
        T data = convert.convertResponse(response);
        return  data;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        // The base handler runs before any logging.
        super.onError(response);
        // The status checks are separate ifs, so a 404 is logged here and may be logged again by
        // the exception chain below.
        int Stutas = response.code();
        if (Stutas == 404) {
            LogUtils.debug("404 当前链接不存在");
        }
        if (Stutas == -1) {
            Log.d(JsonCallback.class.getSimpleName(),"请检查接口格式");
        }
      response.getException();

        if (response.getException() instanceof SocketTimeoutException) {
            Log.d(JsonCallback.class.getSimpleName(),"请求超时");
        } else if (response.getException() instanceof SocketException) {
            Log.d(JsonCallback.class.getSimpleName(),"服务器异常");
        } else if (response.getException() instanceof UnknownHostException) {
            Log.d(JsonCallback.class.getSimpleName(),"网络连接失败，请重新连网络");
        } else if (response.getException() instanceof HttpException) {
            Log.d(JsonCallback.class.getSimpleName(),"服务端响应码404和500，知道该怎么做了");
        } else if (response.getException() instanceof StorageException) {
            Log.d(JsonCallback.class.getSimpleName(),"sd卡不存在或者没有权限");
        } else if (response.getException() instanceof MyException) {
            // Only errorCode 0 produces a log line; any other code inside a MyException is passed
            // over without output.
            switch (((MyException) response.getException()).getErrorBean().getErrorCode()) {
                case 0:
                    Log.d(JsonCallback.class.getSimpleName(),((MyException) response.getException()).getErrorBean().getErrorMessage());
                    break;
            }
        }
    }
}
