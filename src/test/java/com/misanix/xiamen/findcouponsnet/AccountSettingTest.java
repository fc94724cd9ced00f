/*
 * Checks the settings screen opened from the Mine tab after a phone login. It shows the account
 * and the version. In the logout confirmation, the right button keeps the user logged in and the
 * left one logs out. Afterwards the old token is refused by the server.
 */
package com.misanix.xiamen.findcouponsnet;

import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SettingActivity;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountSettingTest extends AccountCase {

    @Test
    public void settingsShowTheAccountAndLogOut() throws Exception {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        clearStarted();
        main.findViewById(R.id.user_she_zhi).performClick();
        SettingActivity setting = launch(startedNow());
        assertEquals("13800138000", text(setting, R.id.zhang_hao));
        assertEquals("1.0", text(setting, R.id.version_name));
        // Token and id are read before logout, because App.getUser returns null afterwards.
        String token = App.getUser(setting).getAccessToken();
        long id = App.getUser(setting).getId();

        setting.findViewById(R.id.tui_chu).performClick();
        DialogAlert alert = dialogOf(DialogAlert.class);
        assertEquals("是否退出登录", ((TextView) alert.findViewById(R.id.window_dialog_msg)).getText().toString());
        alert.findViewById(R.id.window_dialog_btn_right).performClick();
        assertFalse(alert.isShowing());
        assertTrue(App.isUserLogin(setting));

        setting.findViewById(R.id.tui_chu).performClick();
        dialogOf(DialogAlert.class).findViewById(R.id.window_dialog_btn_left).performClick();
        waitFor("logout", () -> App.getUser(setting) == null);
        assertFalse(App.isUserLogin(setting));
        assertEquals(LoginActivity.class.getName(), started(setting).getComponent().getClassName());
        // Calling getInfo with the saved token shows that logout also ended the session on the
        // server, not just on the device.
        assertTrue(get("api/user/getInfo?u=" + id + "&t=" + token).contains("\"success\":false"));
    }
}
