/*
 * Shows a full-screen splash that fades the logo in over one second, then moves on. On a first
 * launch it opens the guide screen, otherwise the main screen. The first-run marker is an int in
 * the "app_data" preferences. onCreate reads it, and openNextScreen writes 10 before opening the
 * guide, so the next launch skips it. Navigation starts from the fade animator's end callback.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private ImageView imageView;
    private int isFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because a window feature has to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);

        // Read once here and compared with 10 in openNextScreen.
        isFirst = SPUtil.getInt(this, "app_data", "isFirst");
        initDataView();
    }

    private void initDataView() {
        imageView = (ImageView) findViewById(R.id.logo_img);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setDuration(1000);
        // The listener's end callback is what moves the app off the splash, so a shorter duration
        // means an earlier switch.
        alpha.addListener(new AnimEndListener(alpha));
        alpha.start();
    }


    private class AnimEndListener extends AnimatorListenerAdapter {
        public AnimEndListener(ObjectAnimator alpha) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // Any stored value other than 10 counts as a first launch. Saving 10 here shows the guide
        // only once. finish takes the splash off the back stack.
        if (isFirst != 10) {
            Intent intent = new Intent(this, GuideActivity.class);
            SPUtil.save(this, "app_data", "isFirst", 10);
            startActivity(intent);
            finish();
        } else {

            if (App.isUserLogin(this)) {//登录成功
                IntentUtil.getInstance().jumpOther(SplashActivity.this, MainActivity.class, true);
            } else {
                IntentUtil.getInstance().jumpOther(SplashActivity.this, MainActivity.class, true);
            }
        }
    }

    private void startFirst() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //不允许重复创建
        shortcut.putExtra("duplicate", false);

        //应用的名字
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        //点击快捷方式的操作
        Intent myIntent = new Intent(getApplicationContext(), SplashActivity.class);
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

        //发送快捷方式的广播，然后关闭当前页面
        sendBroadcast(shortcut);

        finish();
    }
}
