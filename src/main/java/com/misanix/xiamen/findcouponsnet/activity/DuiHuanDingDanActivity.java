/*
 * Lists the user's points-exchange orders in a paged RecyclerView with pull-to-refresh and
 * load-more. Requests go through HttpApi.getIntegralOrderList with page and pageSize; onApiResult
 * appends the returned items to dataList, which the adapter also holds, and switches between the
 * list and the empty layout. A refresh clears the list and resets page to 0, a load-more advances
 * page, and a failed request steps page back. No request is sent without a stored user, so the
 * empty layout stays. The help icon on the right opens DuiHuanBangZhuActivity.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.DuiHuanDingDanAdapter;
import com.misanix.xiamen.findcouponsnet.bean.IntegralOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import java.util.ArrayList;

public class DuiHuanDingDanActivity extends BaseActivity implements DuiHuanDingDanAdapter.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;


    private DuiHuanDingDanAdapter adapter;
    /**
     * The adapter is built on this same list; it grows across pages and is emptied only by a
     * refresh.
     */
    private ArrayList<IntegralOrderBean> dataList = new ArrayList<>();

    /**
     * page starts at 0 and is sent as it stands with pageSize on every request.
     */
    private int page = 0, pageSize = 0;
    private UserBean user;

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "积分兑换订单";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initView();
        // The empty layout shows until the first successful response brings rows.
        setHasData(false);
        setRightImageEvent(R.mipmap.icon_bang_zhu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DuiHuanDingDanActivity.this, DuiHuanBangZhuActivity.class));
            }
        });
        user = App.getUser(this);
        if (user != null) {
            // Without a user no request is sent, so the empty layout stays shown.
            HttpApi.getIntegralOrderList(this, user.getId(), user.getAccessToken(), page, pageSize);
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

        adapter = new DuiHuanDingDanAdapter(this, dataList);
        adapter.setOnItemClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        LinearLayoutManager llmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llmanager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean data, int requestCode) {
        if (isSuccess) {
            switch (apiEnum) {
                case GET_INTEGRAL_ORDER_LIST:
                    // addAll appends, so each load-more page is added below the rows already
                    // shown.
                    dataList.addAll((ArrayList<IntegralOrderBean>) data.getData());
                    adapter.refreshData(dataList);
                    if (dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_INTEGRAL_ORDER_LIST:
                    // Decrementing only above 0 keeps page from going negative; a failed load of
                    // page 2 returns it to 1, so the next load-more asks for 2 again.
                    if (page > 0) {
                        page--;
                    }
                    // On failure the rows already loaded stay visible, and the empty layout shows
                    // only when there are none.
                    if (dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After 300 ms the refresh animation ends and the list is emptied before the new page 0
        // request is sent; the adapter is told through refreshData only when that request
        // succeeds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endRefreshing();
                dataList.clear();
                page = 0;
                if (user != null) {
                    HttpApi.getIntegralOrderList(DuiHuanDingDanActivity.this, user.getId(), user.getAccessToken(), page, pageSize);
                }
            }
        }, 300);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
                // page is advanced even when no request is sent. A failed request takes it back, so
                // the next load-more asks for the same page again.
                page++;
                if (user != null) {
                    HttpApi.getIntegralOrderList(DuiHuanDingDanActivity.this, user.getId(), user.getAccessToken(), page, pageSize);
                }
            }
        }, 300);
        // Returning true lets the layout treat the load-more as started; the delayed task ends it.
        return true;
    }

    /**
     * Exactly one of the list and the empty layout is visible at a time.
     */
    private void setHasData(boolean isHasData) {
        if (isHasData) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
