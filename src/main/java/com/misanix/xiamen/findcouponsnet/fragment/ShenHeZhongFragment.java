/*
 * Shows the user's orders that are under review, fetched when the view is created. initView clears
 * the shared dataList, builds the list, starts on the no-data layout and, when a user is logged
 * in, requests page 1 of the orders. Replies arrive in onApiResult, which appends them to dataList
 * and uses setHasData to switch between the list and the no-data layout. Pull-to-refresh and
 * load-more only end their indicators, and item clicks do nothing.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.ShenHeZhongAdapter;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单中的审核中
 */

public class ShenHeZhongFragment extends BaseFragment implements View.OnClickListener
        , BGARefreshLayout.BGARefreshLayoutDelegate, ShenHeZhongAdapter.OnItemClickListener {
    private static final String TAG = "MainChildFragment";

    private View view;

    private LinearLayout noDataLayout;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter, which gets it when built and again on each refresh.
     */
    private ArrayList<NormalOrderBean> dataList = new ArrayList<>();

    private ShenHeZhongAdapter mAdapter;
    private UserBean user;

    /**
     * Hidden together with its list whenever setHasData(false) shows the no-data layout.
     */
    private BGARefreshLayout mRefreshLayout;

    public static ShenHeZhongFragment newInstance() {

        return new ShenHeZhongFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_de_ding_dan, container, false);
        // Detaches the inflated view from any parent before it is returned.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        // A view made again (the instance kept) asks for the orders again, so the old ones go.
        dataList.clear();
        // Views are looked up first, because setHasData below needs them.
        initView(view);
        // Shows the no-data layout until a reply says otherwise.
        setHasData(false);
        user = App.getUser(getContext());
        if (user != null) {
            // Only page 1 is requested. With no user, no request is made and the no-data layout
            // stays.
            HttpApi.getOrderList(this, user.getId(), user.getAccessToken(), 1);
        }
        return view;
    }

    private void initView(View v) {
        noDataLayout = v.findViewById(R.id.no_data_layout);
        mRefreshLayout = v.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        viewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        mRecyclerView = v.findViewById(R.id.fan_ji_fen_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ShenHeZhongAdapter(getContext(), dataList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean returnBean, int statusCode) {
        if (success) {
            switch (api) {
                case GET_ORDER_LIST:
                    List<NormalOrderBean> list = (List<NormalOrderBean>) returnBean.getData();
                    // The reply is appended, so the list holds every order received since the last
                    // clear.
                    dataList.addAll(list);
                    mAdapter.refreshData(dataList);
                    // An empty reply with no earlier orders keeps the no-data layout.
                    if (dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_ORDER_LIST:
                    // A failed request keeps whichever layout matches the orders already held.
                    if (dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setHasData(boolean hasData) {
        // The refresh layout and the no-data layout are always shown one at a time, never both.
        if (hasData) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh ends at once without requesting the orders again.
        mRefreshLayout.endRefreshing();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more only ends its indicator after 300 ms; no further page is requested.
                mRefreshLayout.endLoadingMore();
            }
        }, 300);
        return true;
    }


    @Override
    public void onItemClick(int position) {

    }
}
