// Small working replacement for xUtils 2's HttpRequest: only the HttpMethod enum this app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * The xUtils enum also has PUT, DELETE, HEAD and other verbs, but only GET and POST are
         * here.
         */
        GET, POST
    }
}
