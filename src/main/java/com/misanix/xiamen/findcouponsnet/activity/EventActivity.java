/*
 * Shows one activity's banner image and its goods as a two-column grid, both taken from
 * HttpApi.getActivity for the apiCode given in the launch extras. onCreate reads the extras, binds
 * the annotated fields, builds header and list, then requests page 1. onApiResult puts the first
 * returned activity's image in the header and adds its goods to dataList. Pull-down refresh resets
 * page to 1 and sets isClear so the next good response replaces the list; load-more raises page
 * and appends. Tapping an item opens DetailActivityV2 with that item.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.EventAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ActivityBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动界面
 */
public class EventActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,EventAdapter.OnAdapterItemClickListener{
    private Context context;
    private UserBean user;
    private View headView;
    /**
     * This and cardView are bound by ViewUtils.inject(this, headView) in initHeadView, because
     * these views live in the header layout, not in the content view.
     */
    @ViewInject(R.id.event_head)
    private ImageView headImage;
    @ViewInject(R.id.card_view)
    private CardView cardView;

    /**
     * Stays null when the extras lack it, and is passed as it stands to every getActivity request.
     */
    private String apiCode;

    // 刷新
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout mRefreshLayout;
    /**
     * Set by pull-down refresh; the next successful response that has activities clears dataList
     * before adding and resets the flag.
     */
    private boolean isClear;

    private int page = 1;
    private int pageSize = 10;
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();
    private EventAdapter adapter;

    private String title; // 顶部标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // Binds the @ViewInject fields found in the content view, so it must follow
        // setContentView.
        ViewUtils.inject(this);

        context = this;
        Bundle bundle = getIntent().getExtras();
        // Only non-null extras overwrite the fields, so a missing key leaves apiCode or title
        // null.
        if(bundle != null){
            if(bundle.getString("apiCode") != null){
                // 标识
                apiCode = bundle.getString("apiCode");
            }
            if(bundle.getString("title") != null){
                // 标题
                title = bundle.getString("title");
            }
        }

        user = App.getUser(context);
        // Must run before initView, which hands headView to the adapter.
        initHeadView();
        initView();
        // 获取数据
        HttpApi.getActivity(this, apiCode, null,page, pageSize);
    }

    private void initHeadView() {
        headView = LayoutInflater.from(context).inflate(R.layout.layout_event_head, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);
        ViewUtils.inject(this, headView);

    }

    private void initView() {
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        adapter = new EventAdapter(context);
        adapter.setAdapterListener(this);
        adapter.setHeadView(headView);
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean<?> returnBean, int requstTag) {
        if (isSuccess) {
            switch (api) {
                case GET_ACTIVITY:

                    List<ActivityBean> activityList = (List<ActivityBean>) returnBean.getData();
                    // With no activities the method returns before touching the list, so a pending
                    // isClear stays set and the next response with data still clears first.
                    if(activityList == null || activityList.size() == 0){
                        //没数据
                        return;
                    }

                    // 头图
                    ActivityBean activityBean = activityList.get(0);
                    showHeadImage(activityBean.getImageUrl());

                    List<SelfDataBeanV2> data = activityBean.getGoods();
                    if(isClear){
                        dataList.clear();
                        isClear = false;
                    }
                    // Null or empty goods leave the list as it is, though refreshData still runs,
                    // which after a clear shows an empty grid.
                    if(data != null && data.size() > 0){
                        dataList.addAll(data);
                    }
                    adapter.refreshData(dataList);
                    break;
            }
        } else {
            switch (api) {
                case GET_ACTIVITY:
                    App.showApiAlert(context, returnBean, "获取活动数据失败");
                    // A failed load-more page is asked for again by the next load-more.
                    if (page > 1) {
                        // Example: load-more moves page from 2 to 3, and a failure returns it to
                        // 2; a failed page-1 load leaves page at 1.
                        page--;
                    }
                    break;
            }

        }
    }

    /**
     * 加载头图
     * @param url
     */
    private void showHeadImage(String url){
        // 可在RequestOptions里封装一些通用的配置，方便复用
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_eee)
                .error(R.color.grey_eee)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);


        // Loads the bitmap at its full size (SIZE_ORIGINAL) so its real width and height can set
        // the header's size.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int bitmapHeight = bitmap.getHeight();
                        int bitmapWidth = bitmap.getWidth();

                        // Target width is the screen width minus the x40 dimension.
                        int width = (int) (ScreenUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.x40));
                        // Keeps the bitmap's aspect ratio; the product is taken before the integer
                        // division, so a 750x300 bitmap shown 1000 wide gets 300*1000/750 = 400.
                        int height = bitmapHeight * width / bitmapWidth;

                        // 重设控件大小
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        // The computed size replaces the image's layout params before the bitmap
                        // is set.
                        headImage.setLayoutParams(params);
                        headImage.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void onAdapterItemClick(SelfDataBeanV2 bean) {
        // 跳转详情界面
        Bundle bundle = new Bundle();
        // The whole item is passed as a Serializable under the key selfDataBean.
        bundle.putSerializable("selfDataBean", bean);
        IntentUtil.getInstance().jumpDetail(EventActivity.this, DetailActivityV2.class, bundle, false);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends the indicator at once rather than when data arrives, then resets paging and asks
        // for page 1 again.
        mRefreshLayout.endRefreshing();
        page =1;
        isClear = true;
        HttpApi.getActivity(EventActivity.this,apiCode,null, page, pageSize);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After 300 ms the indicator is ended, page is raised, and the next page is requested; its
        // result is appended unless a refresh set isClear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();

                page++;
                HttpApi.getActivity(EventActivity.this,apiCode,null, page, pageSize);

            }
        }, 300);
        return true;
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "活动";
    }
}
