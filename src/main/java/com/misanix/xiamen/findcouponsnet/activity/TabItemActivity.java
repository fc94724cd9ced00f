/*
 * Lists one category's products in two columns, with four sort tabs and page-by-page loading. The
 * category comes in as a serialized TaoBaoCodeBean. Every request goes through getData with the
 * current sort key and an offset of currentPage * pageSize, and the pages come back in
 * onUniqueResult. The isClear flag, set before each request, decides whether the next page
 * replaces the list (tab switch) or is appended (initial load and load-more). Tabs and load-more
 * share currentPage and orderType, so paging continues in the chosen sort. Tapping an item opens
 * DetailActivityV2 with that item.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoBaoAdapterV1;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class TabItemActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TaoBaoAdapterV1.OnDawanjiaItemClickListener {
    private final String TAG = "DetailActivity";
    private AppCompatTextView mType1;
    private AppCompatTextView mType2;
    private AppCompatTextView mType3;
    private AppCompatTextView mType4;
    /**
     * Sort key sent to the server. It is set to one of four values by the tabs and reused by
     * load-more.
     */
    private String orderType = "default";
    private RecyclerView mRecyclerView;
    private TaoBaoAdapterV1 mAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * The offset is currentPage * pageSize, so page 2 requests start "20" with size "10".
     */
    private int currentPage = 0;
    private int pageSize = 10;
    private Context context;
    /**
     * True makes the next list result replace dataList. Tab clicks set it true, while load-more
     * and the initial load set it false.
     */
    private boolean isClear;
    private TaoBaoCodeBean taoBaoCodeBean;
    /**
     * Holds every loaded page and is handed whole to the adapter after each result.
     */
    private List<TBNewDataBean> dataList = new ArrayList<>();

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return " ";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_item);

        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes, and the return keeps execution from reaching
        // taoBaoCodeBean, which would otherwise be null.
        if (bundle == null) {
            finish();
            return;
        }
        taoBaoCodeBean = (TaoBaoCodeBean) bundle.getSerializable("TaoBaoCodeBean");
        setTitle(taoBaoCodeBean.getName());
        context = this;
        initView();
        currentPage = 0;
        isClear = false;
        // The first page is requested at offset "0" and appended to the empty list.
        getData(orderType, "" + currentPage * pageSize);

    }


    private void initView() {
        mType1 = (AppCompatTextView) findViewById(R.id.type1);
        mType2 = (AppCompatTextView) findViewById(R.id.type2);
        mType3 = (AppCompatTextView) findViewById(R.id.type3);
        mType4 = (AppCompatTextView) findViewById(R.id.type4);
        mType1.setOnClickListener(this);
        mType2.setOnClickListener(this);
        mType3.setOnClickListener(this);
        mType4.setOnClickListener(this);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mBGARefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);

        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRecyclerView = (RecyclerView) findViewById(R.id.taobao_data_rv);

        // Two columns that scroll vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new TaoBaoAdapterV1(context);
        mAdapter.setDawanjiaListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Set before the switch, so whichever tab is tapped, its result replaces the list. Each
        // tab also resets the page to 0 and requests offset "0". For example, tapping type2 sorts
        // by "cpnprice", clears the list when the data arrives and highlights tab 2.
        isClear = true;
        switch (view.getId()) {
            case R.id.type1:
                currentPage = 0;
                orderType = "default";
                getData(orderType, "0");
                setTypeColor(1);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type2:
                currentPage = 0;
                orderType = "cpnprice";
                getData(orderType, "0");
                setTypeColor(2);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type3:
                currentPage = 0;
                orderType = "pdtbuy";
                getData(orderType, "0");
                setTypeColor(3);
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.type4:
                currentPage = 0;
                orderType = "pdtsell";
                getData(orderType, "0");
                setTypeColor(4);
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    private void getData(String orderType, String start) {
        // Offset and page size are sent as strings. The response arrives in onUniqueResult as
        // GET_DAWANJIA_LIST.
        HttpApi.getDawanjiaList(this, "1", taoBaoCodeBean.getCode(), orderType, start, "" + pageSize, null);
    }

    @Override
    public void onUniqueResult(ApiEnum apiType, Object object, int code) {
        switch (apiType) {
            case GET_DAWANJIA_LIST:
                List<TBNewDataBean> pageList = (List<TBNewDataBean>) object;
                // A null or empty page returns before dataList or the adapter changes. After a tab
                // tap the previous items stay on screen, and after load-more currentPage stays
                // advanced.
                if (pageList == null || pageList.size() == 0) {

                    return;
                }
                // The list is cleared before addAll, so a replaced list holds only the new page.
                // The full accumulated list then goes to the adapter.
                if (isClear) {
                    dataList.clear();
                }
                dataList.addAll(pageList);
                mAdapter.setDaWanJiaData(dataList);
                break;
        }
    }


    @Override
    public void onApiResult(boolean isSuccess, ApiEnum requestType, ReturnBean returnBean, int code) {
        if (isSuccess) {
            switch (requestType) {
                // Only COMMIT_ORDER results are handled, and only by logging. All other request
                // types are ignored.
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号成功");
                    break;
            }
        } else {
            switch (requestType) {
                case COMMIT_ORDER:
                    Log.e(TAG, "上传订单号失败");
                    break;
            }
        }
    }


    @Override
    public void onDawanjiaItemClick(TBNewDataBean tbNewDataBean) {
        Bundle bundle = new Bundle();
        // The detail screen receives the item as a Serializable under the key "tbNewDataBean".
        bundle.putSerializable("tbNewDataBean", tbNewDataBean);
        IntentUtil.getInstance().jumpDetail(this, DetailActivityV2.class, bundle, false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh ends at once without requesting or clearing any data.
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number goes up right away, and the request is sent after a 300 ms delay with
        // isClear false, so results append. After the initial page 0, the first load-more asks for
        // offset "10" and the second for "20".
        currentPage++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClear = false;
                mBGARefreshLayout.endLoadingMore();
                // 按页码计算偏移量，重新获取数据
                getData(orderType, "" + currentPage * pageSize);
            }
        }, 300);
        return true;
    }

    /**
     * Gives the selected tab (1 to 4) the theme color and the other three black. Any other value
     * changes nothing.
     */
    public void setTypeColor(int type) {
        switch (type) {
            case 1:
                mType1.setTextColor(getResources().getColor(R.color.main_theme_color));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.main_theme_color));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.text_black));

                break;
            case 3:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.main_theme_color));
                mType4.setTextColor(getResources().getColor(R.color.text_black));

                break;
            case 4:
                mType1.setTextColor(getResources().getColor(R.color.text_black));
                mType2.setTextColor(getResources().getColor(R.color.text_black));
                mType3.setTextColor(getResources().getColor(R.color.text_black));
                mType4.setTextColor(getResources().getColor(R.color.main_theme_color));

                break;
        }
    }
}
