/*
 * Shows one coupon product in detail. onCreate takes the product from the intent extras in one of
 * three shapes, or fetches it by apiCode, and the matching setter fills the title, price, coupon,
 * sales and image views. Replies arrive in onApiResult and onUniqueResult, switched on ApiEnum,
 * and update shared fields such as couponUrl, shareUrl, shareContent, favoriteGoodBean and
 * profitRate. Sharing runs as a chain of requests: coupon link, then Taobao password, then share
 * text and short URL, then QR code and dialog. isShowDetail and isShowDialog carry a pending tap
 * across those steps. Favorites, commission text, extra pictures and the trade page all branch on
 * dataSource.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.DetailImageAdapter;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.CouponBean;
import com.misanix.xiamen.findcouponsnet.bean.FavoriteGoodBean;
import com.misanix.xiamen.findcouponsnet.bean.PictureBaseBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;
import com.misanix.xiamen.findcouponsnet.utils.ToastUtil;
import com.misanix.xiamen.findcouponsnet.widget.CommonListDivider;
import com.misanix.xiamen.findcouponsnet.widget.DialogDetailShare;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailActivityV2 extends BaseActivity implements OnItemClickListener, View.OnClickListener, DialogDetailShare.OnShareClickListener {

    private final String TAG = DetailActivityV2.class.getSimpleName();

    private UserBean user;
    private SelfDataBeanV2 selfDataBeanV2;
    private TBNewDataBean tbNewDataBean;
    private TBItemBean tbItemBean;
    private FavoriteGoodBean favoriteGoodBean;
    /**
     * couponUrl caches the coupon click link from GET_COUPON_URL, so an empty value means the
     * chain has not run yet and a tap starts it. taoPassword and shareContent are filled when the
     * password reply arrives, and apiCode is set only on the fetch-by-code path.
     */
    private String couponUrl, tempUrl = "http://img3.tbcdn.cn/tfscom/i4/675800340/TB1thExc3oQMeJjy0FoXXcShVXa_!!0-item_pic.jpg", taoPassword, apiCode, shareContent;
    private String[] imageArr;
    /**
     * dataSource holds one of the three constants below and stays 0 if no extra matched.
     * deletePosition goes back to the caller unchanged, and index is the guide page on screen.
     * price is the discounted price cut to an int for analytics values, so 19.9 gives 19.
     */
    private int dataSource, deletePosition, index, price;
    /**
     * Values for dataSource; each switch on it below handles only these three cases and skips
     * anything else.
     */
    private final int DATA_SOURCE_DA_WAN_JIA = 1;
    private final int DATA_SOURCE_TAO_BAO = 2;
    private final int DATA_SOURCE_OURSELF = 3;
    /**
     * Holds the latest QR code generated from shareUrl.
     */
    private Bitmap bitmap;
    private Context context;
    /**
     * Created once in initDialog; shareContent is set on it before each show.
     */
    private DialogDetailShare dialogShare;
    /**
     * Stays empty until a short-URL reply arrives. The share button treats an empty shareUrl like
     * a missing couponUrl and runs the chain again.
     */
    private String shareUrl = "";
    /**
     * Multiplied into every commission figure, so an agent sees a commission of zero until
     * GET_PROFIT_RATE succeeds.
     */
    private double profitRate = 0;
    /**
     * isDelete goes back to the caller so it can drop an item that was unfavorited here.
     * isShowDetail and isShowDialog mark a tap that is waiting for the coupon link or the short
     * URL, and they are reset in the reply handlers below. isAddEvent makes the view event fire
     * only once per instance.
     */
    private boolean isDelete, isShowDetail = false, isShowDialog = false, isAddEvent = false;
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Built in initView while imageArr has not been assigned yet; the detail pictures reach it
     * later through refreshData.
     */
    private DetailImageAdapter adapter;

    /**
     * The views below are bound by ViewUtils.inject in onCreate, so they are null until
     * setContentView and inject have run.
     */
    @ViewInject( R.id.detail_title )
    private TextView titleTv;
    @ViewInject( R.id.detail_btn_back )
    private ImageView btnBackIv;
    @ViewInject( R.id.detail_tao_bao_jia )
    private TextView taoBaoJiaTv;
    @ViewInject( R.id.detail_cheng_jiao_liang )
    private TextView chengJiaoLiangTv;
    @ViewInject( R.id.detail_ling_quan )
    private TextView lingQuanTv;
    @ViewInject( R.id.detail_quan_hou_jia )
    private TextView quanHouJiaTv;
    @ViewInject( R.id.detail_yong_jin )
    private TextView yongJinTv;
    @ViewInject( R.id.detail_you_hui_quan_zhi )
    private TextView youHuiQuanZhiTv;
    @ViewInject( R.id.detail_you_hui_quan_qi_xian )
    private TextView youHuiQuanQiXianTv;
    @ViewInject( R.id.detail_image )
    private ImageView mainImage;
    @ViewInject( R.id.detail_shou_cang_image )
    private ImageView shouCangImage;
    @ViewInject( R.id.detail_shou_cang_text )
    private TextView shouCangText;
    @ViewInject( R.id.detail_fen_xiang )
    private LinearLayout fenXiangLayout;
    @ViewInject( R.id.detail_share_image )
    private ImageView shareImage;
    @ViewInject( R.id.detail_share_qr_image )
    private ImageView shareQRImage;
    @ViewInject( R.id.detail_share_title )
    private TextView shareTitleTv;
    @ViewInject( R.id.detail_share_tao_bao_jia )
    private TextView shareTaoBaoJia;
    @ViewInject( R.id.detail_share_quan_zhi )
    private TextView shareQuanZhi;
    @ViewInject( R.id.detail_share_quan_hou_jia )
    private TextView shareQuanHouJia;
    @ViewInject( R.id.detail_shou_cang_layout )
    private RelativeLayout shouCangLayout;
    @ViewInject( R.id.detail_shou_cang_jia )
    private ImageView shouCangJiaIv;
    @ViewInject( R.id.detail_recycler_view )
    private RecyclerView recyclerView;
    @ViewInject( R.id.detail_see_more_picture )
    private LinearLayout chaKanXiangQing;
    @ViewInject( R.id.detail_arrow )
    private ImageView arrowIv;
    @ViewInject( R.id.list_divider )
    private TextView  divider;
    @ViewInject( R.id.detail_ling_quan_gou_mai )
    private LinearLayout lingQuanGouMaiLayout;
    @ViewInject( R.id.guide_image )
    private ImageView guideImage;
    @ViewInject( R.id.detail_ling_quan_price )
    private TextView lingQuanPriceTv;
    @ViewInject( R.id.share_layout )
    private ScrollView shareLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_v2);
        // inject needs the layout set on the line above to find the annotated ids. Everything
        // after it, starting with initView, uses those views.
        ViewUtils.inject(this);
        // context has to be assigned before initView, which hands it to the divider and to the
        // adapter.
        context = this;
        // toolBar and headLine are hidden here, and the guide shows them again after its last
        // page.
        toolBar.setVisibility(View.GONE);
        headLine.setVisibility(View.GONE);

        initView();

        // Null when nobody is logged in. onResume reads it again, and the coupon and favorite
        // calls branch on it.
        user = App.getUser(this);
        Log.e(TAG, "user = " + user);

        Bundle bundle = getIntent().getExtras();

        // Without extras there is nothing to show, so the screen closes at once.
        if ( bundle == null ) {
            Log.e(TAG, "商品信息为空。");
            finish();
            return;
        }

        /**
         * 1、大玩家
         * 2、淘宝
         * 3、自有信息
         */
        if ( bundle.getSerializable("tbNewDataBean") != null ) {
            // The extras are tried in a fixed order: tbNewDataBean, then tbItemBean, then
            // selfDataBean, then apiCode. The first one present wins.
            dataSource = DATA_SOURCE_DA_WAN_JIA;
            tbNewDataBean = (TBNewDataBean) bundle.getSerializable("tbNewDataBean");
            Log.e(TAG, "tbNewDataBean = " + tbNewDataBean);
            setTBNewDataBean(tbNewDataBean);
        } else if ( bundle.getSerializable("tbItemBean") != null ) {
            dataSource = DATA_SOURCE_TAO_BAO;
            tbItemBean = (TBItemBean) bundle.getSerializable("tbItemBean");
            Log.e(TAG, "tbItemBean = " + tbItemBean);
            setTaoBaoDataBean(tbItemBean);
        } else if ( bundle.getSerializable("selfDataBean") != null ) {
            dataSource = DATA_SOURCE_OURSELF;
            selfDataBeanV2 = (SelfDataBeanV2) bundle.getSerializable("selfDataBean");
            Log.e(TAG, "selfDataBean = " + selfDataBeanV2);
            setSelfDataBean(selfDataBeanV2);
        } else if ( bundle.getString("apiCode") != null ) {
            // The apiCode path leaves selfDataBeanV2 null until GET_GOODS_DETAIL answers. That is
            // why the self-data branches elsewhere check it for null, and why that reply redoes
            // the favorite check and the commission text.
            dataSource = DATA_SOURCE_OURSELF;
            apiCode = bundle.getString("apiCode");
            Progress.show(context, "获取商品详情中...");
            HttpApi.getGoodsDetail(this, apiCode, 1, 10, 0);
        } else {
            Toast.makeText(this, "商品信息为空。", Toast.LENGTH_SHORT).show();
            finish();
        }

        // An int extra is stored boxed, so getSerializable finds it. Without the key,
        // deletePosition keeps its default of 0.
        if ( bundle.getSerializable("deletePosition") != null ) {
            deletePosition = bundle.getInt("deletePosition");
        }

        initDialog();

        startGuide();

        // The rate arrives asynchronously, and its reply recomputes the commission text from
        // whichever product bean is set.
        HttpApi.getProfitRate(this);
    }

    /**
     * Guide pages in display order; index walks through them one tap at a time.
     */
    private int[] image = new int[]{ R.mipmap.detail_page_guide_1, R.mipmap.detail_page_guide_2, R.mipmap.detail_page_guide_3, R.mipmap.detail_page_guide_4 };

    private void startGuide() {
        // The flag is saved as soon as the guide appears, so it shows only on the first visit even
        // if the screen is left partway through the guide.
        if ( !SPUtil.getBoolean(this, "guideInfo", "isDetailPageGuide") ) {
            toolBar.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
            guideImage.setVisibility(View.VISIBLE);
            SPUtil.save(this, "guideInfo", "isDetailPageGuide", true);

            guideImage.setBackgroundResource(image[0]);
            // guide_image is also listed in @OnClick, and both routes lead to onClick.
            guideImage.setOnClickListener(this);
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // setFlags replaces the paint's whole flag set with strike-through, so both original-price
        // texts are drawn crossed out.
        shareTaoBaoJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        taoBaoJiaTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shouCangImage.setImageResource(R.mipmap.icon_favorite_normal);
        shouCangText.setText("收藏");
        recyclerView.addItemDecoration(new CommonListDivider(context, DividerItemDecoration.VERTICAL, R.dimen.x1, R.color.white));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DetailImageAdapter(context, imageArr);
        recyclerView.setAdapter(adapter);
        // The list is laid out vertically with a white divider between items, and nested scrolling
        // is switched off for it.
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        user = App.getUser(this);
        checkFavoriteState();
    }

    private void setTBNewDataBean(TBNewDataBean bean) {
        // The coupon value is cut to an int, so 5.5 shows as "5元优惠券". For agents the commission
        // line starts at ¥0 and is replaced by setAgentProfitInfo once the profit rate arrives.
        int couponAmount = (int) bean.getCpnprice();
        String discountPrice = StringUtil.getFormatPrice(bean.getPdtbuy());
        price = (int) bean.getPdtbuy();
        ArrayList<Integer> taoBaoType = new ArrayList<>();
        // A pdttmall of "1" selects the Tmall badge, and any other value the Taobao badge;
        // setHtmlTextView draws the badge together with the title.
        if ( bean.getPdttmall().equals("1") ) {
            taoBaoType.add(R.mipmap.icon_tian_mao);
        } else {
            taoBaoType.add(R.mipmap.icon_tao_bao);
        }
        StringUtil.setHtmlTextView(context, shareTitleTv, taoBaoType, bean.getPdttitle());
        StringUtil.setHtmlTextView(context, titleTv, taoBaoType, bean.getPdttitle());
        shareTaoBaoJia.setText("淘宝价 ¥" + bean.getPdtprice());
        shareQuanZhi.setText(couponAmount + "元");
        shareQuanHouJia.setText("" + discountPrice);
        quanHouJiaTv.setText("¥" + discountPrice);
        taoBaoJiaTv.setText("淘宝价¥" + bean.getPdtprice());
        chengJiaoLiangTv.setText(bean.getPdtsell() + "笔成交");
        youHuiQuanZhiTv.setText(couponAmount + "元优惠券");

        // Start and end come as hyphenated strings. Each hyphen is shown as a dot, and the two
        // parts are joined by one hyphen.
        youHuiQuanQiXianTv.setText("使用期限：" + bean.getCpnstart().replace("-", ".") + "-" + bean.getCpnend().replace("-", "."));
        lingQuanPriceTv.setText("¥" + discountPrice);

        if ( App.isAgentLogin(context) ) {
            yongJinTv.setText("推广本商品即可获得¥0元佣金");
        } else {
            yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
        }

        List<String> bannerArr = new ArrayList<>();
        bannerArr.add(bean.getPdtpic());
        setBanner(bannerArr);
    }

    private void setTaoBaoDataBean(TBItemBean bean) {
        // Fills the same views for a Taobao search item, where a userType of 1 means Tmall and
        // both prices pass through StringUtil.getFormatPrice.
        int couponAmount = (int) bean.getCouponAmount();
        String discountPrice = StringUtil.getFormatPrice(bean.getDiscountPrice());
        String originalPrice = StringUtil.getFormatPrice(bean.getOriginalPrice());
        price = (int) bean.getDiscountPrice();

        ArrayList<Integer> taoBaoType = new ArrayList<>();
        if ( bean.getUserType() == 1 ) {
            taoBaoType.add(R.mipmap.icon_tian_mao);
        } else {
            taoBaoType.add(R.mipmap.icon_tao_bao);
        }

        StringUtil.setHtmlTextView(context, shareTitleTv, taoBaoType, bean.getTitle());
        StringUtil.setHtmlTextView(context, titleTv, taoBaoType, bean.getTitle());
        shareTaoBaoJia.setText("淘宝价 ¥" + originalPrice);
        shareQuanZhi.setText(couponAmount + "元");
        shareQuanHouJia.setText("" + discountPrice);
        quanHouJiaTv.setText("¥" + discountPrice);
        taoBaoJiaTv.setText("淘宝价¥" + originalPrice);
        chengJiaoLiangTv.setText(bean.getTotalNum() + "笔成交");
        youHuiQuanZhiTv.setText(couponAmount + "元优惠券");

        // A coupon amount of zero or less hides the validity line instead of showing an empty
        // period.
        if ( bean.getCouponAmount() <= 0 ) {
            youHuiQuanQiXianTv.setVisibility(View.GONE);
        } else {
            youHuiQuanQiXianTv.setVisibility(View.VISIBLE);
            youHuiQuanQiXianTv.setText("使用期限：" + bean.getCouponEffectiveStartTime().replace("-", ".") + "-" + bean.getCouponEffectiveEndTime().replace("-", "."));
        }
        lingQuanPriceTv.setText("¥" + discountPrice);

        if ( App.isAgentLogin(context) ) {
            yongJinTv.setText("推广本商品即可获得¥0元佣金");
        } else {
            yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
        }

        List<String> bannerArr = new ArrayList<>();
        String url = bean.getPictUrl();
        // Picture URLs that begin with neither "http:" nor "https:", such as protocol-relative
        // ones starting with "//", get the "http:" scheme prepended before loading. A missing one
        // stays null and shows the placeholder.
        if ( url != null && !url.startsWith("http:") && !url.startsWith("https:") ) {
            url = "http:" + url;
        }
        bannerArr.add(url);
        setBanner(bannerArr);
    }

    private void setSelfDataBean(SelfDataBeanV2 data) {
        // Fills the views from the app's own product record; its start and end times are formatted
        // by TimeUtil.getDateInYD.
        int couponAmount = (int) data.getCouponPrice();
        String discountPrice = StringUtil.getFormatPrice(data.getDiscountPrice());
        price = (int) data.getDiscountPrice();
        ArrayList<Integer> taoBaoType = new ArrayList<>();
        if ( data.isTmall() ) {
            taoBaoType.add(R.mipmap.icon_tian_mao);
        } else {
            taoBaoType.add(R.mipmap.icon_tao_bao);
        }
        StringUtil.setHtmlTextView(context, shareTitleTv, taoBaoType, data.getTitle());
        StringUtil.setHtmlTextView(context, titleTv, taoBaoType, data.getTitle());
        shareTaoBaoJia.setText("淘宝价 ¥" + data.getOriginalPrice());
        shareQuanZhi.setText(couponAmount + "元");
        shareQuanHouJia.setText("" + discountPrice);
        quanHouJiaTv.setText("¥" + discountPrice);
        taoBaoJiaTv.setText("淘宝价¥" + data.getOriginalPrice());
        chengJiaoLiangTv.setText(data.getSales() + "笔成交");
        youHuiQuanZhiTv.setText(couponAmount + "元优惠券");

        youHuiQuanQiXianTv.setText("使用期限：" + TimeUtil.getDateInYD(data.getCouponStartTime()) + "-" + TimeUtil.getDateInYD(data.getCouponEndTime()));
        lingQuanPriceTv.setText("¥" + discountPrice);

        if ( App.isAgentLogin(context) ) {
            yongJinTv.setText("推广本商品即可获得¥0元佣金");
        } else {
            yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
        }

        List<String> bannerArr = new ArrayList<>();
        bannerArr.add(data.getImageUrl());
        setBanner(bannerArr);
    }

    private void initDialog() {
        // The dialog calls back into this activity's onShare… and onCopyText methods.
        dialogShare = new DialogDetailShare(context);
        dialogShare.setWindowListener(this);
    }

    private void checkFavoriteState() {
        // Runs only for a logged-in user, and the reply sets favoriteGoodBean. Taobao search items
        // have no favorite requests here, so their favorite button is hidden.
        if ( user != null ) {
            switch ( dataSource ) {
                case DATA_SOURCE_DA_WAN_JIA:
                    shouCangLayout.setVisibility(View.VISIBLE);
                    HttpApi.checkFavoriteGood(this, user.getId(), user.getAccessToken(), tbNewDataBean.getPdtid());
                    break;
                case DATA_SOURCE_TAO_BAO:
                    shouCangLayout.setVisibility(View.GONE);
                    break;
                case DATA_SOURCE_OURSELF:
                    shouCangLayout.setVisibility(View.VISIBLE);
                    // apiCode: 商品到了再查
                    if ( selfDataBeanV2 == null ) break;
                    HttpApi.checkFavoriteGood(this, user.getId(), user.getAccessToken(), selfDataBeanV2.getCommodityId());
                    break;
            }
        }
    }

    private void setBanner(List<String> arr) {
        // Only the first URL of the list is loaded. Glide decodes it at its original size, and the
        // callback scales it to the screen width with the aspect ratio kept. The same size goes to
        // the page image and to the share card image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_ccc)
                .error(R.color.grey_ccc)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(arr.get(0))
                .apply(options)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {


                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int bitmapHeight = bitmap.getHeight();
                        int bitmapWidth = bitmap.getWidth();
                        int screenWidth = ScreenUtil.getScreenWidth(context);
                        // Multiplying before dividing keeps integer precision. An 800×600 bitmap
                        // on a 1080-pixel-wide screen gets 1080*600/800 = 810 pixels of height.
                        int imageHeight = ((screenWidth * bitmapHeight) / bitmapWidth);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, imageHeight);
                        mainImage.setLayoutParams(layoutParams);
                        mainImage.setImageBitmap(bitmap);
                        shareImage.setLayoutParams(layoutParams);
                        shareImage.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    @OnClick({ R.id.detail_fen_xiang, R.id.detail_shou_cang_jia, R.id.detail_shou_cang_layout, R.id.guide_image, R.id.detail_see_more_picture, R.id.detail_ling_quan_gou_mai, R.id.detail_ling_quan, R.id.detail_yong_jin, R.id.detail_btn_back })
    public void onClick(View v) {
        // Ids without a case fall through and do nothing.
        switch ( v.getId() ) {
            case R.id.detail_btn_back:
                // Result code 1001 carries deletePosition and isDelete so the caller can remove
                // the entry if it was unfavorited; onBackPressed sends the same result.
                Intent intent = new Intent();
                intent.putExtra("deletePosition", deletePosition);
                intent.putExtra("isDelete", isDelete);
                setResult(1001, intent);
                finish();
                break;
            case R.id.guide_image:
                // Each tap shows the next page. With four pages, the fourth tap makes index 4,
                // which equals image.length, so the guide is hidden and the toolbar comes back.
                index++;
                if ( index >= image.length ) {
                    toolBar.setVisibility(View.VISIBLE);
                    headLine.setVisibility(View.VISIBLE);
                    guideImage.setVisibility(View.GONE);
                } else {
                    guideImage.setBackgroundResource(image[index]);
                }
                break;
            case R.id.detail_fen_xiang:
                // If either link is missing, the share chain must run first, and isShowDialog
                // makes the short-URL reply open the dialog at its end. With both cached, the
                // stored text is shown at once.
                if ( StringUtil.isEmpty(couponUrl) || StringUtil.isEmpty(shareUrl) ) {
                    isShowDialog = true;
                    getCouponUrl();
                } else {
                    dialogShare.setShareContent(shareContent);
                    dialogShare.show();
                }
                EventUtil.addEvent(context, "commoditydetails_click_share");
                break;
            case R.id.detail_shou_cang_layout:
                // Either kind of login may toggle favorites. favoriteGoodBean picks delete or add,
                // and an unknown state (null) counts as not favorited, so the tap adds.
                if ( App.isUserLogin(context) || App.isAgentLogin(context) ) {
                    if ( favoriteGoodBean != null && favoriteGoodBean.isCollection() ) {
                        switch ( dataSource ) {
                            case DATA_SOURCE_DA_WAN_JIA:
                                Progress.show(this, "请稍候");
                                HttpApi.deleteFavoriteGood(this, user.getId(), user.getAccessToken(), tbNewDataBean.getPdtid());
                                break;
                            case DATA_SOURCE_TAO_BAO:

                                break;
                            case DATA_SOURCE_OURSELF:
                                if ( selfDataBeanV2 == null ) {
                                    Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Progress.show(this, "请稍候");
                                HttpApi.deleteFavoriteGood(this, user.getId(), user.getAccessToken(), selfDataBeanV2.getCommodityId());
                                break;
                        }
                    } else {
                        switch ( dataSource ) {
                            case DATA_SOURCE_DA_WAN_JIA:
                                Progress.show(this, "请稍候");
                                HttpApi.addFavoriteGood(this, user.getId(), user.getAccessToken(), tbNewDataBean.getPdtid());
                                break;
                            case DATA_SOURCE_TAO_BAO:

                                break;
                            case DATA_SOURCE_OURSELF:
                                if ( selfDataBeanV2 == null ) {
                                    Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Progress.show(this, "请稍候");
                                if ( user != null ) {
                                    HttpApi.addFavoriteGood(this, user.getId(), user.getAccessToken(), selfDataBeanV2.getCommodityId());
                                }
                                break;
                        }
                    }
                } else {
                    // isCheck is passed to the login screen. After login, onResume reads the user
                    // again and rechecks the favorite state.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCheck", true);
                    IntentUtil.getInstance().jumpDetail(this, LoginActivity.class, bundle, false);
                }
                break;
            case R.id.detail_shou_cang_jia:
                // Opens the favorites list through App.checkUserLogin, and the event records this
                // page as the source.
                App.checkUserLogin(this, ShouCangJiaActivity.class, null);
                EventUtil.addEvent(context, "favorite_view", "来源", "中间页");
                break;
            case R.id.detail_see_more_picture:
                // Asks for the extra detail pictures by item id. The reply reaches onUniqueResult
                // as GET_DETAIL_PICTURE_LIST, which dismisses the progress.
                switch ( dataSource ) {
                    case DATA_SOURCE_DA_WAN_JIA:
                        Progress.show(this, "获取中...");
                        HttpApi.getDetailPictureList(this, tbNewDataBean.getPdtid());
                        break;
                    case DATA_SOURCE_TAO_BAO:
                        Progress.show(this, "获取中...");
                        // The numeric auction id is turned into a string by concatenation with "".
                        HttpApi.getDetailPictureList(this, tbItemBean.getAuctionId() + "");
                        break;
                    case DATA_SOURCE_OURSELF:
                        if ( selfDataBeanV2 == null ) {
                            Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Progress.show(this, "获取中...");
                        HttpApi.getDetailPictureList(this, selfDataBeanV2.getCommodityId());
                        break;
                }
                EventUtil.addEvent(context, "commoditydetails_click_viewdetails");
                break;
            case R.id.detail_ling_quan_gou_mai:
                // Both buy buttons share this path. Without a cached link, isShowDetail is set and
                // the link is fetched, and the coupon reply opens the page. The event value is
                // price, the discounted price as an int.
                if ( StringUtil.isEmpty(couponUrl) ) {
                    isShowDetail = true;
                    getCouponUrl();
                } else {
                    showGoodsPage(couponUrl);
                }
                EventUtil.addEventValue(context, "commoditydetails_click_buy", price);
                break;
            case R.id.detail_ling_quan:
                if ( StringUtil.isEmpty(couponUrl) ) {
                    isShowDetail = true;
                    getCouponUrl();
                } else {
                    showGoodsPage(couponUrl);
                }
                EventUtil.addEventValue(context, "commoditydetails_click_get", price);
                break;
            case R.id.detail_yong_jin:
                // Agents get no action here. Others go to the agent application when logged in, or
                // to login first.
                if ( App.isAgentLogin(context) ) {

                } else {
                    if ( App.isUserLogin(context) ) {
                        App.checkUserLogin(this, ApplyAgentActivityV2.class, null);
                        EventUtil.addEvent(context, "commoditydetails_click_upgrade");
                    } else {
                        App.checkUserLogin(this, LoginActivity.class, null);
                        EventUtil.addEvent(context, "commoditydetails_click_upgrade");
                    }
                }
                break;
        }
    }

    private void getCouponUrl() {
        // Requests the coupon click link for the current product, with user id 0 when nobody is
        // logged in. The progress shown here stays up through the password step and is dismissed
        // in GET_TAO_PASSWORD, on an empty link or on a failure.
        switch ( dataSource ) {
            case DATA_SOURCE_DA_WAN_JIA:
                Progress.show(context, "请稍候");
                if ( user != null ) {
                    HttpApi.getCouponUrl(this, user.getId(), tbNewDataBean.getCpnaddr(), tbNewDataBean.getPdtaddr());
                } else {
                    HttpApi.getCouponUrl(this, 0L, tbNewDataBean.getCpnaddr(), tbNewDataBean.getPdtaddr());
                }

                break;
            case DATA_SOURCE_TAO_BAO:
                Progress.show(context, "请稍候");
                if ( user != null ) {
                    // Taobao search items have no separate coupon address, so null goes with the
                    // auction URL.
                    HttpApi.getCouponUrl(this, user.getId(), null, tbItemBean.getAuctionUrl());
                } else {
                    HttpApi.getCouponUrl(this, 0L, null, tbItemBean.getAuctionUrl());
                }
                break;
            case DATA_SOURCE_OURSELF:
                // Only the fetch-by-code path can get here without data, and it returns before any
                // progress is shown.
                if ( selfDataBeanV2 == null ) {
                    Toast.makeText(context, "没有获取到商品详情", Toast.LENGTH_SHORT).show();
                    return;
                }
                Progress.show(context, "请稍候");
                if ( user != null ) {
                    HttpApi.getCouponUrl(this, user.getId(), selfDataBeanV2.getCouponUrl(), selfDataBeanV2.getCommodityUrl());
                } else {
                    HttpApi.getCouponUrl(this, 0L, selfDataBeanV2.getCouponUrl(), selfDataBeanV2.getCommodityUrl());
                }
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean bean, int requestCode) {
        // On failure, each handled case reports the error and resets the pending flags tied to
        // that request.
        if ( isSuccess ) {
            switch ( api ) {
                case GET_GOODS_DETAIL:
                    // An empty list counts as failure: the progress closes with an error and the
                    // screen finishes when it does. Otherwise the first item is used, and the
                    // favorite check and commission text, skipped while the bean was null, run
                    // now.
                    ArrayList<SelfDataBeanV2> arr = (ArrayList<SelfDataBeanV2>) bean.getData();
                    if ( arr == null || arr.size() == 0 ) {
                        Progress.dismiss(context, false, "获取商品详情失败", new Progress.OnProgressDismissListener() {
                            @Override
                            public void onProgressDismiss(Progress progress) {
                                finish();
                            }
                        });
                    } else {
                        Progress.dismiss(context);
                        selfDataBeanV2 = arr.get(0);
                        setSelfDataBean(selfDataBeanV2);
                        checkFavoriteState();
                        setAgentProfitInfo();
                    }
                    break;
                case GET_COUPON_URL:
                    CouponBean couponBean = (CouponBean) bean.getData();
                    // couponUrl is stored before any check so later taps can skip the request. A
                    // non-empty link continues the share chain by requesting the Taobao password.
                    // An empty one, or a reply without data, stops the chain with an error.
                    couponUrl = couponBean == null ? null : couponBean.getCouponClickUrl();
                    if ( StringUtil.isEmpty(couponUrl) ) {
                        Progress.dismiss(context, false, "接口错误");
                    } else {
                        HttpApi.getTaoPassword(this, couponUrl);
                    }
                    // The flag is cleared before the goods page opens so a later coupon reply does
                    // not open it again. Without a link the page is not opened.
                    if ( isShowDetail ) {
                        isShowDetail = false;
                        if ( !StringUtil.isEmpty(couponUrl) ) showGoodsPage(couponUrl);
                    }
                    break;
                case GET_TAO_PASSWORD:
                    // Closes the progress shown by getCouponUrl. The password goes into the share
                    // text, and initShareContent then requests the short URL.
                    Progress.dismiss(context);
                    taoPassword = (String) bean.getData();
                    initShareContent(taoPassword);
                    break;
                case GET_SHORT_URL:
                    shareUrl = (String) bean.getData();
                    // The same dimension, passed through dip2px, sets both width and height, so
                    // the QR code is square; it encodes shareUrl and appears on the share card.
                    int qrSize = (int) getResources().getDimension(R.dimen.x200);
                    bitmap = QRCodeUtil.createImage(shareUrl, ContextUtil.dip2px(this, qrSize), ContextUtil.dip2px(this, qrSize), null);
                    shareQRImage.setImageBitmap(bitmap);

                    // The dialog opens only if the share button started the chain; a chain started
                    // by a buy button just fills in the QR code.
                    if ( isShowDialog ) {
                        isShowDialog = false;
                        dialogShare.setShareContent(shareContent);
                        dialogShare.show();
                    }
                    break;
                case CHECK_FAVORITE_GOOD:
                    // The reply drives the favorite icon and decides whether the next tap adds or
                    // deletes.
                    favoriteGoodBean = (FavoriteGoodBean) bean.getData();
                    updateFavoriteState();
                    break;
                case DELETE_FAVORITE_GOOD:
                    Progress.dismiss(context);
                    // onClick sends a delete only while favoriteGoodBean is non-null and
                    // collected, and the setCollection call below relies on that. isDelete tells
                    // the caller the item left the favorites.
                    isDelete = true;
                    ToastUtil.showDetailPageToast(context, R.mipmap.icon_qu_xiao_shou_cang);
                    favoriteGoodBean.setCollection(false);
                    updateFavoriteState();
                    break;
                case ADD_FAVORITE_GOOD:
                    Progress.dismiss(context);
                    // Adding again clears isDelete, so the caller keeps the item.
                    isDelete = false;
                    ToastUtil.showDetailPageToast(context, R.mipmap.icon_shou_cang_cheng_gong);
                    // 收藏状态还没查到(或没查成)时也能收藏
                    if ( favoriteGoodBean == null ) favoriteGoodBean = new FavoriteGoodBean();
                    favoriteGoodBean.setCollection(true);
                    updateFavoriteState();
                    break;
                case GET_PROFIT_RATE:
                    // The reply data is cast straight to double, and the commission is recomputed
                    // with the new rate.
                    profitRate = (double) bean.getData();
                    setAgentProfitInfo();
                    break;
            }
        } else {
            switch ( api ) {
                case GET_GOODS_DETAIL:
                    // A failed detail fetch leaves nothing to show, so the screen finishes once
                    // the error closes.
                    Progress.dismiss(context, false, "获取商品详情失败", new Progress.OnProgressDismissListener() {
                        @Override
                        public void onProgressDismiss(Progress progress) {
                            finish();
                        }
                    });
                    break;
                case GET_COUPON_URL:
                    // Clearing both flags stops a later coupon reply from opening the page, or a
                    // later short-URL reply from opening the dialog, without a new tap.
                    isShowDetail = false;
                    isShowDialog = false;
                    Progress.dismiss(context);
                    App.showApiAlert(context, bean, "网络错误");
                    break;
                case GET_TAO_PASSWORD:
                    isShowDialog = false;
                    Progress.dismiss(context);
                    App.showApiAlert(context, bean, "网络错误");
                    break;
                case GET_SHORT_URL:
                    // The progress is not dismissed here, since the password reply already
                    // dismissed it.
                    isShowDialog = false;
                    App.showApiAlert(context, bean, "网络错误");
                    break;
                case DELETE_FAVORITE_GOOD:
                    App.showApiAlert(context, bean, "取消收藏失败");
                    break;
                case ADD_FAVORITE_GOOD:
                    App.showApiAlert(context, bean, "收藏失败");
                    break;
                case GET_PROFIT_RATE:
                    App.showApiAlert(context, bean, "获取佣金比例失败");
                    break;
            }
        }
    }

    private void setAgentProfitInfo() {
        // Computes the agent's share as the product's commission times profitRate times the
        // agent's profit-to-self rate. Non-agents get the partner invitation text.
        switch ( dataSource ) {
            case DATA_SOURCE_DA_WAN_JIA:
                if ( App.isAgentLogin(context) ) {
                    AgentBean agentBean = user.getAgentInfo();
                    // cmsrate is a percentage of the buy price. With pdtbuy 50, cmsrate 20,
                    // profitRate 0.5 and a self rate of 0.8, 50*20/100 = 10, then 10*0.5*0.8 = 4.
                    double commission = (double) (tbNewDataBean.getPdtbuy()) * (double) tbNewDataBean.getCmsrate() / 100 * profitRate * agentBean.getProfitToSelfRate();
                    String commissionText = StringUtil.getFormatPrice(commission);
                    yongJinTv.setText("推广本商品即可获得¥" + commissionText + "元佣金");
                } else {
                    yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
                }
                break;
            case DATA_SOURCE_TAO_BAO:
                if ( App.isAgentLogin(context) ) {
                    AgentBean agentBean = user.getAgentInfo();
                    // Same formula, with tkRate as the percentage of the discounted price.
                    double commission = 1.0 * tbItemBean.getTkRate() * tbItemBean.getDiscountPrice() / 100 * profitRate * agentBean.getProfitToSelfRate();
                    String commissionText = StringUtil.getFormatPrice(commission);
                    yongJinTv.setText("推广本商品即可获得¥" + commissionText + "元佣金");
                } else {
                    yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
                }
                break;
            case DATA_SOURCE_OURSELF:
                // On the fetch-by-code path before the data arrives, the setter's text stays, and
                // GET_GOODS_DETAIL calls this again.
                if ( selfDataBeanV2 == null ) break;
                if ( App.isAgentLogin(context) ) {
                    AgentBean agentBean = user.getAgentInfo();
                    // The own record already carries the commission amount, so only the two rates
                    // are applied.
                    double commission = selfDataBeanV2.getCommission() * profitRate * agentBean.getProfitToSelfRate();
                    String commissionText = StringUtil.getFormatPrice(commission);
                    yongJinTv.setText("推广本商品即可获得¥" + commissionText + "元佣金");
                } else {
                    yongJinTv.setText("申请成为合伙人，推广商品拿奖励");
                }
                break;
        }
    }

    private void updateFavoriteState() {
        // A null bean, whether before the check reply or for a logged-out user, shows the
        // unfavorited state.
        if ( favoriteGoodBean != null && favoriteGoodBean.isCollection() ) {
            shouCangImage.setImageResource(R.mipmap.icon_favorite_selected);
            shouCangText.setText("已收藏");
        } else {
            shouCangImage.setImageResource(R.mipmap.icon_favorite_normal);
            shouCangText.setText("收藏");
        }
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object result, int requestCode) {
        // Handles replies that arrive as raw objects rather than in a ReturnBean.
        switch ( api ) {
            case GET_DETAIL_PICTURE_LIST:
                PictureBaseBean pictureBaseBean = (PictureBaseBean) result;
                // A null result is a failure, and a result without data closes the progress with a
                // notice. Images show only when the array has entries, which also reveals the
                // divider and turns the arrow downward.
                if ( pictureBaseBean == null ) {
                    Progress.dismiss(context, false, "获取失败");
                } else {
                    if ( pictureBaseBean.getData() == null ) {
                        Progress.dismiss(context, true, "该商品没有提供图片");
                    } else {
                        Progress.dismiss(context);
                        String[] arr = pictureBaseBean.getData().getImages();
                        if ( adapter != null && arr != null && arr.length > 0 ) {
                            divider.setVisibility(View.VISIBLE);
                            arrowIv.setImageResource(R.mipmap.icon_arrow_bottom);
                            adapter.refreshData(arr);
                        }
                    }
                }
                break;
            case GET_TAOBAO_SERECT:
                List<TBSerectBean> arr = (List<TBSerectBean>) result;
                // Only the first secret entry is used. Its xorid, with the auction id and title,
                // requests a new Taobao URL, whose reply just closes the progress.
                TBSerectBean bean = arr.get(0);
                HttpApi.getTaobaoNewUrl(this, "" + tbItemBean.getAuctionId(), bean.getXorid(), tbItemBean.getTitle(), null);
                break;
            case GET_TAOBAO_NEW_URL:
                Progress.dismiss(this);
                break;
            case GET_SHORT_URL:
                // This short-URL handler only sets the QR code and does not open the share dialog.
                shareUrl = (String) result;
                int qrSize = (int) getResources().getDimension(R.dimen.x200);
                bitmap = QRCodeUtil.createImage(shareUrl, ContextUtil.dip2px(this, qrSize), ContextUtil.dip2px(this, qrSize), null);
                shareQRImage.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "商品详情";
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logs the view once, with price as the value. On the fetch-by-code path, price is still 0
        // if focus arrives before the detail reply.
        if ( hasFocus && !isAddEvent ) {
            isAddEvent = true;
            EventUtil.addEventValue(context, "commoditydetails_view", price);
        }
    }

    private void initShareContent(String taoPassword) {
        // Builds the share text and an event string for the current source, then asks for a short
        // URL, whose reply becomes the QR code. It runs only after a coupon link and a password
        // exist, so the self-data bean is set by then, because getCouponUrl returns early without
        // it.
        shareContent = "";
        String event = "";
        switch ( dataSource ) {
            case DATA_SOURCE_DA_WAN_JIA:
                String originalPrice = StringUtil.getFormatPrice(tbNewDataBean.getPdtprice());
                String discountPrice = StringUtil.getFormatPrice(tbNewDataBean.getPdtbuy());
                // The text runs: title, original price, price after coupon, a blank line, the
                // recommendation, a blank line, then the password with the copy instruction. Each
                // break uses the platform line separator.
                shareContent += tbNewDataBean.getPdttitle() + System.getProperty("line.separator");
                shareContent += "【原价】" + originalPrice + "元" + System.getProperty("line.separator");
                shareContent += "【券后价】" + discountPrice + "元" + System.getProperty("line.separator");
                shareContent += System.getProperty("line.separator");
                shareContent += "推荐理由：" + tbNewDataBean.getPdtdesc() + System.getProperty("line.separator") + System.getProperty("line.separator");
                shareContent += taoPassword + "复制这条消息，打开[手机淘宝]即可领券购买";
                // The event string joins key=value pairs with "&", ends with the coupon link, and
                // is what getShortUrl receives with the "share" tag.
                event += "commodityId=" + tbNewDataBean.getPdtid() + "&";
                event += "imageUrl=" + tbNewDataBean.getPdtpic() + "&";
                event += "shortTitle=" + tbNewDataBean.getPdttitle() + "&";
                event += "isTBorTM=" + tbNewDataBean.getPdttmall() + "&";
                event += "discountPrice=" + discountPrice + "&";
                event += "price=" + originalPrice + "&";
                event += "couponPrice=" + (int) tbNewDataBean.getCpnprice() + "&";
                event += "code=" + taoPassword + "&";
                event += "couponLink=" + couponUrl;
                break;
            case DATA_SOURCE_TAO_BAO:
                originalPrice = StringUtil.getFormatPrice(tbItemBean.getOriginalPrice());
                discountPrice = StringUtil.getFormatPrice(tbItemBean.getDiscountPrice());
                shareContent += tbItemBean.getTitle() + System.getProperty("line.separator");
                shareContent += "【原价】" + originalPrice + "元" + System.getProperty("line.separator");
                shareContent += "【券后价】" + discountPrice + "元" + System.getProperty("line.separator");
                shareContent += System.getProperty("line.separator");
                // Taobao search items carry no description, so a fixed recommendation is used.
                shareContent += "推荐理由：实惠好货，品优价廉，抢到就是赚到！" + System.getProperty("line.separator") + System.getProperty("line.separator");
                shareContent += taoPassword + "复制这条消息，打开[手机淘宝]即可领券购买";
                event += "commodityId=" + tbItemBean.getAuctionId() + "&";
                event += "imageUrl=" + tbItemBean.getPictUrl() + "&";
                event += "shortTitle=" + tbItemBean.getTitle() + "&";
                event += "isTBorTM=" + tbItemBean.getUserType() + "&";
                event += "discountPrice=" + discountPrice + "&";
                event += "price=" + originalPrice + "&";
                event += "couponPrice=" + tbItemBean.getCouponAmount() + "&";
                event += "code=" + taoPassword + "&";
                event += "couponLink=" + couponUrl;
                break;
            case DATA_SOURCE_OURSELF:
                originalPrice = StringUtil.getFormatPrice(selfDataBeanV2.getOriginalPrice());
                discountPrice = StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice());
                String description = "实惠好货，品优价廉，抢到就是赚到！";
                // An empty description falls back to the same fixed recommendation.
                if ( !StringUtil.isEmpty(selfDataBeanV2.getDescription()) ) {
                    description = selfDataBeanV2.getDescription();
                }
                shareContent += selfDataBeanV2.getTitle() + System.getProperty("line.separator");
                shareContent += "【原价】" + originalPrice + "元" + System.getProperty("line.separator");
                shareContent += "【券后价】" + discountPrice + "元" + System.getProperty("line.separator");
                shareContent += System.getProperty("line.separator");
                shareContent += "推荐理由：" + description + System.getProperty("line.separator") + System.getProperty("line.separator");
                shareContent += taoPassword + "复制这条消息，打开[手机淘宝]即可领券购买";
                event += "commodityId=" + selfDataBeanV2.getCommodityId() + "&";
                event += "imageUrl=" + selfDataBeanV2.getImageUrl() + "&";
                event += "shortTitle=" + selfDataBeanV2.getTitle() + "&";
                // As for the other sources, isTBorTM is 1 for Tmall and 0 otherwise.
                event += "isTBorTM=" + (selfDataBeanV2.isTmall() ? 1 : 0) + "&";
                event += "discountPrice=" + discountPrice + "&";
                event += "price=" + originalPrice + "&";
                event += "couponPrice=" + selfDataBeanV2.getCouponPrice() + "&";
                event += "code=" + taoPassword + "&";
                event += "couponLink=" + couponUrl;
                break;
        }

        HttpApi.getShortUrl(this, "share", event);
    }

    private void showGoodsPage(String url) {
        // Opens the link natively through the Alibaba trade SDK with the isv_code extra. The
        // return code of show and the trade callbacks are only logged.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        Log.e(TAG, "newUrl = " + url);
        Log.e("AlibcTrade", "code = " + AlibcTrade.show(this, new AlibcPage(url), showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                Log.e(TAG, "支付成功,成功订单号为：" + tradeResult.payResult.paySuccessOrders.get(0));
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "i = " + code + " , s = " + msg);
            }
        }));
    }

    @Override
    public void onShareMoment(String text) {
        // Each platform callback first shares the rendered card image, then copies the dialog's
        // text to the clipboard so it can be pasted along with the image.
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "朋友圈");
    }

    @Override
    public void onShareWechat(String text) {
        shareImage(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "微信");
    }

    @Override
    public void onShareQzone(String text) {
        shareImage(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "QQ空间");
    }

    @Override
    public void onShareQQ(String text) {
        shareImage(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform);
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share", "分享平台", "QQ");
    }

    @Override
    public void onCopyText(String text) {
        copyText(text);
        EventUtil.addEvent(context, "commoditydetails_share_words");
    }

    private void copyText(String text) {
        // Uses android.text.ClipboardManager, whose setText replaces the clipboard's content.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(context, "文案已复制", Toast.LENGTH_LONG).show();
    }

    private void shareImage(SHARE_MEDIA platform) {
        shareLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The share card is drawn at its current size, on a white background, into an RGB_565
        // bitmap. It must already be laid out, because createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);
        // The share carries tempBitmap, and the drawn bitmap is recycled right after share() is
        // called.
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap);
        UMImage image = new UMImage(this, tempBitmap);
        new ShareAction(this)
                .withMedia(image)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
        bitmap.recycle();
    }

    /**
     * Toasts on success, on failure with the error message, and on cancel; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context, "分享失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onBackPressed() {
        // Does not call super. It sends the same 1001 result as the back button and finishes, so
        // the caller learns of an unfavorited item either way.
        Intent intent = new Intent();
        intent.putExtra("deletePosition", deletePosition);
        intent.putExtra("isDelete", isDelete);
        setResult(1001, intent);
        finish();
    }
}
