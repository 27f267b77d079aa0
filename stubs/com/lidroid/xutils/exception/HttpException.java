// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException), which Maven Central does not serve:
// a request that got no answer, or an answer with an error status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(String message) {
        super(message);
    }
}
