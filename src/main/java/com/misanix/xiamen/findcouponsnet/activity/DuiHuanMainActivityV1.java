/*
 * Lists the commodities that can be bought with points, split into four point bands that are
 * picked from tabs in the list header, with paging when the user scrolls to the end. onCreate
 * starts on the 10–50 band at page 1. A tab click resets the page, restyles the tabs, switches the
 * band and reloads. Loading more bumps the page after a short delay and sets isRefresh.
 * onApiResult reads isRefresh to choose between replacing and appending the rows. The exchange
 * flow stores the tapped commodity, checks the user's points and shows the confirm dialog, the
 * shortage alert, or the login screen; the alert's "go now" button opens TodayActivity.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.MarketAdapterV1;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogDuiHuan;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 积分兑换
 */
public class DuiHuanMainActivityV1 extends BaseActivity implements View.OnClickListener,
        MarketAdapterV1.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


    private Context context;
    private RecyclerView recyclerView;
    private MarketAdapterV1 adapter;
    /**
     * Shared with the adapter. It is cleared and refilled in place, so the adapter keeps the same
     * instance.
     */
    private ArrayList<CommodityBean> dataList = new ArrayList<>();
    private int page = 1;//1代表第一页
    private int pageSize = 10;
    private UserBean user;
    private DialogAlert dialogAlert;
    private DialogDuiHuan dialogDuiHuan;
    private CommodityBean bean;
    private View headView;
    private ImageView typeImageView;
    private BGARefreshLayout mRefreshLayout;

    private LinearLayout type1;
    private LinearLayout type2;
    private LinearLayout type3;
    private LinearLayout type4;
    /**
     * When false, the next list reply replaces dataList; when true, it appends. Only the load-more
     * runnable sets it to true, and only tab clicks reset it to false, so it stays true across
     * later load-more calls.
     */
    private boolean isRefresh = false;

    /**
     * Holds the selected tab index, 1 to 4, and is written only by setType.
     */
    private int type=1;
    private int from=0;
    private int to=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan);
        this.context = this;
        dataList = new ArrayList<>();
        user = App.getUser(context);
        initHeadView();
        initView();
        initDialog();

        // These values match tab 1, but setType is not called here, so the tabs keep the
        // backgrounds their layout gives them.
        from=10;
        to=50;
        // isRefresh is still false, so the first reply fills an empty list.
        HttpApi.getIntegralCommodityList(this, from, to, page, pageSize);

    }

    private void initHeadView() {
        headView = LayoutInflater.from(context).inflate(R.layout.layout_duihuan_main_head, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);

        typeImageView = (ImageView) headView.findViewById(R.id.dui_huan_type_image);
        // The header image shares onClick with the tabs but has no case there, so it falls to
        // default.
        typeImageView.setOnClickListener(this);

        type1 = (LinearLayout) headView.findViewById(R.id.dui_huan_type1);
        type2 = (LinearLayout) headView.findViewById(R.id.dui_huan_type2);
        type3 = (LinearLayout) headView.findViewById(R.id.dui_huan_type3);
        type4 = (LinearLayout) headView.findViewById(R.id.dui_huan_type4);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        type4.setOnClickListener(this);

    }


    private void initView() {

        //配置下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // The delegate receives the pull-down and load-more callbacks at the end of this class.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        recyclerView = (RecyclerView) findViewById(R.id.dui_huan_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MarketAdapterV1(context, dataList);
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
                // The right button on the shortage alert opens TodayActivity with no extras.
                IntentUtil.getInstance().jumpDetail(DuiHuanMainActivityV1.this, TodayActivity.class, null, false);

            }

            @Override
            public void onLeftButtonClick() {

            }
        });


        dialogDuiHuan = new DialogDuiHuan(context, "点击确定即可兑换成功\n确定兑换吗?");
        dialogDuiHuan.setRightButtonText("确定").setLeftButtonText("取消");
        dialogDuiHuan.setRightButtonTextColor(getResources().getColor(R.color.main_theme_color)).setLeftButtonTextColor
                (getResources().getColor(R.color.text_dark));


        dialogDuiHuan.setWindowListener(new DialogDuiHuan.OnWindowAlertListener() {
            @Override
            public void onRightButtonClick() {
                // The user is read again on each item tap, so a login made from this screen counts.
                if (user != null) {
                    // bean was set by onButtonClick before this dialog could be shown.
                    HttpApi.exchangeIntegralCommodity(DuiHuanMainActivityV1.this, user.getId(), user.getAccessToken
                            (), bean.getId());
                }

            }

            @Override
            public void onLeftButtonClick() {

            }
        });


    }


    @Override
    public void onClick(View view) {
        // Each tab case goes back to page 1, sets the band and switches to replace mode before
        // requesting. For example, tab 3 asks for page 1 of the 200–1000 band.
        switch (view.getId()) {
            case R.id.dui_huan_type1:
                page=1;
                setType(1);
                from=10;
                to=50;
                isRefresh = false;
                HttpApi.getIntegralCommodityList(this, from,to, page, pageSize);
                break;
            case R.id.dui_huan_type2:
                page=1;
                setType(2);
                from=50;
                to=200;
                isRefresh = false;
                HttpApi.getIntegralCommodityList(this, from,to, page, pageSize);
                break;
            case R.id.dui_huan_type3:
                page=1;
                setType(3);
                from=200;
                to=1000;
                isRefresh = false;
                HttpApi.getIntegralCommodityList(this, from,to, page, pageSize);
                break;
            case R.id.dui_huan_type4:
                page=1;
                setType(4);
                from=1000;
                to=-1;
                isRefresh = false;
                HttpApi.getIntegralCommodityList(this, from,to, page, pageSize);
                break;
            default:
                break;
        }
    }

    @Override
    public String setTitle() {
        return "积分兑换";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean result, int flag) {
        if (isSuccess) {
            switch (api) {
                case GET_INTEGRAL_COMMODITY_LIST:
                    ArrayList<CommodityBean> data = (ArrayList<CommodityBean>) result.getData();
                    // Example: a tab click requests page 1 with isRefresh false, so old rows are
                    // dropped. A later load-more requests page 2 with isRefresh true, so its rows
                    // go after them.
                    if (!isRefresh) {
                        dataList.clear();
                    }

                    // On a null or empty reply a toast is shown. In replace mode the list has
                    // already been cleared, so it is left empty.
                    if (data == null || data.size() == 0) {
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        dataList.addAll(data);
                    }
                    // The same list object is passed back, so the adapter redraws from dataList as
                    // it now stands.
                    adapter.refreshData(dataList);
                    break;
                case EXCHANGE_INTEGRAL_COMMODITY:
                    Intent intent = new Intent(this, DuiHuanResultActivity.class);
                    startActivity(intent);
                    break;

            }
        } else {
            switch (api) {
                case EXCHANGE_INTEGRAL_COMMODITY:
                    Toast.makeText(context, "兑换失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onItemClick(int position, CommodityBean bean) {
    }

    @Override
    public void onButtonClick(int position, CommodityBean bean) {
        this.bean = bean;
        if (App.isUserLogin(context)) {
            user = App.getUser(context);
            // Example: a user with 60 points can exchange a 50-point item but gets the alert for a
            // 200-point item. The user is read again here, so a login made from this screen
            // counts.
            if (user != null && user.getIntegral() >= bean.getIntegral()) {
                dialogDuiHuan.show();
            } else {
                //提示积分不足
                dialogAlert.show();
            }
        } else {
            // With no login, isCheck=true is passed to LoginActivity and no dialog is shown.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCheck", true);
            IntentUtil.getInstance().jumpDetail(this, LoginActivity.class, bundle, false);
        }
    }

    /**
     * Gives the selected tab the focus background and 5 dp of bottom padding, and gives the other
     * three the normal background with no bottom padding. It also sets the header image background
     * to the selected type's icon.
     */
    private void setType(int typeIndex) {

        type = typeIndex;

        for (int i = 1; i <= 4; i++) {

            // The id comes from a name, so i=2 resolves R.id.dui_huan_type2 through getViewID. The
            // lookup goes through the activity window, which finds the tabs once the header is
            // attached to the list.
            LinearLayout linearLayout = (LinearLayout) findViewById(getViewID(i));

            if (typeIndex == i) {
                linearLayout.setBackgroundResource(R.mipmap.bg_dui_huan_type_focus);

                typeImageView.setBackgroundResource(getMipmapID(i));

                linearLayout.setPadding(ContextUtil.dip2px(context, 10), 0,
                        ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 5));

            } else {
                linearLayout.setBackgroundResource(R.mipmap.bg_dui_huan_type_normal);

                linearLayout.setPadding(ContextUtil.dip2px(context, 10), 0,
                        ContextUtil.dip2px(context, 10), 0);

            }

        }
    }

    /**
     * Builds "dui_huan_type" plus the index and returns 0 if no such id exists.
     */
    private int getViewID(int index) {
        return getResources().getIdentifier(String.format(Locale.CHINA, "dui_huan_type%d", index), "id",
                getPackageName());
    }

    /**
     * Builds "icon_dui_huan_type" plus the index, e.g. 3 gives icon_dui_huan_type3.
     */
    private int getMipmapID(int index) {
        return getResources().getIdentifier(String.format(Locale.CHINA, "icon_dui_huan_type%d", index), "mipmap",
                getPackageName());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down ends at once and does not reload the list.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The request runs 300 ms after the load-more gesture. The indicator is dismissed before
        // the request is sent, so it is gone before the data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
                isRefresh = true;

                // The page goes up on every load-more, even after an empty reply. For example,
                // page 2 becomes 3 within the current band.
                page++;
                HttpApi.getIntegralCommodityList(DuiHuanMainActivityV1.this, from,to, page, pageSize);


            }
        }, 300);
        // Returning true tells BGARefreshLayout that loading more has started.
        return true;
    }
}
