package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.view.View;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 积分兑换成功
 */
public class DuiHuanResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan_result_layout);
        findViewById(R.id.dui_huan_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String setTitle() {
        return "兑换结果";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
