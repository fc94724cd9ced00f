// Stand-in for Alibaba Baichuan's AlibcLoginCallback (Taobao sign-in, which isn't here): the sign-in answer.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
