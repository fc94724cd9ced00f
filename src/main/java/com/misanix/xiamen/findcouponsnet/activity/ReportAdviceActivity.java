package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

/**
 * 意见反馈
 */
public class ReportAdviceActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText etContent;
    private TextView btnSubmit;
    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_advice_layout);
        context = this;
        user = App.getUser(context);
        etContent = (EditText) findViewById(R.id.advice_content);
        btnSubmit = (TextView) findViewById(R.id.advice_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return "意见反馈";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advice_submit:
                String content = etContent.getText().toString().trim();
                if(StringUtil.isEmpty(content)) {
                    Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else if(user != null) {
                    Progress.show(context, "请稍候");
                    // 没有图片时不上传 uploadImage
                    HttpApi.reportAdvise(this, user.getId(), user.getAccessToken(), content, null);
                }
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean returnBean, int code) {
        switch (apiEnum) {
            case REPORT_ADVISE:
                Progress.dismiss(context);
                if(isSuccess) {
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    App.showApiAlert(context, returnBean, "提交失败");
                }
                break;
        }
    }
}
