/*
 * Runs the phone login screen. A user can request a verification code and log in with it plus an
 * invite code, skip to a guest login, or open the company login screen. Each request shows a
 * progress dialog, and responses come back through the BaseApi.ApiCallback methods onSuccess and
 * onFailure, which both funnel into onApiResult. onApiResult dismisses the dialog, shows any error
 * message, and on a successful login saves the user through App before leaving the screen. A
 * received code disables the verify button for a 60-second countdown run by VerifyCodeTimer.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.VerifyCodeBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.BaseApi;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, BaseApi.ApiCallback {

    private static final String TAG = "LoginActivity";

    private Context context;
    private EditText etPhoneNumber, etVerifyCode, etInviteCode;
    private TextView btnVerify, btnSkip, loginCompany;
    private ImageView btnCancel;
    private Button btnLogin;

    private String phoneNumber;
    private String verifyCode;
    private String inviteCode;

    /**
     * Holds the expiry sent with the last code and is compared against System.currentTimeMillis,
     * so it is read as epoch milliseconds. A value of 0 means no code has been received yet, and
     * login then skips the expiry check.
     */
    private long expireTime = 0;
    private UserBean user;

    /**
     * Read from the intent extra. When true, the skip button does nothing, and a successful phone
     * login closes this screen instead of opening MainActivity.
     */
    private boolean isCheck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isCheck = bundle.getBoolean("isCheck");
        }
        setActionBar();
        initView();
    }

    //Actionbar setting
    public void setActionBar() {
        // getSupportActionBar can return null when the theme has no action bar, so every setting
        // is guarded. The title is cleared so only the up arrow shows.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setTitle(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in setActionBar arrives as android.R.id.home and acts like the back
        // key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    private void initView() {
        btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        etPhoneNumber = (EditText) findViewById(R.id.login_phone_number);
        btnVerify = (TextView) findViewById(R.id.btn_verify);
        etVerifyCode = (EditText) findViewById(R.id.login_verify_code);
        etInviteCode = (EditText) findViewById(R.id.login_invite_code);
        btnLogin = (Button) findViewById(R.id.btn_login);
        loginCompany = (TextView) findViewById(R.id.btn_company_login);
        btnSkip = (TextView) findViewById(R.id.btn_skip);

        btnCancel.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        loginCompany.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        //获取验证码
            case R.id.btn_verify:
                // Only the phone format is checked before asking for a code. The progress dialog
                // shown here is dismissed later in onApiResult.
                phoneNumber = etPhoneNumber.getText().toString().trim();
                if (!StringUtil.isPhone(phoneNumber)) {
                    Toast.makeText(context, "请输入合法的电话号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Progress.show(context, "请稍候");
                    HttpApi.getVerifyCode(this, phoneNumber, App.getDeviceId(context));
                }
                break;

            case R.id.btn_login:
                phoneNumber = etPhoneNumber.getText().toString().trim();
                verifyCode = etVerifyCode.getText().toString().trim();
                inviteCode = etInviteCode.getText().toString().trim();
                if (!StringUtil.isPhone(phoneNumber)) {
                    Toast.makeText(context, "请输入合法的电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Example: if expireTime is one second in the past, a toast appears and login is
                // blocked. If expireTime is still 0, the request goes ahead.
                if (expireTime > 0 && expireTime < System.currentTimeMillis()) {
                    Toast.makeText(context, "验证码已过期，请重新验证", Toast.LENGTH_SHORT).show();
                    return;
                }
                Progress.show(context, "登陆中");
                // inviteCode is sent even when empty; only the phone number and the code are
                // validated.
                HttpApi.login(this, phoneNumber, verifyCode, inviteCode, App.getChannel(context), App.getDeviceId(context));
                break;

            case R.id.btn_skip:
                if (!isCheck) {
                    Progress.show(context, "请稍候");
                    HttpApi.loginAsGuest(this, App.getDeviceId(context), App.getChannel(context));
                }
                break;

            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_company_login:
                startActivity(new Intent(this, CompanyActivity.class));
                break;

        }

    }

    @Override
    public void onFailure(ApiEnum apiEnum, String errorMsg, int code) {
        // Type 1 results are ignored here, so this activity does not dismiss a progress dialog
        // shown for such a call. Every other type is reported as a failure with no response body,
        // and onApiResult then falls back to its default message.
        switch (apiEnum.getType()) {
            case 1:

                break;

            case 2:
                onApiResult(false, apiEnum, null, code);
                break;

            default:
                onApiResult(false, apiEnum, null, code);
        }
    }

    @Override
    public void onSuccess(ApiEnum apiEnum, Object result, int code) {
        switch (apiEnum.getType()) {
            case 1:

                break;

            case 2:
                // isSuccessResult decides success. A non-null result that fails it is cast to
                // ReturnBean so its message can be shown, and a null result becomes a failure with
                // no body.
                if (BaseApi.isSuccessResult(result)) {
                    onApiResult(true, apiEnum, (ReturnBean<?>) result, code);
                } else if (result != null) {
                    onApiResult(false, apiEnum, (ReturnBean<?>) result, code);
                } else {
                    onApiResult(false, apiEnum, null, code);
                }
                break;

            default:
                if (BaseApi.isSuccessResult(result)) {
                    onApiResult(true, apiEnum, (ReturnBean<?>) result, code);
                } else if (result != null) {
                    onApiResult(false, apiEnum, (ReturnBean<?>) result, code);
                } else {
                    onApiResult(false, apiEnum, null, code);
                }
        }
    }

    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean returnBean, int requestCode) {
        if (isSuccess) {
            // Every success closes the progress dialog before the per-call handling.
            Progress.dismiss(context);
            VerifyCodeBean verifyCodeBean = null;
            switch (apiEnum) {
                case GET_VERIFY_CODE://获取验证码
                    verifyCodeBean = (VerifyCodeBean) returnBean.getData();
                    // Without data, no countdown starts and the verify button stays enabled.
                    if (verifyCodeBean == null) {
                        return;
                    }
                    // The countdown below runs separately from expireTime: the 60 seconds only
                    // lock the button, while expireTime alone governs the login check.
                    expireTime = verifyCodeBean.getExpireDate();
                    setBtnEnable(false);
                    new VerifyCodeTimer(60 * 1000, 1000).start();
                    break;

                case LOGIN://登陆
                    user = (UserBean) returnBean.getData();
                    // A phone login stores true as the login flag, while the guest branch below
                    // stores false. With isCheck set, the screen just closes and returns to
                    // whoever opened it.
                    App.setUser(context, user);
                    App.setUserLogin(context, true);
                    if (isCheck) {
                        finish();
                    } else {
                        jump();
                    }
                    break;

                case LOGIN_AS_GUEST://游客登陆
                    user = (UserBean) returnBean.getData();
                    App.setUser(context, user);
                    App.setUserLogin(context, false);
                    // Guest login always opens MainActivity, since the skip button only sends this
                    // request when isCheck is false.
                    jump();
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_VERIFY_CODE://获取验证码
                    // A missing body, from onFailure or a null result, gets the default text.
                    // Otherwise the server message is shown when it is non-empty.
                    if (returnBean == null) {
                        Progress.dismiss(context, false, "获取验证码失败");
                        return;
                    }
                    if (!StringUtil.isEmpty(returnBean.getMessage())) {
                        Progress.dismiss(context, false, returnBean.getMessage());
                    } else {
                        Progress.dismiss(context, false, "获取验证码失败");
                    }
                    break;

                // Both login kinds share the same failure handling and default text.
                case LOGIN:
                case LOGIN_AS_GUEST://登陆
                    if (returnBean == null) {
                        Progress.dismiss(context, false, "登陆失败");
                        return;
                    }
                    if (!StringUtil.isEmpty(returnBean.getMessage())) {
                        Progress.dismiss(context, false, returnBean.getMessage());
                    } else {
                        Progress.dismiss(context, false, "登陆失败");
                    }
                    break;
            }
        }
    }

    private void jump() {
        IntentUtil.getInstance().jumpOther(LoginActivity.this, MainActivity.class, true);
    }

    /**
     * Disabling also removes clickability, so no second code can be requested while the countdown
     * runs.
     */
    private void setBtnEnable(boolean enabled) {
        if (enabled) {
            btnVerify.setClickable(true);
            btnVerify.setBackgroundResource(R.drawable.bg_round_main);
            btnVerify.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else {
            btnVerify.setClickable(false);
            btnVerify.setBackgroundResource(R.drawable.bg_round_grey);
            btnVerify.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

    public class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After 60 seconds, the enabled style and the original label are restored.
            setBtnEnable(true);
            btnVerify.setText("验证");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 59999 ms left, the label shows 59S.
            btnVerify.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
