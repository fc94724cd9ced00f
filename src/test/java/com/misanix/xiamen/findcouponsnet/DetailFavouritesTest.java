/*
 * Exercises the favourites folder reached from 我的 after a phone login. The tests cover paging,
 * selection counts and the nine-item share limit. They cover deletion confirmed through a dialog
 * and checked again in a fresh folder. They also cover opening an item whose unfavouriting comes
 * back through the activity result, and sharing three items as images. Each test opens its own
 * folder through openFolder and reaches rows through DetailPageTest.row, which lays the list out
 * so rows are bound.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收藏夹: 分页列表、选择、批量删除、打开商品、批量分享 */
public class DetailFavouritesTest extends AppCase {

    @Test
    public void listSelectAndDelete() {
        ShouCangJiaActivity folder = openFolder();
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        assertTrue(screen(folder), screen(folder).contains("收藏夹"));
        // 后收藏的在前(c20, c19 ... c09)，每页10个
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("男士休闲裤直筒宽松春夏款长裤", title(list, 0));
        ((BGARefreshLayout) folder.findViewById(R.id.refreshLayout)).beginLoadingMore();
        idle(300);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);

        // 没选时
        folder.findViewById(R.id.head_right_text).performClick();
        assertEquals("您还没有选中任何商品哦~", ShadowToast.getTextOfLatestToast());
        // Resetting between the two clicks makes the second assertion prove that the share button
        // toasted by itself.
        ShadowToast.reset();
        folder.findViewById(R.id.share_button_layout).performClick();
        assertEquals("您还没有选中任何商品哦~", ShadowToast.getTextOfLatestToast());

        TextView label = folder.findViewById(R.id.all_select), amount = folder.findViewById(R.id.select_amount);
        View share = folder.findViewById(R.id.share_button_layout);
        select(list, 0);
        // The label and count are joined with a space, e.g. "已选" and "(1)" read "已选 (1)".
        assertEquals("已选 (1)", label.getText() + " " + amount.getText());
        folder.findViewById(R.id.select_all_layout).performClick();
        // Select-all on 12 items goes over the nine-item share limit, so share stops being
        // clickable and a toast names the limit. Pressing select-all again clears every selection
        // and makes share clickable again.
        assertEquals("全选 (12)", label.getText() + " " + amount.getText());
        assertFalse(share.isClickable());
        assertEquals("一次最多分享9个商品", ShadowToast.getTextOfLatestToast());
        folder.findViewById(R.id.select_all_layout).performClick();
        assertEquals("已选 (0)", label.getText() + " " + amount.getText());
        assertTrue(share.isClickable());

        // Titles are read before deleting because rows are rebound afterwards. Deleting rows 0 and
        // 1 out of 12 leaves 10, with the former third row on top.
        String first = title(list, 0), second = title(list, 1), third = title(list, 2);
        select(list, 0);
        select(list, 1);
        folder.findViewById(R.id.head_right_text).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof DialogAlert && alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()).contains("确定删除吗？"));
        // The dialog's right button confirms the deletion.
        alert.findViewById(R.id.window_dialog_btn_right).performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 10);
        assertEquals(third, title(list, 0));
        assertEquals("已选 (0)", label.getText() + " " + amount.getText());

        // 服务器也删了
        ShouCangJiaActivity again = openFolder();
        // The second folder is loaded from the server afresh, so missing titles show the deletion
        // was not only local.
        List<String> titles = new ArrayList<>();
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        for (int i = 0; i < list2.getAdapter().getItemCount(); i++) {
            titles.add(title(list2, i));
        }
        assertFalse(titles.contains(first));
        assertFalse(titles.contains(second));
        assertTrue(titles.contains(third));
    }

    @Test
    public void openItemAndUnfavourite() {
        ShouCangJiaActivity folder = openFolder();
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        String second = title(list, 1), third = title(list, 2);
        DetailPageTest.row(list, 1).performClick();
        // The folder starts the detail page for a result, so the intent is taken from the
        // for-result queue.
        Intent intent = shadowOf(folder).getNextStartedActivityForResult().intent;
        assertEquals(second, ((SelfDataBeanV2) intent.getSerializableExtra("selfDataBean")).getTitle());
        DetailActivityV2 d = launch(intent);
        TextView state = d.findViewById(R.id.detail_shou_cang_text);
        waitFor("favourite", () -> "已收藏".equals(state.getText().toString()));
        d.findViewById(R.id.detail_shou_cang_layout).performClick();
        waitFor("removed", () -> "收藏".equals(state.getText().toString()));
        d.findViewById(R.id.detail_btn_back).performClick();
        // Robolectric does not deliver results by itself, so the detail page's result code and
        // intent are handed to the folder by hand. The folder then drops the item: 10 rows less
        // one leaves 9, and the former third row moves up to position 1.
        shadowOf(folder).receiveResult(intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(third, title(list, 1));
    }

    @Test
    public void batchShare() throws Exception {
        ShouCangJiaActivity folder = openFolder();
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        select(list, 0);
        select(list, 1);
        select(list, 2);
        folder.findViewById(R.id.share_button_layout).performClick();
        // Moves delayed work forward before waiting for the share sheet to appear.
        idle(200);
        waitFor("share sheet", () -> ShadowDialog.getLatestDialog() instanceof DialogShare && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_moment).performClick();
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The send intent names its target activity explicitly, so the chooser is built around
        // that component.
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One image is shared for each of the three selected items.
        assertEquals(3, images.size());
        for (Uri uri : images) {
            // Each stream URI must point to a file that was actually written, i.e. one with
            // non-zero length.
            assertTrue(uri.toString(), new File(uri.getPath()).length() > 0);
        }
        // 最后一张卡片的二维码是第三件(c18)的分享链接
        String link = DetailShareTest.qr(folder.findViewById(R.id.detail_share_qr_image));
        assertTrue(DetailShareTest.redirect(link), DetailShareTest.redirect(link).startsWith("http://127.0.0.1:18080/web/share?commodityId=c18&"));

        sheet.findViewById(R.id.share_qq).performClick();
        chooser = shadowOf(folder).getNextStartedActivity();
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The QQ path goes through a chooser too, carrying the same three images.
        assertEquals(3, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    // ---------------- 帮助 ----------------

    /** 我的 → 收藏夹 */
    private ShouCangJiaActivity openFolder() {
        // Logging in first makes 我的 show the folder for a stored user. The method returns only
        // after the first page of favourites has arrived.
        loginByPhone("13800138000");
        MainActivity main = openMainWithUser();
        main.findViewById(R.id.radio_main_wo_de).performClick();
        main.findViewById(R.id.user_shou_cang_jia).performClick();
        ShouCangJiaActivity folder = launch(started(main));
        RecyclerView list = folder.findViewById(R.id.recyclerView);
        waitFor("favourites", () -> list.getAdapter().getItemCount() > 0);
        return folder;
    }

    private static void select(RecyclerView list, int position) {
        // Selection is toggled by the row's select_state view, not by tapping the row, which opens
        // the item.
        DetailPageTest.row(list, position).findViewById(R.id.select_state).performClick();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) DetailPageTest.row(list, position).findViewById(R.id.item_title)).getText().toString();
    }

    /** 让延时的任务到时 */
    private static void idle(long ms) {
        // idleFor moves the looper's clock forward, so postDelayed tasks due within ms run; plain
        // idle() runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
