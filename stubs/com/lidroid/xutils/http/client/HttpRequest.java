// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest), which Maven Central does not serve:
// only the request methods the app names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
