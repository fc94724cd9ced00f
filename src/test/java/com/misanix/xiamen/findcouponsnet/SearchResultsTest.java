/*
 * Drives the search flow as a user would: each test types a keyword into the home search box and
 * lands on SearchResultActivityV2. It then checks that screen's two pages against the test
 * server's answers. The coupon page is checked for paging, its bottom footer row, the jump to the
 * other tab and re-sorting. The whole-net page is checked for the coupon-only switch, the
 * own-goods list at its foot and a failed load. Results arrive asynchronously, so every check
 * waits on row counts or titles. Each test ends by tapping a row and reading the serialized bean
 * from the detail Intent.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;

import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV1;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.fragment.SearchDawanjiaFragment;
import com.misanix.xiamen.findcouponsnet.fragment.SearchTaobaoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs C21 (搜券 page) and C22 (搜全网 page) of the search results. */
public class SearchResultsTest extends SearchCase {

    /** 首页 → search box → keyword → the results screen. */
    private SearchResultActivityV2 search(String keyword) {
        // Each step launches the Intent the previous screen started, so the keyword goes 首页 →
        // input screen → results through the app's own navigation.
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.search_layout).performClick();
        SearchInputActivity input = launch(started(main));
        EditText box = input.findViewById(R.id.search_text);
        box.setText(keyword);
        // The search is triggered through the editor action, the way the keyboard's search key
        // does it, not by a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return launch(started(input));
    }

    /**
     * Taps the row with this title, asserts the next started screen is DetailActivityV2 and
     * returns that Intent so the caller can check which bean was handed over.
     */
    private static Intent detail(RecyclerView list, String title, SearchResultActivityV2 results) {
        tapRow(list, title);
        Intent intent = started(results);
        assertEquals(DetailActivityV2.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void couponPageSortsPagesAndOpensDetail() {
        SearchResultActivityV2 results = search("新款");
        View page = fragment(results, SearchDawanjiaFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        BGARefreshLayout refresh = page.findViewById(R.id.BGARefreshLayout);
        // The first page holds 10 rows; the first row's full text joins the title, 淘宝价, sales, the
        // price after the coupon and the coupon amount.
        waitFor("first page", () -> count(list) == 10);
        assertEquals("男士纯棉短袖T恤新款圆领打底衫", titles(list).get(0));
        assertEquals("男士纯棉短袖T恤新款圆领打底衫 淘宝价 ¥39.90 销量5210 ¥29.90 券  10元", rows(list).get(0));

        loadMore(refresh);
        // The second page adds 8 rows, 10 + 8 = 18, so index 17 is that page's last item.
        waitFor("second page", () -> count(list) == 18);
        assertEquals("新款蕾丝衬衫女长袖雪纺", titles(list).get(17));
        // A one-element array lets the anonymous observer write back the start of the inserted
        // range; it stays -1 if nothing is inserted.
        int[] inserted = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int n) {
                inserted[0] = start;
            }
        });
        loadMore(refresh);
        waitForToast("亲没有更多数据了哦～");
        assertEquals(18, inserted[0]); // 底部插在18条数据之后
        // 底部"去搜全网"
        ViewPager pager = results.findViewById(R.id.view_pager);
        rows(list);
        page.findViewById(R.id.search_taobao).performClick();
        // The footer's 去搜全网 button moves the pager to item 1, the whole-net page.
        assertEquals(1, pager.getCurrentItem());

        // 按价格排序: 从第一页重新查询
        page.findViewById(R.id.type3).performClick();
        // Every sort button queries again from page one, so the test waits on the first title
        // rather than a count, which the old list would already match.
        waitFor("sorted by price", () -> titles(list).get(0).equals("新款吊带背心女内搭打底"));
        assertEquals(11, count(list)); // 第一页10条，底部仍在
        page.findViewById(R.id.type2).performClick();
        waitFor("sorted by coupon", () -> titles(list).get(0).equals("新款男士牛仔裤修身直筒弹力长裤"));
        page.findViewById(R.id.type4).performClick();
        waitFor("sorted by sales", () -> titles(list).get(0).equals("新款手机壳全包防摔硅胶软壳"));
        page.findViewById(R.id.type1).performClick();
        // type1 brings back the default order, the same first title as the unsorted first page.
        waitFor("default order", () -> titles(list).get(0).equals("男士纯棉短袖T恤新款圆领打底衫"));

        Intent intent = detail(list, "新款手机壳全包防摔硅胶软壳", results);
        // Coupon-page goods reach the detail screen as a TBNewDataBean under "tbNewDataBean".
        assertEquals("538001019", ((TBNewDataBean) intent.getSerializableExtra("tbNewDataBean")).getPdtid());
    }

    /**
     * Checks the whole-net page's first page, the coupon-only filter, a one-item second page
     * followed by 10 own goods, then the end of the data and a load that fails.
     */
    @Test
    public void wholeNetPageFiltersPagesAndAddsOwnGoods() {
        SearchResultActivityV2 results = search("新款");
        View page = fragment(results, SearchTaobaoFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        BGARefreshLayout refresh = page.findViewById(R.id.BGARefreshLayout);
        waitFor("first page", () -> count(list) == 10);
        assertEquals("新款夏季碎花连衣裙女中长款 淘宝价 ¥159.00 销量2310 ¥129.00 券  30元", rows(list).get(0));
        assertTrue(titles(list).contains("新款手机壳透明防摔气囊"));

        // 只看有券的
        Switch couponOnly = page.findViewById(R.id.filter_switch);
        // The count is asserted right after the click with no wait, so the filter works on rows
        // already loaded: 10 become 8, and the coupon-less phone case is dropped.
        couponOnly.performClick();
        assertEquals(8, titles(list).size());
        assertFalse(titles(list).contains("新款手机壳透明防摔气囊"));

        // 第二页只有一条: 追加，并在底部显示自有商品
        loadMore(refresh);
        waitFor("second page", () -> titles(list).contains("新款保温杯男女316不锈钢"));
        // The own-goods list sits in the footer and may not exist yet, so the null check keeps the
        // wait going instead of failing.
        waitFor("own goods", () -> {
            rows(list);
            RecyclerView own = page.findViewById(R.id.tao_bao_footer_rv);
            return own != null && count(own) == 10;
        });
        rows(list);
        assertEquals("夏季新款韩版宽松短袖T恤女纯棉百搭上衣", titles(page.findViewById(R.id.tao_bao_footer_rv)).get(0));
        couponOnly.performClick();
        // With the filter off again every data row is back: 10 from page one plus 1 from page two
        // is 11, and the trailing footer row is subtracted.
        assertEquals(11, titles(list).size() - 1);
        loadMore(refresh);
        waitForToast("亲没有更多数据了哦～");

        Intent intent = detail(list, "新款蓝牙耳机无线降噪入耳式", results);
        // Whole-net goods travel as a TBItemBean under "tbItemBean", keyed by a long auctionId.
        assertEquals(600000003L, ((TBItemBean) intent.getSerializableExtra("tbItemBean")).getAuctionId());

        // 服务器不在时加载更多: 当作没有更多数据
        server.stop();
        // The toast count is taken first because the expected text was already shown earlier;
        // waiting for the count to grow proves a new toast came from the failed load.
        int toasts = ShadowToast.shownToastCount();
        loadMore(refresh);
        waitFor("failed page", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("亲没有更多数据了哦～", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Uses a keyword whose whole-net result has no picture, checks that its row and detail screen
     * still show, then checks the same keyword on SearchResultActivityV1.
     */
    @Test
    public void wholeNetItemWithoutPictureShows() {
        SearchResultActivityV2 results = search("洗碗布");
        View page = fragment(results, SearchTaobaoFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // This is the coupon page's no-data list, so waiting for its 11 recommended rows also
        // waits for that page to find nothing for 洗碗布.
        RecyclerView recommended = fragment(results, SearchDawanjiaFragment.class).getView().findViewById(R.id.no_data_recycler_view);
        waitFor("whole net, own goods and recommended", () -> {
            rows(list);
            RecyclerView own = page.findViewById(R.id.tao_bao_footer_rv);
            return own != null && count(own) == 10 && count(recommended) == 11;
        });
        assertEquals("竹纤维洗碗布抹布10条装", titles(list).get(0));
        DetailActivityV2 d = DetailPageTest.detail(detail(list, "竹纤维洗碗布抹布10条装", results));
        // The whole screen text is the assertion message, so a failure shows what the detail page
        // did display.
        assertTrue(screen(d), screen(d).contains("¥14.90 | 淘宝价¥19.90"));

        // SearchResultActivityV1 is opened directly with the "keyword" extra, skipping the input
        // screen.
        SearchResultActivityV1 old = launch(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivityV1.class).putExtra("keyword", "洗碗布"));
        RecyclerView oldList = old.findViewById(R.id.data_recycler_view);
        waitFor("taobao", () -> count(oldList) == 1);
        assertEquals("竹纤维洗碗布抹布10条装", titles(oldList).get(0));
    }

    @Test
    public void noResultSwitchesToWholeNetAndRecommends() {
        // With no results the pager moves to the whole-net page by itself; both pages then hide
        // result_layout and show 11 recommended goods.
        SearchResultActivityV2 results = search("火星");
        ViewPager pager = results.findViewById(R.id.view_pager);
        waitFor("switch to 搜全网", () -> pager.getCurrentItem() == 1);
        View coupon = fragment(results, SearchDawanjiaFragment.class).getView();
        View net = fragment(results, SearchTaobaoFragment.class).getView();
        for (View page : new View[]{coupon, net}) {
            RecyclerView recommended = page.findViewById(R.id.no_data_recycler_view);
            waitFor("recommended", () -> count(recommended) == 11);
            assertEquals(View.GONE, page.findViewById(R.id.result_layout).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.no_result_layout).getVisibility());
            List<String> titles = titles(recommended);
            assertTrue(titles.toString(), titles.contains("夏季新款韩版宽松短袖T恤女纯棉百搭上衣"));
        }
        Intent intent = detail(net.findViewById(R.id.no_data_recycler_view), "法式复古碎花连衣裙女收腰显瘦中长款", results);
        // Recommended goods are SelfDataBeanV2 items passed under "selfDataBean".
        assertEquals("c02", ((SelfDataBeanV2) intent.getSerializableExtra("selfDataBean")).getCommodityId());
    }
}
