// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseStream), which Maven Central does not serve:
// the answer of a request made by HttpUtils.sendSync; its body is read once and kept, so that
// readString may be called more than once.
package com.lidroid.xutils.http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseStream {

    private final Response response;
    private String result;

    public ResponseStream(Response response) {
        this.response = response;
    }

    public String readString() throws IOException {
        if (result == null) {
            ResponseBody body = response.body();
            try {
                result = body == null ? "" : body.string();
            } finally {
                response.close();
            }
        }
        return result;
    }
}
