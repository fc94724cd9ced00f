/*
 * A generic response wrapper holding a success flag, a numeric code, message text and a payload
 * whose type T each caller chooses.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 接口返回的统一外壳
 */
public class ReturnBean<T> {
    private boolean success;
    private int code;       // 34: 账号已在别处登录
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
