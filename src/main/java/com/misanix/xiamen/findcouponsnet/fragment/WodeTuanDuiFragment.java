/*
 * Lists the agent's team members for the group given by the "index" argument, using one request
 * sent when the view is built. A successful reply replaces dataList, goes to the adapter, and then
 * setHasData shows either the data layout or the no-data layout. A failed request changes nothing
 * but picks the layout from the current list. Pull-to-refresh and load-more only close their
 * indicators.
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

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.WodeTuanDuiAdapter;
import com.misanix.xiamen.findcouponsnet.bean.AgentTeamBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.widget.CommonListDivider;

import java.util.ArrayList;

public class WodeTuanDuiFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, WodeTuanDuiAdapter.OnItemClickListener {

    private static final String TAG = "MainChildFragment";
    private View view;
    private RecyclerView mRecyclerView;
    private BGARefreshLayout mRefreshLayout;
    private WodeTuanDuiAdapter mAdapter;
    /**
     * Starts as the list the adapter is built with; a successful reply replaces it with the
     * reply's own list, which is then passed to refreshData.
     */
    private ArrayList<AgentTeamBean> dataList = new ArrayList<>();
    private UserBean user;

    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;

    /**
     * Read from the "index" argument and 0 when there are none; it is sent with the team request
     * along with a fixed 0.
     */
    private int index;

    public static WodeTuanDuiFragment newInstance() {
        return new WodeTuanDuiFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wode_tuan_dui, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
        }

        user = App.getUser(getContext());

        initView(view);

        // The request is sent only when App.isAgentLogin allows it, and it reads agent info from
        // the user fetched above. Otherwise nothing is requested, setHasData is never called, and
        // both layouts keep the visibility set in the layout file.
        if (App.isAgentLogin(getContext())) {
            HttpApi.getAgentTeam(this, user.getAgentInfo().getId(), user.getAgentInfo().getAccessToken(), index, 0);
        }

        return view;
    }

    @Override
    protected void initData() {

    }

    private void initView(View view) {
        noDataLayout = view.findViewById(R.id.no_data_layout);
        dataLayout = view.findViewById(R.id.data_layout);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new CommonListDivider(getContext(), LinearLayoutManager.VERTICAL, R.dimen.x20, R.color.border_color));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WodeTuanDuiAdapter(getContext(), dataList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position, AgentTeamBean bean) {

    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean data, int id) {
        if (isSuccess) {
            switch (api) {
                case GET_AGENT_TEAM:
                    // The reply becomes the new dataList; a null or empty reply leads to the
                    // no-data layout below.
                    dataList = (ArrayList<AgentTeamBean>) data.getData();
                    mAdapter.refreshData(dataList);
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_AGENT_TEAM:
                    // A failure changes no data; the layout follows the last successful list, or
                    // the initial empty list if no reply has arrived.
                    if(dataList == null || dataList.size() == 0) {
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

    /**
     * This toggles dataLayout and the no-data layout, and leaves mRefreshLayout's own visibility
     * untouched.
     */
    private void setHasData(boolean hasData) {
        if(hasData) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more closes its footer after 300 ms without fetching any more members.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
            }
        }, 300);
        return true;
    }

    public void sort(int i) {

    }



}
