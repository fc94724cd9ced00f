/*
 * Tests sharing a product from its detail page and inviting friends from 我的. Share outcomes are
 * steered through ShareAction's static nextAnswer and read back from ShareAction.last, and both
 * are reset after every test. Links are checked end to end: qr reads the QR code drawn on a card,
 * and redirect asks the local server where a short link points without following it. The invite
 * test works through failed invite-code and short-link requests and a denied storage permission
 * before a share succeeds.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareImageActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.widget.DialogDetailShare;
import com.misanix.xiamen.findcouponsnet.widget.DialogShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分享商品(淘口令、短链接二维码、分享卡片)与邀请好友 */
public class DetailShareTest extends AppCase {

    @After
    public void resetShare() {
        // Puts back ERROR and clears the last share, so one test's answer and record don't carry
        // into the next.
        ShareAction.nextAnswer = ShareAction.Answer.ERROR;
        ShareAction.last = null;
    }

    @Test
    public void shareProduct() throws Exception {
        // openMain is enough here because sharing doesn't wait for a stored user.
        DetailActivityV2 d = DetailPageTest.openHomeItem(DetailPageTest.openMain(), 1); // c01
        d.findViewById(R.id.detail_fen_xiang).performClick();
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogDetailShare && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.share_content)).getText().toString();
        assertTrue(content, content.startsWith("夏季新款韩版宽松短袖T恤女纯棉百搭上衣\n"));
        assertTrue(content, content.contains("【券后价】39.00元"));
        // (?s) lets the dot cross line breaks; the last line must be ￥, eleven letters or digits,
        // ￥, then the fixed instruction.
        assertTrue(content, content.matches("(?s).*\n(￥[A-Za-z0-9]{11}￥)复制这条消息，打开\\[手机淘宝\\]即可领券购买"));
        // Takes from after the last newline through the last ￥: thirteen characters, the token
        // between its two ￥ signs.
        String tpwd = content.substring(content.lastIndexOf('\n') + 1, content.lastIndexOf('￥') + 1);

        // 分享卡片上的二维码是服务器的短链接，指向这件商品和淘口令
        String link = qr(d.findViewById(R.id.detail_share_qr_image));
        assertTrue(link, link.startsWith("http://127.0.0.1:18080/s/"));
        // The Location value is decoded first, because code and couponLink are encoded inside it.
        String target = URLDecoder.decode(redirect(link), "UTF-8");
        assertTrue(target, target.startsWith("http://127.0.0.1:18080/web/share?commodityId=c01&"));
        assertTrue(target, target.contains("&code=" + tpwd + "&couponLink=http://127.0.0.1:18080/web/coupon?item="));

        dialog.findViewById(R.id.copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案已复制", ShadowToast.getTextOfLatestToast());
        // Copying the text leaves the dialog open.
        assertTrue(dialog.isShowing());

        ShareAction.nextAnswer = ShareAction.Answer.RESULT;
        dialog.findViewById(R.id.share_moment).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last.platform);
        // The card image is rendered from share_layout, so its size must equal that view's size.
        Bitmap card = ShareAction.last.image.getBitmap();
        View shareLayout = d.findViewById(R.id.share_layout);
        assertEquals(shareLayout.getWidth(), card.getWidth());
        assertEquals(shareLayout.getHeight(), card.getHeight());
        waitForToast("分享成功");

        ShareAction.nextAnswer = ShareAction.Answer.ERROR;
        d.findViewById(R.id.detail_fen_xiang).performClick();
        // The reference kept from earlier is showing again, so tapping share reopens the same
        // dialog instance.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        // The failure toast joins its prefix with the reason for the failure.
        waitForToast("分享失败分享平台不可用");

        ShareAction.nextAnswer = ShareAction.Answer.CANCEL;
        d.findViewById(R.id.detail_fen_xiang).performClick();
        dialog.findViewById(R.id.share_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareAction.last.platform);
        waitForToast("分享取消");
    }

    @Test
    public void inviteFriends() throws Exception {
        loginByPhone("13800138000");
        MainActivity main = DetailPageTest.openMain();
        main.findViewById(R.id.radio_main_wo_de).performClick();
        server.fail("api/user/getInvitationCode", 1);
        main.findViewById(R.id.user_yao_qing).performClick();
        ShareMessageActivity invite = launch(started(main));
        assertTrue(screen(invite), screen(invite).contains("邀请有奖"));
        waitForToast("获取邀请码失败");
        // After the failed request the loading box must be hidden, not left spinning.
        assertFalse(progress(invite).isShowing());
        // 这个页面没有要过的权限，结果来了也不理
        invite.onRequestPermissionsResult(86, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // 有了邀请码、没有短链接时，点二维码区重新取
        server.fail("link/getShortLink", 1);
        invite.findViewById(R.id.layout_share).performClick();
        waitForToast("获取分享链接失败");
        // peek leaves the intent queued. An unchanged result after the second tap shows that tap
        // requested the link again rather than opening the QR page.
        Intent before = shadowOf(invite).peekNextStartedActivity();
        int links = server.calls("link/getShortLink");
        invite.findViewById(R.id.layout_share).performClick();
        assertSame(before, shadowOf(invite).peekNextStartedActivity());
        // The call count taken before the tap must rise, proving a new short-link request reached
        // the server.
        waitFor("short link again", () -> server.calls("link/getShortLink") > links);
        letAnswerArrive();
        TextView code = invite.findViewById(R.id.invite_code);
        waitFor("invite code", () -> "AB12CD".equals(code.getText().toString()));

        invite.findViewById(R.id.share_wechat).performClick();
        answerPermission(invite, PackageManager.PERMISSION_DENIED);
        // A denied storage permission stops the share and explains why.
        assertEquals("无法获取存储卡权限", ShadowToast.getTextOfLatestToast());

        ShareAction.nextAnswer = ShareAction.Answer.RESULT;
        invite.findViewById(R.id.share_wechat).performClick();
        answerPermission(invite, PackageManager.PERMISSION_GRANTED);
        // The share only happens once the granted answer has been handled, so it is waited for.
        waitFor("share", () -> ShareAction.last != null);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        String link = ShareAction.last.web.getUrl();
        assertTrue(link, link.startsWith("http://127.0.0.1:18080/s/"));
        // Unlike the product link, this Location is compared exactly, without decoding.
        assertEquals("http://127.0.0.1:18080/web/down?invitationCode=AB12CD", redirect(link));
        waitForToast("分享成功");

        // 二维码页
        invite.findViewById(R.id.layout_share).performClick();
        ShareImageActivity qrPage = launch(started(invite));
        assertTrue(screen(qrPage), screen(qrPage).contains("分享二维码"));
        // The QR page encodes the same short link that was shared.
        assertEquals(link, qr(qrPage.findViewById(R.id.qr_code_image)));
        qrPage.findViewById(R.id.head_right_text).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogShare && sheet.isShowing());
        sheet.findViewById(R.id.share_moment).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last.platform);
        // The shared image is rendered from the page's root layout, so its width matches.
        assertEquals(qrPage.findViewById(R.id.root_layout).getWidth(), ShareAction.last.image.getBitmap().getWidth());
        waitForToast("分享成功");
    }

    // ---------------- 帮助 ----------------

    /** 用户在系统的权限框里作答 */
    private static void answerPermission(ShareMessageActivity activity, int result) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission request", request);
        // Every permission in the request is given the same answer, and the request's own code is
        // passed back.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // A condition that is always true makes waitFor just idle the main looper once.
        waitFor("answer", () -> true);
    }

    /** 读出图片里的二维码 */
    static String qr(View view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies ARGB pixels row by row with a stride of the bitmap's width, the layout
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // decode throws if the image holds no readable QR code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** 短链接跳到的地址 */
    static String redirect(String link) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the 302 and Location header come from the short link
        // itself.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }
}
