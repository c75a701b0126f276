// Stand-in for EasyHttp's IRequestHandler (not served here): turns a response into the callback's type.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** Called on a worker thread with the response; what it returns reaches onSucceed, what it throws onFail. */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** Maps a failure (network, handler) to the exception that reaches onFail. */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
