/*
 * Checks the goods detail page as reached from the home list, the 9.9 category, a Taobao search
 * and a hot-search banner. Each test compares the texts that screen joins with known goods data.
 * Other tests cover an intent with no usable extra, and adding and removing favourites with and
 * without a login. The coupon and buy buttons must open the same Taobao page, and the description
 * pictures must load. The static helpers openHomeItem, detail and row are shared with the other
 * test classes, which reach rows and detail pages through them.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;
import com.misanix.xiamen.findcouponsnet.fragment.SearchTaobaoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商品详情: 各来源的展示、收藏、领券购买、详情图片 */
public class DetailPageTest extends AppCase {

    @Test
    public void ownGoodsFromHome() {
        DetailActivityV2 d = openHomeItem(openMainWithUser(), 1);
        String s = screen(d);
        assertTrue(s, s.contains("夏季新款韩版宽松短袖T恤女纯棉百搭上衣"));
        assertTrue(s, s.contains("¥39.00 | 淘宝价¥59.0 | 3560笔成交"));
        assertTrue(s, s.contains("20元优惠券"));
        // Coupon dates are not fixed, so only their shape is checked: two yyyy.MM.dd dates joined
        // by a hyphen.
        assertTrue(s, s.matches(".*使用期限：\\d{4}\\.\\d\\d\\.\\d\\d-\\d{4}\\.\\d\\d\\.\\d\\d.*"));
        assertTrue(s, s.contains("申请成为合伙人，推广商品拿奖励"));
        waitFor("picture", () -> ((ImageView) d.findViewById(R.id.detail_image)).getDrawable() != null);
    }

    @Test
    public void couponItemShowsAgentCommission() {
        // The commission line is only checked when an agent is logged in.
        loginAsAgent("总部", "agent01", "123456");
        MainActivity main = openMainWithUser();
        main.findViewById(R.id.main_area_0).performClick(); // 9.9包邮
        Activity type = launch(started(main));
        RecyclerView list = type.findViewById(R.id.taobao_data_rv);
        // The category list's adapter can still be null while the screen loads, so the wait checks
        // for it first.
        waitFor("items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        DetailActivityV2 d = detail(started(type));
        String s = screen(d);
        assertTrue(s, s.contains("新款宽松T恤女夏季学生韩版短袖"));
        assertTrue(s, s.contains("¥7.90 | 淘宝价¥19.9 | 15830笔成交 | 12元优惠券"));
        // The commission is awaited after the date check: 7.9 × 0.25 = 1.975, × 0.9 = 1.7775, ×
        // 0.8 = 1.422, shown as ¥1.42.
        assertTrue(s, s.matches(".*使用期限：\\d{4}\\.\\d\\d\\.\\d\\d-\\d{4}\\.\\d\\d\\.\\d\\d.*"));
        // 券后价7.9 × 佣金比例25 / 100 × 平台0.9 × 合伙人0.8
        waitFor("commission", () -> yongJin(d).equals("推广本商品即可获得¥1.42元佣金"));
    }

    @Test
    public void taobaoItemFromSearch() {
        MainActivity main = openMainWithUser();
        main.findViewById(R.id.radio_main_sou_quan).performClick();
        ((EditText) main.findViewById(R.id.re_sou_et)).setText("连衣裙");
        main.findViewById(R.id.re_sou_search).performClick();
        SearchResultActivityV2 search = launch(started(main));
        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // findItem returns null until the Taobao fragment has rows, so it is polled.
        waitFor("taobao", () -> findItem(search, "新款夏季碎花连衣裙女中长款") != null);
        findItem(search, "新款夏季碎花连衣裙女中长款").performClick();
        DetailActivityV2 d = detail(started(search));
        String s = screen(d);
        assertTrue(s, s.contains("¥129.00 | 淘宝价¥159.00 | 2310笔成交"));
        assertTrue(s, s.contains("30元优惠券"));
        assertTrue(s, s.matches(".*使用期限：\\d{4}\\.\\d\\d\\.\\d\\d-\\d{4}\\.\\d\\d\\.\\d\\d.*"));
        // Goods from a Taobao search have no favourite button.
        assertEquals(View.GONE, d.findViewById(R.id.detail_shou_cang_layout).getVisibility());
        waitFor("picture", () -> ((ImageView) d.findViewById(R.id.detail_image)).getDrawable() != null);
    }

    @Test
    public void configuredApiCodeFromHotSearchAsAgent() {
        loginAsAgent("总部", "agent01", "123456");
        MainActivity main = openMainWithUser();
        main.findViewById(R.id.radio_main_sou_quan).performClick();
        // Waiting for the banner's image shows that the hot-search setup has loaded, so the click
        // has a target.
        waitFor("hot search", () -> ((ImageView) main.findViewById(R.id.sou_quan_image_4)).getDrawable() != null);
        main.findViewById(R.id.sou_quan_image_4).performClick(); // 今日爆款: Native/Detail/c06
        Intent intent = started(main);
        // The banner passes the goods code as the apiCode extra.
        assertEquals("c06", intent.getStringExtra("apiCode"));
        DetailActivityV2 d = detail(intent);
        waitFor("goods", () -> screen(d).contains("无线蓝牙耳机入耳式运动降噪超长续航"));
        // The commission awaited next comes out as 9.9 × 0.9 = 8.91, × 0.8 = 7.128, shown as
        // ¥7.13.
        assertTrue(screen(d), screen(d).contains("¥99.00 | 淘宝价¥159.0 | 4410笔成交 | 60元优惠券"));
        // 自有商品的佣金9.9 × 平台0.9 × 合伙人0.8
        waitFor("commission", () -> yongJin(d).equals("推广本商品即可获得¥7.13元佣金"));
    }

    @Test
    public void noUsableExtra() {
        // Native/Detail 没有apiCode时只带index
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivityV2.class);
        // With only an index and no goods, the page toasts and is finishing straight after setup.
        intent.putExtra("index", 0);
        DetailActivityV2 d = Robolectric.buildActivity(DetailActivityV2.class, intent).setup().get();
        assertEquals("商品信息为空。", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
    }

    @Test
    public void favourites() {
        loginByPhone("13800138000");
        server.fail("api/goods/checkFavorite", 1); // 没查到收藏状态也能收藏
        DetailActivityV2 d = openHomeItem(openMainWithUser(), 3); // 每日坚果大礼包 c03
        TextView state = d.findViewById(R.id.detail_shou_cang_text);
        // The status check fails, yet the label must still settle on 收藏 before the click.
        waitFor("state", () -> "收藏".equals(state.getText().toString()));
        d.findViewById(R.id.detail_shou_cang_layout).performClick();
        waitFor("added", () -> "已收藏".equals(state.getText().toString()));
        // The favourite toast shows an image rather than text, so it is told apart by the resource
        // its drawable was made from.
        assertEquals(R.mipmap.icon_shou_cang_cheng_gong, toastImage());
        // 再次打开时服务器记得
        DetailActivityV2 again = openHomeItem(openMainWithUser(), 3);
        TextView state2 = again.findViewById(R.id.detail_shou_cang_text);
        waitFor("state again", () -> "已收藏".equals(state2.getText().toString()));
        again.findViewById(R.id.detail_shou_cang_layout).performClick();
        waitFor("removed", () -> "收藏".equals(state2.getText().toString()));
        assertEquals(R.mipmap.icon_qu_xiao_shou_cang, toastImage());
    }

    @Test
    public void favouriteLoggedOutOpensLogin() {
        DetailActivityV2 d = openHomeItem(openMainWithUser(), 1);
        d.findViewById(R.id.detail_shou_cang_layout).performClick();
        Intent intent = started(d);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is opened with isCheck set to true.
        assertTrue(intent.getBooleanExtra("isCheck", false));
    }

    @Test
    public void getCouponOpensTaobao() {
        MainActivity main = openMainWithUser();
        DetailActivityV2 d = openHomeItem(main, 1);
        // Cleared so the wait can only pass on a page this click recorded.
        AlibcTrade.lastPage = null;
        d.findViewById(R.id.detail_ling_quan).performClick();
        waitFor("taobao page", () -> AlibcTrade.lastPage != null);
        String url = ((AlibcPage) AlibcTrade.lastPage).getUrl();
        // URLEncoder turns ':' and '/' in the nested links into %3A and %2F. The item and coupon
        // addresses are therefore whole query values, followed by the user's id.
        assertEquals("http://127.0.0.1:18080/web/coupon?item=" + enc("http://127.0.0.1:18080/web/item?id=c01")
                + "&coupon=" + enc("http://127.0.0.1:18080/web/coupon?id=c01") + "&u=" + App.getUser(d).getId(), url);
        assertEquals(OpenType.Native, AlibcTrade.lastShowParams.getOpenType());
        // 买: 同一地址，不再请求
        AlibcTrade.lastPage = null;
        d.findViewById(R.id.detail_ling_quan_gou_mai).performClick();
        // There is no wait here, so the buy button must record its page during the click itself.
        assertEquals(url, ((AlibcPage) AlibcTrade.lastPage).getUrl());
    }

    @Test
    public void descriptionPictures() {
        DetailActivityV2 d = openHomeItem(openMainWithUser(), 1);
        RecyclerView pictures = d.findViewById(R.id.detail_recycler_view);
        d.findViewById(R.id.detail_see_more_picture).performClick();
        // The two pictures arrive after the see-more click, and the divider above them then shows.
        waitFor("pictures", () -> pictures.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, d.findViewById(R.id.list_divider).getVisibility());
    }

    @Test
    public void noDescriptionPictures() {
        MainActivity main = openMainWithUser();
        main.findViewById(R.id.main_area_0).performClick(); // 9.9包邮
        Activity type = launch(started(main));
        RecyclerView list = type.findViewById(R.id.taobao_data_rv);
        // More than five rows are needed so that row 5 is bound.
        waitFor("items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        row(list, 5).performClick(); // 宠物猫砂，没有详情图片
        DetailActivityV2 d = detail(started(type));
        assertTrue(screen(d), screen(d).contains("宠物猫砂除臭结团豆腐猫砂6L"));
        d.findViewById(R.id.detail_see_more_picture).performClick();
        waitFor("message", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该商品没有提供图片"));
        // With no pictures, the adapter stays empty and a message dialog is shown instead.
        assertEquals(0, ((RecyclerView) d.findViewById(R.id.detail_recycler_view)).getAdapter().getItemCount());
    }

    // ---------------- 帮助 ----------------

    static DetailActivityV2 openHomeItem(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The wait is for more rows than position, e.g. position 3 needs at least 4 rows.
        waitFor("home list", () -> list.getAdapter().getItemCount() > position);
        row(list, position).performClick();
        return detail(started(main));
    }

    /** 打开详情页，点过引导图 */
    static DetailActivityV2 detail(Intent intent) {
        DetailActivityV2 d = launch(intent);
        View guide = d.findViewById(R.id.guide_image);
        // Each tap may move the guide on rather than hide it. The loop stops once the guide is
        // hidden, or after four taps.
        for (int i = 0; i < 4 && guide.getVisibility() == View.VISIBLE; i++) {
            guide.performClick();
        }
        // Runs work that the guide taps posted before the page is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 20000 pixels bind every row within that height. A position
        // outside it has no holder, and the test fails naming the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** 淘宝页列表里标题为text的一行 */
    private static View findItem(SearchResultActivityV2 search, String text) {
        for (android.support.v4.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Fragments whose view hasn't been made yet are skipped.
            if (f instanceof SearchTaobaoFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // The adapter null check sits in the loop condition, so a list without an adapter
                // is passed over.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    View v = row(list, i);
                    if (texts(v).contains(text)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    private static String yongJin(DetailActivityV2 d) {
        return ((TextView) d.findViewById(R.id.detail_yong_jin)).getText().toString();
    }

    private static int toastImage() {
        ImageView view = (ImageView) ShadowToast.getLatestToast().getView();
        // getCreatedFromResId gives the resource id the drawable was loaded from, which the tests
        // compare with R.mipmap values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String enc(String s) {
        try {
            // UTF-8 is always supported, and the checked exception is turned into a failed test.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
