/*
 * Searches Taobao goods for the keyword passed in the arguments and lists them page by page, with
 * a switch that limits the list to items carrying a coupon. initView wires three adapters: the
 * main list, a footer list of self-run goods shown under the last page, and a two-column grid for
 * the no-result layout. Taobao pages arrive in onUniqueResult, which strips title HTML, appends
 * them to originalList and their coupon items to filterList, and gives the adapter the list that
 * isFilter picks. Recommended goods arrive through onApiResult in two chained requests, and their
 * result feeds both the footer and the grid. A trade completed in the H5 page reports its order id
 * to the server.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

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
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.adapter.TuiJianAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索淘宝的页面
 */

public class SearchTaobaoFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
        , TaoBaoAdapterV2.OnTaobaoItemClickListener, TaoBaoAdapterV2.OnSelfDataItemClickListener
        , TuiJianAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SearchTaobaoFragment";

    private View view;


    //是否是第一次调用接口
    private boolean isFirst;
    private Context context;
    private RecyclerView mRecyclerView;
    private TaoBaoAdapterV2 mAdapter;
    private BGARefreshLayout mBGARefreshLayout;

    //页面初始化数据后，筛选不到相应的数据，所以直接获取推荐位的商品
    private RecyclerView noDataRecyclerView;
    private TuiJianAdapter noDataAdapter;

    private LinearLayout noResultLayout;

    /**
     * Item read by the secret and new-URL handlers for its auction id, title, picture and coupon
     * amount.
     */
    private TBItemBean tbItemBean;

    //在footer布局下面显示自营的商品，所以定义一个RecyclerView
    private RecyclerView mFooterList;
    private TaoBaoAdapterV2 mFooterAdapter;
    private View footerView;

    //超过20条数据，则显示右下角返回顶部的按钮
    private AppCompatImageView mBtnTop;
    //顶部的筛选栏
    private LinearLayout topTypeLayout;
    //搜索结果布局
    private LinearLayout resultLayout;
    private Switch filterSwitch;

    /**
     * Read from the fragment arguments in initView; secretCode is only forwarded to the detail
     * screen.
     */
    private String keyword = null;
    private String secretCode;

    //原始数据
    private ArrayList<TBItemBean> originalList = new ArrayList<>();
    //过滤后的集合
    private ArrayList<TBItemBean> filterList = new ArrayList<>();

    /**
     * Page number sent with the goods-detail request for the recommended type.
     */
    private int noDataPage = 1;
    /**
     * Taobao page to request. It starts at 1 and grows by one on each load-more, and taoBaoPage *
     * pageSize also decides when the back-to-top button appears.
     */
    private int taoBaoPage = 1;
    /**
     * Items per page for both kinds of request; a Taobao page shorter than this is taken as the
     * last one.
     */
    private int pageSize = 10;

    /**
     * Mirrors the switch and picks whether the adapter shows filterList or originalList when a new
     * page arrives.
     */
    private boolean isFilter = false;

    public static SearchTaobaoFragment newInstance() {

        return new SearchTaobaoFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        // Detaches the inflated view from any parent before it is returned as the fragment's view.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            secretCode = bundle.getString("secretCode");
        }
        context = getContext();
        isFirst = true;
        // The trade callback reads user to report orders, so it is set before any request starts.
        user = App.getUser(context);
        initView();
        // Asks for the first Taobao page; the call below asks for the recommended goods that fill
        // the footer and the no-result grid.
        getData();
        //从推荐位获取商品
        HttpApi.getRecommendGoods(this);
        return view;
    }

    private void initView() {
        filterSwitch = view.findViewById(R.id.filter_switch);
        // Starts unfiltered, matching the initial false of isFilter.
        filterSwitch.setChecked(false);
        resultLayout = view.findViewById(R.id.result_layout);
        filterSwitch.setOnCheckedChangeListener(this);
        noResultLayout = view.findViewById(R.id.no_result_layout);
        // Stays hidden until a first response comes back empty.
        noResultLayout.setVisibility(View.GONE);
        noDataRecyclerView = view.findViewById(R.id.no_data_recycler_view);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBGARefreshLayout = view.findViewById(R.id.BGARefreshLayout);


        topTypeLayout = view.findViewById(R.id.top_type_layout);
        topTypeLayout.setVisibility(View.GONE);
        mBtnTop = view.findViewById(R.id.btn_top);
        // 实例化淘宝Adapter
        mAdapter = new TaoBaoAdapterV2(context);
        mAdapter.setTaobaoListener(this);
        //实例化footer的Adapter
        mFooterAdapter = new TaoBaoAdapterV2(context);
        mFooterAdapter.setSelfDataListener(this);
        //实例化无数据时页面的Adapter
        noDataAdapter = new TuiJianAdapter(context);
        noDataAdapter.setOnItemClickListener(this);

        //设置刷新控件
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Routes pull and load-more gestures to the two BGARefreshLayout callbacks at the end of
        // this class.
        mBGARefreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, true);
        viewHolder.setLoadMoreBackgroundColorRes(R.color.border_color);

        // 设置淘宝商品的RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        //设置footer的RecyclerView
        footerView = LayoutInflater.from(context).inflate(R.layout.tao_bao_footer, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and wrap height, because the footer is inflated without a parent and so has
        // no layout params of its own.
        footerView.setLayoutParams(layoutParams);
        mFooterList = footerView.findViewById(R.id.tao_bao_footer_rv);

        LinearLayoutManager footerManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mFooterList.setLayoutManager(footerManager);
        mFooterList.setAdapter(mFooterAdapter);
        mFooterList.setNestedScrollingEnabled(false);

        //设置无数据时页面的RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        noDataRecyclerView.setLayoutManager(gridLayoutManager);
        noDataRecyclerView.setAdapter(noDataAdapter);
        //添加头部
        View noDataHead = LayoutInflater.from(context).inflate(R.layout.no_data_header, null);
        // The grid shows this header above the recommended goods.
        noDataAdapter.setHeadView(noDataHead);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once at least two pages have been asked for, any vertical scroll shows the
                // button: with pageSize 10, page 1 gives 10 < 20 and page 2 gives 20.
                if (taoBaoPage * pageSize >= 20) {
                    if (dy < 0) {
                        mBtnTop.setVisibility(View.VISIBLE);
                    } else if (dy > 0) {
                        mBtnTop.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        mBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without animation.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {
    }

    private UserBean user;

    private void getData() {
        // Sends the keyword, the current time and the current page; the answer comes back to
        // onUniqueResult as GET_TAOBAO_LIST.
        HttpApi.getTaobaoList(this, keyword, System.currentTimeMillis(), taoBaoPage, pageSize);
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object content, int statusCode) {
        // Taobao results come here as raw objects rather than a ReturnBean, so each case casts
        // content to its own bean type.
        switch (api) {
            case GET_TAOBAO_LIST:
                TBReturnBean returnBean = (TBReturnBean) content;
                // Only the first page switches to the no-result layout on a null body. Recommended
                // goods are then requested again for its grid. A later page with a null body is
                // taken as an empty one.
                if (isFirst && (null == returnBean || returnBean.getData() == null)) {
                    resultLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                    HttpApi.getRecommendGoods(this);
                    return;
                }
                ArrayList<TBItemBean> itemList = (null == returnBean || returnBean.getData() == null) ? null : returnBean.getData().getPageList();
                //处理数据，主要是去除标题中的HTML标签

                handleData(itemList);
                // The first response with a body replaces both lists. An empty page list here
                // still clears isFirst and then falls back to the no-result layout.
                if (isFirst) {
                    isFirst = false;
                    originalList.clear();
                    filterList.clear();
                    if (null != itemList && itemList.size() > 0) {
                        Log.e(TAG, "size2 = " + itemList.size());
                        // filterList is filled before originalList grows, and both lists hold the
                        // same bean objects, so the cleaned titles show in either view.
                        filterList(itemList);
                        originalList.addAll(itemList);
                        if (isFilter) {
                            mAdapter.setTaoBaoData(filterList);
                        } else {
                            mAdapter.setTaoBaoData(originalList);
                        }
                        // A short page, such as 7 items against pageSize 10, is taken as the end
                        // of results, and the self-run goods footer is attached under it.
                        if (itemList.size() < pageSize) {
                            mAdapter.setFooterView(footerView);
                        }
                    } else {
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        HttpApi.getRecommendGoods(this);
                        return;
                    }
                } else {
                    // Later pages append to both lists, so the adapter always gets the whole
                    // accumulated list and not just the new page.
                    if (null != itemList && itemList.size() > 0) {
                        filterList(itemList);
                        originalList.addAll(itemList);
                        if (isFilter) {
                            mAdapter.setTaoBaoData(filterList);
                        } else {
                            mAdapter.setTaoBaoData(originalList);
                        }
                        if (itemList.size() < pageSize) {
                            mAdapter.setFooterView(footerView);
                        }
                    } else {

                        // An empty later page only shows a toast; taoBaoPage has already moved on
                        // by then.
                        ContextUtil.showToast(context, "亲没有更多数据了哦～");
                    }
                }

                break;
            case GET_TAOBAO_SERECT:
                // Only the first secret entry is used. Its xorid goes with the item's auction id
                // and title to request the coupon link, whose answer arrives as
                // GET_TAOBAO_NEW_URL.
                TBSerectBean serectBean = ((List<TBSerectBean>) content).get(0);
                HttpApi.getTaobaoNewUrl(this, tbItemBean.getAuctionId() + "", serectBean.getXorid(), tbItemBean.getTitle(), null);
                break;
            case GET_TAOBAO_NEW_URL:
                //隐藏提示
                Progress.dismiss(context);
                TBNewUrlBean newUrlBean = (TBNewUrlBean) content;
                String url = newUrlBean.getCouponClickUrl();
                showH5Page(url, tbItemBean.getPictUrl(), "tb", tbItemBean.getCouponAmount() + "");
                break;
            default:

                break;

        }
    }


    /**
     * 处理淘宝返回的数据，主要是去除标题中的HTML标签
     *
     * @param list
     */
    private void handleData(ArrayList<TBItemBean> list) {
        // Null or empty input is left as it is; otherwise titles are rewritten in place on the
        // same beans.
        if (null == list || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTitle(StringUtil.removeHtmlTag(list.get(i).getTitle()));
        }
    }

    /**
     * 将数据进行过滤到filterList中
     */
    private void filterList(List<TBItemBean> itemList) {
        // Appends rather than replaces, so filterList gathers coupon items from every page; items
        // whose coupon amount is 0 or less are left out.
        for (TBItemBean bean : itemList) {
            if (bean.getCouponAmount() > 0) {
                filterList.add(bean);
            }
        }
    }


    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean returnBean, int statusCode) {

        if (success) {
            switch (api) {
                case GET_RECOMMEND_GOODS:
                    ArrayList<SelfTypeBeanV2> data = (ArrayList<SelfTypeBeanV2>) returnBean.getData();
                    // An empty recommendation list stops the chain here, and the footer and grid
                    // stay empty.
                    if (null == data || data.size() == 0) {
                        break;
                    }
                    // Only the first recommended type is kept, and its goods are requested for
                    // page noDataPage; the reply comes back as GET_GOODS_DETAIL.
                    selfTypeBeanV2 = data.get(0);
                    HttpApi.getGoodsDetail(this, selfTypeBeanV2.getGoodsId(), noDataPage, pageSize, 0);
                    break;
                case GET_GOODS_DETAIL:
                    ArrayList<SelfDataBeanV2> selfDataList = (ArrayList<SelfDataBeanV2>) returnBean.getData();
                    //分别设置底部自营商品的数据和无数据时页面的数据
                    mFooterAdapter.setSelfData(selfDataList);
                    noDataAdapter.refreshSelfData(selfDataList);
                    break;
                case COMMIT_ORDER:
                    // The outcome of an order upload is only logged, whether it succeeds or fails.
                    Log.e(TAG, "上传订单号成功");
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the URL as an H5 page. On a completed trade it uploads the first paid order id with
     * the picture, source and coupon amount passed in.
     */
    private void showH5Page(String newUrl, final String imageUrl, final String couponSource, final String couponAmount) {
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        Log.e(TAG, "newUrl = " + newUrl);
        AlibcTrade.show(getActivity(), new AlibcPage(newUrl), alibcShowParams, null,
                exParams, new AlibcTradeCallback() {

                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        // Only the first paid order is reported, even when a trade pays for
                        // several.
                        String orderId = alibcTradeResult.payResult.paySuccessOrders.get(0);//第一个淘宝的订单号
                        Log.e(TAG, "支付成功,成功订单号为：" + orderId);
                        // Without a logged-in user the order is not reported.
                        if (null != user) {
                            HttpApi.commitOrder(SearchTaobaoFragment.this, user.getId(), user.getAccessToken(), orderId, imageUrl, couponSource, couponAmount);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A failed trade is only logged with its code and message.
                        Log.e(TAG, "i = " + i + " , s = " + s);
                    }
                });

    }

    @Override
    public void onTaobaoItemClick(TBItemBean itemBean) {
        Bundle bundle = new Bundle();
        // Taobao items go to the detail screen under the key tbItemBean together with secretCode.
        bundle.putSerializable("tbItemBean", itemBean);
        bundle.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
        // Records a click event for search results.
        EventUtil.addEvent(context, "search2_click_commodity");
    }

    private SelfTypeBeanV2 selfTypeBeanV2;

    @Override
    public void onSelfDataItemClick(SelfDataBeanV2 selfDataBean) {
        Bundle bundle = new Bundle();
        // Self-run footer items go under the key selfDataBean, also with secretCode.
        bundle.putSerializable("selfDataBean", selfDataBean);
        bundle.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }


    @Override
    public void onTuiJianItemClick(SelfDataBeanV2 selfDataBean) {
        Bundle bundle = new Bundle();
        // Items from the recommended grid send only the bean, without secretCode.
        bundle.putSerializable("selfDataBean", selfDataBean);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh ends at once without reloading anything.
        mBGARefreshLayout.endRefreshing();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After 300 ms this ends the indicator, moves to the next page and requests it;
        // onUniqueResult appends the result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
                taoBaoPage += 1;
                getData();
            }
        }, 300);
        // Returning true reports that a load has started.
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling only changes which already-built list the adapter shows; no request is made.
        isFilter = isChecked;
        if (isChecked) {
            mAdapter.setTaoBaoData(filterList);
        } else {
            mAdapter.setTaoBaoData(originalList);
        }
    }
}
