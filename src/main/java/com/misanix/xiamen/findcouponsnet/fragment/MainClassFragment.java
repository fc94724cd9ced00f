/*
 * Shows a two-column product grid for one category, named by the "fragBean" argument, under a
 * header that holds a banner and four sort buttons. initData resets paging and asks for the banner
 * and the first page. Banner replies come through onApiResult, and product pages come through
 * onUniqueResult, which clears or extends dataList according to isClear. A sort click restarts at
 * offset 0 with a new orderType. Load-more bumps currentPage and, 300 ms later, asks for offset
 * currentPage * pageSize unless a sort ran in the meantime. The header must be inflated before
 * initView, because the adapter receives headView there.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.BannerActivity;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.adapter.ImageHolderView;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.List;

public class MainClassFragment extends BaseFragment implements
        View.OnClickListener, OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, TaoBaoAdapterV2.OnDawanjiaItemClickListener {
    private static final String TAG = "MainChildFragment";
    private View view;

    private ConvenientBanner banner;
    /**
     * Set from the GET_BANNER_LIST reply and used by onItemClick to find the tapped page.
     */
    private List<SelfTypeBeanV1> bannerList;
    private BGARefreshLayout mBGARefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * One of "default", "cpnprice", "pdtscore" or "pdtsell", set by the sort buttons and sent with
     * every page request, load-more included.
     */
    private String orderType = "default";
    private TaoBaoAdapterV2 mAdapter;
    /**
     * Read from the arguments; getData calls getCode on it, so the fragment needs a "fragBean"
     * argument before any page is requested.
     */
    private TaoBaoCodeBean fragBean;
    /**
     * Zero-based page index; the offset sent is currentPage * pageSize, so page 2 asks from offset
     * "20".
     */
    private int currentPage = 0;
    private int pageSize = 10;
    /**
     * Holds every page loaded for the current sort; the adapter is always given the whole list.
     */
    private List<TBNewDataBean> dataList = new ArrayList<>();
    private AppCompatTextView mType1, mType2, mType3, mType4;

    private View headView;
    /**
     * true means the next GET_DAWANJIA_LIST reply replaces dataList and false means it is
     * appended; sort clicks and initData (a view made again) set it, load-more clears it.
     */
    private boolean isClear;

    public static MainClassFragment newInstance() {
        return new MainClassFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_class_layout, container, false);
        ViewGroup vg = (ViewGroup) view.getParent();
        if (null != vg) {
            vg.removeView(view);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragBean = (TaoBaoCodeBean) bundle.getSerializable("fragBean");
        }
        // The header comes first, since initView hands headView to the adapter.
        initHeadView();
        initView(view);
        return view;
    }

    @Override
    protected void initData() {
        // Restarting at page 0 with isClear true makes the first reply replace whatever the list
        // held before.
        currentPage = 0;
        isClear = true;
        HttpApi.getBannerList(this);
        // currentPage was just set to 0, so this sends offset "0".
        getData(orderType, currentPage * pageSize + "");
    }

    private void initView(View view) {
        mBGARefreshLayout = view.findViewById(R.id.refreshLayout);
        mBGARefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRecyclerView = view.findViewById(R.id.taobao_data_rv);
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new TaoBaoAdapterV2(getContext());
        // The banner and sort buttons scroll with the grid as its header.
        mAdapter.setHeadView(headView);
        mAdapter.setDawanjiaListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The grid no longer passes nested scroll events to an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initHeadView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.list_header, null);
        banner = headView.findViewById(R.id.convenient_banner);
        App.setViewParam(getContext(), banner);

        mType1 = headView.findViewById(R.id.type1);
        mType2 = headView.findViewById(R.id.type2);
        mType3 = headView.findViewById(R.id.type3);
        mType4 = headView.findViewById(R.id.type4);
        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);
        mType3.setOnClickListener(this);
        mType4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the four sort buttons use this listener, so every click refetches from offset 0 and
        // replaces the list.
        isClear = true;
        switch (view.getId()) {
            case R.id.type1:// 综合
                // Each case resets the page, stores the new order, fetches offset 0, highlights
                // its button and scrolls back to the top.
                currentPage = 0;
                orderType = "default";
                getData(orderType, 0 + "");
                setTypeColor(1);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:// 价格
                currentPage = 0;
                orderType = "cpnprice";
                getData(orderType, 0 + "");
                setTypeColor(2);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:// 评分
                currentPage = 0;
                orderType = "pdtscore";
                getData(orderType, 0 + "");
                setTypeColor(3);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:// 销量
                currentPage = 0;
                orderType = "pdtsell";
                getData(orderType, 0 + "");
                setTypeColor(4);
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    private void getData(String order_type, String offset) {
        // Sends "1", the category code, the order, the offset and pageSize as strings, plus null;
        // the reply comes back in onUniqueResult as GET_DAWANJIA_LIST.
        HttpApi.getDawanjiaList(this, "1", fragBean.getCode(), order_type, offset, pageSize + "", null);
    }

    @Override
    public void onApiResult(boolean success, ApiEnum ae, ReturnBean rb, int requestCode) {
        if (success) {
            Progress.dismiss(getContext());
            switch (ae) {
                case GET_BANNER_LIST:
                    // Unchecked cast: the reply data must be a List of SelfTypeBeanV1.
                    bannerList = (List<SelfTypeBeanV1>) rb.getData();
                    initBanner(bannerList);
                    break;
                default:
                    break;
            }
        } else {
            Progress.dismiss(getContext(), false, "加载失败");
            switch (ae) {
                case GET_BANNER_LIST:
                    Log.e(TAG, "加载失败1");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUniqueResult(ApiEnum ae, Object result, int requestCode) {
        switch (ae) {
            case GET_DAWANJIA_LIST:
                // Unchecked cast of the raw result to a list of TBNewDataBean.
                List<TBNewDataBean> tbNewDataBeanList = (List<TBNewDataBean>) result;
                // A null or empty page returns early and leaves dataList and isClear as they were.
                if (tbNewDataBeanList == null || tbNewDataBeanList.size() == 0)
                    return;
                // After page 0 brings 10 items and one load-more brings 10 more, dataList holds
                // 20; a sort reply clears it first.
                if (isClear) dataList.clear();
                dataList.addAll(tbNewDataBeanList);
                // The full accumulated list goes to the adapter on every reply.
                mAdapter.setDaWanJiaData(dataList);
                break;
            default:
                break;
        }
    }

    /**
     * Each call sets the pages again, shows a two-state indicator and auto-turns every 3000 ms,
     * with the stack transition in reverse drawing order.
     */
    private void initBanner(List<SelfTypeBeanV1> bannerList) {
        banner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.icon_page_indicator_normal, R.drawable.icon_page_indicator_focused})
                .setOnItemClickListener(this);

        banner.getViewPager().setPageTransformer(true, new StackTransformer());
        banner.startTurning(3000);
    }

    @Override
    public void onItemClick(int position) {
        // Before the banner reply arrives there is nothing to open.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bannerBean", bannerList.get(position));
        IntentUtil.getInstance().jumpDetail(getActivity(), BannerActivity.class, bundle, false);
    }

    @Override
    public void onDawanjiaItemClick(TBNewDataBean bean) {
        Bundle bundle = new Bundle();
        // The tapped bean goes to DetailActivityV2 under the key "tbNewDataBean".
        bundle.putSerializable("tbNewDataBean", bean);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    /**
     * Pull-to-refresh reloads nothing here; it only closes the header.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is bumped at once and captured, so the delayed task can tell whether a sort has
        // reset paging since.
        currentPage++;
        final int page = currentPage;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The footer closes before the request, whether or not the request is then sent.
                mBGARefreshLayout.endLoadingMore();
                // A sort tapped within these 300 ms has asked for offset "0" itself.
                if (page != currentPage) {
                    return;
                }
                // Append mode; for example, with currentPage 1 the offset sent is "10", and the
                // reply is added after the first ten items.
                isClear = false;
                getData(orderType, currentPage * pageSize + "");
            }
        }, 300);
        return true;
    }

    /**
     * type from 1 to 4 shows that sort button in the theme color and the rest in black; any other
     * value changes nothing.
     */
    public void setTypeColor(int type) {
        // Each case sets all four colors, so the previously chosen button goes back to black.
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
            default:
                break;
        }
    }
}
