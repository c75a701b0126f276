// Stand-in for EasyHttp's IRequestServer (not served here): where requests go.
package com.hjq.http.config;

public interface IRequestServer {
    /** The base URL, ending in '/'. */
    String getHost();
}
