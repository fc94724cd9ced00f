/*
 * Collects helpers shared by the account tests: reading view text, draining and reading activities
 * started on the Robolectric application, finding open dialogs, and calling the test server
 * directly over HTTP. Call clearStarted before a tap, so that startedNow and startedClass then
 * return the intent that tap produced rather than an older one. loginElsewhere uses get to sign
 * the same phone in under another device id.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the Account tests: the Mine tab, dialogs, started screens and a second device. */
public abstract class AccountCase extends AppCase {

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Forgets the screens started so far. */
    protected static void clearStarted() {
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** The screen that the last tap started, or fails. */
    protected static Intent startedNow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        return intent;
    }

    protected static String startedClass() {
        // Keeps only the text after the last dot, so ".activity.LoginActivity" becomes
        // "LoginActivity".
        return startedNow().getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return dialog;
    }

    /** The last shown dialog of this type that is still open, or fails. */
    @SuppressWarnings("unchecked")
    protected static <D extends Dialog> D dialogOf(Class<D> type) {
        D found = null;
        // Scans every shown dialog and keeps the last match, so when two dialogs of the type are
        // open the later one wins; closed ones are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = (D) d;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    protected static boolean isShown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Logs the phone user in on another device, straight against the server: the app's token is replaced. */
    protected void loginElsewhere(String phone) throws Exception {
        get("api/user/getVerifyCode?deviceId=other&phoneNumber=" + phone);
        get("api/user/loginByPhone?deviceId=other&userSource=other&invitationCode=&phoneNumber=" + phone
                + "&verifyCode=" + server.smsCode(phone));
    }

    protected static String get(String path) throws Exception {
        try(InputStream in = new URL(App.serverAddress + path).openStream()) {
            // The \A delimiter makes next() return the whole response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
