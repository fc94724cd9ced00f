package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;
import com.misanix.xiamen.findcouponsnet.widget.WindowServer;

/**
 * 公司(代理)登录: 选择公司，输入账号和密码
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener, WindowServer.OnItemClickListener {

    private Context context;
    private TextView serverTv;
    private EditText etAccount, etPassword;
    private Button btnLogin;

    private WindowServer windowServer;
    // 服务器返回的公司列表，未返回时为 null
    private String[] servers;
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_layout);
        context = this;
        initView();
        HttpApi.getCompanyServer(this);
    }

    @Override
    public String setTitle() {
        return "公司登录";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    private void initView() {
        serverTv = (TextView) findViewById(R.id.company_server);
        etAccount = (EditText) findViewById(R.id.company_account);
        etPassword = (EditText) findViewById(R.id.company_password);
        btnLogin = (Button) findViewById(R.id.company_login);
        serverTv.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_server:
                if (servers == null) {
                    // 列表还没拿到，重新获取
                    HttpApi.getCompanyServer(this);
                    break;
                }
                if (windowServer == null) {
                    windowServer = new WindowServer(context, serverTv.getWidth());
                    windowServer.setOnItemClickListener(this);
                }
                windowServer.refreshData(servers);
                windowServer.showAsDropDown(serverTv);
                break;

            case R.id.company_login:
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (StringUtil.isEmpty(source)) {
                    Toast.makeText(context, "请选择公司", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(account)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    Progress.show(context, "登陆中");
                    HttpApi.loginAsAgent(this, source, account, password);
                }
                break;
        }
    }

    @Override
    public void onWindowItemClick(int position, String server) {
        source = server;
        serverTv.setText(server);
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean returnBean, int code) {
        if (isSuccess) {
            switch (apiEnum) {
                case GET_COMPANY_SERVER:
                    servers = (String[]) returnBean.getData();
                    break;
                case LOGIN_AS_AGENT:
                    Progress.dismiss(context);
                    UserBean user = (UserBean) returnBean.getData();
                    App.setUser(context, user);
                    App.setUserLogin(context, true);
                    IntentUtil.getInstance().jumpOther(this, MainActivity.class, true);
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_COMPANY_SERVER:
                    App.showApiAlert(context, returnBean, "获取公司列表失败");
                    break;
                case LOGIN_AS_AGENT:
                    if (returnBean != null && !StringUtil.isEmpty(returnBean.getMessage())) {
                        Progress.dismiss(context, false, returnBean.getMessage());
                    } else {
                        Progress.dismiss(context, false, "登陆失败");
                    }
                    break;
            }
        }
    }
}
