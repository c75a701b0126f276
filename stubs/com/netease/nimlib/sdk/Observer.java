// Stand-in for the NetEase IM SDK's Observer (an IM cloud service, not served here): told of each change it watches.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
