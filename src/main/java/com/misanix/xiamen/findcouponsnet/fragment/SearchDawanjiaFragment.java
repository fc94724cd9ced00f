/*
 * A search-results screen that fetches products for a keyword page by page, sorts them by one of
 * four tabs, and falls back to a two-column recommendation grid when the first page comes back
 * empty. initView builds both lists, and getData requests the offset derived from daWanJiaPage.
 * onUniqueResult then cleans the titles and either replaces or extends the shown list, depending
 * on isFirst. An empty first page hides the results, notifies the listener and starts a chained
 * request: recommended goods first, then the details for the first returned type. Sort-tab taps
 * reset isFirst and daWanJiaPage before refetching, so those two fields must change together.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.adapter.TuiJianAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class SearchDawanjiaFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TaoBaoAdapterV2.OnDawanjiaItemClickListener, TuiJianAdapter.OnItemClickListener {

    private static final String TAG = "SearchDawanjiaFragment";
    private Context context;
    private View view;
    private RecyclerView mRecyclerView;
    private RelativeLayout switchLayout;
    private BGARefreshLayout mBGARefreshLayout;
    private TaoBaoAdapterV2 mAdapter;
    private AppCompatTextView mType1, mType2, mType3, mType4;
    private AppCompatImageView mBtnTop;
    private LinearLayout resultLayout;
    private LinearLayout noResultLayout;

    private View footerView;
    private RecyclerView noDataRecyclerView;
    private TuiJianAdapter noDataAdapter;

    /**
     * noDataPage is only read, as the page argument for the recommendation detail request.
     * daWanJiaPage is a zero-based page index that getData turns into an offset, so page 2 with
     * pageSize 10 asks from item 20.
     */
    private int noDataPage = 1, daWanJiaPage = 0, pageSize = 10;
    /**
     * Sent as the sort parameter; the tab handlers set it to one of four values.
     */
    private String orderType = "default";
    private String keyword = null;
    private SelfTypeBeanV2 selfTypeBeanV2;

    private ArrayList<SelfDataBeanV2> noResultList = new ArrayList<>();
    /**
     * Accumulates every loaded page. It is cleared on a first response, appended to on later ones,
     * and handed whole to the adapter each time.
     */
    private ArrayList<TBNewDataBean> daWanJiaDataList = new ArrayList<>();

    /**
     * Tells onUniqueResult whether the next response replaces the list or extends it. It is set at
     * view creation and on every sort tap, and cleared by the first response.
     */
    private boolean isFirst;

    /**
     * Read from the arguments and forwarded unchanged to the detail screen for result items only.
     */
    private String secretCode;

    /**
     * Called when a first page is empty, and also when the footer's search button is tapped.
     */
    private OnSearchTaobaoListener listener;


    public void setOnSearchTaobaoListener(OnSearchTaobaoListener listener) {
        this.listener = listener;
    }

    /**
     * Sets no arguments, so the caller must attach a bundle with "keyword" before the view is
     * built; otherwise keyword stays null and is sent as-is.
     */
    public static SearchDawanjiaFragment newInstance() {
        return new SearchDawanjiaFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        // The layout is inflated with attachToRoot false; this detaches it in case it already has
        // a parent.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            // 把View从父容器中移出
            p.removeView(view);
        }


        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString("keyword");
            secretCode = args.getString("secretCode");
        }

        context = getContext();
        // Must be set before getData so the initial response takes the replacing branch.
        isFirst = true;

        initView();
        getData();

        return view;
    }

    private void initView() {
        switchLayout = view.findViewById(R.id.switch_layout);
        switchLayout.setVisibility(View.GONE);
        resultLayout = view.findViewById(R.id.result_layout);
        noResultLayout = view.findViewById(R.id.no_result_layout);
        noResultLayout.setVisibility(View.GONE);
        noDataRecyclerView = view.findViewById(R.id.no_data_recycler_view);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBGARefreshLayout = view.findViewById(R.id.BGARefreshLayout);
        mBtnTop = view.findViewById(R.id.btn_top);
        mType1 = view.findViewById(R.id.type1);
        mType2 = view.findViewById(R.id.type2);
        mType3 = view.findViewById(R.id.type3);
        mType4 = view.findViewById(R.id.type4);
        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);
        mType3.setOnClickListener(this);
        mType4.setOnClickListener(this);
        mAdapter = new TaoBaoAdapterV2(context);
        mAdapter.setDawanjiaListener(this);

        noDataAdapter = new TuiJianAdapter(context);
        noDataAdapter.setOnItemClickListener(this);

        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        //设置下拉刷新和上啦加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置下拉刷新回调
        mBGARefreshLayout.setDelegate(this);
        BGARefreshViewHolder footerHolder = new BGANormalRefreshViewHolder(context, true);
        footerHolder.setLoadMoreBackgroundColorRes(R.color.border_color);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Stops the list from passing nested scroll events to an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Inflated once with no parent, so the XML layout params are dropped and set by hand. The
        // footer is attached to the adapter only after a later page returns empty.
        footerView = LayoutInflater.from(context).inflate(R.layout.search_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);

        ImageView searchTaobao = footerView.findViewById(R.id.search_taobao);
        searchTaobao.setOnClickListener(this);

        // Recommendations are shown two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        noDataRecyclerView.setLayoutManager(gridLayoutManager);
        noDataRecyclerView.setAdapter(noDataAdapter);

        View headerView = LayoutInflater.from(context).inflate(R.layout.no_data_header, null);
        // The header sits above the recommended items in the same adapter.
        noDataAdapter.setHeadView(headerView);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button appears on any vertical scroll once at least 20 items
                // have been requested. For example, daWanJiaPage 2 × 10 = 20 qualifies, while page
                // 1 gives 10 and does not. Nothing here hides it again.
                if (daWanJiaPage * pageSize >= 20) {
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
            public void onClick(View view) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void getData() {
        // "2" and "all" are fixed arguments. The offset and size are sent as strings, so page 3
        // sends "30" and "10". The result arrives in onUniqueResult.
        HttpApi.getDawanjiaList(SearchDawanjiaFragment.this, "2", "all", orderType, "" + daWanJiaPage * pageSize, "" + pageSize, keyword);
    }


    @Override
    public void onUniqueResult(ApiEnum apiEnum, Object object, int status) {
        switch (apiEnum) {
            case GET_DAWANJIA_LIST:
                ArrayList<TBNewDataBean> data = (ArrayList<TBNewDataBean>) object;
                // Runs before the branch, so titles are cleaned in place for both first and later
                // pages.
                handleData(data);
                if (isFirst) {
                    isFirst = false;
                    // The old results are dropped before the new data is checked.
                    daWanJiaDataList.clear();
                    if (data != null && data.size() > 0) {
                        Log.e(TAG, "size1 = " + data.size());
                        daWanJiaDataList.addAll(data);
                        mAdapter.setDaWanJiaData(daWanJiaDataList);
                    } else {
                        // An empty first page swaps in the no-result layout, notifies the
                        // listener, and requests recommendations; the answer arrives in
                        // onApiResult.
                        resultLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onSearchTaobao();
                        }
                        HttpApi.getRecommendGoods(SearchDawanjiaFragment.this);
                    }
                } else {
                    if (data != null && data.size() > 0) {
                        daWanJiaDataList.addAll(data);
                        mAdapter.setDaWanJiaData(daWanJiaDataList);
                    } else {
                        // An empty later page attaches the footer with the search button and shows
                        // a no-more-data toast; this repeats on each further empty load.
                        mAdapter.setFooterView(footerView);
                        ContextUtil.showToast(getContext(), "亲没有更多数据了哦～");
                    }
                }
                break;
        }
    }

    private void handleData(ArrayList<TBNewDataBean> data) {
        // A null or empty response leaves nothing to clean.
        if(data == null || data.size() == 0){
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            TBNewDataBean bean = data.get(i);
            // Replaces each title with its HTML-tag-stripped text.
            bean.setPdttitle(StringUtil.removeHtmlTag(bean.getPdttitle()));
        }
    }

    @Override
    public void onApiResult(boolean success, ApiEnum apiEnum, ReturnBean returnBean, int status) {
        if (success) {
            switch (apiEnum) {
                case GET_RECOMMEND_GOODS:
                    // The data is assumed to be a list of recommendation types.
                    ArrayList<SelfTypeBeanV2> types = (ArrayList<SelfTypeBeanV2>) returnBean.getData();
                    if (types != null && types.size() != 0) {
                        // Only the first type is used. Its goods are fetched with noDataPage,
                        // pageSize and a trailing 0, and the response comes back as
                        // GET_GOODS_DETAIL.
                        selfTypeBeanV2 = types.get(0);
                        HttpApi.getGoodsDetail(SearchDawanjiaFragment.this, selfTypeBeanV2.getGoodsId(), noDataPage, pageSize, 0);
                    }
                    break;
                case GET_GOODS_DETAIL:
                    ArrayList<SelfDataBeanV2> data = (ArrayList<SelfDataBeanV2>) returnBean.getData();
                    // Detail items are appended to noResultList, and the whole list is passed to
                    // the grid adapter.
                    noResultList.addAll(data);
                    noDataAdapter.refreshSelfData(noResultList);
                    break;
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;
            }
        } else {
            // Among failures only COMMIT_ORDER is logged; others are ignored.
            switch (apiEnum) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each sort tab follows the same sequence. It resets isFirst and the page so the
            // response replaces the list, stores the sort key, highlights the tab, refetches and
            // scrolls to the top.
            case R.id.type1:
                isFirst = true;
                daWanJiaPage = 0;
                orderType = "default";
                setType(1);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:
                isFirst = true;
                daWanJiaPage = 0;
                orderType = "cpnprice";
                setType(2);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:
                isFirst = true;
                daWanJiaPage = 0;
                orderType = "pdtbuy";
                setType(3);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:
                isFirst = true;
                daWanJiaPage = 0;
                orderType = "pdtsell";
                setType(4);
                getData();
                mRecyclerView.scrollToPosition(0);
                break;
            // The footer button delegates to the host through the listener, if one is set.
            case R.id.search_taobao:
                if (listener != null) {
                    listener.onSearchTaobao();
                }
                break;
        }
    }

    /**
     * Gives the chosen tab the main text colour and the others black; values outside 1–4 change
     * nothing.
     */
    public void setType(int type) {
        switch (type) {
            case 1:
                mType1.setTextColor(getResources().getColor(R.color.main_text_color));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.main_text_color));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.main_text_color));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 4:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
        }
    }

    @Override
    public void onDawanjiaItemClick(TBNewDataBean bean) {
        Bundle args = new Bundle();
        // The result item and the secret code go to the detail screen, and a click event is
        // recorded.
        args.putSerializable("tbNewDataBean", bean);
        args.putString("secretCode", secretCode);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, args, false);
        EventUtil.addEvent(context, "search2_click_commodity");
    }

    @Override
    public void onTuiJianItemClick(SelfDataBeanV2 bean) {
        Bundle args = new Bundle();
        // Recommended items open the same detail screen under a different key and without the
        // secret code.
        args.putSerializable("selfDataBean", bean);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, args, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh ends at once without reloading any data.
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // After 300 ms this stops the load-more indicator, advances the page and fetches the next
        // offset; isFirst is already false, so the results are appended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
                daWanJiaPage++;
                getData();
            }
        }, 300);

        // Returning true lets the refresh layout enter its load-more state until endLoadingMore
        // runs.
        return true;
    }

    /**
     * Implemented by the host to react when the search should move on; the fragment only calls it.
     */
    public interface OnSearchTaobaoListener {
        void onSearchTaobao();
    }

}
