// Stand-in for UMeng share's ShareAction (the WeChat/QQ apps aren't here): only the members this app calls.
// share() keeps what it was handed in `last` and just acknowledges on the main thread: onStart, then
// the answer a test picks in `nextAnswer` (RESULT by default).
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

    public static Answer nextAnswer = Answer.RESULT;
    public static ShareAction last;

    public final Activity activity;
    public SHARE_MEDIA platform;
    public UMImage image;
    public UMWeb web;
    public UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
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
        if(listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if(answer == Answer.ERROR) {
                    listener.onError(platform, new Throwable("分享平台不可用"));
                } else if(answer == Answer.CANCEL) {
                    listener.onCancel(platform);
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
