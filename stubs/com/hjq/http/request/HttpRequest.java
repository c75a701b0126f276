// Stand-in for EasyHttp's HttpRequest (not served here). A small working replacement over OkHttp: the api
// object's non-null instance fields become the parameters under their @HttpRename names, the interceptor adds
// headers, the call runs on a worker thread, the configured handler parses the reply into the callback's type,
// and onStart/onSucceed/onFail/onEnd reach the listener on the main thread while the owner is not destroyed.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });
    /** Requests started whose last callback has not yet run on the main thread. */
    static final AtomicInteger PENDING = new AtomicInteger();

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mOwner;
    }

    public String getRequestMethod() {
        return mMethod;
    }

    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Handler main = new Handler(Looper.getMainLooper());
        Type type = resultType(listener);

        Call call;
        try {
            HttpParams params = new HttpParams();
            HttpHeaders headers = new HttpHeaders();
            collectParams(mRequestApi, params);
            if (config.getInterceptor() != null) {
                config.getInterceptor().interceptArguments(this, params, headers);
            }
            call = config.getClient().newCall(createRequest(url(config.getServer().getHost(), mRequestApi.getApi()),
                    params, headers));
        } catch (RuntimeException e) {
            Exception failure = handler.requestFail(this, e);
            PENDING.incrementAndGet();
            postLast(main, () -> {
                if (isAlive()) {
                    callback.onFail(failure);
                }
            });
            return;
        }

        Call firstCall = call;
        runOnMain(main, () -> callback.onStart(firstCall));
        PENDING.incrementAndGet();
        EXECUTOR.execute(() -> {
            Object result = null;
            Exception failure = null;
            Call current = firstCall;
            for (int attempt = 0; ; attempt++) {
                try (Response response = current.execute()) {
                    result = handler.requestSuccess(this, response, type);
                    failure = null;
                    break;
                } catch (IOException e) {
                    failure = e;
                    if (attempt >= config.getRetryCount() || current.isCanceled()) {
                        break;
                    }
                    try {
                        Thread.sleep(config.getRetryTime());
                    } catch (InterruptedException interrupted) {
                        break;
                    }
                    current = current.clone();
                } catch (Exception e) {
                    failure = e;
                    break;
                }
            }
            Object success = result;
            Exception error = failure == null ? null : handler.requestFail(this, failure);
            postLast(main, () -> {
                if (!isAlive()) {
                    return;
                }
                if (error == null) {
                    callback.onSucceed(success);
                } else {
                    callback.onFail(error);
                }
                callback.onEnd(firstCall);
            });
        });
    }

    boolean isAlive() {
        // A destroyed owner only silences the callbacks in this stub, while the call and its
        // retries keep running. EasyHttp cancels an owner's calls when the owner is destroyed.
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** The number of requests still pending (a test lets them end before it ends). */
    public static int pending() {
        return PENDING.get();
    }

    /** Posts a request's last callback to the main thread; the request is pending until it has run. */
    static void postLast(Handler main, Runnable last) {
        main.post(() -> {
            try {
                last.run();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    static void runOnMain(Handler main, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    static String url(String host, String api) {
        if (api.startsWith("http://") || api.startsWith("https://")) {
            return api;
        }
        return host + api;
    }

    /** The type argument of the callback (HttpCallback<X> gives X), which the handler parses the reply into. */
    static Type resultType(Object listener) {
        // Only a HttpCallback superclass is searched here, so a listener that implements
        // OnHttpListener<X> directly gets Object. EasyHttp also reads the type argument from the
        // generic interface.
        Class<?> clazz = listener.getClass();
        while (clazz != null && clazz != Object.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    /** Every non-null, non-static field of the api object, under its @HttpRename name or its own name. */
    static void collectParams(Object api, HttpParams params) {
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                HttpRename rename = field.getAnnotation(HttpRename.class);
                params.put(rename != null ? rename.value() : field.getName(), value);
            }
        }
    }

    private Request createRequest(String url, HttpParams params, HttpHeaders headers) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if ("GET".equals(mMethod) || "DELETE".equals(mMethod)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                for (Object value : values(param.getValue())) {
                    urlBuilder.addQueryParameter(param.getKey(), String.valueOf(value));
                }
            }
            return builder.url(urlBuilder.build()).method(mMethod, null).build();
        }
        return builder.url(url).post(createBody(params)).build();
    }

    private static RequestBody createBody(HttpParams params) {
        boolean multipart = false;
        for (Object value : params.getParams().values()) {
            for (Object item : values(value)) {
                // Only MultipartBody.Part values switch this stub to multipart. A File value is
                // sent as its path string, whereas EasyHttp uploads File fields as file parts.
                multipart |= item instanceof MultipartBody.Part;
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                for (Object value : values(param.getValue())) {
                    form.add(param.getKey(), String.valueOf(value));
                }
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
            for (Object value : values(param.getValue())) {
                if (value instanceof MultipartBody.Part) {
                    body.addPart((MultipartBody.Part) value);
                } else {
                    body.addFormDataPart(param.getKey(), String.valueOf(value));
                }
            }
        }
        return body.build();
    }

    private static List<?> values(Object value) {
        return value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value);
    }
}
