// Stand-in for the NetEase IM SDK's InvocationFuture (an IM cloud service, not served here): the pending answer
// of a service call; the callback is called on the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
