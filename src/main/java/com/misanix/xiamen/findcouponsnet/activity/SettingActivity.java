/*
 * Shows the signed-in account's phone number and the app version, and lets the user log out after
 * confirming in a dialog. The user is read once in onCreate and kept in a field that both initView
 * and the dialog's handler depend on. Confirming sends a logout request. Its reply arrives in
 * onApiResult, which on success clears the stored user and login flag and opens the login screen,
 * and on failure shows an alert.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView versionTv, accountTv;
    private Button exitBtn;
    private RelativeLayout versionLayout;

    private DialogAlert dialogAlert;

    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;

        // May be null. In that case the account text stays blank and confirming the dialog sends
        // no request.
        user = App.getUser(context);

        initView();
        initDialog();
    }

    @Override
    public String setTitle() {
        return "设置";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    private void initView(){
        versionLayout = (RelativeLayout)findViewById(R.id.version_layout);
        versionTv = (TextView)findViewById(R.id.version_name);
        accountTv = (TextView)findViewById(R.id.zhang_hao);
        exitBtn = (Button)findViewById(R.id.tui_chu);
        versionLayout.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        if(user != null){
            accountTv.setText(user.getPhoneNumber());
        }
        versionTv.setText(App.getVersionName(context));
    }

    /**
     * The left button, labelled as exit, confirms the logout. The right button's handler does
     * nothing here.
     */
    private void initDialog(){
        dialogAlert = new DialogAlert(context);
        dialogAlert.setTitleVisible(false);
        dialogAlert.setMessage("是否退出登录");
        dialogAlert.setLeftButtonText("退出").setRightButtonText("点错了");
        dialogAlert.setLeftButtonTextColor(R.color.text_grey).setRightButtonTextColor(R.color.main_theme_color);
        dialogAlert.setWindowListener(new DialogAlert.OnWindowAlertListener() {
            @Override
            public void onLeftButtonClick() {
                if(user != null){
                    // Only the request is sent here. The stored user is cleared in onApiResult
                    // once the server reports success, so a failed logout leaves the user signed
                    // in.
                    HttpApi.logout(SettingActivity.this, user.getId(), user.getAccessToken());
                }
            }

            @Override
            public void onRightButtonClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The exit button only opens the confirmation dialog. Nothing is sent until the dialog's
        // left button is pressed.
        switch (v.getId()){
            case R.id.tui_chu:
                dialogAlert.show();
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean bean, int reqCode) {
        if(isSuccess){
            switch (apiEnum){
                case LOGOUT:
                    // The stored user and the login flag are both reset before the jump to the
                    // login screen, so no cached account remains after a successful logout.
                    App.setUser(this, null);
                    App.setUserLogin(context, false);
                    IntentUtil.getInstance().jumpLogin(this, LoginActivity.class);
                    break;
            }
        }else{
            switch (apiEnum){
                case LOGOUT:
                    App.showApiAlert(context, bean, "退出失败");
                    break;
            }
        }
    }
}
