/*
 * Shows one coupon item's detail page, filled from one of two serializable extras, and opens a
 * Baichuan H5 trade page when the coupon or buy control is tapped. onCreate picks the source and
 * records it in dataSource, and the matching setter fills the text views and the banner; onClick
 * later switches on dataSource to choose how to reach the trade page. For the tbNewDataBean source
 * a link is first requested through HttpApi and the page opens from onUniqueResult; for the
 * selfDataBean source the stored commodity URL opens at once. A successful trade reports the first
 * paid order id through HttpApi.commitOrder, whose outcome onApiResult only logs. A first-visit
 * guide overlay steps through four images, gated by a stored flag.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.DetailImageHolderView;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivityV1 extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    private final String TAG = "DetailActivity";

    private ConvenientBanner banner;
    private TextView chengJiaoLiangTv, kuPingTv, titleTv, lingQuanTv, youHuiQuanQiXianTv, youHuiQuanZhiTv, fanJiFenTv, quanHouJiaTv, taoBaoJiaTv, lingQuanPriceTv;
    private TextView tip1Tv, tip2Tv, tip3Tv;
    private LinearLayout lingQuanGouMaiLayout;

    private UserBean user;

    private String tempUrl = "http://img3.tbcdn.cn/tfscom/i4/675800340/TB1thExc3oQMeJjy0FoXXcShVXa_!!0-item_pic.jpg";

    /**
     * dataSource stays at its default 0 when neither extra is present, and 0 matches neither case
     * in onClick, so the buy controls then do nothing.
     */
    private final int DATA_SOURCE_DA_WAN_JIA = 1;
    private final int DATA_SOURCE_OURSELF = 2;
    private int dataSource;
    private TBNewDataBean tbNewDataBean;
    private SelfDataBeanV2 selfDataBeanV2;

    private ImageView guideImage;
    /**
     * image holds the guide drawables in display order and index is the one currently shown;
     * onClick advances index on each tap of the overlay.
     */
    private int[] image;
    private int index;

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "商品详情";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_v1);
        // image must be filled before startGuide runs, because startGuide shows image[0].
        image = new int[]{R.mipmap.detail_page_guide_1, R.mipmap.detail_page_guide_2, R.mipmap.detail_page_guide_3, R.mipmap.detail_page_guide_4};
        // initView must run before setTips and the two setters, since they write into the views it
        // looks up.
        initView();
        setTips();
        // user may be null; it is only read when an order is committed, and that step is skipped
        // without a user.
        user = App.getUser(this);
        Log.e(TAG, "user = " + user);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Log.e(TAG, "商品信息为空。");
            finish();
            return;
        }
        // tbNewDataBean is checked first, so it wins when both extras are present.
        if (extras.getSerializable("tbNewDataBean") != null) {
            dataSource = DATA_SOURCE_DA_WAN_JIA;
            tbNewDataBean = (TBNewDataBean) extras.getSerializable("tbNewDataBean");
            setTBNewDataBean(tbNewDataBean);
        } else if (extras.getSerializable("selfDataBean") != null) {
            dataSource = DATA_SOURCE_OURSELF;
            selfDataBeanV2 = (SelfDataBeanV2) extras.getSerializable("selfDataBean");
            setSelfDataBean(selfDataBeanV2);
        } else {
            Toast.makeText(this, "商品信息为空。", Toast.LENGTH_SHORT).show();
            finish();
        }
        startGuide();
    }

    private void startGuide() {
        // The flag is written true the first time the overlay appears, so the guide shows once per
        // stored preferences; toolBar and headLine are hidden so the overlay covers the page until
        // the last image is tapped.
        if (!SPUtil.getBoolean(this, "guideInfo", "isDetailPageGuide")) {
            toolBar.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
            guideImage.setVisibility(View.VISIBLE);
            SPUtil.save(this, "guideInfo", "isDetailPageGuide", true);
            guideImage.setBackgroundResource(image[0]);
            guideImage.setOnClickListener(this);
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    private void initView() {
        this.banner = (ConvenientBanner) findViewById(R.id.detail_banner);
        this.banner.getViewPager().setPageTransformer(true, new StackTransformer());
        // Auto-turns the banner every 3000 ms; with one image looping is off, so there is nothing
        // to turn to.
        this.banner.startTurning(3000);
        titleTv = (TextView) findViewById(R.id.detail_title);
        quanHouJiaTv = (TextView) findViewById(R.id.detail_quan_hou_jia);
        taoBaoJiaTv = (TextView) findViewById(R.id.detail_tao_bao_jia);
        // Sets the strike-through flag on the original price, drawn beside the after-coupon price.
        taoBaoJiaTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        chengJiaoLiangTv = (TextView) findViewById(R.id.detail_cheng_jiao_liang);
        youHuiQuanZhiTv = (TextView) findViewById(R.id.detail_you_hui_quan_zhi);
        youHuiQuanQiXianTv = (TextView) findViewById(R.id.detail_you_hui_quan_qi_xian);
        lingQuanTv = (TextView) findViewById(R.id.detail_ling_quan);
        fanJiFenTv = (TextView) findViewById(R.id.detail_fan_ji_fen);
        kuPingTv = (TextView) findViewById(R.id.detail_ku_ping);
        tip1Tv = (TextView) findViewById(R.id.detail_tip1);
        tip2Tv = (TextView) findViewById(R.id.detail_tip2);
        tip3Tv = (TextView) findViewById(R.id.detail_tip3);
        lingQuanGouMaiLayout = (LinearLayout) findViewById(R.id.detail_ling_quan_gou_mai);
        lingQuanPriceTv = (TextView) findViewById(R.id.detail_ling_quan_price);
        lingQuanGouMaiLayout.setOnClickListener(this);
        lingQuanTv.setOnClickListener(this);
        guideImage = (ImageView) findViewById(R.id.guide_image);
    }

    /**
     * 当数据是从大玩家获取的时候，显示此界面
     */
    private void setTBNewDataBean(TBNewDataBean tbNewDataBean) {
        titleTv.setText(StringUtil.removeHtmlTag(tbNewDataBean.getPdttitle()));
        quanHouJiaTv.setText("¥" + tbNewDataBean.getPdtbuy());
        taoBaoJiaTv.setText("淘宝价¥" + tbNewDataBean.getPdtprice());
        chengJiaoLiangTv.setText(tbNewDataBean.getPdtsell() + "笔成交");
        String couponAmount = tbNewDataBean.getCpnprice() + "";
        youHuiQuanZhiTv.setText(couponAmount + "元优惠券");
        // Every hyphen inside the start and end values becomes a dot, so the single hyphen added
        // between them still separates the two dates.
        youHuiQuanQiXianTv.setText("使用期限：" + tbNewDataBean.getCpnstart().replace("-", ".") + "-" + tbNewDataBean.getCpnend().replace("-", "."));
        // The cast binds to getPdtbuy() before the division, so the fraction is dropped first and
        // the division is integer: 39.9 becomes 39, and 39 / 4 gives 9 points.
        fanJiFenTv.setText("购买本商品可返积分 " + (int) tbNewDataBean.getPdtbuy() / 4);
        kuPingTv.setText(tbNewDataBean.getPdtdesc());
        lingQuanPriceTv.setText("¥" + tbNewDataBean.getPdtbuy());

        // The banner gets a one-item list, so setBanner turns looping off.
        List<String> imageList = new ArrayList<>();
        imageList.add(tbNewDataBean.getPdtpic());
        setBanner(imageList);
    }

    private void setSelfDataBean(SelfDataBeanV2 selfDataBean) {
        titleTv.setText(StringUtil.removeHtmlTag(selfDataBean.getTitle()));
        quanHouJiaTv.setText("¥" + selfDataBean.getDiscountPrice());
        taoBaoJiaTv.setText("淘宝价¥" + selfDataBean.getOriginalPrice());
        chengJiaoLiangTv.setText(selfDataBean.getSales() + "笔成交");
        String couponAmount = selfDataBean.getCouponPrice() + "";
        youHuiQuanZhiTv.setText(couponAmount + "元优惠券");
        youHuiQuanQiXianTv.setText("使用期限：" + TimeUtil.getDateInYD(selfDataBean.getCouponStartTime()) + "-" + TimeUtil.getDateInYD(selfDataBean.getCouponEndTime()));
        // Same rule as the other source: (int) 25.5 is 25, and 25 / 4 gives 6 points.
        fanJiFenTv.setText("购买本商品可返积分 " + (int) selfDataBean.getDiscountPrice() / 4);
        kuPingTv.setText(selfDataBean.getDescription());
        lingQuanPriceTv.setText("¥" + selfDataBean.getDiscountPrice());

        List<String> imageList = new ArrayList<>();
        imageList.add(selfDataBean.getImageUrl());
        setBanner(imageList);
    }

    private void setBanner(List<String> imageList) {
        // Looping is turned on only for two or more images; a null, empty or single-item list gets
        // a fixed page.
        if (imageList != null && imageList.size() > 1) {
            this.banner.setCanLoop(true);
        } else {
            this.banner.setCanLoop(false);
        }
        // Each page gets a new DetailImageHolderView; the indicator array gives the normal
        // drawable first and the focused one second.
        this.banner.setPages(new CBViewHolderCreator<DetailImageHolderView>() {
            @Override
            public DetailImageHolderView createHolder() {
                return new DetailImageHolderView();
            }
        }, imageList)
                .setPageIndicator(new int[]{R.drawable.icon_page_indicator_normal, R.drawable.icon_page_indicator_focused})
                .setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the coupon text and the coupon-buy layout lead to the same trade path.
            case R.id.detail_ling_quan_gou_mai:
            case R.id.detail_ling_quan:
                switch (dataSource) {
                    case DATA_SOURCE_DA_WAN_JIA:
                        // onUniqueResult dismisses this progress when GET_TAOBAO_NEW_URL comes
                        // back and then opens the returned link.
                        Progress.show(this, "加载中");
                        HttpApi.getTaobaoNewUrl(this, tbNewDataBean.getPdtid(), tbNewDataBean.getXorid(), tbNewDataBean.getPdttitle(), tbNewDataBean.getCpnaddr());
                        break;
                    case DATA_SOURCE_OURSELF:
                        // "db" tags orders from this source and "dwj" tags orders from the other;
                        // the tag travels unchanged into commitOrder.
                        showH5Page(selfDataBeanV2.getCommodityUrl(), selfDataBeanV2.getImageUrl(), "db", selfDataBeanV2.getCouponPrice() + "");
                        break;
                }
                break;
            case R.id.guide_image:
                // With four images, taps one to three show images two to four, and the fourth tap
                // makes index 4, which hides the overlay and brings the bars back.
                index++;
                if (index >= image.length) {
                    toolBar.setVisibility(View.VISIBLE);
                    headLine.setVisibility(View.VISIBLE);
                    guideImage.setVisibility(View.GONE);
                } else {
                    guideImage.setBackgroundResource(image[index]);
                }
                break;
        }
    }


    @Override
    public void onUniqueResult(ApiEnum apiEnum, Object data, int requestCode) {
        switch (apiEnum) {
            case GET_TAOBAO_NEW_URL://新的taobao渠道
                Progress.dismiss(this);
                TBNewUrlBean tbNewUrlBean = (TBNewUrlBean) data;
                // The link comes from the response, while the image and coupon amount are taken
                // from the stored tbNewDataBean.
                showH5Page(tbNewUrlBean.getCouponClickUrl(), tbNewDataBean.getPdtpic(), "dwj", tbNewDataBean.getCpnprice() + "");
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean data, int requestCode) {
        // Only COMMIT_ORDER is handled here, and either outcome is just logged, so nothing on
        // screen changes.
        if (isSuccess) {
            switch (apiEnum) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;
            }
        } else {
            switch (apiEnum) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
            }
        }
    }

    private void showH5Page(String newUrl, final String imageUrl, final String couponSource, final String couponAmount) {
        // Opens as an H5 page rather than a native client, with the isv_code extra sent along.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

        Log.e(TAG, "newUrl = " + newUrl);
        AlibcTradeCallback alibcTradeCallback = new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                // Only the first paid order id is taken and reported.
                String orderId = tradeResult.payResult.paySuccessOrders.get(0);
                Log.e(TAG, "支付成功,成功订单号为：" + orderId);
                // Without a logged-in user the order is not reported.
                if (user != null) {
                    HttpApi.commitOrder(DetailActivityV1.this, user.getId(), user.getAccessToken(), orderId, imageUrl, couponSource, couponAmount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "i = " + code + " , s = " + msg);
            }
        };
        // The code returned by AlibcTrade.show is only logged.
        Log.e("AlibcTrade", "code = " + AlibcTrade.show(DetailActivityV1.this, new AlibcPage(newUrl), alibcShowParams, null, exParams, alibcTradeCallback));
    }

    /**
     * Builds the three tip paragraphs, each mixing plain text with bold spans in main_theme_color
     * made by StringUtil.getBoldSpan.
     */
    private void setTips() {
        SpannableStringBuilder sp1 = new SpannableStringBuilder("1.通过惠享淘购买的淘宝/天猫商品，不仅");
        sp1.append(StringUtil.getBoldSpan("拿优惠券", getResources().getColor(R.color.main_theme_color), false));
        sp1.append("，而且以实际支付金额按照比例");
        sp1.append(StringUtil.getBoldSpan("返还积分", getResources().getColor(R.color.main_theme_color), false));
        sp1.append("，");
        sp1.append(StringUtil.getBoldSpan("积分可再次兑换商品", getResources().getColor(R.color.main_theme_color), false));
        sp1.append("。");
        tip1Tv.setText(sp1);

        SpannableStringBuilder sp2 = new SpannableStringBuilder("2.如果购买的商品，在返积分订单没有找到订单，则需要在订单补录将");
        sp2.append(StringUtil.getBoldSpan("订单号补录进去", getResources().getColor(R.color.main_theme_color), false));
        sp2.append("，还会获得相应");
        sp2.append(StringUtil.getBoldSpan("返还积分", getResources().getColor(R.color.main_theme_color), false));
        sp2.append("。");
        tip2Tv.setText(sp2);

        SpannableStringBuilder sp3 = new SpannableStringBuilder("3.邀请好友，用分享码注册APP后，好友购买商品，我还可以获得系统");
        sp3.append(StringUtil.getBoldSpan("返还余额进行提现", getResources().getColor(R.color.main_theme_color), false));
        sp3.append("。");
        tip3Tv.setText(sp3);
    }
}
