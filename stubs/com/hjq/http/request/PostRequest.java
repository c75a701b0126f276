// Stand-in for EasyHttp's PostRequest (not served here): parameters go in a form, or a multipart body
// when a field holds a file part.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class PostRequest extends HttpRequest<PostRequest> {
    public PostRequest(LifecycleOwner owner) {
        super(owner, "POST");
    }
}
