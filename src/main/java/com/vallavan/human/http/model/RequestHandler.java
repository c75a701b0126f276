/*
 * Converts raw replies into the type the caller expects and turns failures into exceptions with
 * user-facing text. requestSuccess goes through fixed steps: a raw Response is passed on
 * untouched, a non-2xx status fails, a String type gets the body text, and any other type goes
 * through Gson. requestFail rewords I/O errors.
 */
package com.vallavan.human.http.model;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 请求处理类: the reply is parsed with Gson into the callback's type; an HttpData whose code is not
 *             a success becomes a failure carrying the server's message.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        // Checked before the body is read, because a body can be consumed only once and this
        // caller wants the response untouched.
        if (Response.class.equals(type)) {
            return response;
        }
        // isSuccessful covers 200 to 299; for example, a 404 becomes the server error message
        // ending in (404).
        if (!response.isSuccessful()) {
            throw new Exception("服务器请求异常，请稍后再试 (" + response.code() + ")");
        }
        ResponseBody body = response.body();
        // A missing body becomes empty text; for any type other than String, Gson turns that into
        // null, which the null check below rejects.
        String text = body != null ? body.string() : "";
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            // type is the full generic type, so HttpData<X> also parses its data part into X.
            result = mGson.fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new Exception("数据解析异常，请稍后再试", e);
        }
        if (result == null) {
            throw new Exception("数据解析异常，请稍后再试");
        }
        // Only HttpData results have their code checked; other types are returned even if the JSON
        // holds an error code.
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            // If the reply has no msg, the exception message is null.
            throw new Exception(((HttpData<?>) result).getMsg());
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        // Timeouts and lost connections surface as IOException; the original exception is kept as
        // the cause. Other exceptions are returned unchanged.
        if (e instanceof IOException) {
            return new Exception("网络连接失败，请检查网络后重试", e);
        }
        return e;
    }
}
