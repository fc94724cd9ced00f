/*
 * Drives the points mall reached from the Mine tab: loading the goods list, exchanging through the
 * confirm dialog, paging with load-more, and the guest and too-few-points paths. mall() opens the
 * screen and waits for goods, and exchange() taps a row and confirms. Each test logs in itself or
 * stays a guest.
 */
package com.misanix.xiamen.findcouponsnet;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.DuiHuanMainActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanResultActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;

import org.junit.Test;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 兑换商城 (E34) */
public class PointsMallTest extends PointsCase {

    private DuiHuanMainActivityV2 mall() {
        DuiHuanMainActivityV2 mall = fromMine(R.id.user_dui_huan_shang_cheng);
        RecyclerView list = mall.findViewById(R.id.dui_huan_rv);
        // The list holds one item beyond the goods, so a count above 1 means at least one goods
        // row has arrived.
        waitFor("points goods", () -> list.getAdapter().getItemCount() > 1);
        return mall;
    }

    private static void exchange(DuiHuanMainActivityV2 mall, String title) {
        row(mall.findViewById(R.id.dui_huan_rv), title).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("点击确定即可兑换成功\n确定兑换吗?"));
        // The right button confirms; the left one, used in the guest test, cancels.
        dialog().findViewById(R.id.window_dialog_btn_right).performClick();
    }

    @Test
    public void exchangeWithEnoughPoints() {
        loginByPhone("13800138000");
        DuiHuanMainActivityV2 mall = mall();
        assertTrue(rows(mall.findViewById(R.id.dui_huan_rv)), rows(mall.findViewById(R.id.dui_huan_rv)).contains("300积分"));
        exchange(mall, "充电宝10000mAh");
        DuiHuanResultActivity result = waitForScreen(mall, DuiHuanResultActivity.class);
        assertTrue(screen(result), screen(result).startsWith("兑换结果"));
        // 服务器扣了积分: 我的页面重新取用户信息
        MainActivity main = openMine();
        waitFor("points now 0", () -> "0".equals(((TextView) main.findViewById(R.id.user_ji_fen)).getText().toString()));
    }

    @Test
    public void pagingShowsAllGoodsThenNoMore() {
        DuiHuanMainActivityV2 mall = mall();
        RecyclerView list = mall.findViewById(R.id.dui_huan_rv);
        // The count is always one more than the goods: 11 after the first page, 13 after the
        // second, so page two adds 2 goods and a third load must leave 13.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        BGARefreshLayout refresh = mall.findViewById(R.id.refreshLayout);
        // 这一页没取到，下次还取它
        server.fail("api/commodity/getIntegralCommodities", 1);
        // Load-more is called directly, as the refresh layout would call it; later(300) lets the
        // screen's delayed work run before the test waits.
        mall.onBGARefreshLayoutBeginLoadingMore(refresh);
        later(300);
        waitForRefusal("api/commodity/getIntegralCommodities");
        // After the refused request the count is still 11, and this second call must fetch the
        // same page to reach 13.
        mall.onBGARefreshLayoutBeginLoadingMore(refresh);
        later(300);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 1 + 12);
        assertTrue(rows(list).contains("空气炸锅"));
        mall.onBGARefreshLayoutBeginLoadingMore(refresh);
        later(300);
        waitForToast("没有更多数据了");
        assertEquals(1 + 12, list.getAdapter().getItemCount());
    }

    @Test
    public void tooFewPointsFailureAndLoggedOut() {
        // 未登录 → 登录页
        DuiHuanMainActivityV2 guestMall = mall();
        // A guest tap is expected to start the login screen with isCheck set, not the exchange
        // dialog.
        row(guestMall.findViewById(R.id.dui_huan_rv), "便携纸巾10包").performClick();
        android.content.Intent login = started(guestMall);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isCheck", false));

        loginByPhone("13800138000");
        // 登录后回到这里再点: 积分够，可以兑换
        row(guestMall.findViewById(R.id.dui_huan_rv), "便携纸巾10包").performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("点击确定即可兑换成功\n确定兑换吗?"));
        // Cancelling here keeps the points for the exchange further down.
        dialog().findViewById(R.id.window_dialog_btn_left).performClick();
        // A fresh mall screen is opened after login instead of reusing the guest one.
        DuiHuanMainActivityV2 mall = mall();
        row(mall.findViewById(R.id.dui_huan_rv), "无线鼠标").performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("对不起，您的积分不足"));
        // In the too-few-points dialog the right button starts TodayActivity, which is launched
        // from the mall's started intent.
        dialog().findViewById(R.id.window_dialog_btn_right).performClick();
        TodayActivity today = launch(started(mall));
        assertTrue(screen(today), screen(today).contains("今日必抢"));

        // 兑换后页面里的积分没变，再兑换时服务器拒绝
        exchange(mall, "充电宝10000mAh");
        waitForScreen(mall, DuiHuanResultActivity.class);
        // The same item is exchanged a second time; this time the failure shows only as a toast.
        exchange(mall, "充电宝10000mAh");
        waitForToast("兑换失败");
    }
}
