// Stand-in for Alibaba's sign-in Session (Taobao sign-in, which isn't here): the signed-in Taobao user.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String userid;

    @Override
    public String toString() {
        return "Session{nick=" + nick + ", avatarUrl=" + avatarUrl + ", openId=" + openId + ", userid=" + userid + "}";
    }
}
