// Stand-in for Alibaba Baichuan's AlibcLogin (Taobao sign-in, which isn't here).
// Nobody can sign in here: showLogin answers onFailure on the main thread. Only a test may set
// loggedIn/session to act as a signed-in Taobao user; then showLogin answers onSuccess.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    public static final int CODE_UNAVAILABLE = -1;
    public static boolean loggedIn;
    public static Session session = new Session();

    private static AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    callback.onSuccess(0);
                } else {
                    callback.onFailure(CODE_UNAVAILABLE, "淘宝授权不可用");
                }
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        loggedIn = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public Session getSession() {
        return session;
    }
}
