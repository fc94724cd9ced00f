/*
 * Shows the commodities that can be bought with points in one point band, chosen by the "type"
 * extra, and lets a logged-in user exchange one of them. onCreate maps the type to a from/to band,
 * builds a header image for that type, attaches the adapter and requests one page; onApiResult
 * adds the rows it gets back. A button tap on an item stores that commodity and then does one of
 * three things: it shows the confirm dialog if the stored user has enough points, the shortage
 * alert if not, or the login screen. Confirming sends the user's id, token and the commodity id,
 * and a successful exchange opens the result screen.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.MarketAdapterV1;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogDuiHuan;

import java.util.ArrayList;
import java.util.Locale;

public class DuiHuanItemActivity extends BaseActivity implements View.OnClickListener,
        MarketAdapterV1.OnItemClickListener {


    private Context context;
    private RecyclerView recyclerView;
    private MarketAdapterV1 adapter;
    /**
     * This list is shared with the adapter. onCreate replaces it before initView runs, so the
     * adapter receives the new instance and later addAll calls show up in it.
     */
    private ArrayList<CommodityBean> dataList = new ArrayList<>();
    /**
     * The page number is sent as is and nothing here changes it, so this screen only ever requests
     * one page of pageSize rows.
     */
    private int page = 0;
    private int pageSize = 10;
    private UserBean user;
    private DialogAlert dialogAlert;
    private DialogDuiHuan dialogDuiHuan;
    /**
     * Holds the last commodity whose button was tapped. The confirm handler reads its id.
     */
    private CommodityBean bean;
    private View headView;
    private ImageView headImageView;

    private int type=1;
    private int from=0;
    private int to=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, and 0 falls to the default case, giving the
            // 10–50 band.
            type = bundle.getInt("type");

        }

        // 按兑换类型确定积分区间，to 为 -1 表示不设上限
        switch (type) {
            case 1:
                from=10;
                to=50;
                break;
            case 2:
                from=50;
                to=200;
                break;
            case 3:
                from=200;
                to=1000;
                break;
            case 4:
                from=1000;
                to=-1;
                break;

            default:
                from=10;
                to=50;
                break;

        }

        this.context = this;
        dataList = new ArrayList<>();
        // initHeadView must run before initView, because initView hands headView to the adapter as
        // its header.
        initHeadView();
        initView();
        initDialog();
        user = App.getUser(context);
        // The reply arrives in onApiResult as GET_INTEGRAL_COMMODITY_LIST. For example, type 3
        // requests the band from 200 to 1000.
        HttpApi.getIntegralCommodityList(this, from,to, page, pageSize);

    }

    private void initHeadView() {
        // The view is inflated with no parent, so its layout params are set by hand on the next
        // lines.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_duihuan_item_head, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);

        headImageView = (ImageView) headView.findViewById(R.id.dui_huan_head_image);
        // The header picture is looked up by the same type number, so type 2 shows the mipmap
        // named icon_dui_huan_type2.
        headImageView.setImageResource(getMipmapID(type));

        headImageView.setOnClickListener(this);

    }


    private void initView() {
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

            }

            @Override
            public void onLeftButtonClick() {

            }
        });


        // This dialog is only shown by onButtonClick, once the points check has passed.
        dialogDuiHuan = new DialogDuiHuan(context, "点击确定即可兑换成功\n确定兑换吗?");
        dialogDuiHuan.setRightButtonText("确定").setLeftButtonText("取消");
        dialogDuiHuan.setRightButtonTextColor(getResources().getColor(R.color.main_theme_color)).setLeftButtonTextColor
                (getResources().getColor(R.color.text_dark));


        dialogDuiHuan.setWindowListener(new DialogDuiHuan.OnWindowAlertListener() {
            @Override
            public void onRightButtonClick() {
                // The user is read again on each item tap; a null user makes the confirm button do
                // nothing. The bean was stored by onButtonClick before the dialog was shown.
                if (user != null) {
                    HttpApi.exchangeIntegralCommodity(DuiHuanItemActivity.this, user.getId(), user.getAccessToken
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
                   // New rows are appended and the list is never cleared, so each successful reply
                   // adds to the rows already shown.
                   ArrayList<CommodityBean> data = (ArrayList<CommodityBean>) result.getData();
                    dataList.addAll(data);
                    adapter.refreshData(dataList);
                    break;
                case EXCHANGE_INTEGRAL_COMMODITY:
                    // After a successful exchange, neither the list nor the stored user's points
                    // are reloaded on this screen.
                    Intent intent = new Intent(this, DuiHuanResultActivity.class);
                    startActivity(intent);
                    break;

            }
        } else {
            // A failed list request gets no message. Only a failed exchange shows a toast.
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
        // The commodity is stored before the login check, so the confirm handler always sees the
        // item that was tapped last.
        this.bean = bean;
        if (App.isUserLogin(context)) {
            // Compares against the points of the stored user, read again here so a login made
            // from this screen counts. Those points are not re-read from the server after an
            // exchange.
            user = App.getUser(context);
            // Example: a user with 120 points who taps a 100-point item gets the confirm dialog.
            // The same user tapping a 150-point item, or a null user, gets the shortage alert.
            if (user != null && user.getIntegral() >= bean.getIntegral()) {
                dialogDuiHuan.show();
            } else {
                //提示积分不足
                dialogAlert.show();
            }
        } else {
            // With no login, isCheck=true is passed to LoginActivity, and no dialog is shown for
            // this tap.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCheck", true);
            IntentUtil.getInstance().jumpDetail(this, LoginActivity.class, bundle, false);
        }
    }


    /**
     * Builds the resource name from the index, e.g. 4 gives icon_dui_huan_type4. A fixed locale
     * keeps the digits ASCII, and getIdentifier returns 0 when no such mipmap exists.
     */
    private int getMipmapID(int index) {
        return getResources().getIdentifier(String.format(Locale.CHINA, "icon_dui_huan_type%d", index), "mipmap",
                getPackageName());
    }



}
