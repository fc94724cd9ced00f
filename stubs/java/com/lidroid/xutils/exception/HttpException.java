// Small working replacement for xUtils 2's HttpException: a failed HTTP status (its message) or an I/O cause.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(int exceptionCode, String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
