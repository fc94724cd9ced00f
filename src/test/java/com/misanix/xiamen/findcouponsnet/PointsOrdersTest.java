/*
 * Covers the lists behind the Mine tab's entries: exchange orders with the help screen, the points
 * history, rebate orders split over four tabs, and partner orders with paging. Each test first
 * creates the data it reads, such as an exchange, a sign-in or a supplementary order. It then
 * opens the list and compares the joined row texts. tab() reaches the fragment of one pager page,
 * and image() reads which drawable resource a row's picture came from.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.activity.ApplyAgentActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanBangZhuActivity;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanDingDanActivity;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanMainActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanResultActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.ScoreDetailActivity;
import com.misanix.xiamen.findcouponsnet.activity.SignActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoYouDingDanActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeDingDanActivity;
import com.misanix.xiamen.findcouponsnet.fragment.TaoYouDingDanFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 兑换记录与帮助 (E35), 积分明细 (E36), 返积分订单 (E39), 推广订单 (E41) */
public class PointsOrdersTest extends PointsCase {

    private static String today() {
        // Rows show dates as yyyy.MM.dd, so the expected texts build today's date the same way.
        return new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
    }

    @Test
    public void exchangeOrdersAndHelp() {
        loginByPhone("13800138000");
        DuiHuanMainActivityV2 mall = fromMine(R.id.user_dui_huan_shang_cheng);
        RecyclerView goods = mall.findViewById(R.id.dui_huan_rv);
        waitFor("points goods", () -> goods.getAdapter().getItemCount() > 1);
        row(goods, "手机支架").performClick();
        dialog().findViewById(R.id.window_dialog_btn_right).performClick();
        // The result screen must start before the orders list is opened, so the new order is there
        // to read.
        waitForScreen(mall, DuiHuanResultActivity.class);

        DuiHuanDingDanActivity orders = tap(mall, R.id.head_right_text);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        waitFor("exchange orders", () -> list.getAdapter().getItemCount() == 1);
        String shown = rows(list);
        // The whole list must be this one order: its name, the time label with today's date, the
        // cost label, and 45 points.
        assertTrue(shown, shown.equals("手机支架 | 兑换时间：" + today() + " | 消耗积分： | 45"));

        DuiHuanBangZhuActivity help = tap(orders, R.id.head_right_image);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        help.findViewById(R.id.btn_copy_wechat).performClick();
        waitForToast("复制成功");
        // The clipboard is read through the application context; the second copy must replace the
        // first.
        assertEquals(help.getString(R.string.service_account_wechat_content), clip.getText().toString());
        help.findViewById(R.id.btn_copy_qq).performClick();
        assertEquals(help.getString(R.string.service_account_qq_content), clip.getText().toString());
    }

    @Test
    public void pointsHistoryAndEmpty() {
        loginByPhone("13800138000");
        SignActivity sign = fromMine(R.id.user_qian_dao);
        sign.findViewById(R.id.layout_sign).performClick();
        // Signing in first makes the history hold both a sign-in and an exchange, newest first.
        waitFor("signed in", () -> App.getUser(sign).isSigninToday());

        DuiHuanMainActivityV2 mall = fromMine(R.id.user_dui_huan_shang_cheng);
        RecyclerView goods = mall.findViewById(R.id.dui_huan_rv);
        waitFor("points goods", () -> goods.getAdapter().getItemCount() > 1);
        row(goods, "便携纸巾10包").performClick();
        dialog().findViewById(R.id.window_dialog_btn_right).performClick();
        waitForScreen(mall, DuiHuanResultActivity.class);

        ScoreDetailActivity history = fromMine(R.id.user_ji_fen_ming_xi);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor("points log", () -> list.getAdapter().getItemCount() == 4);
        String shown = rows(list);
        // Balances read backwards in time: 310 after the sign-in's 10, then 310 - 20 = 290 after
        // the exchange.
        assertTrue(shown, shown.startsWith("兑换便携纸巾10包 | " + today() + " | -20 | 290 | 签到 | " + today() + " | 10 | 310 | "));
        assertTrue(shown, shown.contains("| 200 | 300 | 注册赠送 |"));
        assertEquals(View.GONE, history.findViewById(R.id.no_data_layout).getVisibility());

        switchToPhone("13900000009");
        // The same history screen is reached through a second Mine entry, this time for a phone
        // with no records.
        ScoreDetailActivity empty = fromMine(R.id.user_ji_fen_go);
        waitFor("empty answer", () -> server != null && empty.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertTrue(screen(empty).contains("您还没有积分使用记录哦！"));
    }

    private static RecyclerView tab(AppCompatActivity screen, int tab, int listId) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
        return f.getView().findViewById(listId);
    }

    private static String tabRows(AppCompatActivity screen, int tab, int listId) {
        return rows(tab(screen, tab, listId));
    }

    private static int image(RecyclerView list, String text) {
        ImageView image = row(list, text).findViewById(R.id.shang_pin_image);
        // getCreatedFromResId returns the resource id the drawable was loaded from, so it can be
        // compared with a mipmap id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rebateOrdersByStatusWithSupplement() {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        // The order number typed into this dialog is expected to appear later in tab 1 only.
        main.findViewById(R.id.user_ding_dan_bu_lu).performClick();
        ((EditText) dialog().findViewById(R.id.bu_lu_order_no)).setText("2000000000000202");
        dialog().findViewById(R.id.bu_lu_btn_confirm).performClick();
        waitForToast("订单补录成功");

        WodeDingDanActivity orders = tap(main, R.id.user_fan_ji_fen_ding_dan);
        // Each check selects its tab, so while it waits the condition also moves the pager through
        // all four pages until each one has rows.
        waitFor("four tabs", () -> !tabRows(orders, 3, R.id.fan_ji_fen_rv).isEmpty() && !tabRows(orders, 1, R.id.fan_ji_fen_rv).isEmpty()
                && !tabRows(orders, 2, R.id.fan_ji_fen_rv).isEmpty() && !tabRows(orders, 0, R.id.fan_ji_fen_rv).isEmpty());
        assertTrue(tabRows(orders, 0, R.id.fan_ji_fen_rv).contains("订单号：1000000000000101"));
        String soon = tabRows(orders, 1, R.id.fan_ji_fen_rv);
        assertTrue(soon, soon.contains("订单号：2000000000000202") && soon.contains("降噪蓝牙耳机") && soon.contains("24"));
        assertTrue(soon, soon.contains("订单号：1000000000000102") && soon.contains("即将到帐"));
        assertTrue(tabRows(orders, 2, R.id.fan_ji_fen_rv).contains("订单号：1000000000000103"));
        assertTrue(tabRows(orders, 3, R.id.fan_ji_fen_rv).contains("订单号：1000000000000104"));
        // The supplementary order is in tab 1 and must not also appear in tab 3.
        assertFalse(tabRows(orders, 3, R.id.fan_ji_fen_rv).contains("2000000000000202"));
        // 没有图片的订单显示失效图
        assertEquals(R.mipmap.icon_goods_out_of_date, image(tab(orders, 3, R.id.fan_ji_fen_rv), "订单号：1000000000000104"));
    }

    @Test
    public void partnerOrdersFourTabsWithPaging() {
        loginAsAgent("总部", "agent01", "123456");
        TaoYouDingDanActivity orders = fromMine(R.id.user_tui_guang_ding_dan);
        // Partner rows write the order label with ":", not the full-width colon that the rebate
        // rows use.
        waitFor("all tab", () -> tabRows(orders, 0, R.id.recyclerView).contains("订单号:3000000000000301"));
        String all = tabRows(orders, 0, R.id.recyclerView);
        assertTrue(all, all.contains("预估 ¥3.90") && all.contains("消费 ¥39.00"));
        // Order ...312 is not on the first page; it arrives only with page 2.
        assertFalse(all, all.contains("3000000000000312"));
        TaoYouDingDanFragment first = (TaoYouDingDanFragment) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // 第2页一时失败: 再次加载更多时仍取第2页
        server.fail("api/order/getAgentOrders", 1);
        // Load-more is called on the tab's fragment. A refused page shows a dialog rather than a
        // toast, and the next call is expected to ask for page 2 again.
        first.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) first.getView().findViewById(R.id.refreshLayout));
        later(300);
        waitFor("加载失败", () -> dialogTexts().contains("加载失败"));
        first.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) first.getView().findViewById(R.id.refreshLayout));
        later(300);
        waitFor("page 2", () -> tabRows(orders, 0, R.id.recyclerView).contains("订单号:3000000000000312"));

        String estimated = tabRows(orders, 1, R.id.recyclerView);
        assertTrue(estimated, estimated.contains("3000000000000302") && !estimated.contains("3000000000000304"));
        assertTrue(estimated, estimated.contains("预估 ¥6.90")); // 订单成功 3000000000000303
        String settled = tabRows(orders, 2, R.id.recyclerView);
        assertTrue(settled, settled.contains("结算 ¥1.99") && !settled.contains("3000000000000301"));
        // Order ...305 has no picture, so its row in the settled tab shows the out-of-date image.
        assertEquals(R.mipmap.icon_goods_out_of_date, image(tab(orders, 2, R.id.recyclerView), "订单号:3000000000000305"));
        String invalid = tabRows(orders, 3, R.id.recyclerView);
        assertTrue(invalid, invalid.contains("已失效") && invalid.contains("3000000000000307"));
    }

    @Test
    public void nonAgentGetsTaoYouDialogToVip() {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        main.findViewById(R.id.user_tui_guang_ding_dan).performClick();
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.alert_simple_btn).performClick();
        assertEquals(ApplyAgentActivityV2.class.getName(), started(main).getComponent().getClassName());
    }
}
