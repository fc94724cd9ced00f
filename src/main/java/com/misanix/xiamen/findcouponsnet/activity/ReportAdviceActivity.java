package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 意见反馈
 */
public class ReportAdviceActivity extends BaseActivity implements View.OnClickListener {

    private static final int PICK_IMAGE = 1;

    private Context context;
    private EditText etContent;
    private ImageView ivImage;
    private TextView btnSubmit;
    private UserBean user;
    // 选中的图片(复制到缓存目录)，没有选时为 null
    private File imageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_advice_layout);
        context = this;
        user = App.getUser(context);
        etContent = (EditText) findViewById(R.id.advice_content);
        ivImage = (ImageView) findViewById(R.id.advice_image);
        btnSubmit = (TextView) findViewById(R.id.advice_submit);
        ivImage.setOnClickListener(this);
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
            case R.id.advice_image:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.advice_submit:
                String content = etContent.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else if (user != null) {
                    Progress.show(context, "请稍候");
                    // 没有图片时不上传 uploadImage
                    HttpApi.reportAdvise(this, user.getId(), user.getAccessToken(), content, imageFile);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(getCacheDir(), "advice_image.jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            imageFile = file;
            ImageUtil.showImage(context, file.getPath(), ivImage);
        } catch (IOException e) {
            Log.e("ReportAdviceActivity", "读取图片失败", e);
            Toast.makeText(context, "读取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean returnBean, int code) {
        switch (apiEnum) {
            case REPORT_ADVISE:
                Progress.dismiss(context);
                if (isSuccess) {
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    App.showApiAlert(context, returnBean, "提交失败");
                }
                break;
        }
    }
}
