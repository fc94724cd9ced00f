/*
 * Drives LoginActivity against the test server. It covers phone login with the code the server
 * issued, the local input checks, server refusals, login opened with the isCheck extra, and the
 * guest skip and cancel buttons. Each test types into fields through type, taps buttons and waits
 * for background results with waitFor. server.fail and server.smsCodeLifetime are set just before
 * the taps they are meant to affect.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountLoginTest extends AccountCase {
    private static final String PHONE = "13800138000";

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Reads the message of the latest dialog and fails when no dialog is showing; server answers
     * are checked through this text rather than a toast.
     */
    private static String progressMessage() {
        return ((TextView) shownDialog().findViewById(R.id.window_progress_message)).getText().toString();
    }

    @Test
    public void phoneLoginWithTheServersCode() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_phone_number, PHONE);
        TextView verify = login.findViewById(R.id.btn_verify);
        verify.performClick();
        // While the countdown runs, the verify button's text ends in "S" and the button is not
        // clickable.
        waitFor("countdown", () -> verify.getText().toString().endsWith("S"));
        assertFalse(verify.isClickable());
        // Advancing the main looper by 61 seconds lets the countdown run out, after which the
        // button reads 验证 again and accepts taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("验证", verify.getText().toString());
        assertTrue(verify.isClickable());

        type(login, R.id.login_verify_code, server.smsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> App.isUserLogin(login));
        assertEquals(PHONE, App.getUser(login).getPhoneNumber());
        // A plain login opens MainActivity and finishes the login screen.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksAndServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        // Seven digits are rejected by both buttons with the same toast, checked right after each
        // tap.
        type(login, R.id.login_phone_number, "1380013");
        login.findViewById(R.id.btn_verify).performClick();
        assertEquals("请输入合法的电话号码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入合法的电话号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone_number, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // 服务器不给验证码，也没说原因
        server.fail("api/user/getVerifyCode", 1);
        login.findViewById(R.id.btn_verify).performClick();
        waitFor("refusal", () -> "获取验证码失败".equals(progressMessage()));
        login.findViewById(R.id.btn_verify).performClick();
        waitFor("sms code", () -> server.smsCode(PHONE) != null);
        String code = server.smsCode(PHONE);
        // Types a code certain to differ from the issued one: 111111 when the server sent 000000,
        // otherwise 000000.
        type(login, R.id.login_verify_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("server message", () -> "验证码错误".equals(progressMessage()));
        assertFalse(App.isUserLogin(login));

        // 有效期已过的验证码
        server.smsCodeLifetime(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        login.findViewById(R.id.btn_verify).performClick();
        waitFor("new code", () -> !code.equals(server.smsCode(PHONE)));
        waitFor("countdown", () -> !login.findViewById(R.id.btn_verify).isClickable());
        type(login, R.id.login_verify_code, server.smsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码已过期，请重新验证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFromAGateReturnsToTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isCheck", true);
        // With isCheck set, a successful login finishes the screen and starts nothing, which
        // returns to the caller.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Skip is tapped before logging in; the final check shows that no other screen was
        // started.
        login.findViewById(R.id.btn_skip).performClick();
        type(login, R.id.login_phone_number, PHONE);
        login.findViewById(R.id.btn_verify).performClick();
        waitFor("sms code", () -> server.smsCode(PHONE) != null);
        type(login, R.id.login_verify_code, server.smsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> App.isUserLogin(login));
        assertTrue(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void skipLogsInAsGuestAndCancelCloses() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btn_skip).performClick();
        // Skip creates a user whose type is "guest", which isUserLogin still treats as logged out.
        waitFor("guest", () -> App.getUser(login) != null);
        assertEquals("guest", App.getUser(login).getType());
        assertFalse(App.isUserLogin(login));
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());

        // A second launch checks that cancel finishes the screen.
        LoginActivity again = launch(LoginActivity.class);
        again.findViewById(R.id.btn_cancel).performClick();
        assertTrue(again.isFinishing());
    }
}
