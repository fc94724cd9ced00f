/*
 * Sends the requests described by ApiEnum through one shared xUtils HttpUtils instance and hands
 * the replies back through ApiCallback. sendRequest builds the final URL and parameters. The
 * asynchronous StringCallback then receives the reply text, parses it with JsonUtil into the
 * constant's TypeToken type and forwards it with the caller's tag, which lets one callback tell
 * its requests apart. isSuccessResult lets callers test a parsed ReturnBean.
 */
package com.misanix.xiamen.findcouponsnet.http;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.utils.JsonUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class BaseApi {
    public static final int NORMAL_API = 0;
    public static final int UNIQUE_API = 1;
    public static final int HOST_API =2;
    /**
     * The timeout is in milliseconds, so 20 * 1000 is 20 seconds.
     */
    private static final int TIMEOUT = 20 * 1000;

    private static HttpUtils httpUtils;

    /**
     * The instance is created on first use and then reused. Both the current and the default cache
     * expiry are set to 0, so replies are not reused from the library's HTTP cache.
     */
    private static HttpUtils getHttp() {
        if(httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configTimeout(TIMEOUT);
            httpUtils.configCurrentHttpCacheExpiry(0);
            httpUtils.configDefaultHttpCacheExpiry(0);
        }
        return httpUtils;
    }

    protected static void sendRequest(ApiEnum ae, Map<String, Object> paramsMap, ApiCallback callback, int tag) {
        String url = ae.getUrl();
        RequestParams params = new RequestParams();
        // A null or empty map skips all parameter handling, so the URL and the empty params object
        // are sent as they are.
        if(paramsMap != null && paramsMap.size() > 0) {
            if(ae.getMethod() == HttpRequest.HttpMethod.GET) {
                StringBuilder sb = new StringBuilder(ae.getUrl());
                // firstFlag starts true unless the URL already ends with '?'. For example, base U
                // with the entries a=1 and b=2 becomes U?a=1&b=2, in the map's iteration order.
                boolean firstFlag = !ae.getUrl().endsWith("?");
                for(Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                    if(firstFlag) {
                        // Keys and values are URL-encoded separately, and a null value throws a
                        // NullPointerException at toString.
                        sb.append(String.format("?%s=%s", encode(entry.getKey()), encode(entry.getValue().toString())));
                        firstFlag = false;
                    } else {
                        sb.append(String.format("&%s=%s", encode(entry.getKey()), encode(entry.getValue().toString())));
                    }
                }
                url = sb.toString();
            } else if(ae.getMethod() == HttpRequest.HttpMethod.POST) {
                for(Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                    // A File value is added as a file body part, and any other value is sent as
                    // its toString text.
                    if(entry.getValue() instanceof File) {
                        params.addBodyParameter(entry.getKey(), (File) entry.getValue());
                    } else {
                        params.addBodyParameter(entry.getKey(), entry.getValue().toString());
                    }
                }
            } else {
                // Methods other than GET and POST throw here, synchronously and before any request
                // is sent, but only when parameters are present.
                throw new UnsupportedOperationException("Unsupport method:" + ae.getMethod().name() + " for API:" + ae.name());
            }
        }
        // For GET the parameters are already in url and params stays empty; for POST the URL is
        // unchanged and params holds the body.
        getHttp().send(ae.getMethod(), url, params, new StringCallback(callback, ae, tag));
    }

    private static String encode(String str) {
        String re;
        try {
            re = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the Java platform, so this fallback to the unencoded
            // text is not expected to run.
            re = str;
        }
        return re;
    }

    /**
     * 生成打印的Tag
     *
     * @param stackIndex 堆栈的Index
     * @return Tag
     */
    private static String generateTag(int stackIndex) {
        StackTraceElement stack[] = Thread.currentThread().getStackTrace();
        if(stackIndex < 0 || stackIndex >= stack.length) {
            return "BaseApi";
        }
        StackTraceElement target = stack[stackIndex];
        String fileName = target.getClassName();
        return String.format(Locale.CHINA, "%s.%s(L:%d)", fileName.substring(fileName.lastIndexOf(".") + 1), target.getMethodName(),
                target.getLineNumber());
    }

    /**
     * 处理Api返回的结果是否请求成功
     *
     * @param result API返回的结果
     * @return 是否成功
     */
    public static boolean isSuccessResult(Object result) {
        // Anything that is not a ReturnBean counts as a failure and is logged, including null, raw
        // Strings and the unwrapped UNIQUE_API replies.
        if(result != null && result instanceof ReturnBean) {
            return ((ReturnBean) result).isSuccess();
        }
        Log.e("BaseApi", "isSuccessResult出了问题");
        return false;
    }

    protected static class StringCallback extends RequestCallBack<String> {
        private ApiCallback callback;
        private ApiEnum api;
        private int tag;

        public StringCallback(ApiCallback callback, ApiEnum api, int tag) {
            this.callback = callback;
            this.api = api;
            this.tag = tag;
        }

        /**
         * Only the library's message text reaches the caller; the HttpException itself is not
         * passed on.
         */
        @Override
        public void onFailure(HttpException e, String msg) {
            if(callback != null) {
                callback.onFailure(api, msg, tag);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> info) {
            Type type = api.getTypeToken().getType();
            if(callback != null) {
                // 如果需要自己处理返回（String类型）
                if(type == null || type.toString().equals(String.class.toString())) {
                    callback.onSuccess(api, info.result, tag);
                } else {
                    callback.onSuccess(api, JsonUtil.toBean(info.result, type), tag);
                }
            }
        }
    }

    /**
     * The same ApiEnum constant and tag given to sendRequest come back in both methods, so one
     * implementation can serve several requests.
     */
    public interface ApiCallback {
        /**
         * API请求成功
         *
         * @param result 返回的结果，如果指定了返回类型则是响应的Bean，否则是String
         * @param tag 请求码
         */
        public void onSuccess(ApiEnum api, Object result, int tag);

        /**
         * API请求失败
         *
         * @param msg 返回的结果
         * @param tag 请求码
         */
        public void onFailure(ApiEnum api, String msg, int tag);
    }
}
