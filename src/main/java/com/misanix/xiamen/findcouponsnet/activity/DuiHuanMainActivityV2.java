/*
 * Shows the points-exchange goods as a two-column grid under a header view and lets a logged-in
 * user redeem one. onCreate builds the header, list and both dialogs, then asks HttpApi for page 1
 * with from=1 and to=-1. Results come back through onApiResult, which fills dataList and pushes it
 * to the adapter. Load-more raises page and requests again. Clicking an item stores it in bean,
 * checks the user's points and opens either the confirm dialog, whose confirm button sends the
 * exchange request for that bean, or the low-points alert.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.MarketAdapterV2;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogDuiHuan;

import java.util.ArrayList;

public class DuiHuanMainActivityV2 extends BaseActivity implements View.OnClickListener,
        MarketAdapterV2.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{
    private Context context;
    private UserBean user;
    private View headView;

    private ArrayList<CommodityBean> dataList = new ArrayList<>();
    private MarketAdapterV2 adapter;
    /**
     * 1-based page sent with each list request; load-more raises it before requesting and a failed
     * load-more lowers it back.
     */
    private int page = 1;
    private int pageSize = 10;
    private int type = 1;
    /**
     * from and to are set once in onCreate and reused unchanged by every load-more request.
     */
    private int from = 0;
    private int to = 0;

    // 刷新
    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Starts false so the first list response replaces dataList. Load-more sets it true and
     * nothing resets it, so every later list response is appended and every later list failure
     * rolls page back.
     */
    private boolean isRefresh = false;

    // 弹窗
    private DialogAlert dialogAlert;
    private DialogDuiHuan dialogDuiHuan;
    /**
     * Item chosen by the last onItemClick; the confirm button reads its id, so it is always set
     * before dialogDuiHuan is shown.
     */
    private CommodityBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan);

        context = this;

        // 设置兑换记录
        setRightTextEvent("兑换记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转兑换记录
                App.checkUserLogin(DuiHuanMainActivityV2.this, DuiHuanDingDanActivity.class, null);

            }
        });

        // Assigned before initView runs, so the adapter is built with this same list instance.
        dataList = new ArrayList<CommodityBean>();

        // Snapshot taken at start; onItemClick reads the user again on each click so the points
        // check uses fresh data.
        user = App.getUser(context);
        initHeadView();
        initView();
        initDialog();
        // 获取数据
        from = 1;
        to = -1;
        HttpApi.getIntegralCommodityList(this, from, to, page, pageSize);
    }

    private void initHeadView() {
        // Inflated with no parent, so the root's own layout attributes are dropped; the params
        // below give it full width and content height before initView hands it to the adapter as
        // the header.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_duihuan_main_head_v2, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);


    }

    private void initView() {
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);

        recyclerView = (RecyclerView) findViewById(R.id.dui_huan_rv);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        adapter = new MarketAdapterV2(context, dataList);
        adapter.setOnItemClickListener(this);
        adapter.setHeadView(headView);
        recyclerView.setAdapter(adapter);

    }

    private void initDialog() {
        dialogAlert = new DialogAlert(context, "是否到返积分商城赚取积分？");
        dialogAlert.setCustomTitle("对不起，您的积分不足");
        dialogAlert.setMessageColor(R.color.main_theme_color);
        dialogAlert.setRightButtonText("立刻去").setLeftButtonText("不用了");
        dialogAlert.setRightButtonTextColor(R.color.main_theme_color).setLeftButtonTextColor(R.color.text_dark);
        dialogAlert.setWindowListener(new DialogAlert.OnWindowAlertListener() {
            @Override
            public void onRightButtonClick() {
                // The right button of the low-points alert opens TodayActivity; the left button's
                // handler does nothing.
                IntentUtil.getInstance().jumpDetail(DuiHuanMainActivityV2.this, TodayActivity.class, null, false);
            }

            @Override
            public void onLeftButtonClick() {

            }
        });

        dialogDuiHuan = new DialogDuiHuan(context, "点击确定即可兑换成功\n确定兑换吗?");
        dialogDuiHuan.setRightButtonText("确定").setLeftButtonText("取消");
        dialogDuiHuan.setRightButtonTextColor(getResources().getColor(R.color.main_theme_color)).setLeftButtonTextColor(getResources().getColor(R.color.text_dark));
        dialogDuiHuan.setWindowListener(new DialogDuiHuan.OnWindowAlertListener() {
            @Override
            public void onRightButtonClick() {
                // The exchange is sent only when a user was loaded; with a null user, confirming
                // sends nothing.
                if(user != null){
                    // 调接口
                    HttpApi.exchangeIntegralCommodity(DuiHuanMainActivityV2.this, user.getId(), user.getAccessToken(), bean.getId());
                }
            }

            @Override
            public void onLeftButtonClick() {

            }
        });

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean<?> returnBean, int requstTag) {
        if (isSuccess) {
            switch (api) {
                case GET_INTEGRAL_COMMODITY_LIST:
                    ArrayList<CommodityBean> data = (ArrayList<CommodityBean>) returnBean.getData();
                        // Before the first load-more, a response replaces what is shown; after it,
                        // each page is added to the end.
                        if(!isRefresh){
                            dataList.clear();
                        }
                    // A null or empty page keeps the current items and only shows the no-more-data
                    // toast; refreshData still runs with the unchanged list.
                    if(data == null || data.size() == 0){
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }else {
                        dataList.addAll(data);
                    }
                    adapter.refreshData(dataList);
                    break;
                case EXCHANGE_INTEGRAL_COMMODITY:
                    // 跳到兑换结果界面
                    Intent intent = new Intent(this, DuiHuanResultActivity.class);
                    startActivity(intent);
                    break;

            }
        } else {
            switch (api){
                case GET_INTEGRAL_COMMODITY_LIST:
                    // 加载更多失败: 页码退回，下次再取这一页
                    if(isRefresh){
                        // Example: load-more moves page from 2 to 3; if that request fails, page
                        // drops back to 2, so the next load-more asks for 3 again. A failed first
                        // load leaves page at 1.
                        page--;
                    }
                    break;
                case EXCHANGE_INTEGRAL_COMMODITY:
                    Toast.makeText(context, "兑换失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    @Override
    public void onItemClick(int pos, CommodityBean bean) {
        this.bean = bean;
        // Login is checked first; a logged-out user goes to LoginActivity with isCheck=true and
        // sees no dialog.
        if(App.isUserLogin(context)){
            user = App.getUser(context);
            // 积分是否足够
            if(user != null && user.getIntegral() >= bean.getIntegral() ){
                dialogDuiHuan.show();
            }else {
                // 积分不足
                dialogAlert.show();
            }


        }else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCheck", true);
            IntentUtil.getInstance().jumpDetail(this, LoginActivity.class, bundle, false);
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down only stops the indicator; it does not reset page or reload the list.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The request is posted 300 ms later on a Handler created here. The load-more indicator is
        // ended before the request is sent, not when its result arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
                isRefresh = true;
                page++;
                HttpApi.getIntegralCommodityList(DuiHuanMainActivityV2.this, from, to, page, pageSize);
            }
        }, 300);
        // Returning true tells BGARefreshLayout that loading more has begun.
        return true;
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "积分兑换";
    }
}
