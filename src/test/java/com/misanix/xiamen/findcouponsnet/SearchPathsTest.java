/*
 * Each test reaches a screen through a home banner or a 搜券 hot-search tile and launches the intent
 * that was started. It then checks the title, the list contents, paging and refresh, and what a
 * tapped row opens. The web test calls the page's JS bridge methods by reflection, as a page
 * script would. This covers user info, navigation, payment and Taobao authorisation, and shows a
 * page from another host gets no user info and cannot navigate. It sets static login fields on
 * AlibcLogin and restores them in a finally block.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.EventActivity;
import com.misanix.xiamen.findcouponsnet.activity.ListActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoBaoTypeActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.fragment.ListFragment;
import com.misanix.xiamen.findcouponsnet.fragment.SouQuanFragmentV2;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C26: the screens that configured "Native/..." paths and web links open. */
public class SearchPathsTest extends SearchCase {

    /**
     * Compares only the component class name; each test checks the extras it needs separately.
     */
    private static void assertOpens(Intent intent, Class<?> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eventPageShowsGoodsRefreshesAndPages() {
        MainActivity main = openMain();
        clickBanner(main, 0); // Native/Event/act1
        Intent intent = started(main);
        assertOpens(intent, EventActivity.class);
        EventActivity event = launch(intent);
        assertEquals("活动", event.getTitle().toString());
        RecyclerView list = event.findViewById(R.id.recyclerView);
        BGARefreshLayout refresh = event.findViewById(R.id.refreshLayout);
        waitFor("goods", () -> count(list) == 11); // 头图和10件
        // Row 1 is the first goods row, after the head image row. Its texts joined by spaces give
        // title, price, 淘宝价, coupon and sales.
        assertEquals("纯棉宽松短袖T恤 ¥39.00 淘宝价 ¥59.00 券  20元 销量:3560", rows(list).get(1));
        // 头图按屏宽等比缩放(750x300)
        View head = event.findViewById(R.id.event_head);
        // The height must be width * 300 / 750 in integer arithmetic; for a width of 1080 that is
        // 432.
        waitFor("head image", () -> head.getLayoutParams().width > 0 && head.getLayoutParams().height == head.getLayoutParams().width * 300 / 750);
        loadMore(refresh);
        waitFor("second page", () -> count(list) == 13);
        // Indices 10 and 11 are positions in titles, not rows, so they refer to the two goods
        // added by the second page.
        assertEquals(Arrays.asList("每日坚果大礼包", "辣条零食大礼包"), titles(list).subList(10, 12));
        pullDown(refresh);
        // Pull-down reloads only the first page, so the count returns from 13 to 11.
        waitFor("refreshed", () -> count(list) == 11);

        tapRow(list, "碎花收腰连衣裙");
        Intent detail = started(event);
        assertOpens(detail, DetailActivityV2.class);
        assertEquals("c02", ((SelfDataBeanV2) detail.getSerializableExtra("selfDataBean")).getCommodityId());
    }

    @Test
    public void listPageKeepsEachTabsGoods() {
        MainActivity main = openMain();
        clickBanner(main, 1); // Native/List/act2
        ListActivity activity = launch(started(main));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor("tabs", () -> tabs.getTabCount() == 5);
        assertEquals("夏日好物", activity.getTitle().toString());
        assertEquals("女装", tabs.getTabAt(1).getText().toString());
        // Selecting 女装 makes its page be created, so the lookup by tab name below can find it.
        tabs.getTabAt(1).select();

        RecyclerView all = tab(activity, "全部");
        RecyclerView women = tab(activity, "女装");
        // Pages are found by their fragment's tabName argument, not by the visible tab, so both
        // lists can be checked together.
        waitFor("goods", () -> count(all) == 10 && count(women) == 2);
        assertEquals(Arrays.asList("纯棉宽松短袖T恤", "碎花收腰连衣裙"), titles(women));
        // Each tab's list sits directly inside its own BGARefreshLayout, so refresh and paging act
        // on one tab at a time.
        BGARefreshLayout womenRefresh = (BGARefreshLayout) women.getParent();
        pullDown(womenRefresh);
        waitFor("refresh", () -> true);
        loadMore(womenRefresh);
        waitFor("next page", () -> true);
        // 女装 has only 2 goods: refreshing and loading more leave them unchanged, while 全部 grows to
        // 20 on its second page.
        assertEquals(Arrays.asList("纯棉宽松短袖T恤", "碎花收腰连衣裙"), titles(women));
        loadMore((BGARefreshLayout) all.getParent());
        waitFor("all, second page", () -> count(all) == 20);
        assertEquals("直筒宽松休闲裤", titles(all).get(19));
        assertEquals(Arrays.asList("降噪蓝牙耳机", "防摔硅胶手机壳", "声波电动牙刷"), titles(tab(activity, "数码")));

        // 到最后一个tab再回来: 全部 的页面重建，从第一页重新取
        tabs.getTabAt(4).select();
        tabs.getTabAt(0).select();
        RecyclerView again = tab(activity, "全部");
        waitFor("全部 again", () -> count(again) > 0);
        // The rebuilt 全部 page shows 10 goods again, the first page only, not the 20 loaded before.
        assertEquals(10, count(again));

        // 没有分类的活动: 没有标签页
        ListActivity plain = launch(new Intent(activity, ListActivity.class).putExtra("apiCode", "act3"));
        waitFor("activity", () -> "新品上架".equals(plain.getTitle().toString()));
        assertEquals(0, ((TabLayout) plain.findViewById(R.id.tab_layout)).getTabCount());
    }

    /** The goods list of the ListActivity page for the tab name. */
    private static RecyclerView tab(ListActivity activity, String name) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only ListFragment instances whose tabName argument equals the name match; the first
            // match wins and AssertionError is thrown when none does.
            if (f instanceof ListFragment && name.equals(f.getArguments().getString("tabName"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void typeListByIndexSortsAndPages() {
        SouQuanFragmentV2 souQuan = openSouQuan();
        View tile = souQuan.getView().findViewById(R.id.sou_quan_image_0); // 聚划算: Native/JuHuaSuan
        waitFor("hot search", () -> tile.getLayoutParams().width > 0);
        tile.performClick();
        TaoBaoTypeActivity type = launch(started(souQuan.getActivity()));
        assertEquals("聚划算", type.getTitle().toString());
        RecyclerView list = type.findViewById(R.id.taobao_data_rv);
        waitFor("first page", () -> count(list) == 10);
        // The first row's joined texts show the format of this list: price, 淘宝价 with 元, coupon and
        // 销量.
        assertEquals("新款男士牛仔裤修身直筒弹力长裤 ¥69.0 淘宝价 99.0元 券  30元 销量 2130", rows(list).get(0));
        loadMore(type.findViewById(R.id.refreshLayout));
        // The second page adds one item, so index 10 is that item.
        waitFor("second page", () -> count(list) == 11);
        assertEquals("新款防晒衣女轻薄透气外套", titles(list).get(10));

        type.findViewById(R.id.type4).performClick();
        // Sorting reloads from page one, so the count goes back to 10 before the first title
        // changes.
        waitFor("by sales", () -> count(list) == 10 && titles(list).get(0).equals("网红零食大礼包一整箱"));
        type.findViewById(R.id.type3).performClick();
        waitFor("by score", () -> titles(list).get(0).equals("跳绳健身计数钢丝跳绳"));
        type.findViewById(R.id.type2).performClick();
        waitFor("by coupon", () -> titles(list).get(0).equals("双肩包男女大容量电脑背包"));
        tapRow(list, "双肩包男女大容量电脑背包");
        Intent detail = started(type);
        assertOpens(detail, DetailActivityV2.class);
        // The tapped item reaches the detail page as a TBNewDataBean with its pdtid.
        assertEquals("538001014", ((TBNewDataBean) detail.getSerializableExtra("tbNewDataBean")).getPdtid());
    }

    /** Calls a method of the page's JS bridge as the page's script would. */
    private static Object js(WebActivity web, String method, Object... args) {
        // The bridge is the object the activity registered on its WebView under the name JSClass.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("JSClass");
        // Methods are matched by name only, so the first declared method with that name is used
        // and args must fit its parameters. setAccessible allows non-public methods, and any
        // failure of invoke becomes an AssertionError.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + method);
    }

    @Test
    public void webPageBridge() {
        // Logs a user in first, so getUserInfo has an id and token to return.
        loginByPhone("13800138000");
        SouQuanFragmentV2 souQuan = openSouQuan();
        View tile = souQuan.getView().findViewById(R.id.sou_quan_image_5); // 合伙人: 网页
        waitFor("hot search", () -> tile.getLayoutParams().width > 0);
        tile.performClick();
        WebActivity web = launch(started(souQuan.getActivity()));
        assertEquals("合伙人", web.getTitle().toString());
        WebView view = web.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/web/privilege", shadowOf(view).getLastLoadedUrl());
        // Robolectric's WebView does not run page callbacks, so onPageStarted is called by hand.
        // The bridge answers according to the started page's URL, as the other-host check at the
        // end shows.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://127.0.0.1:18080/web/privilege", null);

        UserBean user = App.getUser(web);
        // getUserInfo returns a JSON string whose userId and userToken match the logged-in user.
        JsonObject info = new JsonParser().parse((String) js(web, "getUserInfo")).getAsJsonObject();
        assertEquals(String.valueOf(user.getId()), info.get("userId").getAsString());
        assertEquals(user.getAccessToken(), info.get("userToken").getAsString());

        // goToPage accepts the same Native paths as the configured tiles and banners, including an
        // apiCode after Event/.
        js(web, "goToPage", "Native/Today");
        assertOpens(started(web), TodayActivity.class);
        js(web, "goToPage", "Native/Event/act1");
        Intent event = started(web);
        assertOpens(event, EventActivity.class);
        assertEquals("act1", event.getStringExtra("apiCode"));

        // 支付宝: 替身总是未支付
        PayTask.lastOrderInfo = null;
        // payOrder hands the order string to PayTask and keeps the trade number, which
        // getOutTradeNo returns later. An unpaid result ends in the 支付失败 toast.
        js(web, "payOrder", "app_id=2021&biz_content=vip", "ZFB20260001");
        waitForToast("支付失败");
        assertEquals("app_id=2021&biz_content=vip", PayTask.lastOrderInfo);
        assertEquals("ZFB20260001", js(web, "getOutTradeNo"));

        // 淘宝授权: 没有登录淘宝时失败，登录后拿到openId
        js(web, "authorizeTaoBao");
        // Authorisation finishes asynchronously: getTaoBaoId reports isAuthorizeComplete true when
        // done, and isAuthorizeSuccess false while no Taobao user is logged in.
        waitFor("authorisation", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\""));
        assertTrue(((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeSuccess\":\"false\""));
        try {
            AlibcLogin.loggedIn = true;
            AlibcLogin.session.openId = "tb-open-1";
            js(web, "authorizeTaoBao");
            // Right after a new authorizeTaoBao call the complete flag is cleared, so a previous
            // result is never read as the new one.
            assertFalse(((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\""));
            waitFor("authorisation", () -> ((String) js(web, "getTaoBaoId")).contains("\"isAuthorizeComplete\":\"true\""));
            assertEquals("{\"isAuthorizeComplete\":\"true\",\"isAuthorizeSuccess\":\"true\",\"taoBaoOpenId\":\"tb-open-1\"}", js(web, "getTaoBaoId"));
        } finally {
            // The login fields are static, so they are reset even when an assertion fails, keeping
            // later tests logged out.
            AlibcLogin.loggedIn = false;
            AlibcLogin.session.openId = null;
        }
        // 别的网站的页面拿不到用户信息，也不能跳转
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/privilege", null);
        // On another host getUserInfo returns an empty string.
        assertEquals("", js(web, "getUserInfo"));
        Intent before = shadowOf(web).peekNextStartedActivity();
        js(web, "goToPage", "Native/Today");
        // goToPage started nothing: the next started intent is still the same one peeked before
        // the call.
        assertSame(before, shadowOf(web).peekNextStartedActivity());
    }
}
