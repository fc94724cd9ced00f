/*
 * Checks the app's start: the splash and guides on first launch, the guest session created and
 * refreshed at start-up, and the update prompt with its download. It also checks the hot-item
 * pop-up, the tabs with back-to-exit, and the clipboard search prompt. Dialogs are found through
 * StartHomeCase's record of shown dialogs, so counts include closed ones. Timed steps use pass()
 * on the looper clock, except the exit window, which needs real sleeping. Tests that check a
 * once-only prompt open MainActivity again and assert that no second dialog was added.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.GuideActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.SplashActivity;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.updateversion.DownloadService;
import com.misanix.xiamen.findcouponsnet.widget.DialogBaoKuan;
import com.misanix.xiamen.findcouponsnet.widget.DialogClipText;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1–A6: launch, start-up session, update prompt, hot-item pop-up, tabs and exit, clipboard prompt. */
public class StartHomeTest extends StartHomeCase {

    @Test
    public void launchShowsGuidesOnceThenGoesStraightToMain() {
        SplashActivity splash = launch(SplashActivity.class);
        // 1100 ms is enough for the splash fade to finish, after which the splash starts
        // GuideActivity and finishes.
        pass(1100); // 淡入结束
        Intent guide = started(splash);
        assertStarted(GuideActivity.class, guide);
        assertTrue(splash.isFinishing());

        GuideActivity guides = launch(guide);
        ViewPager pager = guides.findViewById(R.id.guider_viewpager);
        // The welcome button is checked on the last guide page, reached directly without
        // animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        pass(100);
        View button = currentPage(pager).findViewById(R.id.welcome_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent mainIntent = started(guides);
        assertStarted(MainActivity.class, mainIntent);

        MainActivity main = launch(mainIntent);
        View overlay = main.findViewById(R.id.guide_image);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // A second launch goes straight to MainActivity with no overlay, so both the guide and
        // overlay choices are remembered between launches.
        SplashActivity again = launch(SplashActivity.class);
        pass(1100);
        Intent straight = started(again);
        assertStarted(MainActivity.class, straight);
        assertEquals(View.GONE, launch(straight).findViewById(R.id.guide_image).getVisibility());
    }

    @Test
    public void startUpMakesAGuestThenRefreshesAndReportsTheChannel() {
        // 游客登录失败、服务器没说原因: 等待框也关掉
        server.fail("api/user/loginAsGuest", 1);
        // This first start sees the single failed guest login; the next start below succeeds.
        MainActivity failed = openMain();
        waitForRefusal("api/user/loginAsGuest");
        assertFalse(progress(failed).isShowing());

        MainActivity first = openMainWithUser();
        UserBean guest = App.getUser(first);
        assertEquals("guest", guest.getType());
        assertEquals("游客", guest.getNickName());
        assertFalse(App.isUserLogin(first));
        // A brand-new guest is stored as not logged in, and the channel is not yet reported.
        assertFalse(App.isReportChannel(first));

        // 保存的用户信息过时了: 下次启动从服务器刷新
        guest.setNickName("旧昵称");
        App.setUser(first, guest);
        MainActivity second = openMainWithUser();
        waitFor("channel reported", () -> App.isReportChannel(second));
        waitFor("user refreshed", () -> "游客".equals(App.getUser(second).getNickName()));
        assertEquals(guest.getId(), App.getUser(second).getId());
    }

    @Test
    public void updatePromptDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        MainActivity main = openMainWithUser();
        DialogUpdate update = waitForDialog(DialogUpdate.class);
        assertTrue(update.isShowing());
        List<String> shown = texts(update);
        assertTrue(shown.toString(), shown.contains("发现新版本"));
        assertTrue(shown.toString(), shown.contains("1.1"));
        assertTrue(shown.toString(), shown.contains("1. 修复已知问题\n2. 优化首页加载速度"));

        update.findViewById(R.id.btn_update).performClick();
        assertFalse(update.isShowing());
        // Accepting the update closes the dialog and starts DownloadService with the download URL
        // as an extra.
        Intent service = shadowOf(main).getNextStartedService();
        assertStarted(DownloadService.class, service);
        assertEquals("http://127.0.0.1:18080/download/app-1.1.apk", service.getStringExtra("downloadUrl"));

        // 像系统一样运行服务: 下载后交给安装器
        DownloadService download = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
        waitFor("installer", () -> shadowOf(download).peekNextStartedActivity() != null);
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        InputStream in = download.getContentResolver().openInputStream(install.getData());
        // The \A delimiter makes Scanner return the whole stream as one token.
        String file = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        assertEquals("replacement download for tests: app-1.1.apk\n", file);
        // DownloadService.isDownload is a static flag that must be cleared once the download ends.
        waitFor("download over", () -> !DownloadService.isDownload);
    }

    @Test
    public void updatePromptCanBeDeclinedUnlessForced() {
        MainActivity main = openMainWithUser();
        DialogUpdate update = waitForDialog(DialogUpdate.class);
        update.findViewById(R.id.btn_not_update).performClick();
        assertFalse(update.isShowing());
        assertNull(shadowOf(main).getNextStartedService());

        // 强制更新时 MainActivity 这样设置对话框: 返回键和"不更新"都关不掉它
        DialogUpdate forced = new DialogUpdate(main);
        forced.setTouchOutsideCancelable(false);
        forced.setBackEnable(false);
        forced.show();
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.btn_not_update).getVisibility());
    }

    @Test
    public void hotItemPopUpShowsTheItemAndOpensItsDetail() {
        MainActivity main = openMainWithUser();
        DialogBaoKuan popup = waitForDialog(DialogBaoKuan.class);
        List<String> shown = texts(popup);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("无线蓝牙耳机入耳式运动降噪超长续航", "立即领60元券")));
        popup.findViewById(R.id.bao_kuan_button).performClick();
        assertFalse(popup.isShowing());
        Intent detail = started(main);
        assertStarted(DetailActivityV2.class, detail);
        assertEquals("c06", ((SelfDataBeanV2) detail.getSerializableExtra("selfDataBean")).getCommodityId());
    }

    @Test
    public void hotItemPopUpClosesAfterItsCountdownAndShowsOncePerId() throws Exception {
        openMainWithUser();
        DialogBaoKuan popup = waitForDialog(DialogBaoKuan.class);
        // Back does not close the pop-up; only its 11-second countdown does.
        popup.onBackPressed();
        assertTrue(popup.isShowing());
        pass(11000);
        assertFalse(popup.isShowing());

        openMainWithUser();
        // Shown dialogs are never removed from the record, so a second update prompt proves the
        // second start's answers have begun to arrive.
        waitFor("second update prompt", () -> dialogs(DialogUpdate.class).size() == 2);
        // The real sleep lets the other answers arrive, and the empty wait then runs their queued
        // main-thread tasks before counting pop-ups.
        Thread.sleep(500); // 其余的回答也到了
        waitFor("answers", () -> true);
        // The hot item has the same id both times, so the pop-up is shown only once.
        assertEquals(1, dialogs(DialogBaoKuan.class).size());
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() {
        MainActivity main = openMainWithUser();
        ViewPager pager = main.findViewById(R.id.master_view_pager);
        main.findViewById(R.id.radio_main_sou_quan).performClick();
        // The three radio buttons select pager items 0, 1 and 2.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.radio_main_wo_de).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.radio_main_shou_ye).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The first back press only warns; a second one soon after finishes the activity.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAgainAfterThreeSecondsOnlyWarnsAgain() throws Exception {
        MainActivity main = openMainWithUser();
        back(main);
        // Thread.sleep is used rather than pass(), so the exit window is measured in real time;
        // 3100 ms is just past three seconds.
        Thread.sleep(3100);
        // Clearing the toasts means the assertion below can only see a warning from the second
        // press.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void copiedTextPromptsASearch() {
        // The clipboard is filled before MainActivity starts, so the start-up check finds the
        // text.
        copy("连衣裙");
        MainActivity main = openMainWithUser();
        DialogClipText prompt = waitForDialog(DialogClipText.class);
        List<String> shown = texts(prompt);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("发现复制内容", "连衣裙", "不搜索", "搜索")));
        // The right button is 搜索; it opens SearchResultActivityV2 with the copied text as the
        // keyword extra.
        prompt.findViewById(R.id.window_dialog_btn_right).performClick();
        Intent search = started(main);
        assertStarted(SearchResultActivityV2.class, search);
        assertEquals("连衣裙", search.getExtras().getString("keyword"));
        Activity results = launch(search);
        waitFor("results for the copied text", () -> screen(results).contains("新款雪纺连衣裙女夏季小清新"));
    }

    @Test
    public void clipboardPromptClosesOnNoAndAsksOncePerText() {
        copy("连衣裙");
        // The controller is kept so the test can pause and resume this same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DialogClipText prompt = waitForDialog(DialogClipText.class);
        prompt.findViewById(R.id.window_dialog_btn_left).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // 同一段文字: 回到这个页面或打开别的页面都不再提示
        controller.pause().resume();
        launch(SearchInputActivity.class);
        // Still one prompt: neither resuming nor opening another screen asks again about the same
        // text.
        assertEquals(1, dialogs(DialogClipText.class).size());

        // 新复制的文字: 回到页面时提示
        controller.pause();
        copy("手机壳");
        controller.resume();
        // New text copied while paused is offered once the activity resumes.
        assertEquals(2, dialogs(DialogClipText.class).size());
        assertTrue(texts(dialogs(DialogClipText.class).get(1)).contains("手机壳"));
    }

    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private static void back(MainActivity main) {
        // Only the key-down event is sent, and it is enough for the back handling these tests
        // check.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
