// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only the request-method enum the callers name.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
