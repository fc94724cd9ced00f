/*
 * Shows the agent balance and a paged list of balance log entries. Each onResume resets to page 1,
 * marks the list to be cleared, shows the balance from the cached user's agent info, and asks for
 * the first log page and fresh user info. setMoney must run before getData because getData needs
 * the agentBean that setMoney sets. The user-info reply stores the user and recomputes the
 * balance. Load-more raises the page and asks again after a short delay, and its results are
 * appended. Pull-to-refresh only ends the indicator and does not reload.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.MoneyDetailAdapter;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

/**
 * 余额明细界面
 */
public class MoneyDetailActivity extends BaseActivity implements MoneyDetailAdapter.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    private final String TAG = "YuEMingXiActivity";
    private RecyclerView recyclerView;
    /**
     * Pages are counted from 1. onResume resets both values.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set by onResume so the next log reply replaces the list instead of appending to it. The
     * first reply clears it again.
     */
    private boolean isClear = false;
    private BGARefreshLayout refreshLayout;
    //暂无数据布局
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private TextView yuETv;
    private Button tiXianBtn;
    private Context context;
    /**
     * Shared with the adapter and handed back to it through refreshData after each change.
     */
    private ArrayList<MoneyLogBeanV2> dataList = new ArrayList<>();
    private MoneyDetailAdapter adapter;
    private UserBean user;
    /**
     * Taken from the user in setMoney. While it is null, no log request is sent.
     */
    private AgentBean agentBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);
        context = this;
        initView();
        // The empty view shows until the first non-empty page arrives.
        setHasData(false);
        user = App.getUser(this);
    }

    private void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setDelegate(this);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataImage = (ImageView) findViewById(R.id.no_data_image);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        yuETv = (TextView) findViewById(R.id.yu_e);
        yuETv.setText("0.00");
        tiXianBtn = (Button) findViewById(R.id.ti_xian);
        tiXianBtn.setOnClickListener(this);
        noDataImage.setImageResource(R.mipmap.icon_no_data_wu_ji_fen);
        noDataText.setText("您还没有余额明细！");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MoneyDetailAdapter(this, dataList);
        adapter.setOnItemClickListener(this);
        // The manager is built horizontal and then set vertical, so the list scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1 and replaces the list.
        isClear = true;
        page = 1;
        pageSize = 10;
        setMoney();
        getData();
        if (user != null)
            HttpApi.getUserInfo(this, user);
    }

    /**
     * With no agent, nothing is requested and the list and empty view stay as they are.
     */
    private void getData() {
        if (agentBean != null)
            HttpApi.getAgentMoneyLog(this, agentBean.getId(), agentBean.getAccessToken(), page, pageSize);
    }

    private void setMoney() {
        if (user != null) {
            agentBean = user.getAgentInfo();
            if (agentBean != null) {
                // With no user or no agent, the balance shows "0.00".
                yuETv.setText(StringUtil.getFormatPrice(agentBean.getBalanceMoney()));
            } else {
                yuETv.setText("0.00");
            }
        } else {
            yuETv.setText("0.00");
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    //刷新请求
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh stops at once; the list reloads only in onResume.
        refreshLayout.endRefreshing();
    }

    //刷新上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // The page rises before the request, so the failure handler's decrement restores the
        // previous value.
        page++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 300 ms the footer indicator closes and then the next page is requested.
                refreshLayout.endLoadingMore();
                getData();
            }
        }, 300);
        return true;
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ti_xian:
                App.checkUserLogin(this, TiXianActivity.class, new Bundle());
                EventUtil.addEvent(context, "balance_click_cash");
                break;
        }
    }

    @Override
    public String setTitle() {
        return "我的余额";
    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean object, int requestNum) {
        if (success) {
            switch (api) {
                case GET_AGENT_MONEY_LOG:
                    ArrayList<MoneyLogBeanV2> data = (ArrayList<MoneyLogBeanV2>) object.getData();
                    // Only the first reply after onResume clears the list; later pages are
                    // appended.
                    if (isClear) {
                        isClear = false;
                        dataList.clear();
                    }
                    dataList.addAll(data);
                    adapter.refreshData(dataList);
                    // Visibility follows the total loaded count, not the size of this page.
                    if (dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
                case GET_USER_INFO:
                    // Replacing the user and calling setMoney also refreshes agentBean, so later
                    // page requests use the agent id and token from the fresh user.
                    user = (UserBean) object.getData();
                    App.setUser(context, user);
                    if (user != null)
                        setMoney();
                    break;
            }
        } else {
            switch (api) {
                // On failure the rows already loaded are kept, and the empty view shows only if
                // nothing was loaded before. A failed load-more page is asked for again next time.
                case GET_AGENT_MONEY_LOG:
                    if (page > 1) {
                        page--;
                    }
                    if (dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
                case GET_USER_INFO:
                    if (object == null) {
                        Log.e(TAG, "获取用户信息失败");
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Exactly one of the list and the empty layout is visible.
     */
    private void setHasData(boolean hasData) {
        if (hasData) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
