/*
 * Checks the Mine tab of MainActivity for three kinds of user: logged out, logged in by phone, and
 * agents logged in through CompanyActivity. It asserts which sections are visible and what they
 * read, and that the tab fetches user data again on resume. It also checks that a token replaced
 * on another device leads through an alert to settings and logout, and that every entry opens
 * either its screen or the login gate.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.CompanyActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SettingActivity;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.DialogTaoYou;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountMineTest extends AccountCase {

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean visible(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void companyLoginShowsTheAgentAreas() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btn_company_login).performClick();
        CompanyActivity company = launch(started(login));
        TextView serverTv = company.findViewById(R.id.company_server);
        // The source list loads in the background, so the field is tapped again on each check
        // until a popup window appears.
        waitFor("sources", () -> {
            serverTv.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        RecyclerView list = findFirst(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
        // The popup's list has no real window, so it is measured and laid out by hand to turn its
        // rows into children. Two sources are expected, and the first reads 总部.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals("总部", serverTv.getText().toString());
        ((EditText) company.findViewById(R.id.company_account)).setText("agent01");
        ((EditText) company.findViewById(R.id.company_password)).setText("123456");
        company.findViewById(R.id.company_login).performClick();
        waitFor("agent login", () -> App.isAgentLogin(company));

        MainActivity main = launch(started(company));
        main.findViewById(R.id.radio_main_wo_de).performClick();
        // Agent accounts show a balance, the balance shortcut, the membership card and the fifth
        // area, and hide the apply-to-agent entry.
        waitFor("agent mine", () -> "128.50元".equals(text(main, R.id.user_yu_e)));
        // The phone number is masked down to its first three and last four digits.
        assertEquals("137****0001", text(main, R.id.user_phone_number));
        assertTrue(visible(main, R.id.layout_mine_area_5));
        assertTrue(visible(main, R.id.user_yu_e_go));
        assertTrue(visible(main, R.id.user_card_top));
        assertEquals("查看权益", text(main, R.id.vip_type_text2));
        assertEquals(View.GONE, main.findViewById(R.id.user_apply_to_agent).getVisibility());
    }

    @Test
    public void mineShowsTheLoginStateAndRefreshesOnResume() throws Exception {
        // Before any login the tab reads 未登录 with 0 points, offers agent application, and hides
        // the agent-only card and area.
        MainActivity out = openMine();
        assertEquals("未登录", text(out, R.id.user_phone_number));
        assertEquals("0", text(out, R.id.user_ji_fen));
        assertTrue(visible(out, R.id.user_apply_to_agent));
        assertEquals(View.GONE, out.findViewById(R.id.user_card_top).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.layout_mine_area_5).getVisibility());

        loginByPhone("13800138000");
        // A controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.radio_main_wo_de).performClick();
        waitFor("user", () -> "138****8000".equals(text(main, R.id.user_phone_number)));
        assertEquals("300", text(main, R.id.user_ji_fen));
        assertEquals("300", text(main, R.id.user_wo_de_ji_fen));
        assertEquals("12.50元", text(main, R.id.user_sheng_qian));
        assertEquals(View.GONE, main.findViewById(R.id.user_card_top).getVisibility());
        assertTrue(visible(main, R.id.user_apply_to_agent));

        // 在别处签到后回到本页: 重新取用户信息
        get("api/user/signin?u=" + App.getUser(main).getId() + "&t=" + App.getUser(main).getAccessToken());
        controller.pause().resume();
        // The refresh shows as the points going from 300 to 310 and isSigninToday turning true.
        waitFor("refresh", () -> "310".equals(text(main, R.id.user_ji_fen)));
        assertTrue(App.getUser(main).isSigninToday());
    }

    @Test
    public void expiredMembershipAsksForRenewal() {
        // agent02 has a balance of 0.00元 and a card that asks for renewal (会员续期享分佣) instead of
        // 查看权益.
        loginAsAgent("厦门分公司", "agent02", "654321");
        MainActivity main = openMine();
        waitFor("agent", () -> "0.00元".equals(text(main, R.id.user_yu_e)));
        assertTrue(visible(main, R.id.user_card_top));
        assertEquals("会员续期享分佣", text(main, R.id.vip_type_text2));
    }

    @Test
    public void tokenReplacedElsewhereLeadsToSettingsAndLogout() throws Exception {
        // Logging the same phone in from another device replaces the app's token, so the tab's
        // next request ends in a DialogAlertSimple.
        loginByPhone("13800138000");
        loginElsewhere("13800138000");
        MainActivity main = openMine();
        waitFor("code 34", () -> isShown(DialogAlertSimple.class));
        DialogAlertSimple alert = dialogOf(DialogAlertSimple.class);
        assertEquals("您的账号已在别处登陆，请退出重新登录。", ((TextView) alert.findViewById(R.id.alert_simple_msg)).getText().toString());
        // Older started intents are dropped so that startedNow returns what the alert's button
        // opened, which must be SettingActivity.
        clearStarted();
        alert.findViewById(R.id.alert_simple_btn).performClick();
        SettingActivity setting = launch(startedNow());
        setting.findViewById(R.id.tui_chu).performClick();
        // In the logout confirmation the left button confirms; the user is then cleared and
        // LoginActivity is started.
        dialogOf(DialogAlert.class).findViewById(R.id.window_dialog_btn_left).performClick();
        waitFor("logout", () -> App.getUser(setting) == null);
        assertEquals(LoginActivity.class.getName(), started(setting).getComponent().getClassName());
    }

    @Test
    public void everyEntryOpensItsScreenBehindItsGate() {
        // Entries that a logged-out user cannot open directly; each must start LoginActivity with
        // isCheck set to true.
        int[] gated = {R.id.user_qian_dao, R.id.user_ji_fen_ming_xi, R.id.user_ji_fen_go, R.id.user_yu_e_ming_xi,
                R.id.user_yu_e_go, R.id.user_ti_xian, R.id.user_shou_yi_bao_biao, R.id.user_wo_de_tuan_dui,
                R.id.user_apply_to_agent, R.id.user_fan_ji_fen_ding_dan, R.id.user_tao_you, R.id.user_shou_cang_jia,
                R.id.user_yao_qing, R.id.user_she_zhi, R.id.user_yi_jian_fan_kui, R.id.user_ding_dan_bu_lu};
        MainActivity out = openMine();
        for (int id : gated) {
            clearStarted();
            out.findViewById(id).performClick();
            Intent intent = startedNow();
            // The resource entry name is the assertion message, so a failure names the entry that
            // did not lead to login.
            assertEquals(out.getResources().getResourceEntryName(id), "LoginActivity", intent.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
            assertTrue(intent.getBooleanExtra("isCheck", false));
        }
        clearStarted();
        // The head image opens a plain login without isCheck, unlike the gated entries.
        out.findViewById(R.id.user_head_image).performClick();
        Intent head = startedNow();
        assertEquals(LoginActivity.class.getName(), head.getComponent().getClassName());
        assertFalse(head.getBooleanExtra("isCheck", false));
        // user_tui_guang_ding_dan first shows a DialogTaoYou, and the dialog's button then starts
        // LoginActivity.
        out.findViewById(R.id.user_tui_guang_ding_dan).performClick();
        dialogOf(DialogTaoYou.class).findViewById(R.id.alert_simple_btn).performClick();
        assertEquals("LoginActivity", startedClass());
        // These three entries open their screens even while logged out.
        Object[][] open = {{R.id.user_ke_fu, "HelpActivity"}, {R.id.user_dui_huan_shang_cheng, "DuiHuanMainActivityV2"},
                {R.id.user_gou_mai_jiao_cheng, "PlayActivity"}};
        // No clearStarted here: each tap starts one intent and startedClass consumes it, so the
        // queue stays in step.
        for (Object[] entry : open) {
            out.findViewById((Integer) entry[0]).performClick();
            assertEquals(entry[1], startedClass());
        }

        loginAsAgent("总部", "agent01", "123456");
        MainActivity main = openMine();
        // After an agent login every gated entry opens its own screen, and user_card_top opens
        // WebActivity.
        Object[][] agent = {{R.id.user_qian_dao, "SignActivity"}, {R.id.user_ji_fen_ming_xi, "ScoreDetailActivity"},
                {R.id.user_ji_fen_go, "ScoreDetailActivity"}, {R.id.user_yu_e_ming_xi, "MoneyDetailActivity"},
                {R.id.user_yu_e_go, "MoneyDetailActivity"}, {R.id.user_ti_xian, "TiXianActivity"},
                {R.id.user_shou_yi_bao_biao, "BenefitActivityV2"}, {R.id.user_wo_de_tuan_dui, "WodeTuanDuiActivityV2"},
                {R.id.user_apply_to_agent, "ApplyAgentActivityV2"}, {R.id.user_fan_ji_fen_ding_dan, "WodeDingDanActivity"},
                {R.id.user_tao_you, "TaoYouActivity"}, {R.id.user_shou_cang_jia, "ShouCangJiaActivity"},
                {R.id.user_yao_qing, "ShareMessageActivity"}, {R.id.user_she_zhi, "SettingActivity"},
                {R.id.user_yi_jian_fan_kui, "ReportAdviceActivity"}, {R.id.user_tui_guang_ding_dan, "TaoYouDingDanActivity"},
                {R.id.user_card_top, "WebActivity"}};
        for (Object[] entry : agent) {
            clearStarted();
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(entry[1], startedClass());
        }
        // The order entry passes 0 as the currentItem extra, and the card passes App.WEB_URL plus
        // "privilege" as url.
        main.findViewById(R.id.user_fan_ji_fen_ding_dan).performClick();
        assertEquals(0, startedNow().getSerializableExtra("currentItem"));
        main.findViewById(R.id.user_card_top).performClick();
        assertEquals(App.WEB_URL + "privilege", startedNow().getStringExtra("url"));
        // For a logged-in agent, the head image starts nothing.
        main.findViewById(R.id.user_head_image).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
