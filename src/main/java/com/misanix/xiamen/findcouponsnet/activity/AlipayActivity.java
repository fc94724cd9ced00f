package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 填写支付宝姓名和账号，以 "name"、"account" 返回给提现页
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName, etAccount;
    private TextView btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_layout);
        etName = (EditText) findViewById(R.id.alipay_name);
        etAccount = (EditText) findViewById(R.id.alipay_account);
        btnConfirm = (TextView) findViewById(R.id.alipay_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return "支付宝账号";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alipay_confirm:
                Intent data = new Intent();
                data.putExtra("name", etName.getText().toString().trim());
                data.putExtra("account", etAccount.getText().toString().trim());
                setResult(TiXianActivity.RESULT_CODE, data);
                finish();
                break;
        }
    }
}
