// Stand-in for UMeng share's ShareAction (the WeChat/QQ apps aren't here): only the members this app calls.
// share() keeps what it was handed in `last` and answers on the main thread: onStart, then onError
// ("分享平台不可用"), as no platform is here; only a test's own call picks RESULT or CANCEL in `nextAnswer`.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public enum Answer {
        RESULT, ERROR, CANCEL
    }

    public static Answer nextAnswer = Answer.ERROR;
    public static ShareAction last;

    public SHARE_MEDIA platform;
    public UMImage image;
    public UMWeb web;
    public UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        last = this;
        final Answer answer = nextAnswer;
        // With no callback set, nothing happens beyond recording last, whereas UMeng's share still
        // opens the chosen platform without one.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (answer == Answer.RESULT) {
                    listener.onResult(platform);
                } else if (answer == Answer.CANCEL) {
                    listener.onCancel(platform);
                } else {
                    listener.onError(platform, new Throwable("分享平台不可用"));
                }
            }
        });
    }
}
