// Stand-in for EasyHttp's DeleteRequest (not served here): parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class DeleteRequest extends HttpRequest<DeleteRequest> {
    public DeleteRequest(LifecycleOwner owner) {
        super(owner, "DELETE");
    }
}
