/*
 * Converts an OkHttp response body into T using a Gson JsonReader and the project's Convert
 * helper. convertResponse settles the target type from the Type field, then the Class field, then
 * the subclass's type argument. It then dispatches: a ParameterizedType goes to
 * parseParameterizedType, a Class to parseClass, and anything else to parseType. For LzyResponse
 * wrappers, the parsed errorInfo code decides whether the object is returned or an exception is
 * thrown, and JsonCallback.onError later sorts those exceptions. Each parser returns null when the
 * type or the body is null.
 */
package com.quarevex.member.callback;

import com.google.gson.stream.JsonReader;
import com.quarevex.member.base.LzyResponse;
import com.quarevex.member.base.SimpleResponse;
import com.quarevex.member.convert.Convert;
import com.quarevex.member.exception.MyException;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Same resolution order as JsonCallback; a given Class returns straight from parseClass
        // without the dispatch below.
        if (type == null) {
            if (clazz != null) {
                return parseClass(response, clazz);
            }
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        // E.g. List<BookBean> or LzyResponse<X> land in the first branch, BookBean.class in the
        // second, and a type variable or wildcard type in the third.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }

    }

    /**
     * 以 class的方式解析，例如 new JsonCallBack<BookBean>(){}
     */
    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        Object result = null;
        if (rawType == null) {
            return (T) result;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return (T) result;
        }

        // The reader wraps the body stream but is read only in the last branch; the String and
        // JSON branches read the whole body with string() instead.
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) {
            result = (T) body.string();
        } else if (rawType == JSONObject.class) {
            result = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            result = (T) new JSONArray(body.string());
        } else {
            // The finally block closes the response even when Convert.fromJson throws.
            try {
                result = (T) Convert.fromJson(jsonReader, rawType);
            } finally {
                response.close();
            }
        }
        return (T) result;
    }

    /**
     * 以 type的方式解析，例如 new JsonCallBack<List<BookBean>>(){}
     */
    @SuppressWarnings("unchecked")
    private T parseType(Response response, Type type) throws Exception {
        Object result = null;
        if (type == null) {
            return (T) result;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return (T) result;
        }

        JsonReader jsonReader = new JsonReader(body.charStream());
        result = Convert.fromJson(jsonReader, type);
        response.close();
        return (T) result;
    }

    /**
     * 以 List<Bean> 的方式解析，例如 new JsonCallBack<LzyResponse<List<BookBean>>>(){}
     */
    @SuppressWarnings("unchecked")
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        Object result=null;
        if (type == null) {
            return (T) result;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return (T) result;
        }

        JsonReader jsonReader = new JsonReader(body.charStream());

        // For LzyResponse<List<BookBean>>, rawType is LzyResponse.class and typeArgument is
        // List<BookBean>; only the first argument is looked at.
        Type rawType = type.getRawType();                   // 泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0];   // 泛型的参数
        // Any other generic type, such as List<BookBean>, is parsed whole with no error-code
        // check.
        if (rawType != LzyResponse.class) {
            result = Convert.fromJson(jsonReader, type);
            response.close();
        } else {
            // LzyResponse<Void> is parsed as SimpleResponse and converted, so the body needs no
            // data field; this path returns without checking an error code.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse=(SimpleResponse) Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                result = (T) simpleResponse.toLzyResponse();
            } else {
                LzyResponse lzyResponse;
                try {
                    lzyResponse = (LzyResponse) Convert.fromJson(jsonReader, type);
                } finally {
                    response.close();
                }
                // errorInfo must be present in the parsed JSON; its code picks one of the outcomes
                // below.
                int code =lzyResponse.errorInfo.getErrorCode();
                String msg = lzyResponse.errorInfo.getErrorMessage();
                // Codes 0 and 1 count as success; 1004 and 1005 raise IllegalStateException with
                // fixed text, a type that none of the instanceof checks in JsonCallback.onError
                // match.
                if (code == 0 || code == 1) {
                    result=lzyResponse;
                } else if (code == 1004) {
                    throw new IllegalStateException("用户授权信息无效");
                } else if (code == 1005) {
                    throw new IllegalStateException("用户收取信息已过期");
                } else {
                    // The message is a JSON string rebuilt from the code and text, e.g. code 2001
                    // with message busy gives {"errorCode":2001,"errorMessage":"busy"}.
                    throw new MyException("{\"errorCode\":" + code + ",\"errorMessage\":\"" + msg + "\"}");
                }
            }
        }
        return (T) result;
    }
}
