/*
 * Helpers shared by the points tests, built on AppCase. Each helper clicks or waits in the
 * Robolectric UI and then reads the result back. A screen change is followed through the source
 * activity's started intent and then launched, so tap, fromMine and waitForScreen return the new
 * screen. rows, row and dialogTexts turn lists and the newest dialog into " | "-joined text, and
 * later runs delayed main-looper work.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the Points tests share: the Mine tab, list rows, dialogs and delayed work. */
abstract class PointsCase extends AppCase {

    /** Taps the view with this id and starts the screen that the tap opened. */
    static <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return launch(started(from));
    }

    /** Logs in by phone while someone else may be logged in: waits for this phone's user. */
    void switchToPhone(String phone) {
        loginByPhone(phone);
        // The phone check is needed because right after switching, getUser can still return the
        // previous user, so a non-null check alone would end the wait too early.
        waitFor("user " + phone, () -> App.getUser(RuntimeEnvironment.getApplication()) != null
                && phone.equals(App.getUser(RuntimeEnvironment.getApplication()).getPhoneNumber()));
    }

    /** Waits until this screen was started (started intents are app-wide, newest first) and starts it. */
    static <T extends Activity> T waitForScreen(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Only the wanted class ends the wait, so an older intent that is still the newest one
            // does not count.
            return next != null && next.getComponent().getClassName().equals(cls.getName());
        });
        return launch(started(from));
    }

    /** Mine tab, then the entry with this id; returns the screen it opened. */
    static <T extends Activity> T fromMine(int entry) {
        return tap(openMine(), entry);
    }

    /** Lays the list out and returns the rows' texts. */
    static String rows(RecyclerView list) {
        // A RecyclerView has children only for laid-out rows, so layout comes first; row()
        // searches those same children and throws an AssertionError for a row that was not laid
        // out.
        layOut(list);
        return String.join(" | ", texts(list));
    }

    /** The laid-out row that shows this text. */
    static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Texts of the dialog shown last, or "" while none is showing. */
    static String dialogTexts() {
        Dialog d = dialog();
        // The latest dialog may already be dismissed, so isShowing decides between its texts and
        // "".
        return d == null || !d.isShowing() ? "" : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    /** Runs the main looper's work due within this time (the screens' postDelayed). */
    static void later(long ms) {
        // idleFor moves the looper clock forward by ms and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
