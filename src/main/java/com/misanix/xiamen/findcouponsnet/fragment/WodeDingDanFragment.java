/*
 * Lists the user's orders for the status given by the "index" argument with one request and no
 * paging. The order reply is kept in tempList and, when it is not empty, its ids go out in an
 * image request. The image reply, or its failure, sets each row's image state through mergeData,
 * appends the rows to dataList and redraws the adapter. Progress covers both requests and is
 * closed by an empty order reply, the image reply or either failure; setHasData swaps the refresh
 * list and the no-data layout, starting on the no-data side.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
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
import com.misanix.xiamen.findcouponsnet.adapter.WodeDingDanAdapter;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.OrderImageBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class WodeDingDanFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, WodeDingDanAdapter.OnItemClickListener {

    private static final String TAG = "MainChildFragment";
    private View view;
    private RecyclerView mRecyclerView;
    private BGARefreshLayout mRefreshLayout;
    private WodeDingDanAdapter mAdapter;
    /**
     * Order status from the "index" argument. It goes to the order request and also to the
     * adapter, which receives it once when it is built.
     */
    private int status;
    private Context context;
    private UserBean user;
    /**
     * Rows of the last order reply, waiting for their image reply; mergeData changes them in
     * place.
     */
    private ArrayList<NormalOrderBean> tempList;
    /**
     * Given to the adapter at creation. Replies add to it with addAll and never reassign it; each
     * new view empties it before asking again.
     */
    private ArrayList<NormalOrderBean> dataList = new ArrayList<>();

    private LinearLayout noDataLayout;

    public static WodeDingDanFragment newInstance() {
        return new WodeDingDanFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_de_ding_dan, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt("index");
        }
        // Clearing before initView means the new adapter starts empty, even when this instance has
        // built a view before.
        dataList.clear();
        initView(view);

        setHasData(false);
        user = App.getUser(getContext());
        // With no stored user nothing is requested, and the no-data layout stays shown.
        if (user != null) {
            Progress.show(context, "加载中");
            // This request uses the user's own id and access token, not the agent info.
            HttpApi.getOrderList(this, user.getId(), user.getAccessToken(), status);
        }
        return view;
    }

    @Override
    protected void initData() {

    }

    private void initView(View view) {
        noDataLayout = view.findViewById(R.id.no_data_layout);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRecyclerView = view.findViewById(R.id.fan_ji_fen_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WodeDingDanAdapter(getContext(), dataList, status);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position, NormalOrderBean bean) {

    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum api, ReturnBean data, int id) {
        if (isSuccess) {
            switch (api) {
                case GET_ORDER_LIST:
                    tempList = (ArrayList<NormalOrderBean>) data.getData();
                    // An empty reply only closes the progress; the layout set earlier stays as it
                    // is.
                    if (tempList == null || tempList.size() <= 0) {
                        Progress.dismiss(context);
                    } else {
                        // tempList must stay unchanged until this reply returns, because the image
                        // reply is matched against it.
                        HttpApi.getOrderImage(this, getIDList());
                    }
                    break;
                case GET_ORDER_IMAGE:
                    Progress.dismiss(context);
                    ArrayList<OrderImageBean> list = (ArrayList<OrderImageBean>) data.getData();
                    // An empty image reply marks every row 0 rather than 2.
                    if (list == null || list.size() <= 0) {
                        mergeData(false, null);
                    } else {
                        mergeData(true, list);
                    }
                    // Appending after mergeData gives each row its image state before the redraw;
                    // dataList is the adapter's own list.
                    dataList.addAll(tempList);
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    mAdapter.refreshData(dataList);
                    break;
                default:
                    break;
            }
        } else {
            switch (api) {
                case GET_ORDER_LIST:
                    Progress.dismiss(context, false, "加载失败");
                    // A failed order request changes no rows; the layout follows whatever is
                    // already loaded.
                    if(dataList == null || dataList.size() == 0) {
                        setHasData(false);
                    } else {
                        setHasData(true);
                    }
                    break;
                case GET_ORDER_IMAGE:
                    Progress.dismiss(context, false, "获取图片失败");
                    // The rows are kept when images fail, each one marked 0.
                    mergeData(false, null);
                    dataList.addAll(tempList);
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    mAdapter.refreshData(dataList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Comma-joins the ids in tempList: 3, 8 and 21 build "3,8,21,", and cutting the last character
     * gives "3,8,21". The only caller runs it after a reply with at least one row.
     */
    private String getIDList() {
        String idList = "";
        for (NormalOrderBean order: tempList) {
            idList = idList + order.getId() + ",";
        }
        idList = idList.substring(0, idList.length() - 1);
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

    /**
     * When empty, the whole refresh layout is hidden, so neither pull gesture can be reached.
     */
    private void setHasData(boolean hasData) {
        if(hasData) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh is closed at once and nothing is reloaded.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more only closes its footer after 300 ms; no further orders are requested, since
        // this screen keeps no page number.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.endLoadingMore();
            }
        }, 300);
        return true;
    }
}
