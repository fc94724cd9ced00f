/*
 * Shows search results for a keyword passed in the launching intent. It first queries the dawanjia
 * list; when that first page comes back empty it switches to a Taobao search, and if that is empty
 * too it hides the result grid and fills a recommendation grid instead. Requests go out through
 * HttpApi, and responses arrive asynchronously in onUniqueResult or onApiResult, which append
 * pages to the lists the adapters show. The fields isFirst, searchType, refreshType and the three
 * page counters link these callbacks. Tapping a Taobao item chains two requests before opening the
 * item page through AlibcTrade, and a paid order id is committed afterwards.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV1;
import com.misanix.xiamen.findcouponsnet.adapter.TuiJianAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as delegate for both refresh layouts, as listener for the sort tabs, and as
 * item-click listener for both adapters, so every user action on the screen lands in this class.
 */
public class SearchResultActivityV1 extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
        , View.OnClickListener, TaoBaoAdapterV1.OnDawanjiaItemClickListener
        , TaoBaoAdapterV1.OnTaobaoItemClickListener, TuiJianAdapter.OnItemClickListener {
    private static final String TAG = "SearchResultActivity";
    private Context context;
    private TaoBaoAdapterV1 mAdapter;
    private TuiJianAdapter noDataAdapter;

    //无商品列表总布局
    private LinearLayout noResultLayout;
    //有商品列表总布局
    private LinearLayout resultLayout;
    /**
     * First recommended type from GET_RECOMMEND_GOODS. Its goods id is reused by every load-more
     * of the recommendation grid, so that path needs this field set first.
     */
    private SelfTypeBeanV2 selfTypeBeanV2;
    /**
     * Taobao item last tapped. The GET_TAOBAO_SERECT and GET_TAOBAO_NEW_URL responses carry no
     * item, so they read the auction id, title, picture and coupon amount from here.
     */
    private TBItemBean tbItemBean;


    //大玩家商品排序方式
    private String orderType = "default";

    /**
     * Set by the latest list response: REFRESH_TYPE_NORMAL after a dawanjia page,
     * REFRESH_TYPE_NO_DATA after a recommendation page. It stays 0 until the first such response,
     * and a load-more before that matches neither case in the delayed runnable.
     */
    private int refreshType;
    //搜索类型<搜索大玩家，搜索淘宝>
    private int searchType;

    private UserBean user;

    /**
     * True means the next list response starts a new list instead of appending. It is set in
     * onCreate and on each sort tap, and cleared once a first page has been handled.
     */
    private boolean isFirst;

    //搜索来源标识
    private String whereType = null;
    //关键字
    private String keyword = null;

    //无结果表格的数据
    private ArrayList<SelfDataBeanV2> noResultList = new ArrayList<>();

    //商品列表数据刷新控件
    private BGARefreshLayout mBGARefreshLayout;
    //无商品数据刷新控件
    private BGARefreshLayout noDataRefreshLayout;

    private RecyclerView mRecyclerView;
    private RecyclerView noDataRecyclerView;
    //返回顶部控件
    private AppCompatImageView mBtnTop;
    //分类文本框
    private AppCompatTextView mType1, mType2, mType3, mType4;

    /**
     * Recommendation and Taobao pages are 1-based page numbers. The dawanjia page starts at 0
     * because it is turned into an offset: page 2 with pageSize 10 sends offset 20.
     */
    private int noDataPage = 1;
    private int daWanJiaPage = 0;
    private int taoBaoPage = 1;
    private int pageSize = 10;

    /**
     * Accumulated dawanjia pages; the whole list is handed to the adapter again after each append.
     */
    private List<TBNewDataBean> daWanJiaDataList = new ArrayList<>();

    private List<TBItemBean> taoBaoDataList = new ArrayList<>();
    private final int SEARCH_DAWANJIA = 1;
    private final int SEARCH_TAOBAO = 2;
    private final int REFRESH_TYPE_NORMAL = 1;
    private final int REFRESH_TYPE_NO_DATA = 2;
    private final String API_SEARCH_TAOBAO = "search_taobao_list";
    private final String API_SEARCH_DAWANJIA = "search_dawanjia_list";
    private final String API_GET_TAOBAO_ITEM_DETAIL = "get_taobao_item_detail";
    private final String TAO_BAO_SIGN_METHOD = "md5";
    private final String TAO_BAO_DATA_FORMART = "json";
    private final String TAO_BAO_METHOD_SEARCH = "taobao.tbk.item.get";
    private final String TAO_BAO_METHOD_DETAIL = "taobao.item.detail.get";
    /**
     * Field list sent as the "fields" parameter by getTaobaoSearchParams.
     */
    private final String TAO_BAO_DATA_FIELD_SEARCH = "num_iid,title,pict_url,small_images,reserve_price,zk_final_price,user_type,provcity,item_url,seller_id,volume,nick";
    private final String TAO_BAO_DATA_FIELD_DETAIL = "item,price,delivery,skuBase,skuCore,trade,feature,props,debug";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_v1);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            // The "searchType" extra goes into whereType; the searchType field is set separately
            // below.
            whereType = bundle.getString("searchType");
        }

        //初始化数据变量
        orderType = "default";
        // Reset here so each new instance pages from the start.
        noDataPage = 1;
        daWanJiaPage = 0;
        taoBaoPage = 1;
        // May be null; onTradeSuccess checks it before committing an order.
        user = App.getUser(context);
        // Views and adapters must exist before searchProduct, because its responses update them.
        initView();

        searchType = SEARCH_DAWANJIA;
        isFirst = true;
        //搜索大玩家
        searchProduct(searchType);

    }

    private void initView() {
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        noResultLayout = (LinearLayout) findViewById(R.id.no_result_layout);
        // Hidden until both the dawanjia and the Taobao searches come back with nothing.
        noResultLayout.setVisibility(View.GONE);

        noDataRecyclerView = (RecyclerView) findViewById(R.id.no_data_recycler_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.data_recycler_view);

        //分别初始化商品列表刷新布局和无商品数据布局
        mBGARefreshLayout = (BGARefreshLayout)
                findViewById(R.id.BGARefreshLayout);

        noDataRefreshLayout = (BGARefreshLayout) findViewById(R.id.data_refresh_layout);
        mBtnTop = (AppCompatImageView) findViewById(R.id.btn_top);

        mType1 = (AppCompatTextView) findViewById(R.id.type1);
        mType2 = (AppCompatTextView) findViewById(R.id.type2);
        mType3 = (AppCompatTextView) findViewById(R.id.type3);
        mType4 = (AppCompatTextView) findViewById(R.id.type4);

        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);
        mType3.setOnClickListener(this);
        mType4.setOnClickListener(this);

        mAdapter = new TaoBaoAdapterV1(SearchResultActivityV1.this);
        mAdapter.setDawanjiaListener(this);
        mAdapter.setTaobaoListener(this);

        noDataAdapter = new TuiJianAdapter(context);
        noDataAdapter.setOnItemClickListener(this);

        // 初始化BGARefreshLayout
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Both layouts share this delegate; refreshType decides which list a load-more pages.
        mBGARefreshLayout.setDelegate(this);

        BGARefreshViewHolder noDataRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        noDataRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.border_color);
        noDataRefreshLayout.setRefreshViewHolder(noDataRefreshViewHolder);
        // The recommendation grid gets its own holder, with a different load-more background
        // color.
        noDataRefreshLayout.setDelegate(this);

        //---------有商品数据
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the list does not pass its scrolls on to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        //---------无商品数据
        GridLayoutManager noDataLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        noDataRecyclerView.setLayoutManager(noDataLayoutManager);
        noDataRecyclerView.setAdapter(noDataAdapter);

        View view = LayoutInflater.from(context).inflate(R.layout.no_data_header, null);
        // The header is shown above the recommendation grid.
        noDataAdapter.setHeadView(view);

        //RecyclerView控件的滚动状态监听器事件
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both counters advance together on load-more, so with taoBaoPage starting at 1
                // one load-more makes it 2, and 2 * 10 = 20 meets the limit even during a dawanjia
                // search. Before that the values are 0 and 10, and the button stays as it is.
                if (daWanJiaPage * pageSize >= 20 ||
                        taoBaoPage * pageSize >= 20) {
                    if (dy < 0) {
                        mBtnTop.setVisibility(View.VISIBLE);
                    } else if (dy > 0) {
                        mBtnTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //点击后返回RecyclerView顶部
        mBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without animating.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    //搜索商品列表
    private void searchProduct(int searchType) {
        if (keyword == null) {
            Toast.makeText(SearchResultActivityV1.this,
                    "关键字不能为空", Toast.LENGTH_SHORT).show();
        }
        switch (searchType) {
            case SEARCH_DAWANJIA:
                Log.e(TAG, "搜索大玩家");
                // The dawanjia request takes an offset and a limit as strings. Page 3 gives "30"
                // and "10". The "2" and "all" arguments are passed as they stand.
                HttpApi.getDawanjiaList(SearchResultActivityV1.this,
                        "2", "all", orderType, daWanJiaPage * pageSize + "", pageSize + "",
                        keyword);
                break;
            case SEARCH_TAOBAO:
                Log.e(TAG, "搜索淘宝");
                // The Taobao request takes the 1-based page number and the current time in
                // milliseconds. Any other searchType value sends nothing.
                HttpApi.getTaobaoList(SearchResultActivityV1.this, keyword,
                        System.currentTimeMillis(), taoBaoPage, pageSize);
                break;
        }

    }

    //获取商品后的回调函数
    @Override
    public void onUniqueResult(ApiEnum requestApi, Object data, int requestCode) {
        switch (requestApi) {
            case GET_DAWANJIA_LIST:
                // Set before the emptiness check, so a later load-more pages the main grid even if
                // this page was empty.
                refreshType = REFRESH_TYPE_NORMAL;
                List<TBNewDataBean> list = (List<TBNewDataBean>) data;
                // A first page replaces the list, so results of an earlier sort order do not
                // remain.
                if (isFirst) {
                    isFirst = false;
                    daWanJiaDataList.clear();
                    if (list != null && list.size() > 0) {
                        Log.e(TAG, "size1 = " + list.size());
                        daWanJiaDataList.addAll(list);
                        mAdapter.setDaWanJiaData(daWanJiaDataList);
                    } else {
                        //第一次搜索无结果，自动查询下一种
                        isFirst = true;
                        // isFirst is restored just above so the Taobao response is also handled as
                        // a first page. searchType stays SEARCH_TAOBAO, so later sort taps are
                        // ignored and load-more continues the Taobao search.
                        searchType = SEARCH_TAOBAO;
                        searchProduct(searchType);
                    }
                } else {
                    // Later pages append. An empty page only shows a toast, and the counter
                    // already advanced by load-more stays advanced.
                    if (list != null && list.size() > 0) {
                        daWanJiaDataList.addAll(list);
                        mAdapter.setDaWanJiaData(daWanJiaDataList);
                    } else {
                        ContextUtil.showToast(this, "亲没有更多数据了哦～");
                    }
                }
                break;
            case GET_TAOBAO_LIST:
                TBReturnBean tbReturnBean = (TBReturnBean) data;
                // An empty first Taobao response ends the search: the result grid is swapped for
                // the recommendation grid, whose data comes through onApiResult.
                if (isFirst && (tbReturnBean == null || tbReturnBean.getData() == null)) {
                    resultLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                    HttpApi.getRecommendGoods(SearchResultActivityV1.this);
                    return;
                }
                List<TBItemBean> pageList = tbReturnBean.getData().getPageList();
                if (isFirst) {
                    isFirst = false;
                    taoBaoDataList.clear();
                    if (pageList != null && pageList.size() > 0) {
                        Log.e(TAG, "size2 = " + pageList.size());
                        taoBaoDataList.addAll(pageList);
                        mAdapter.setTaoBaoData(taoBaoDataList);
                    } else {
                        // Same fallback as above, for a response that has data but an empty page
                        // list.
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        HttpApi.getRecommendGoods(SearchResultActivityV1.this);
                    }
                } else {
                    if (pageList != null && pageList.size() > 0) {
                        taoBaoDataList.addAll(pageList);
                        mAdapter.setTaoBaoData(taoBaoDataList);
                    } else {
                        ContextUtil.showToast(this, "亲没有更多数据了哦～");
                    }
                }
                break;
            case GET_TAOBAO_SERECT:
                List<TBSerectBean> tbSerectBeanList = (List<TBSerectBean>) data;
                // Only the first entry is used; its xorid goes with the stored item's id and title
                // into the link request.
                TBSerectBean tbSerectBean = tbSerectBeanList.get(0);
                HttpApi.getTaobaoNewUrl(SearchResultActivityV1.this, tbItemBean.getAuctionId() + "",
                        tbSerectBean.getXorid(), tbItemBean.getTitle(), null);
                break;
            case GET_TAOBAO_NEW_URL:
                // Closes the progress dialog opened in onTaobaoItemClick, now that the item's link
                // chain is done.
                Progress.dismiss(context);
                TBNewUrlBean tbNewUrlBean = (TBNewUrlBean) data;
                // The picture, the "tb" source and the coupon amount are carried along so a paid
                // order can be committed with them.
                showH5Page(tbNewUrlBean.getCouponClickUrl(), tbItemBean.getPictUrl(), "tb", tbItemBean.getCouponAmount() + "");
                break;
        }
    }


    @Override
    public void onApiResult(boolean success, ApiEnum requestApi, ReturnBean response, int requestCode) {
        if (success) {
            switch (requestApi) {
                case GET_RECOMMEND_GOODS:
                    ArrayList<SelfTypeBeanV2> typeList = (ArrayList<SelfTypeBeanV2>) response.getData();
                    // An empty recommendation answer leaves the no-result layout showing only its
                    // header.
                    if (typeList == null || typeList.size() == 0) {
                        return;
                    }
                    // Only the first type is used; its goods id drives this request and each later
                    // recommendation page.
                    selfTypeBeanV2 = typeList.get(0);
                    HttpApi.getGoodsDetail(SearchResultActivityV1.this, selfTypeBeanV2.getGoodsId(),
                            noDataPage, pageSize, 0);
                    break;
                case GET_GOODS_DETAIL:
                    // Makes the next load-more fetch another recommendation page instead of search
                    // results.
                    refreshType = REFRESH_TYPE_NO_DATA;
                    ArrayList<SelfDataBeanV2> list = (ArrayList<SelfDataBeanV2>) response.getData();
                    // noResultList is never cleared in this class, so each page adds to what is
                    // already shown.
                    noResultList.addAll(list);
                    noDataAdapter.refreshSelfData(noResultList);
                    break;
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;
            }
        } else {
            // Only a failed order commit is logged; other failed requests are not handled here.
            switch (requestApi) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
            }
        }
    }

    //搜索类型点击监听事件
    @Override
    public void onClick(View v) {
        //淘宝搜索结果不进行排序操作
        if (searchType == SEARCH_TAOBAO) {
            return;
        }
        // Sorting restarts the search: the next response replaces the list and paging begins again
        // from the first page.
        isFirst = true;
        daWanJiaPage = 0;
        taoBaoPage = 1;
        switch (v.getId()) {
            case R.id.type1:
                // These orderType strings go unchanged into the next getDawanjiaList call.
                orderType = "default";
                setType(1);
                break;
            case R.id.type2:
                orderType = "cpnprice";
                setType(2);
                break;
            case R.id.type3:
                orderType = "pdtscore";
                setType(3);
                break;
            case R.id.type4:
                orderType = "pdtsell";
                setType(4);
                break;
        }
        searchProduct(searchType);
        // Scrolls back so the new first page is seen from its top.
        mRecyclerView.scrollToPosition(0);
    }

    //设置当前点击的搜索类型字体颜色为主题色
    public void setType(int type) {
        // Colors the chosen tab with the theme color and the other three black. A value outside 1
        // to 4 changes nothing.
        switch (type) {
            case 1:
                mType1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.main_theme_color));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.main_theme_color));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 4:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.main_theme_color));
                break;
        }
    }

    @Override
    public void onDawanjiaItemClick(TBNewDataBean tbNewDataBean) {
        Bundle bundle = new Bundle();
        // The tapped item travels as a Serializable extra under the key "tbNewDataBean".
        bundle.putSerializable("tbNewDataBean", tbNewDataBean);
        IntentUtil.getInstance().jumpDetail(SearchResultActivityV1.this, DetailActivityV2.class, bundle, false);
    }


    /**
     * 淘宝商品h5页面
     *
     * @param h5Url
     * @param imageUrl
     */
    private void showH5Page(String h5Url, final String imageUrl, final String couponSource, final String couponAmount) {

        // OpenType.H5 opens the URL as a web page.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        Map<String, String> exParams = new HashMap<>();
        // Extra parameters passed on with the trade page.
        exParams.put("isv_code", "appisvcode");
        Log.e(TAG, "newUrl = " + h5Url);

        AlibcPage alibcPage = new AlibcPage(h5Url);
        // The callback fires after the user leaves the trade page; its results reach the server
        // only through commitOrder.
        AlibcTrade.show(SearchResultActivityV1.this, alibcPage, showParams, null, exParams, new AlibcTradeCallback() {


            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //交易成功回调
                String result = tradeResult.payResult.paySuccessOrders.get(0);
                // Only the first paid order id is logged and committed.
                Log.e(TAG, "支付成功,成功订单号为：" + result);
                // Orders are committed only for a logged-in user; with no user the order id is
                // just logged.
                if (user != null) {
                    HttpApi.commitOrder(SearchResultActivityV1.this, user.getId(),
                            user.getAccessToken(), result, imageUrl, couponSource, couponAmount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                //失败，code=错误码， msg=错误信息
                Log.e(TAG, "i = " + code + " , s = " + msg);
            }

        });

    }

    //淘宝商品列表点击事件
    @Override
    public void onTaobaoItemClick(TBItemBean tbItemBean) {
        // Stored before the request because both follow-up responses read it. A second tap before
        // they arrive replaces it.
        this.tbItemBean = tbItemBean;
        // Stays open until GET_TAOBAO_NEW_URL arrives.
        Progress.show(context, "加载中");
        HttpApi.getTaobaoSerect(SearchResultActivityV1.this, tbItemBean.getAuctionId());
    }

    //无结果表格点击事件
    @Override
    public void onTuiJianItemClick(SelfDataBeanV2 selfDataBeanV2) {
        Bundle bundle = new Bundle();
        // Recommendation items open DetailActivityV1 under the key "selfDataBean", while dawanjia
        // items open DetailActivityV2.
        bundle.putSerializable("selfDataBean", selfDataBeanV2);
        IntentUtil.getInstance().jumpDetail(SearchResultActivityV1.this, DetailActivityV1.class, bundle, false);
    }

    //下拉刷新回调函数
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh ends at once on both layouts and loads nothing.
        mBGARefreshLayout.endRefreshing();
        noDataRefreshLayout.endRefreshing();
    }

    //上拉加载回调函数
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // The next page is requested after a 300 ms delay, once the loading footer is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (refreshType) {
                    case REFRESH_TYPE_NORMAL:
                        mBGARefreshLayout.endLoadingMore();
                        // Both counters advance whatever the source; only the one for the current
                        // searchType is sent.
                        daWanJiaPage++;
                        taoBaoPage++;
                        searchProduct(searchType);
                        break;
                    case REFRESH_TYPE_NO_DATA:
                        noDataRefreshLayout.endLoadingMore();
                        noDataPage++;
                        // Requests the next page for the goods id stored from the first
                        // recommendation response.
                        HttpApi.getGoodsDetail(SearchResultActivityV1.this, selfTypeBeanV2.getGoodsId(),
                                noDataPage, pageSize, 0);
                        break;
                }
            }
        }, 300);

        // Returning true lets the loading state begin; the delayed runnable ends it.
        return true;
    }


    @Override
    public String setTitle() {
        // Title shown for this screen.
        return "搜索结果";
    }

    @Override
    public int setIcon() {
        return 0;
    }


    /**
     * Builds the parameter map for the Taobao item search, with "q" as the keyword and the current
     * taoBaoPage and pageSize as page_no and page_size.
     */
    private Map<String, String> getTaobaoSearchParams(String timeStamp, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("method", TAO_BAO_METHOD_SEARCH);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("sign_method", TAO_BAO_SIGN_METHOD);
        params.put("timestamp", timeStamp);
        params.put("format", TAO_BAO_DATA_FORMART);
        params.put("v", "2.0");
        params.put("fields", TAO_BAO_DATA_FIELD_SEARCH);
        params.put("q", keyword);
        params.put("page_no", taoBaoPage + "");
        params.put("page_size", pageSize + "");
        return params;
    }

    /**
     * Builds the parameter map for the Taobao item detail call for one item_id, with the same
     * common fields as the search map.
     */
    private Map<String, String> getTaobaoDetailParams(String timeStamp, String item_id) {
        Map<String, String> params = new HashMap<>();
        params.put("method", TAO_BAO_METHOD_DETAIL);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("sign_method", TAO_BAO_SIGN_METHOD);
        params.put("timestamp", timeStamp);
        params.put("format", TAO_BAO_DATA_FORMART);
        params.put("v", "2.0");
        params.put("item_id", item_id);
        params.put("fields", TAO_BAO_DATA_FIELD_DETAIL);
        return params;
    }
}
