/*
 * Shows a two-column grid of goods for the banner passed in the intent as "bannerBean", paging
 * them in from HttpApi.getGoodsDetail. onCreate reads the banner and requests page 1. onApiResult
 * appends each returned page to dataList and hands the whole list to the adapter. Pulling up
 * increments page and sends the next request, and tapping an item opens DetailActivityV2 with that
 * item.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class BannerActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener, TaoBaoAdapterV2.OnSelfDataItemClickListener {
    private final String TAG = "TodayActivity";
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    private TaoBaoAdapterV2 adapter;
    private Context context;
    private UserBean user;
    private SelfTypeBeanV2 selfTypeBeanV2 = null;
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList();
    /**
     * page is 1-based and only grows; pageSize stays 10.
     */
    private int page = 1, pageSize = 10;

    @Override
    public  void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        final Bundle bundle = getIntent().getExtras();
        // A missing bundle or banner finishes the activity. With no bundle, finish runs twice, and
        // the return below stops setup in either case.
        if (bundle == null) {
            finish();
        } else {
            selfTypeBeanV2 = (SelfTypeBeanV2)bundle.getSerializable("bannerBean");
        }

        if (selfTypeBeanV2 == null) {
            finish();
            return;
        } else {
            // The banner's own title is shown in place of the fixed text from setTitle().
            setTitle(selfTypeBeanV2.getTitle());
        }

        context =this;
        dataList = new ArrayList();
        initView();
        user = App.getUser(context);
        // No request is made without a logged-in user, so in that case the grid stays empty.
        if (user != null) {
            Progress.show(context, "加载中");
            // Requests page 1 with 10 items and request code 0.
            HttpApi.getGoodsDetail(this,selfTypeBeanV2.getGoodsId() ,page,pageSize,0);
        }
    }

    @Override
    public int setIcon() {
        return 1;
    }
    @Override
    public String setTitle(){
        return "今日必抢";
    }
    private void initView() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.today_refresh_layout);
        bgaRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        recyclerView = (RecyclerView) findViewById(R.id.today_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TaoBaoAdapterV2(this);
        adapter.setSelfDataListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean returnBean, int requestCode) {
        if (success) {
            switch (api) {
                case  GET_GOODS_DETAIL:
                    Progress.dismiss(context);
                    // Results are appended rather than replaced, so the adapter always receives
                    // every page loaded so far; after pages 1 and 2 of 10 items, it holds 20.
                    ArrayList<SelfDataBeanV2>  data = (ArrayList<SelfDataBeanV2>)returnBean.getData();
                    dataList.addAll(data);
                    adapter.setSelfData(dataList);
                    break;
            }
        } else {
            switch (api) {
                case  GET_GOODS_DETAIL:
                    // A failure only dismisses the progress with a message. page keeps its
                    // incremented value, so the next load-more asks for the page after it.
                    Progress.dismiss(context,false,"加载失败");
                    break;
            }
        }
    }

    @Override
    public void onSelfDataItemClick(SelfDataBeanV2 item) {
        // Passes the tapped item to DetailActivityV2 as "selfDataBean".
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean",item);
        IntentUtil.getInstance().jumpDetail(this,DetailActivityV2.class,bundle,false);
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pulling down only ends the animation; nothing is reloaded.
        bgaRefreshLayout.endRefreshing();

    }

    //上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // After 300 ms, page goes from 1 to 2 on the first pull, the footer closes at once and the
        // next request is sent; returning true tells the layout that a load has begun.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                bgaRefreshLayout.endLoadingMore();
                HttpApi.getGoodsDetail(BannerActivity.this,selfTypeBeanV2.getGoodsId() ,page,pageSize,0);


            }
        }, 300);

        return true;
    }
}
