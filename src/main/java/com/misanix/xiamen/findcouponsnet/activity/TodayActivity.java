/*
 * Shows a vertically scrolling list of goods in two chained requests. On create it shows a
 * progress dialog and asks for today's goods. When that succeeds, it takes the first entry's goods
 * id and requests one page of goods detail. Each detail result is appended to dataList and handed
 * to the adapter. Load-more asks for the next page of the same goods id, while pull-down refresh
 * only closes the refresh header.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV2;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class TodayActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener,TaoBaoAdapterV2.OnSelfDataItemClickListener {
    private final String TAG = TodayActivity.class.getSimpleName();

    private Context context;
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    private TaoBaoAdapterV2 adapter;
    /**
     * Collects every page received so far. The shown code never clears it, so each detail result
     * is added after the earlier ones.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();
    /**
     * Starts at 1 and is only increased by load-more. With pageSize 10, the third load-more asks
     * for page 4.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * First entry of today's goods. It stays null until GET_TODAY_GOODS returns a non-empty list,
     * and load-more sends no request while it is null.
     */
    private SelfTypeBeanV2 selfTypeBeanV2;
    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        context = this;
        dataList = new ArrayList<>();
        initView();
        user = App.getUser(context);
        Progress.show(context,"加载中");
        // Request code 0; the reply arrives in onApiResult, which starts the second request.
        HttpApi.getTodayGoods(this,0);
    }

    private void initView(){
        //获取下拉刷新控件
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.today_refresh_layout);
        bgaRefreshLayout.setDelegate(this);
        BGARefreshViewHolder holder = new BGANormalRefreshViewHolder(this, true);
        holder.setLoadMoreBackgroundColorRes(R.color.white);
        bgaRefreshLayout.setRefreshViewHolder(holder);

        //获取RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.today_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);  //建立并设置线性布局管理器

        adapter = new TaoBaoAdapterV2(this);
        adapter.setSelfDataListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiCode, ReturnBean returnBean, int requestCode) {
        if(isSuccess){
            switch (apiCode){
                case GET_TODAY_GOODS://得到今日必抢商品返回结果
                    ArrayList list = (ArrayList) returnBean.getData();
                    // A null or empty list ends the chain here and leaves selfTypeBeanV2 null, so
                    // later load-more attempts request nothing.
                    if(list==null||list.size()==0){
                        Progress.dismiss(context);
                        return;
                    }
                    // Only the first entry is used; its goods id drives every detail page.
                    selfTypeBeanV2 = (SelfTypeBeanV2) list.get(0);
                    // The progress dialog stays up across this chained call and is dismissed when
                    // the detail result arrives.
                    HttpApi.getGoodsDetail(this,selfTypeBeanV2.getGoodsId(),page,pageSize,0);
                    break;
                case GET_GOODS_DETAIL://得到商品详情结果
                    Progress.dismiss(context);
                    ArrayList detailList = (ArrayList) returnBean.getData();
                    dataList.addAll(detailList);
                    // The whole accumulated list is passed each time, not just the new page.
                    adapter.setSelfData(dataList);
                    break;
            }
        }else{
            switch (apiCode){
                case GET_TODAY_GOODS:
                    // Both requests fail the same way: the dialog is dismissed with a failure
                    // message and the list is left unchanged.
                    Progress.dismiss(context,false,"加载失败");
                    break;
                case GET_GOODS_DETAIL:
                    Progress.dismiss(context,false,"加载失败");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSelfDataItemClick(SelfDataBeanV2 selfDataBean) {//点击事件
        //跳转详情
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable extra under the key selfDataBean.
        bundle.putSerializable("selfDataBean",selfDataBean);
        IntentUtil.getInstance().jumpDetail(this,DetailActivityV2.class,bundle,false);
        EventUtil.addEvent(context,"mustbuy_click_commodity");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Closes the pull-down header at once without reloading, so the list keeps what it already
        // has.
        bgaRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The 300 ms delay runs the step below on the main thread. Returning true tells the layout
        // that loading more has begun, and the runnable then ends it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced before the request is made, so the request after the first
                // one asks for page 2.
                page++;
                // The footer is hidden before the new page arrives; the data shows up later
                // through onApiResult.
                bgaRefreshLayout.endLoadingMore();
                if(selfTypeBeanV2!=null){
                    HttpApi.getGoodsDetail(TodayActivity.this,selfTypeBeanV2.getGoodsId(),page,pageSize,0);
                }
                EventUtil.addEvent(context,"mustbuy_slip");
            }
        }, 300);
        return true;
    }

    @Override
    public String setTitle() {
        return "今日必抢";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
