// Stand-in for EasyHttp's OnDownloadListener (not served here): download progress, on the main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {
    void onStart(File file);

    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
