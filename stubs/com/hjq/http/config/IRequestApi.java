// Stand-in for EasyHttp's IRequestApi (not served here): a request object; its fields are the parameters.
package com.hjq.http.config;

public interface IRequestApi {
    /** The path, relative to the server's host. */
    String getApi();
}
