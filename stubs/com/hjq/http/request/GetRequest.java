// Stand-in for EasyHttp's GetRequest (not served here): parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

public final class GetRequest extends HttpRequest<GetRequest> {
    public GetRequest(LifecycleOwner owner) {
        super(owner, "GET");
    }
}
