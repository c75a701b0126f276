// Part of the stand-in for the NetEase IM SDK (an IM cloud service, not served here): an answer already known,
// handed to the callback on the main thread, as the SDK does.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public final class Future<T> implements InvocationFuture<T> {
    private final int code;
    private final T result;

    private Future(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> Future<T> success(T result) {
        return new Future<>(ResponseCode.RES_SUCCESS, result);
    }

    public static <T> Future<T> failed(int code) {
        return new Future<>(code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        Im.post(() -> {
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
