/*
 * Covers the balance log and withdrawals for agent accounts. The first agent starts at 128.50, and
 * the log pages in 10 rows and then 1 more. A withdrawal lowers the figure on the withdraw screen
 * and adds a log entry once the log screen resumes. alipay() fills the account through a child
 * screen's result, and withdraw() types an amount and submits it. A second agent covers the empty
 * log.
 */
package com.misanix.xiamen.findcouponsnet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.AlipayActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.MoneyDetailActivity;
import com.misanix.xiamen.findcouponsnet.activity.TiXianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 余额明细 (E37) 与提现 (E38) */
public class PointsMoneyTest extends PointsCase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 提现页: 点"支付宝帐号"，在支付宝页填写后带回 */
    private static void alipay(TiXianActivity withdraw, String name, String account) {
        withdraw.findViewById(R.id.shu_ru_zhi_fu_bao).performClick();
        // The account screen is started for a result, so it is taken from the started-for-result
        // intents. receiveResult then hands its result code and intent back, as the system would
        // when that screen returns.
        ShadowActivity.IntentForResult asked = shadowOf(withdraw).getNextStartedActivityForResult();
        AlipayActivity alipay = launch(asked.intent);
        ((EditText) alipay.findViewById(R.id.alipay_name)).setText(name);
        ((EditText) alipay.findViewById(R.id.alipay_account)).setText(account);
        alipay.findViewById(R.id.alipay_confirm).performClick();
        shadowOf(withdraw).receiveResult(asked.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
    }

    private static void withdraw(TiXianActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.ti_xian_shu_ru)).setText(amount);
        withdraw.findViewById(R.id.btn_ti_xian).performClick();
    }

    @Test
    public void balanceLogWithPagingThenWithdraw() {
        loginAsAgent("总部", "agent01", "123456");
        MainActivity main = openMine();
        main.findViewById(R.id.user_yu_e_ming_xi).performClick();
        // The controller is kept instead of using launch, so the test can later pause and resume
        // this same screen.
        ActivityController<MoneyDetailActivity> balance = Robolectric.buildActivity(MoneyDetailActivity.class, started(main)).setup();
        MoneyDetailActivity money = balance.get();
        RecyclerView log = money.findViewById(R.id.recyclerView);
        waitFor("money log", () -> log.getAdapter().getItemCount() == 10);
        assertEquals("128.50", text(money, R.id.yu_e));
        // Rows are joined with " | ", so the log must start with an income row, and some row must
        // show 2.7 followed by another income row.
        assertTrue(rows(log), rows(log).startsWith("入账 | ") && rows(log).contains(" | 2.7 | 入账 | "));
        money.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) money.findViewById(R.id.refreshLayout));
        later(300);
        waitFor("page 2", () -> log.getAdapter().getItemCount() == 11);
        assertTrue(rows(log), rows(log).endsWith(" | 35.2"));

        TiXianActivity withdraw = tap(money, R.id.ti_xian);
        // The balance 128.50 shows here as 128.5 before any withdrawal; after withdrawing 28.5 the
        // figure reads 100.00, with two decimals.
        assertEquals("可提现金额 128.5", text(withdraw, R.id.ke_ti_xian_jin_e));
        alipay(withdraw, "张三", "zhangsan@example.com");
        assertEquals("zhangsan@example.com", text(withdraw, R.id.zhi_fu_bao_zhang_hao));
        withdraw(withdraw, "28.5");
        waitFor("withdrawn", () -> dialogTexts().contains("您的提现金额24小时内到账，有问题请联系客服，谢谢！"));
        assertEquals("可提现金额 100.00", text(withdraw, R.id.ke_ti_xian_jin_e));

        // 回到余额页: 余额下降，多一条提款
        balance.pause().resume();
        // Newest first: the 28.5 withdrawal leads, dated today as yyyy.MM.dd, and the balance is
        // 128.50 - 28.5 = 100.00.
        waitFor("new balance", () -> text(money, R.id.yu_e).equals("100.00") && rows(log).startsWith("提款 | " + new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()) + " | 28.5 | "));
        // 10 items rather than 12: after the reload the log is expected to hold only a fresh first
        // page.
        assertEquals(10, log.getAdapter().getItemCount());
    }

    @Test
    public void withdrawChecksAndWithdrawAll() {
        loginAsAgent("总部", "agent01", "123456");
        TiXianActivity withdraw = fromMine(R.id.user_ti_xian);
        // Checks come in order. With no account set the request is refused first. 128.51 is one
        // cent above the 128.5 available, and 0.001 is below the 0.01 minimum.
        withdraw(withdraw, "10");
        waitForToast("请填写支付宝帐号");
        alipay(withdraw, "张三", "zhangsan@example.com");
        withdraw(withdraw, "128.51");
        waitForToast("提现金额不能大于可提现金额");
        withdraw(withdraw, "0.001");
        waitForToast("提现金额至少为0.01元");

        // Withdraw-all fills in the whole 128.5, so submitting it leaves 0.00 here and on the
        // balance screen.
        withdraw.findViewById(R.id.quan_bu_ti_xian).performClick();
        assertEquals("128.5", text(withdraw, R.id.ti_xian_shu_ru));
        withdraw.findViewById(R.id.btn_ti_xian).performClick();
        waitFor("withdrawn", () -> dialogTexts().contains("24小时内到账"));
        assertEquals("可提现金额 0.00", text(withdraw, R.id.ke_ti_xian_jin_e));
        MoneyDetailActivity money = fromMine(R.id.user_yu_e_go);
        waitFor("balance 0", () -> text(money, R.id.yu_e).equals("0.00"));
    }

    @Test
    public void emptyBalanceLog() {
        loginAsAgent("厦门分公司", "agent02", "654321");
        MoneyDetailActivity money = fromMine(R.id.user_yu_e_ming_xi);
        waitFor("empty log", () -> money.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        // Seeing the empty view once is not enough; later(500) lets delayed work run, and the view
        // must still be visible afterwards.
        later(500);
        assertEquals(View.VISIBLE, money.findViewById(R.id.no_data_layout).getVisibility());
        assertTrue(screen(money).contains("您还没有余额明细！"));
        assertEquals("0.00", text(money, R.id.yu_e));
    }
}
