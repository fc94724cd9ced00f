package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.misanix.xiamen.findcouponsnet.activity.GuideActivity;
import com.misanix.xiamen.findcouponsnet.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher activity as Android would, with the replacement server running, and
 * follows each activity that is started, printing the texts on screen and writing a screenshot of
 * each under target/start/. Not one of the tests: the README's start command runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner extends AppCase {

    @Test
    public void start() throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        Activity activity = launch(SplashActivity.class);
        for (int step = 1; activity != null; step++) {
            settle();
            String name = activity.getClass().getSimpleName();
            System.out.println("== " + name);
            System.out.println(screen(activity));
            File png = new File(dir, step + "-" + name + ".png");
            shoot(activity.getWindow().getDecorView(), png);
            System.out.println("screenshot: " + png.getPath());
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null && activity instanceof GuideActivity) {
                // 用户翻到最后一页，点"welcome_button"
                ViewPager pager = activity.findViewById(R.id.guider_viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle();
                View button = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.welcome_button);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View b = pager.getChildAt(i).findViewById(R.id.welcome_button);
                    if (b != null && b.isShown()) {
                        button = b;
                    }
                }
                button.performClick();
                next = shadowOf(activity).getNextStartedActivity();
            }
            activity = next == null ? null : launch(next);
        }
    }

    /** Lets animations end and the server's answers arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void shoot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try(FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
