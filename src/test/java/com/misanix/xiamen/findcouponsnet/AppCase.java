/*
 * Base for Robolectric tests that drive the app's real screens against a server started before
 * each test and stopped after it. Server answers come back on a worker thread, so the helpers poll
 * a condition while draining the main looper, and every wait fails by name after fifteen seconds
 * rather than hanging. Screens are opened with launch, which builds and sets up an activity, and
 * are followed from one to the next through intents with started. View helpers lay lists out at a
 * large fixed size so their rows are bound and clickable. They also gather visible texts so that
 * assertions can match what a user would see. The login helpers go through the real login screens
 * and leave a user or agent stored for the screens opened afterwards.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.CompanyActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh replacement server on the port the manifest names, and the waits
 * and look-ups that driving real screens needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected ReplacementServer server;

    @Before
    public void startServer() {
        // A new server for each test keeps whatever it stores during one test out of the next.
        server = ReplacementServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run posted work (server answers arrive from a worker thread) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, so a condition that never holds ends the test with
        // "timed out waiting for" and its name after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling the main looper runs callbacks that worker threads have posted, and the short
            // sleep gives those threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted in the same turn in which the condition became true, so
        // the caller sees settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server has refused the request that it was told to fail, and its answer has reached the main thread. */
    protected void waitForRefusal(String path) {
        waitFor("refusal of " + path, () -> !server.failing(path));
        letAnswerArrive();
    }

    /** Gives an answer that the server has sent the time to reach the main thread, and runs it there. */
    protected static void letAnswerArrive() {
        try {
            // This is a fixed pause rather than a poll, because an answer may change nothing a
            // condition could test; 200 ms is allowed for it to be posted before the looper runs
            // it.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts, so a toast with this text that an earlier step showed, and
        // that nothing has replaced, satisfies the wait at once.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen's loading box (Progress keeps it on the window's decor view). */
    protected static android.app.Dialog progress(Activity screen) {
        // Returns null when nothing is tagged; the cast throws if the decor view's tag holds
        // something other than a Dialog.
        return (android.app.Dialog) screen.getWindow().getDecorView().getTag();
    }

    /** The next activity that this one started, or fails. */
    protected static Intent started(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // The class is loaded from the intent's component name, so the intent must name its
            // component explicitly.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so the returned screen is laid out and answers clicks.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The launcher's main screen, its one-time guide overlay tapped away. */
    protected static MainActivity openMain() {
        MainActivity main = launch(MainActivity.class);
        View guide = main.findViewById(R.id.guide_image);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        return main;
    }

    /** The main screen once the start-up session has stored its user. */
    protected static MainActivity openMainWithUser() {
        MainActivity main = openMain();
        // Launching alone doesn't wait for the network, so the user is polled until App holds one.
        waitFor("start-up session", () -> App.getUser(main) != null);
        return main;
    }

    /** Opens the app's main screen and its 我的 tab, as a user taps it. */
    protected static MainActivity openMine() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.radio_main_wo_de).performClick();
        // The phone-number view is only in the tree once the 我的 page has been built, so its
        // presence marks the tab as ready.
        waitFor("mine page", () -> main.findViewById(R.id.user_phone_number) != null);
        return main;
    }

    /** Lays the list out tall enough to hold every row. */
    protected static void layOut(RecyclerView list) {
        // Exact specs of 1080 by 100000 pixels make the RecyclerView bind every row, since all of
        // them fit on screen at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
    }

    /** Every text shown in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone subtrees are skipped whole, and empty text views are left out, so the
        // list holds only what a user could read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Logs in by phone on LoginActivity, as a user does, with the code that the server made. */
    protected void loginByPhone(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_number)).setText(phone);
        login.findViewById(R.id.btn_verify).performClick();
        // Polls the server for the code it made for this phone number, then types that code in as
        // a user would.
        waitFor("sms code", () -> server.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_verify_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("phone login", () -> App.isUserLogin(login));
    }

    /** Logs in as an agent on CompanyActivity: picks the source in its list, then account and password. */
    protected void loginAsAgent(String source, String account, String password) {
        CompanyActivity company = launch(CompanyActivity.class);
        // The popup only appears once the source list has loaded, so the click is repeated on
        // every poll until a popup exists.
        waitFor("sources", () -> {
            company.findViewById(R.id.company_server).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        RecyclerView list = findFirst(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        // Spec 0 is UNSPECIFIED with size 0. The list is then placed at 1000 by 1000, and only
        // rows inside that area become children the loop can reach.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Every row whose visible texts include the source gets clicked, not only the first
            // one.
            if (texts(item).contains(source)) {
                item.performClick();
            }
        }
        ((EditText) company.findViewById(R.id.company_account)).setText(account);
        ((EditText) company.findViewById(R.id.company_password)).setText(password);
        company.findViewById(R.id.company_login).performClick();
        waitFor("agent login", () -> App.isAgentLogin(company));
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V findFirst(View view, Class<V> type) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // match in child order wins; null when nothing matches.
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String screen(Activity activity) {
        // Visible texts are joined with " | ", which lets tests match neighbouring values in one
        // check, such as "¥39.00 | 淘宝价¥59.0".
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
