// Small working replacement for xUtils 2's ResponseInfo: only the result this app reads.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
