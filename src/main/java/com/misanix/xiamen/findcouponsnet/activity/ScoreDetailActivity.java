/*
 * Shows the signed-in user's points records in a vertical list, and shows an empty-state panel
 * instead whenever the list has no records. onCreate builds the views, shows the empty panel, and
 * requests the records only when a stored user exists. The reply arrives in onApiResult, which
 * appends it to the shared dataList, refreshes the adapter and chooses which of the two views is
 * visible.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.ScoreDetailAdapter;
import com.misanix.xiamen.findcouponsnet.bean.IntegralBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailActivity extends BaseActivity implements ScoreDetailAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ScoreDetailAdapter adapter;
    private ArrayList<IntegralBean> dataList = new ArrayList<>();
    //暂无数据界面
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initView();
        // The screen starts in the empty state so nothing blank shows while the request is
        // pending. If no user is stored, no request is sent and the empty panel stays.
        setHasData(false);
        //获取积分数据
        user = App.getUser(this);
        if (user != null){
            HttpApi.getIntegralList(this, user.getId(), user.getAccessToken());
        }
    }

    private void initView() {
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        noDataImage = (ImageView) findViewById(R.id.no_data_image);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        noDataImage.setImageResource(R.mipmap.icon_no_data_wu_ji_fen);
        noDataText.setText("您还没有积分使用记录哦！");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The adapter gets the same dataList instance that onApiResult later appends to.
        adapter = new ScoreDetailAdapter(this,dataList);
        adapter.setOnItemClickListener(this);
        // The manager is built horizontal but is switched to vertical on the next line, so the
        // list scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onApiResult(boolean success, ApiEnum apiName, ReturnBean data, int requestCode) {
        if (success){
            switch (apiName){
                case GET_INTEGRAL_LIST:
                    List<IntegralBean>  items = (List<IntegralBean>) data.getData();
                    // Each successful reply is appended rather than swapped in, so a second reply
                    // to the same request would add its records after the first.
                    dataList.addAll(items);
                    adapter.refreshData(dataList);
                    // dataList is created at its declaration and never reassigned, so the size
                    // check decides the result here. For example, an empty reply with no earlier
                    // records keeps the empty panel.
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    break;
            }
        }else{
            switch (apiName){
                case GET_INTEGRAL_LIST:
                    // On failure, records already shown stay visible, and the empty panel appears
                    // only if none were ever loaded.
                    if (dataList == null || dataList.size() == 0){
                        setHasData(false);
                    }else {
                        setHasData(true);
                    }
                    break;
            }
        }
    }

    /**
     * After each call exactly one of the list and the empty panel is visible.
     */
    private void setHasData(boolean hasData){
        if (hasData){
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "积分明细";
    }

    @Override
    public void onItemClick(int position) {

    }
}
