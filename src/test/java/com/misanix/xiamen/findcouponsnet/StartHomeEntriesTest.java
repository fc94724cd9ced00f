/*
 * Checks what the home tab does once it is up: the paged goods list, the 今日必抢 row and its
 * countdown, the server-configured icons, floating button and banner, and what happens when the
 * server is gone. Taps are followed by reading the started Intent and asserting its target and
 * extras. Entries that need an account first go to LoginActivity, then after loginByPhone open
 * their own screens. pass() moves the looper clock for timed behaviour such as the countdown and
 * the banner's turning.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanMainActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.EventActivity;
import com.misanix.xiamen.findcouponsnet.activity.ListActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.SignActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoBaoTypeActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A7–A9: the home tab's lists, its server-configured entries, its search box and favourites shortcut. */
public class StartHomeEntriesTest extends StartHomeCase {

    @Test
    public void homeListsLoadPageAndOpenDetails() {
        MainActivity main = openMainWithUser();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The adapter holds one extra item ahead of the 10 goods, which is why the first good is
        // at position 1.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 1 + 10);

        BGARefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // Loading more appends: 1 + 10 becomes 1 + 20. Refreshing then replaces the list with page
        // one again, 1 + 10.
        refresh.beginLoadingMore();
        pass(300);
        waitFor("second page appended", () -> list.getAdapter().getItemCount() == 1 + 20);
        refresh.beginRefreshing();
        pass(300);
        waitFor("refreshed to the first page", () -> list.getAdapter().getItemCount() == 1 + 10);

        item(list, 1).performClick();
        Intent detail = started(main);
        assertStarted(DetailActivityV2.class, detail);
        // The first good on the list is c01, passed as a SelfDataBeanV2.
        assertEquals("c01", ((SelfDataBeanV2) detail.getSerializableExtra("selfDataBean")).getCommodityId());
    }

    @Test
    public void todayRowCountsDownAndOpensTodayAndDetails() {
        MainActivity main = openMainWithUser();
        RecyclerView today = main.findViewById(R.id.main_area_three_rv);
        waitFor("today goods", () -> today.getAdapter().getItemCount() == 6);
        // 今日必抢到今天结束(不足一分钟时到明天结束)
        long end = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
        if (end - System.currentTimeMillis() < 60 * 1000) {
            end += 24L * 3600 * 1000;
        }
        long left = (end - System.currentTimeMillis()) / 1000;
        long shown = shownSeconds(main);
        // Three seconds of slack covers the time between reading the clock and reading the timer
        // views.
        assertTrue(left + " vs " + shown, Math.abs(left - shown) <= 3);
        pass(5000);
        // The countdown follows the looper clock: five seconds passed means five fewer shown,
        // within one second.
        assertEquals(shown - 5, shownSeconds(main), 1);

        main.findViewById(R.id.main_area_three_title_layout).performClick();
        assertStarted(TodayActivity.class, started(main));
        item(today, 0).performClick();
        Intent detail = started(main);
        assertStarted(DetailActivityV2.class, detail);
        assertEquals("c04", ((SelfDataBeanV2) detail.getSerializableExtra("selfDataBean")).getCommodityId());
    }

    @Test
    public void iconsAndFloatingButtonFollowTheirPaths() {
        MainActivity main = openMainWithUser();
        View floating = main.findViewById(R.id.main_area_dynamic_button);
        // The icons' labels and the floating button come from server configuration, so the test
        // waits until both have appeared.
        waitFor("icons and floating button", () -> texts(main.getWindow().getDecorView()).contains("签到领钱") && floating.getVisibility() == View.VISIBLE);
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("9.9包邮", "今日必抢", "积分兑换", "签到领钱")));

        main.findViewById(R.id.main_area_0).performClick();
        Intent type = started(main);
        assertStarted(TaoBaoTypeActivity.class, type);
        // The first icon passes its position and its label to TaoBaoTypeActivity.
        assertEquals(0, type.getIntExtra("index", -1));
        assertEquals("9.9包邮", type.getStringExtra("title"));
        main.findViewById(R.id.main_area_1).performClick();
        assertStarted(TodayActivity.class, started(main));
        main.findViewById(R.id.main_area_2).performClick();
        assertStarted(DuiHuanMainActivityV2.class, started(main));

        // 签到和邀请好友要登录
        main.findViewById(R.id.main_area_3).performClick();
        Intent login = started(main);
        assertStarted(LoginActivity.class, login);
        // The login screen opened from 签到 carries isCheck set to true.
        assertTrue(login.getBooleanExtra("isCheck", false));
        floating.performClick();
        assertStarted(LoginActivity.class, started(main));

        // After logging in, the same two entries open their own screens instead of LoginActivity.
        loginByPhone("13800138000");
        main.findViewById(R.id.main_area_3).performClick();
        assertStarted(SignActivity.class, started(main));
        floating.performClick();
        assertStarted(ShareMessageActivity.class, started(main));
    }

    @Test
    public void bannerTurnsAndEachPageFollowsItsPath() {
        MainActivity main = openMainWithUser();
        ConvenientBanner banner = main.findViewById(R.id.convenient_banner);
        ViewPager pager = banner.getViewPager();
        waitFor("banner", () -> pager.getAdapter() != null);
        // One indicator dot per banner config; clickBanner relies on the same count of 6.
        assertEquals(6, findFirst(banner, LinearLayout.class).getChildCount()); // 指示点
        int item = pager.getCurrentItem();
        pass(3000);
        // Three seconds on the looper clock turn the banner exactly one page.
        assertEquals(item + 1, pager.getCurrentItem());

        clickBanner(pager, 0);
        Intent event = started(main);
        assertStarted(EventActivity.class, event);
        assertEquals("act1", event.getStringExtra("apiCode"));
        assertEquals("618狂欢节", event.getStringExtra("title"));
        clickBanner(pager, 1);
        Intent list = started(main);
        assertStarted(ListActivity.class, list);
        assertEquals("act2", list.getStringExtra("apiCode"));
        clickBanner(pager, 2);
        Intent web = started(main);
        assertStarted(WebActivity.class, web);
        assertEquals("http://127.0.0.1:18080/web/privilege", web.getStringExtra("url"));
        assertEquals("合伙人特权", web.getStringExtra("title"));

        // Config 4 opens the cart page through AlibcTrade with the app's isv_code among its extra
        // parameters.
        clickBanner(pager, 4);
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyCartsPage);
        assertEquals("appisvcode", AlibcTrade.lastExParams.get("isv_code"));
        clickBanner(pager, 5); // 这个版本没有的页面
        assertEquals("服务器路径配置错误", ShadowToast.getTextOfLatestToast());

        // Native/SouQuan 是首页里的一个tab: 切换过去
        clickBanner(pager, 3);
        // Config 3 opens no new screen; it switches the main pager to the 搜券 tab and checks its
        // radio button.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.master_view_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.radio_main_sou_quan)).isChecked());
    }

    /**
     * The server reports a rush-purchase end that is already past; the expired countdown must
     * request the list only once, not again and again.
     */
    @Test
    public void todayRowPastItsEndAsksOnce() {
        server.rushPurchasesEnd(System.currentTimeMillis() - 1000);
        MainActivity main = openMain();
        RecyclerView today = main.findViewById(R.id.main_area_three_rv);
        waitFor("today goods", () -> today.getAdapter().getItemCount() == 6);
        // Half a second of real time gives any repeated requests the chance to reach the server
        // before the count is read.
        long until = System.currentTimeMillis() + 500;
        waitFor("a moment", () -> System.currentTimeMillis() > until);
        assertEquals(1, server.calls("api/adSet/getRushPurchases"));
    }

    @Test
    public void withoutTheServerIconsAreUnconfiguredAndTheFloatingButtonHidden() {
        server.stop();
        MainActivity main = launch(MainActivity.class);
        // Tapping guide_image dismisses the first-run overlay, as in
        // launchShowsGuidesOnceThenGoesStraightToMain.
        main.findViewById(R.id.guide_image).performClick();
        waitFor("failure alerts", () -> ShadowToast.showedToast("获取按钮配置失败") && ShadowToast.showedToast("获取Banner配置失败"));
        assertEquals(View.GONE, main.findViewById(R.id.main_area_dynamic_button).getVisibility());
        main.findViewById(R.id.main_area_2).performClick();
        // With no button configuration loaded, an icon only shows the 该按钮没有配置 toast.
        assertEquals("该按钮没有配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBoxAndFavouritesShortcut() {
        MainActivity main = openMainWithUser();
        main.findViewById(R.id.search_layout).performClick();
        assertStarted(SearchInputActivity.class, started(main));
        // Favourites need an account: before login the shortcut opens LoginActivity, after it
        // ShouCangJiaActivity.
        main.findViewById(R.id.btn_shou_cang_jia).performClick();
        assertStarted(LoginActivity.class, started(main));
        loginByPhone("13800138000");
        main.findViewById(R.id.btn_shou_cang_jia).performClick();
        assertStarted(ShouCangJiaActivity.class, started(main));
    }

    /** The row for an adapter position, the list laid out tall enough to hold it. */
    private static View item(RecyclerView list, int position) {
        // A view holder exists only for a laid-out position, so the list is scrolled and laid out
        // at 2000×2000 first. Without that, findViewHolderForAdapterPosition gives null and the
        // call throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static long shownSeconds(MainActivity main) {
        long h = Long.parseLong(((TextView) main.findViewById(R.id.main_timer_hour)).getText().toString());
        long m = Long.parseLong(((TextView) main.findViewById(R.id.main_timer_minute)).getText().toString());
        long s = Long.parseLong(((TextView) main.findViewById(R.id.main_timer_second)).getText().toString());
        // For 05:12:09 this gives 5·3600 + 12·60 + 9 = 18729 seconds.
        return h * 3600 + m * 60 + s;
    }

    /** Taps the banner page of the given config, moved to the front. */
    private static void clickBanner(ViewPager pager, int index) {
        // Item numbers keep growing as the banner turns, so item − item % 6 + index stays in the
        // current cycle of 6: item 601 with index 2 goes to 602. The loop retries every 20 ms, up
        // to 50 times, until that page is current and laid out.
        for (int i = 0; i < 50 && (pager.getCurrentItem() % 6 != index || currentPage(pager) == null); i++) {
            int item = pager.getCurrentItem();
            pager.setCurrentItem(item - item % 6 + index, false);
            pass(20);
        }
        // Throws if no page was found within the retries.
        currentPage(pager).performClick();
    }
}
