// Stand-in for EasyHttp's DownloadRequest (not served here): writes a URL's body to a file on a worker
// thread and reports start, progress, completion or error and end on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {
    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        EasyConfig config = EasyConfig.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        HttpHeaders headers = new HttpHeaders();
        if (config.getInterceptor() != null) {
            // The interceptor is handed null instead of the request, unlike EasyHttp, which passes
            // the download request itself. Any parameters the interceptor adds here are dropped,
            // because this stub sends none.
            config.getInterceptor().interceptArguments(null, new HttpParams(), headers);
        }
        Request.Builder builder = new Request.Builder().url(mUrl).method(mMethod.name(), null);
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        HttpRequest.runOnMain(main, () -> mListener.onStart(mFile));
        HttpRequest.PENDING.incrementAndGet();
        HttpRequest.EXECUTOR.execute(() -> {
            Exception failure = null;
            try (Response response = config.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                File parent = mFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // There is no md5 check: an existing file is always downloaded again and
                // overwritten. EasyHttp can skip a download whose file already matches a given
                // md5.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            main.post(() -> {
                                if (alive()) {
                                    mListener.onProgress(mFile, progress);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                failure = e;
            }
            Exception error = failure;
            HttpRequest.postLast(main, () -> {
                if (!alive()) {
                    return;
                }
                if (error == null) {
                    mListener.onComplete(mFile);
                } else {
                    mListener.onError(mFile, error);
                }
                mListener.onEnd(mFile);
            });
        });
    }

    private boolean alive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
