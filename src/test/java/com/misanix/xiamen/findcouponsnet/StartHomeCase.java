/*
 * Helpers shared by the start-up and home tests: they list the dialogs Robolectric has recorded,
 * wait for one, advance the main looper's clock and find the page a ViewPager is showing. Each
 * test first clears AlibcTrade.lastPage, which StartHomeEntriesTest reads after a banner tap, so a
 * value left by an earlier test cannot pass that check.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the StartHome tests: start MainActivity as a user does, find its dialogs. */
public abstract class StartHomeCase extends AppCase {

    @Before
    public void clearStandIns() {
        AlibcTrade.lastPage = null;
    }

    /** Dialogs of this type shown so far, oldest first. */
    @SuppressWarnings("unchecked")
    protected static <D extends Dialog> List<D> dialogs(Class<D> type) {
        List<D> out = new ArrayList<>();
        // The recorded list still holds dialogs that have since closed, which is what lets tests
        // count how often a dialog has appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                out.add((D) d);
            }
        }
        return out;
    }

    protected static <D extends Dialog> D waitForDialog(Class<D> type) {
        waitFor(type.getSimpleName(), () -> !dialogs(type).isEmpty());
        // Returns the newest dialog of the type, since the list is oldest first.
        return dialogs(type).get(dialogs(type).size() - 1);
    }

    protected static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Lets the looper's clock run, as time passing on the device. */
    protected static void pass(long ms) {
        // Runs the main-thread tasks that fall due within ms at once, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The visible child of a laid-out pager (its left edge is where the pager is scrolled to). */
    protected static View currentPage(ViewGroup pager) {
        // Matches the child whose left edge equals the pager's scroll offset; for example, with
        // 1080-pixel pages scrolled to 2160, the third laid-out page is returned. It returns null
        // before layout or mid-scroll, so callers retry or must expect a null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }
}
