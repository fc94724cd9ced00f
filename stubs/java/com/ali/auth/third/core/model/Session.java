// Stand-in for Alibaba's sign-in Session (Taobao sign-in, which isn't here): the signed-in Taobao user.
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
}
