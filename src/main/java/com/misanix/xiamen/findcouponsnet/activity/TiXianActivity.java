/*
 * Lets an agent withdraw part of their balance to an Alipay account. onCreate reads the
 * withdrawable amount once from the stored user's agent info. The account comes back from
 * AlipayActivity through onActivityResult. A text watcher enables the submit button only while the
 * amount field parses as a number. Submitting checks the account, the upper bound and the minimum
 * before sending the request. When GET_AGENT_MONEY succeeds, the shown balance is reduced locally
 * by the submitted amount and a notice dialog appears.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;

/**
 * 提现页面
 */

public class TiXianActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the request code for AlipayActivity and as the only result code that
     * onActivityResult accepts.
     */
    public static final int RESULT_CODE = 1001;

    private Context context;
    private UserBean user;

    private RelativeLayout shuRuZhiFuBao;
    private TextView btnTiXian, zhiFuBao;
    private EditText tiXianShuRu;
    private TextView keTiXian, quanBuTiXian;

    private DialogAlertSimple dialogAlertSimple;
    /**
     * Withdrawable balance. It stays 0.0 when there is no user or no agent info.
     */
    private double keTiXianCount = 0.0;
    /**
     * Last amount parsed from the input. The watcher rewrites it on every edit, and the submit
     * click parses it again.
     */
    private double shuRuCount;
    private double tiXianCount;//提交时的提现金额，回复到了从余额里减
    private String zhiFuBaoName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        context = this;
        user = App.getUser(context);
        if (user != null) {
            AgentBean agentBean = user.getAgentInfo();
            if (agentBean == null) {
                keTiXianCount = 0.00;
            } else {
                // The balance string is formatted by StringUtil.getFormatPrice and parsed back
                // into a double for the comparisons made at submit.
                keTiXianCount = Double.parseDouble(StringUtil.getFormatPrice(agentBean.getBalanceMoney()));
            }
        }
        initView();
        initDialog();
        // This call must come after initView, because setOnClickListener there makes the button
        // clickable. Here it is disabled until a parseable amount is typed.
        setBtnEnable(false);
    }

    private void initView() {
        zhiFuBao = (TextView) findViewById(R.id.zhi_fu_bao_zhang_hao);
        shuRuZhiFuBao = (RelativeLayout) findViewById(R.id.shu_ru_zhi_fu_bao);

        tiXianShuRu = (EditText) findViewById(R.id.ti_xian_shu_ru);
        tiXianShuRu.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        keTiXian = (TextView) findViewById(R.id.ke_ti_xian_jin_e);
        quanBuTiXian = (TextView) findViewById(R.id.quan_bu_ti_xian);

        btnTiXian = (TextView) findViewById(R.id.btn_ti_xian);

        keTiXian.setText("可提现金额 " + keTiXianCount);

        shuRuZhiFuBao.setOnClickListener(this);
        btnTiXian.setOnClickListener(this);
        quanBuTiXian.setOnClickListener(this);

        tiXianShuRu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, or text that fails to parse such as "." alone, disables the button.
                // Any parseable amount enables it and updates shuRuCount.
                String content = tiXianShuRu.getText().toString().trim();
                if (content.length() == 0) {
                    setBtnEnable(false);
                } else {
                    try {
                        shuRuCount = Double.parseDouble(content);
                        setBtnEnable(true);
                    } catch (Exception e) {
                        setBtnEnable(false);
                    }
                }
            }
        });
    }

    private void initDialog() {
        dialogAlertSimple = new DialogAlertSimple(context);
        dialogAlertSimple.setCustomMessage("您的提现金额24小时内到账，有问题请联系客服，谢谢！");
        dialogAlertSimple.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shu_ru_zhi_fu_bao:
                Intent intent = new Intent(context, AlipayActivity.class);
                startActivityForResult(intent, RESULT_CODE);
                break;
            case R.id.quan_bu_ti_xian:
                // Fills the field with the full balance, so 12.5 becomes "12.5". The watcher then
                // parses it and enables the button.
                tiXianShuRu.setText(keTiXianCount + "");
                break;
            case R.id.btn_ti_xian:
                String zhiFuBaoZhangHaoStr = zhiFuBao.getText().toString().trim();
                // This is reached only while the button is clickable, and the watcher allows that
                // only for parseable text.
                shuRuCount = Double.parseDouble(tiXianShuRu.getText().toString().trim());
                // Checks run in order: account present, amount not above the balance, amount at
                // least 0.01. With a balance of 10, an amount of 0.001 passes the second check and
                // fails the third.
                if (zhiFuBaoZhangHaoStr.equals("")) {
                    Toast.makeText(context, "请填写支付宝帐号", Toast.LENGTH_SHORT).show();
                } else if (shuRuCount > keTiXianCount) {
                    Toast.makeText(context, "提现金额不能大于可提现金额", Toast.LENGTH_SHORT).show();
                } else if (shuRuCount < 0.01) {
                    Toast.makeText(context, "提现金额至少为0.01元", Toast.LENGTH_SHORT).show();
                } else {
                    if(user!=null){
                        // Snapshot of the submitted amount. shuRuCount changes with any edit made
                        // before the response, so the balance is reduced by this value instead.
                        tiXianCount = shuRuCount;
                        // Sends the agent id and token, the account, the amount, and the name
                        // returned by AlipayActivity, which is still null if no account was picked
                        // there.
                        HttpApi.getAgentMoney(this,user.getAgentInfo().getId(),user.getAgentInfo().getAccessToken(),zhiFuBaoZhangHaoStr,shuRuCount,zhiFuBaoName);
                    }
                }
                break;
        }
    }

    @Override
    public void onApiResult(boolean result, ApiEnum apiEnum, ReturnBean obj, int code) {
        if (result) {
            switch (apiEnum) {
                case GET_AGENT_MONEY:
                    dialogAlertSimple.show();
                    // A balance of 50.0 and a withdrawal of 20.5 leave 29.5, which is shown
                    // through StringUtil.getFormatPrice.
                    keTiXianCount = keTiXianCount - tiXianCount;
                    keTiXian.setText("可提现金额 " + StringUtil.getFormatPrice(keTiXianCount));
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_AGENT_MONEY:
                    // Reports the failure through App.showApiAlert and leaves the balance
                    // unchanged.
                    App.showApiAlert(context, obj, "提现失败");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a matching result code is handled. The name is kept for the withdrawal request, and
        // the account is shown in zhiFuBao, which the submit check reads.
        if (resultCode == RESULT_CODE) {
            zhiFuBaoName = data.getStringExtra("name");
            String account = data.getStringExtra("account");
            zhiFuBao.setText(account);
        }
    }

    /**
     * Besides toggling clicks, this switches the label between text_white when enabled and
     * text_grey when disabled.
     */
    private void setBtnEnable(boolean enable) {
        if (enable) {
            btnTiXian.setClickable(true);
            btnTiXian.setTextColor(getResources().getColor(R.color.text_white));
        } else {
            btnTiXian.setClickable(false);
            btnTiXian.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public String setTitle() {
        return "提现";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
