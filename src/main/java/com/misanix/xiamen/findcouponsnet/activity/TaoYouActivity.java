/*
 * Shows the signed-in user's friend list, fetched once in onCreate, together with an invite
 * button. The empty layout stays visible until a GET_FRIEND_LIST result arrives. onApiResult then
 * stores the returned list, gives it to the adapter, and shows either the list or the empty layout
 * depending on whether the list has entries.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.TaoYouAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import java.util.ArrayList;

/**
 * 淘友
 */

public class TaoYouActivity extends BaseActivity implements TaoYouAdapter.OnItemClickListener, View.OnClickListener {

    private TextView btnYaoQing;
    private RecyclerView recyclerView;
    private TaoYouAdapter adapter;
    private ArrayList<UserBean> dataList = new ArrayList<>();
    private LinearLayout noDataLayout, dataLayout;

    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_you);
        initView();
        initDialog();
        // Starts on the empty layout while the request is pending. It stays there when no user is
        // signed in, because no request is sent then.
        setHasData(false);
        user = App.getUser(this);
        if (user != null) {
            HttpApi.getFriendList(this, user.getId(), user.getAccessToken());
        }
    }

    private void initView() {
        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        btnYaoQing = (TextView) findViewById(R.id.btn_yao_qing);
        btnYaoQing.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter starts with the empty dataList, and each response replaces it through
        // refreshData.
        adapter = new TaoYouAdapter(this, dataList);
        adapter.setOnItemClickListener(this);
        // The list ends up vertical, because setOrientation overrides the HORIZONTAL value passed
        // to the constructor.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows exactly one of dataLayout and noDataLayout, never both.
     */
    private void setHasData(boolean hasData) {
        if (hasData) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yao_qing:
                // The invite goes through App.checkUserLogin with ShareMessageActivity as the
                // target, instead of starting that activity directly.
                App.checkUserLogin(this, ShareMessageActivity.class, null);
                break;
        }
    }

    @Override
    public void onApiResult(boolean success, ApiEnum apiEnum, ReturnBean obj, int code) {
        if (success) {
            switch (apiEnum) {
                case GET_FRIEND_LIST:
                    // Replaces the field with the response data, which may be null. The check
                    // below treats null and empty the same way.
                    dataList = (ArrayList<UserBean>) obj.getData();
                    adapter.refreshData(dataList);
                    if(dataList==null||dataList.size()==0){
                        setHasData(false);
                    }else{
                        setHasData(true);
                    }
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_FRIEND_LIST:
                    // A failure leaves the previous list on screen if one was loaded. Before any
                    // success the list is empty, so the empty layout shows.
                    if(dataList==null||dataList.size()==0){
                        setHasData(false);
                    }else{
                        setHasData(true);
                    }
                    break;
            }
        }
    }

    private void initDialog() {
    }

    @Override
    public String setTitle() {
        return "我的淘友";
    }

    @Override
    public int setIcon() {
        return 1;
    }

}
