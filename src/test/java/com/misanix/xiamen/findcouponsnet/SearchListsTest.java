/*
 * Tests the 搜券 tab and the lists reached from it or from the home screen. On the tab it covers
 * keyword search, the six configured hot-search tiles, the category strip and the category popup.
 * It also covers the category list with its paging and sort buttons, and the 今日必抢 list. Expected
 * titles and counts are those returned by server; two tests stop it first to check the failure
 * paths. Most steps read the intent an action started and check its target class and extras, or
 * launch it to go further.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.TabItemActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoBaoTypeActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.fragment.SouQuanFragmentV2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C23 (the 搜券 tab), C24 (category list) and C25 (今日必抢). */
public class SearchListsTest extends SearchCase {

    /**
     * Takes the next intent the tab's activity started, asserts it targets cls, and returns it so
     * its extras can be checked.
     */
    private static Intent startedFrom(SouQuanFragmentV2 tab, Class<?> cls) {
        Intent intent = started(tab.getActivity());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void souQuanTabSearchesFollowsHotTilesAndOpensCategories() {
        SouQuanFragmentV2 tab = openSouQuan();
        View view = tab.getView();
        EditText box = view.findViewById(R.id.re_sou_et);
        box.setText(" 耳机 ");
        view.findViewById(R.id.re_sou_search).performClick();
        assertEquals("耳机", startedFrom(tab, SearchResultActivityV2.class).getStringExtra("keyword"));
        // After searching, the box holds the trimmed keyword instead of what was typed.
        assertEquals("耳机", box.getText().toString());
        box.setText("口红");
        // The keyboard's search action must take the same path as the search button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("口红", startedFrom(tab, SearchResultActivityV2.class).getStringExtra("keyword"));

        // 热搜: 六个图，各按配置的路径打开
        waitFor("hot search", () -> view.findViewById(R.id.sou_quan_image_5).getLayoutParams().width > 0); // 按屏宽排好
        // A visible third hot-search row shows the tiles were filled from the loaded data, not
        // only sized.
        assertEquals(View.VISIBLE, view.findViewById(R.id.re_sou_layout_3).getVisibility());
        view.findViewById(R.id.sou_quan_image_0).performClick();
        Intent type = startedFrom(tab, TaoBaoTypeActivity.class);
        // Each tile opens what its configured path names. Tile 0 opens a type list with index 4
        // and title 聚划算, tile 4 a detail page by apiCode, and tile 5 a web page by url.
        assertEquals(4, type.getIntExtra("index", -1));
        assertEquals("聚划算", type.getStringExtra("title"));
        view.findViewById(R.id.sou_quan_image_4).performClick();
        assertEquals("c06", startedFrom(tab, DetailActivityV2.class).getStringExtra("apiCode"));
        view.findViewById(R.id.sou_quan_image_5).performClick();
        assertEquals("http://127.0.0.1:18080/web/privilege", startedFrom(tab, WebActivity.class).getStringExtra("url"));

        // 分类条和分类弹窗
        RecyclerView strip = view.findViewById(R.id.recycler_view);
        // The strip shows 11 categories. Tapping 女装 starts TabItemActivity carrying that
        // category's TaoBaoCodeBean, whose code is nvz.
        assertEquals(11, count(strip));
        tapRow(strip, "女装");
        assertEquals("nvz", ((TaoBaoCodeBean) startedFrom(tab, TabItemActivity.class).getSerializableExtra("TaoBaoCodeBean")).getCode());
        view.findViewById(R.id.btn_main_search_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Opening the popup dims the activity window to alpha 0.6; choosing a cell dismisses it
        // and sets alpha back to 1.
        assertEquals(0.6f, tab.getActivity().getWindow().getAttributes().alpha, 0.001);
        GridView grid = popup.getContentView().findViewById(R.id.gridview);
        // The popup's grid is measured and laid out by hand at 1080x2000 because it has no child
        // views until laid out, so getChildAt(7) would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        View cell = grid.getChildAt(7);
        assertEquals(Arrays.asList("美食"), texts(cell));
        // Simulates tapping the eighth cell, position 7, id 7. It closes the popup and opens the
        // list for the category named in that cell.
        grid.performItemClick(cell, 7, 7);
        assertFalse(popup.isShowing());
        assertEquals(1f, tab.getActivity().getWindow().getAttributes().alpha, 0.001);
        assertEquals("美食", ((TaoBaoCodeBean) startedFrom(tab, TabItemActivity.class).getSerializableExtra("TaoBaoCodeBean")).getName());
    }

    @Test
    public void souQuanTabChecksKeywordAndHotSearchFailure() {
        // With the server stopped the hot-search request fails: the tab shows a toast and hides
        // the hot-search block. A tile then has no path and answers with 该按钮没有配置.
        server.stop();
        SouQuanFragmentV2 tab = openSouQuan();
        View view = tab.getView();
        waitFor("hot search failure", () -> ShadowToast.showedToast("获取热搜类型失败"));
        assertEquals(View.GONE, view.findViewById(R.id.re_sou_main_layout).getVisibility());
        view.findViewById(R.id.sou_quan_image_2).performClick();
        assertEquals("该按钮没有配置", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.re_sou_et)).setText("  ");
        view.findViewById(R.id.re_sou_search).performClick();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        // The toast count is taken first, so the check after the keyboard action proves a new
        // toast appeared rather than re-reading the one from the button.
        int shown = ShadowToast.shownToastCount();
        ((EditText) view.findViewById(R.id.re_sou_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused search started an activity.
        assertEquals(null, shadowOf(tab.getActivity()).getNextStartedActivity());
    }

    @Test
    public void categoryListSortsPagesAndOpensDetail() {
        SouQuanFragmentV2 tab = openSouQuan();
        tapRow(tab.getView().findViewById(R.id.recycler_view), "女装");
        TabItemActivity category = launch(started(tab.getActivity()));
        assertEquals("女装", category.getTitle().toString());
        RecyclerView list = category.findViewById(R.id.taobao_data_rv);
        BGARefreshLayout refresh = category.findViewById(R.id.refreshLayout);
        // The first page holds 10 goods and loading more adds 2, so index 11 is the last item of
        // page two.
        waitFor("first page", () -> count(list) == 10);
        assertEquals("新款雪纺连衣裙女夏季小清新", titles(list).get(0));
        loadMore(refresh);
        waitFor("second page", () -> count(list) == 12);
        assertEquals("新款蕾丝衬衫女长袖雪纺", titles(list).get(11));

        // Each sort button reloads from page one, so the count drops back to 10 and the first
        // title changes: type3 sorts by price, type4 by sales, type2 by coupon.
        category.findViewById(R.id.type3).performClick();
        waitFor("sorted by price", () -> count(list) == 10 && titles(list).get(0).equals("新款吊带背心女内搭打底"));
        category.findViewById(R.id.type4).performClick();
        waitFor("sorted by sales", () -> titles(list).subList(0, 2).equals(Arrays.asList("新款吊带背心女内搭打底", "新款防晒衣女轻薄透气外套")));
        category.findViewById(R.id.type2).performClick();
        waitFor("sorted by coupon", () -> titles(list).get(0).equals("新款运动套装女休闲两件套"));

        tapRow(list, "新款运动套装女休闲两件套");
        Intent detail = started(category);
        assertEquals(DetailActivityV2.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped item's TBNewDataBean, identified here by its pdtid.
        assertEquals("538001030", ((TBNewDataBean) detail.getSerializableExtra("tbNewDataBean")).getPdtid());
    }

    @Test
    public void todayListPagesAndOpensDetail() {
        MainActivity main = openMain();
        main.findViewById(R.id.main_area_three_title_layout).performClick();
        TodayActivity today = launch(started(main));
        assertEquals("今日必抢", today.getTitle().toString());
        RecyclerView list = today.findViewById(R.id.today_recyclerView);
        // 今日必抢 serves exactly 6 goods; the first two titles fix the order.
        waitFor("today goods", () -> count(list) == 6);
        assertEquals(Arrays.asList("网红辣条零食大礼包整箱麻辣小吃", "硅胶手机壳防摔全包软壳适用多机型"), titles(list).subList(0, 2));
        assertFalse(progress(today).isShowing()); // 加载中 已关闭
        // 今日必抢只有6件: 下一页是空的，列表不变
        loadMore(today.findViewById(R.id.today_refresh_layout));
        waitFor("next page", () -> true);
        // Loading more added nothing, so the list still has 6 titles.
        assertEquals(6, titles(list).size());

        tapRow(list, "每日坚果大礼包混合坚果果仁750g");
        Intent detail = started(today);
        assertEquals(DetailActivityV2.class.getName(), detail.getComponent().getClassName());
        // Goods on this list are passed to the detail page as SelfDataBeanV2, checked by commodity
        // id.
        assertEquals("c03", ((SelfDataBeanV2) detail.getSerializableExtra("selfDataBean")).getCommodityId());
    }

    @Test
    public void todayListSaysLoadFailedWithoutServer() {
        // Without the server the progress dialog stays open and shows 加载失败 instead of closing, and
        // the list has no items.
        server.stop();
        MainActivity main = openMain();
        main.findViewById(R.id.main_area_three_title_layout).performClick();
        TodayActivity today = launch(started(main));
        waitFor("加载失败", () -> {
            Dialog dialog = progress(today);
            return dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("加载失败");
        });
        assertEquals(0, count(today.findViewById(R.id.today_recyclerView)));
    }
}
