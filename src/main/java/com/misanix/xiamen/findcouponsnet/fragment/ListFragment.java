package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.adapter.EventAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ActivityBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of goods for one apiCode, with pull-to-refresh and load-more. Goods come from
 * the first activity in the GET_ACTIVITY result.
 */
public class ListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, EventAdapter.OnAdapterItemClickListener {
    private static final String TAG = "SearchTaobaoFragment";

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout mRefreshLayout;

    private View view;
    private Context context;
    private EventAdapter adapter;
    private String tab;
    private String apiCode;
    /**
     * 1-based page number. A new view and refresh reset it to 1 and each load-more adds 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private UserBean user;
    /**
     * Set by refresh and by a new view so the old items are dropped only when a new page arrives,
     * not when the refresh starts.
     */
    private boolean isClear;
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();

    public ListFragment() {
    }

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        ViewUtils.inject(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave tab and apiCode null, and they are sent that way.
            tab = bundle.getString("tabName");
            apiCode = bundle.getString("apiCode");
        }
        context = getContext();
        user = App.getUser(context);
        initView();
        // The first page is requested here rather than in initData, so it loads as soon as the
        // view is built, whether or not the fragment is visible. A view made again (the instance
        // kept, as the pager does) starts from the first page again.
        pageNum = 1;
        isClear = true;
        HttpApi.getActivity(this, apiCode, tab, pageNum, pageSize);
        return view;
    }

    @Override
    protected void initData() {
    }


    private void initView() {
        //设置滑动刷新器
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new EventAdapter(context);
        adapter.setAdapterListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onApiResult(boolean success, ApiEnum code, ReturnBean<?> result, int id) {
        if (success) {
            switch (code) {
                case GET_ACTIVITY: {//获取活动数据
                    // An empty or null activity list returns at once, unless a refresh is pending:
                    // then the old items are dropped as for an empty page.
                    List<ActivityBean> activityBeanList = (List<ActivityBean>) result.getData();
                    boolean noActivity = activityBeanList == null || activityBeanList.size() == 0;
                    if (noActivity && !isClear)
                        return;
                    List<SelfDataBeanV2> tempList = noActivity ? null : activityBeanList.get(0).getGoods();
                    if (isClear) {
                        dataList.clear();
                        isClear = false;
                    }
                    if (tempList != null && tempList.size() > 0) {
                        dataList.addAll(tempList);
                    }
                    // The adapter is refreshed even when the page had no goods. A refresh whose
                    // first page is empty therefore shows an empty grid.
                    adapter.refreshData(dataList);
                    break;
                }
            }
        } else {
            //联网失败提示
            switch (code) {
                case GET_ACTIVITY: {//获取活动数据
                    // result may be null here and is passed to the alert as is.
                    App.showApiAlert(context, result, "获取活动数据失败");
                    // A failed load-more page is asked for again by the next load-more.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    break;
                }
            }
        }
    }

    /**
     * item点击跳转商品详情
     *
     * @param eventBean 数据对象
     */
    @Override
    public void onAdapterItemClick(SelfDataBeanV2 eventBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", eventBean);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    /**
     * 刷新的监听方法
     *
     * @param refreshLayout 刷新对象
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新动作
        mRefreshLayout.endRefreshing();
        pageNum = 1;
        isClear = true;
        HttpApi.getActivity(this, apiCode, tab, pageNum, pageSize);
    }

    /**
     * 加载更多的监听方法
     *
     * @param refreshLayout 刷新对象
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //上拉加载更多动作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束上拉刷新...
                mRefreshLayout.endLoadingMore();
                // The page number advances before the request and is rolled back if it fails.
                pageNum = pageNum + 1;
                HttpApi.getActivity(ListFragment.this, apiCode, tab, pageNum, pageSize);
            }
        }, 300);
        // The load-more footer is closed before the request is sent, without waiting for data.
        return true;
    }

}
