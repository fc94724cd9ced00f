/*
 * Adds a missing order by number through DialogBuLu from the Mine tab. A known number is accepted,
 * and its goods then appear among the user's orders. A blank or unknown number is refused.
 */
package com.misanix.xiamen.findcouponsnet;

import android.widget.EditText;

import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.WodeDingDanActivity;
import com.misanix.xiamen.findcouponsnet.widget.DialogBuLu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountSupplementTest extends AccountCase {

    /**
     * Opens the dialog from the Mine entry, types the number and confirms; the dialog is returned
     * so callers can check whether it closed.
     */
    private static DialogBuLu confirm(MainActivity main, String orderNo) {
        main.findViewById(R.id.user_ding_dan_bu_lu).performClick();
        DialogBuLu dialog = (DialogBuLu) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bu_lu_order_no)).setText(orderNo);
        dialog.findViewById(R.id.bu_lu_btn_confirm).performClick();
        return dialog;
    }

    @Test
    public void supplementedOrderShowsInTheRebateOrders() {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        DialogBuLu dialog = confirm(main, "2000000000000201");
        waitForToast("订单补录成功");
        assertFalse(dialog.isShowing());

        clearStarted();
        main.findViewById(R.id.user_fan_ji_fen_ding_dan).performClick();
        WodeDingDanActivity orders = launch(startedNow());
        waitFor("orders", () -> screen(orders).contains("玻尿酸补水面膜"));
        assertTrue(screen(orders).contains("纯棉宽松短袖T恤"));
    }

    @Test
    public void emptyOrUnknownOrderNumber() {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        // A single space counts as empty: the toast appears at once, and the dialog stays open, so
        // it is dismissed by hand before the next attempt.
        DialogBuLu dialog = confirm(main, " ");
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        confirm(main, "9999999999999999");
        waitForToast("订单补录失败");
    }
}
