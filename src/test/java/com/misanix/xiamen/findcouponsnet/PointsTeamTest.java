/*
 * Covers the friends list and the web screens that expose a "JSClass" bridge to their page. page()
 * replays the start of a navigation on the screen's WebViewClient, so the bridge learns which url
 * is shown. js() then calls bridge methods by reflection, as the page's script would. Bridge
 * answers depend on that url: pages under App.WEB_URL get user data, payment and navigation, while
 * other hosts get nothing. PayTask and AlibcLogin hold static fields that the tests set, so these
 * are reset before or after each test.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alipay.sdk.app.PayTask;
import com.misanix.xiamen.findcouponsnet.activity.ApplyAgentActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.BenefitActivityV1;
import com.misanix.xiamen.findcouponsnet.activity.BenefitActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanMainActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.activity.SignActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoYouActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeTuanDuiActivityV2;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 淘友 (E40), 我的团队、收益中心、会员特权与收益报表 (E42) */
public class PointsTeamTest extends PointsCase {

    /** The WebView starts loading the url, as the browser engine would tell the page's client. */
    private static WebView page(Activity screen, String url) {
        WebView web = screen.findViewById(R.id.webview);
        // Only the client is told; nothing is loaded, so getLastLoadedUrl still shows the url the
        // screen loaded itself.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        return web;
    }

    /** Calls the page's "JSClass" bridge method as the page's script does. */
    private static Object js(WebView web, String method, String... args) {
        try {
            Object bridge = shadowOf(web).getJavascriptInterface("JSClass");
            Class<?>[] types = new Class<?>[args.length];
            // Every bridge method here takes only Strings, so the signature is built from the
            // argument count; two arguments look up method(String, String).
            java.util.Arrays.fill(types, String.class);
            Method m = bridge.getClass().getMethod(method, types);
            // This lets invoke work even when the bridge class is not public, which would
            // otherwise raise an IllegalAccessException.
            m.setAccessible(true);
            // A void bridge method yields null here, so js() also serves as a plain call.
            return m.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // Wrapping keeps the cause in the failure, for example a NoSuchMethodException when a
            // method name is misspelled.
            throw new AssertionError(e);
        }
    }

    /** 别的网站的页面: 支付、跳转都不理；回到本应用的页面时订单号还是原来的 */
    private static void foreignPageIgnored(Activity screen, WebView web, String name, String tradeNo) {
        page(screen, "http://other.example/" + name);
        // The newest started intent is kept. Getting the same object back afterwards shows that
        // neither payOrder nor goToPage started anything.
        Intent before = shadowOf(screen).peekNextStartedActivity();
        js(web, "payOrder", "biz=other", "T9");
        js(web, "goToPage", "Native/Sign");
        assertSame(before, shadowOf(screen).peekNextStartedActivity());
        page(screen, App.WEB_URL + name);
        // The trade number set earlier on the app's own page must survive the foreign payOrder
        // call.
        assertEquals(tradeNo, js(web, "getOutTradeNo"));
    }

    private static String started(Activity from, Class<?> expected) {
        // Unlike started(Activity), this overload also checks the class and returns its name.
        String name = started(from).getComponent().getClassName();
        assertEquals(expected.getName(), name);
        return name;
    }

    @Test
    public void friendsWithInviteCodeAndInviteButton() {
        // 新用户用 AB12CD 的邀请码登录
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_number)).setText("13900000010");
        login.findViewById(R.id.btn_verify).performClick();
        // The code is read from the test server once the request has reached it.
        waitFor("sms code", () -> server.smsCode("13900000010") != null);
        ((EditText) login.findViewById(R.id.login_verify_code)).setText(server.smsCode("13900000010"));
        ((EditText) login.findViewById(R.id.login_invite_code)).setText("AB12CD");
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done only when this phone's user is stored, not merely when some user is
        // logged in.
        waitFor("login", () -> App.isUserLogin(login) && App.getUser(login) != null && "13900000010".equals(App.getUser(login).getPhoneNumber()));

        switchToPhone("13800138000");
        TaoYouActivity friends = fromMine(R.id.user_tao_you);
        android.support.v7.widget.RecyclerView list = friends.findViewById(R.id.recyclerView);
        waitFor("friends", () -> list.getAdapter().getItemCount() == 3);
        String shown = rows(list);
        // The new phone being among this account's 3 friends shows that the invite code linked it
        // here.
        assertTrue(shown, shown.contains("13900000001") && shown.contains("13900000002") && shown.contains("13900000010"));
        friends.findViewById(R.id.btn_yao_qing).performClick();
        started(friends, ShareMessageActivity.class);
    }

    @Test
    public void teamPageBridge() {
        // lastOrderInfo is static, so it is cleared first; otherwise an earlier test's order could
        // make the later check pass.
        PayTask.lastOrderInfo = null;
        loginAsAgent("总部", "agent01", "123456");
        WodeTuanDuiActivityV2 team = fromMine(R.id.user_wo_de_tuan_dui);
        WebView web = team.findViewById(R.id.webview);
        assertEquals(App.WEB_URL + "myteam", shadowOf(web).getLastLoadedUrl());
        // An agent gets no apply dialog on this screen, unlike the non-agent test below.
        assertTrue(dialog() == null || !dialog().isShowing());

        // 别的网站的页面拿不到
        page(team, "http://other.example/myteam");
        // The page is still on the other host, so getUserInfo yields null.
        assertNull(js(web, "getUserInfo"));
        page(team, App.WEB_URL + "myteam");
        String info = (String) js(web, "getUserInfo");
        assertTrue(info, info.contains("\"agentId\":\"9001\"") && info.contains("\"vipType\":\"1\"")
                && info.contains("\"agentToken\":\"" + App.getUser(team).getAgentInfo().getAccessToken() + "\""));

        js(web, "payOrder", "app_id=1&biz_content=vip", "T20261215001");
        waitForToast("支付失败");
        assertEquals("app_id=1&biz_content=vip", PayTask.lastOrderInfo);
        assertEquals("T20261215001", js(web, "getOutTradeNo"));

        js(web, "authorizeTaoBao");
        // Right after the call the answer is not yet complete. It completes later and, without a
        // Taobao login, reports failure.
        assertTrue(((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"false\""));
        waitFor("taobao answer", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"false\""));
        js(web, "forceAuthorizeTaoBao");
        waitFor("taobao answer", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"false\""));

        // 测试当作已登录淘宝的用户
        AlibcLogin.loggedIn = true;
        AlibcLogin.session.openId = "tb-open-1";
        js(web, "authorizeTaoBao");
        // With loggedIn set and an openId in the session, the answer reports success and carries
        // that openId.
        waitFor("taobao id", () -> js(web, "getTaoBaoId").equals("{\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"true\",\"taoBaoOpenId\":\"tb-open-1\"}"));

        js(web, "goToPage", "Native/DuiHuan");
        started(team, DuiHuanMainActivityV2.class);
    }

    @After
    public void signOutTaobao() {
        AlibcLogin.loggedIn = false;
        AlibcLogin.session.openId = null;
    }

    @Test
    public void nonAgentTeamAndReportGetApplyDialog() {
        loginByPhone("13800138000");
        WodeTuanDuiActivityV2 team = fromMine(R.id.user_wo_de_tuan_dui);
        assertTrue(dialog().isShowing());
        assertTrue(dialogTexts(), dialogTexts().contains("你还不是合伙人，没有团队。立即成为合伙人，享受团队收益。 | 立即申请"));
        dialog().findViewById(R.id.alert_simple_btn).performClick();
        started(team, ApplyAgentActivityV2.class);
        // Besides starting the apply screen, the button closes the screen that showed the dialog.
        assertTrue(team.isFinishing());

        BenefitActivityV2 center = fromMine(R.id.user_shou_yi_bao_biao);
        BenefitActivityV1 report = tap(center, R.id.head_right_text);
        assertTrue(dialogTexts(), dialogTexts().contains("你还不是合伙人，没有收益。立即成为合伙人，享受收益权限。"));
        dialog().findViewById(R.id.alert_simple_btn).performClick();
        started(report, ApplyAgentActivityV2.class);
        assertTrue(report.isFinishing());
    }

    @Test
    public void earningsCenterAndReport() {
        PayTask.lastOrderInfo = null;
        loginAsAgent("总部", "agent01", "123456");
        BenefitActivityV2 center = fromMine(R.id.user_shou_yi_bao_biao);
        // page() comes right after the screen opens, so the bridge knows the report url before any
        // call.
        WebView web = page(center, App.WEB_URL + "report");
        assertEquals(App.WEB_URL + "report", shadowOf(web).getLastLoadedUrl());
        String info = (String) js(web, "getUserInfo");
        assertTrue(info, info.startsWith("{\"userId\":\"") && info.contains("\"agentId\":\"9001\""));
        js(web, "payOrder", "biz=report", "T2");
        waitForToast("支付失败");
        assertEquals("biz=report", PayTask.lastOrderInfo);
        assertEquals("T2", js(web, "getOutTradeNo"));

        js(web, "authorizeTaoBao");
        waitFor("taobao answer", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"false\""));
        js(web, "goToPage", "Native/Sign");
        started(center, SignActivity.class);
        // "T2" is the trade number set by the payOrder call above on this same screen.
        foreignPageIgnored(center, web, "report", "T2");

        BenefitActivityV1 report = tap(center, R.id.head_right_text);
        waitFor("report", () -> ((TextView) report.findViewById(R.id.total_amount)).getText().toString().equals("¥20.73"));
        // 今天: 自己3.9、二级1.02；昨天: 一级2.37
        assertEquals("¥4.92 ¥3.9 ¥0.0 ¥1.02 (2单)", texts(report, R.id.area5_text1, R.id.area5_text2, R.id.area5_text3, R.id.area5_text4, R.id.area5_text5));
        assertEquals("¥2.37 ¥0.0 ¥2.37 ¥0.0 (1单)", texts(report, R.id.area4_text1, R.id.area4_text2, R.id.area4_text3, R.id.area4_text4, R.id.area4_text5));
    }

    @Test
    public void vipPageBridgeForPhoneUser() {
        PayTask.lastOrderInfo = null;
        loginByPhone("13800138000");
        ApplyAgentActivityV2 vip = fromMine(R.id.user_apply_to_agent);
        WebView web = page(vip, App.WEB_URL + "privilege");
        assertEquals(App.WEB_URL + "privilege", shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"userId\":\"" + App.getUser(vip).getId() + "\",\"userToken\":\"" + App.getUser(vip).getAccessToken() + "\"}", js(web, "getUserInfo"));
        js(web, "payOrder", "biz=vip1", "T3");
        waitForToast("支付失败");
        assertEquals("biz=vip1", PayTask.lastOrderInfo);
        assertEquals("T3", js(web, "getOutTradeNo"));
        js(web, "authorizeTaoBao");
        waitFor("taobao answer", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"false\""));
        js(web, "forceAuthorizeTaoBao");
        assertTrue(((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"false\""));
        waitFor("taobao answer", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"false\""));
        js(web, "goToPage", "Native/Friend");
        started(vip, TaoYouActivity.class);
        foreignPageIgnored(vip, web, "privilege", "T3");
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // Field texts are joined with single spaces and no leading space, so five fields read
            // like "¥2.37 ¥0.0 ¥2.37 ¥0.0 (1单)".
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
