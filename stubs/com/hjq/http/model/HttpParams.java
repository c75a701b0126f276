// Stand-in for EasyHttp's HttpParams (not served here): the parameters of one request, in field order.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
