/*
 * Shows one product category as a two-column grid that pages through results in the sort order
 * chosen by four tabs. In onCreate, the "index" extra picks the category's type code and title.
 * getData then sends that code with the current sort key and a start offset built from pageNum and
 * pageSize. onUniqueResult receives each page and uses isRefresh to decide whether it replaces or
 * extends dataList, then hands the whole list to the adapter. A sort tab restarts at page zero,
 * each load-more moves pageNum forward, and a failed load-more moves it back.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV1;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoTypeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类页面
 */

public class TaoBaoTypeActivity extends BaseActivity implements View.OnClickListener, TaoBaoAdapterV1.OnDawanjiaItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.taobao_data_rv)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout mBGARefreshLayout;
    private static final String TAG = "MainChildFragment";
    @ViewInject(R.id.type1)
    private AppCompatTextView mType1;
    @ViewInject(R.id.type2)
    private AppCompatTextView mType2;
    @ViewInject(R.id.type3)
    private AppCompatTextView mType3;
    @ViewInject(R.id.type4)
    private AppCompatTextView mType4;

    /**
     * Zero-based page counter. The request offset is pageNum * pageSize, so page 2 with a size of
     * 10 asks from offset "20".
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True when the next result should replace dataList, which happens on the first load or after
     * a sort tab. False after a load-more, so the result is appended.
     */
    private boolean isRefresh = true;
    /**
     * Holds every page received for the current sort, and the adapter is always given this whole
     * list.
     */
    private List<TBNewDataBean> dataList = new ArrayList<>();
    private Context context;
    /**
     * Sort key sent with every request. It is kept so that load-more pages follow the order of the
     * tab chosen last.
     */
    private String orderType = "default";
    private TaoBaoTypeBean taoBaoTypeBean;
    private int index;
    private TaoBaoAdapterV1 mAdapter;

    public static TaoBaoTypeActivity newInstance() {
        return new TaoBaoTypeActivity();
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_bao_type);
        ViewUtils.inject(this);
        context = this;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
            // Maps the "index" extra from 0 to 4 to a type code and a title; for example, index 3
            // gives type code 12.
            switch (index) {
                case 0:
                    taoBaoTypeBean = new TaoBaoTypeBean(8, "9.9包邮");
                    break;
                case 1:
                    taoBaoTypeBean = new TaoBaoTypeBean(11, "极有家");
                    break;
                case 2:
                    taoBaoTypeBean = new TaoBaoTypeBean(6, "品牌馆");
                    break;
                case 3:
                    taoBaoTypeBean = new TaoBaoTypeBean(12, "全球购");
                    break;
                case 4:
                    taoBaoTypeBean = new TaoBaoTypeBean(7, "聚划算");
                    break;
            }
            setTitle(taoBaoTypeBean.getName());
        }
        initView();
        isRefresh = true;
        // The first request starts at offset "0", since pageNum begins at 0, and uses the
        // "default" sort.
        getData(orderType, pageNum * pageSize + "");
    }

    @OnClick({R.id.type1, R.id.type2, R.id.type3, R.id.type4})
    @Override
    public void onClick(View v) {
        // Every tab click restarts the list, so its result replaces dataList instead of extending
        // it.
        isRefresh = true;
        switch (v.getId()) {
            case R.id.type1:
                // Resetting pageNum keeps later load-more offsets in step with the fresh start at
                // "0". The other three tabs do the same with their own sort keys.
                pageNum = 0;
                orderType = "default";
                getData(orderType, "0");
                setTypeColor(1);
                // Jumps back to the top so the reloaded first page is in view.
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:
                pageNum = 0;
                orderType = "cpnprice";
                getData(orderType, "0");
                setTypeColor(2);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:
                pageNum = 0;
                orderType = "pdtscore";
                getData(orderType, "0");
                setTypeColor(3);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:
                pageNum = 0;
                orderType = "pdtsell";
                getData(orderType, "0");
                setTypeColor(4);
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void onUniqueResult(ApiEnum api, Object bean, int requestCode) {
        switch (api) {
            case GET_DAWANJIA_LIST:
                if (bean == null) {
                    // A failed load-more page is asked for again by the next load-more.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    return;
                }
                // A refresh result drops the earlier pages, while a load-more result is appended;
                // for example, a second page of 10 makes 20 items.
                if (isRefresh) {
                    dataList.clear();
                }
                dataList.addAll((ArrayList<TBNewDataBean>) bean);
                mAdapter.setDaWanJiaData(dataList);
                break;
        }
    }

    @Override
    public void onDawanjiaItemClick(TBNewDataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbNewDataBean", bean);
        IntentUtil.getInstance().jumpDetail(this, DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh only closes its indicator and sends no request, so the list stays as it
        // is.
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After a 300 ms delay this closes the indicator and fetches the next page with isRefresh
        // false. For example, pageNum 0 becomes 1 and the request starts at "10".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
                pageNum++;
                isRefresh = false;
                getData(orderType, pageNum * pageSize + "");
            }
        }, 300);
        // Returning true tells the layout that loading more is being handled.
        return true;
    }

    private void initView() {
        mBGARefreshLayout.setDelegate(this);
        // The true flag turns on the load-more footer, and pulling it calls
        // onBGARefreshLayoutBeginLoadingMore.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Two-column vertical grid; the setOrientation call below only repeats the orientation
        // given here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new TaoBaoAdapterV1(context);
        mAdapter.setDawanjiaListener(TaoBaoTypeActivity.this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void getData(String sort, String start) {
        // Sends the category's type code, the fixed "all" argument, the sort key, the start offset
        // and the page size, all as strings.
        HttpApi.getDawanjiaList(this, taoBaoTypeBean.getType() + "", "all", sort, start, pageSize + "", null);
    }

    /**
     * Highlights tab 1 to 4 in main_text_color and paints the other three text_black. Any other
     * index leaves all colors as they are.
     */
    public void setTypeColor(int index) {
        switch (index) {
            case 1:
                mType1.setTextColor(getResources().getColor(R.color.main_text_color));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.main_text_color));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.main_text_color));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 4:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
        }
    }

}
