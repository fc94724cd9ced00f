/*
 * Shows agent orders for the status passed as the "index" argument and loads more pages on demand.
 * Each page takes two requests. The order reply stores its rows in tempList and, when it has rows,
 * asks for their images with a comma-joined id string. The image reply, or its failure, sets each
 * row's image state through mergeData, appends the rows to dataList and redraws the adapter.
 * Progress is shown before the order request and stays up until an empty order reply, the image
 * reply or a failure closes it; setHasData starts on the no-data side.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoYouDingDanAdapter;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.OrderImageBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class TaoYouDingDanFragment extends BaseFragment implements TaoYouDingDanAdapter.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = "TaoYouDingDanFragment";
    private View view;

    private Context context;
    /**
     * Order status read from the "index" argument and sent unchanged with every page request; it
     * stays 0 when the fragment has no arguments.
     */
    private int status;
    private UserBean user;

    private BGARefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TaoYouDingDanAdapter adapter;
    /**
     * Rows of the latest order reply, held from the order reply until its image reply; mergeData
     * edits these rows in place before they are appended.
     */
    private ArrayList<NormalOrderBean> tempList;
    /**
     * The same list object the adapter is built with, so rows appended here are the rows it shows;
     * it is cleared and appended to but never reassigned.
     */
    private ArrayList<NormalOrderBean> dataList = new ArrayList<>();

    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    /**
     * Page sent with each request. It starts at 1 with each new view, is increased by load-more
     * and taken back when that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    public TaoYouDingDanFragment() {

    }

    public static TaoYouDingDanFragment newInstance() {
        return new TaoYouDingDanFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tao_you_ding_dan, container,false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("index");
        }
        context = getContext();
        // A view made again (the instance kept) loads its rows from the first page again.
        pageNum = 1;
        dataList.clear();
        // initView must run before setHasData, which uses the layouts it looks up.
        initView(view);
        setHasData(false);
        user = App.getUser(getContext());
        // Without a stored user no request is sent, and the no-data layout set just above stays on
        // screen.
        if (user != null) {
            Progress.show(context, "加载中");
            HttpApi.getAgentOrder( this, user.getAgentInfo().getId(), user.getAgentInfo().getAccessToken(), status, pageNum, pageSize);
        }
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLayout=view.findViewById(R.id.no_data_layout);
        noDataImage=view.findViewById(R.id.no_data_image);
        noDataText=view.findViewById(R.id.no_data_text);
        noDataImage.setImageResource(R.mipmap.icon_no_data_ding_dan);
        noDataText.setText("您还没有订单明细哦！");

        adapter = new TaoYouDingDanAdapter(context, dataList);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows either the list or the empty notice, never both; when empty the whole refresh layout
     * is hidden, so neither pull gesture can be used.
     */
    private void setHasData(boolean hasData) {
        if(hasData) {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean data, int id) {
        if (isSuccess) {
            switch (api) {
                case GET_AGENT_ORDER:
                    // An empty page ends the chain here: only the progress closes, and the rows
                    // and layout stay as they were.
                    tempList = (ArrayList<NormalOrderBean>) data.getData();
                    if (tempList == null || tempList.size() <= 0) {
                        Progress.dismiss(context);
                    } else {
                        // The image reply is matched against tempList, so tempList must stay
                        // unchanged until that reply arrives.
                        HttpApi.getOrderImage(this, getIDList());
                    }
                    break;
                case GET_ORDER_IMAGE:
                    Progress.dismiss(context);
                    ArrayList<OrderImageBean> list = (ArrayList<OrderImageBean>) data.getData();
                    if (list == null || list.size() <= 0) {
                        // An empty image reply marks every new row 0, not 2.
                        mergeData(false, null);
                    } else {
                        mergeData(true, list);
                    }
                    // Appending after mergeData means the new rows already carry their image state
                    // when the adapter redraws.
                    dataList.addAll(tempList);
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    adapter.refreshData(dataList);
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_AGENT_ORDER:
                    // A failed page request leaves the rows already loaded in place, and the next
                    // load-more asks for the same page again.
                    Progress.dismiss(context, false, "加载失败");
                    // Page 1 is never taken back, so pageNum stays at least 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if(dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
                case GET_ORDER_IMAGE:
                    Progress.dismiss(context, false, "获取图片失败");
                    // The page's rows are still appended when the image request fails, each marked
                    // 0, so the page is not lost.
                    mergeData(false, null);
                    dataList.addAll(tempList);
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    adapter.refreshData(dataList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Joins the ids in tempList with commas. For ids 7 and 12 the loop builds "7,12,", and the
     * substring cuts the last character to give "7,12". It is called only after a reply with at
     * least one row, so there is always a trailing comma to cut.
     */
    private String getIDList() {
        String idList = "";
        for (NormalOrderBean order: tempList) {
            idList = idList + order.getId() + ",";
        }
        idList = idList.substring(0, idList.length() - 1);
        Log.e("TaoYouDingDanFragment", "idList = "+ idList);
        return idList;
    }

    // imageStatus: 1 = image found, 2 = no image, 0 = no image info available
    private void mergeData(boolean isHaveImage, ArrayList<OrderImageBean> list) {
        if (isHaveImage) {
            for (int i = 0; i < tempList.size(); i++) {
                tempList.get(i).setImageStatus(2);
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        OrderImageBean bean = list.get(j);
                        if (bean.getId() == tempList.get(i).getId()) {
                            if (bean.isHaveImage()) {
                                tempList.get(i).setImageStatus(1);
                                tempList.get(i).setCommodityImgUrl(bean.getMainImageUrl());
                            } else {
                                tempList.get(i).setImageStatus(2);
                            }
                            break;
                        }
                    }
                } else {
                    tempList.get(i).setImageStatus(2);
                }
            }
        } else {
            for (int i = 0; i < tempList.size(); i++) {
                tempList.get(i).setImageStatus(0);
            }
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull-to-refresh closes at once without reloading; only load-more fetches pages.
        bgaRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After 300 ms the footer closes and the next page is requested; its rows are appended
        // only once both of its replies have arrived. Returning true lets the layout go into its
        // loading-more state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                pageNum++;
                Progress.show(context, "加载中");
                HttpApi.getAgentOrder(TaoYouDingDanFragment.this, user.getAgentInfo().getId(), user.getAgentInfo().getAccessToken(), status, pageNum, pageSize);
            }
        }, 300);
        return true;
    }
}
