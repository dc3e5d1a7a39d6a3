// Stand-in for a Huawei Map SDK internal: a request to one of its services.
package com.huawei.hms.maps.foundation.client;

import java.util.Map;

public class HttpRequest<T> {

    private final String url;

    private final T body;

    private final Map<String, String> params;

    public HttpRequest(String url, T body, Map<String, String> params) {
        this.url = url;
        this.body = body;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public T getBody() {
        return body;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
