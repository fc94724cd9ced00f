/*
 * Help screen with two buttons that copy a WeChat or a QQ contact string, taken from string
 * resources, to the clipboard and confirm with a toast.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.R;

public class DuiHuanBangZhuActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnCopyWechat, btnCopyQQ;

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "疑难解答";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dui_huan_bang_zhu);
        initView();
    }

    private void initView() {
        btnCopyWechat = (TextView) findViewById(R.id.btn_copy_wechat);
        btnCopyQQ = (TextView) findViewById(R.id.btn_copy_qq);
        btnCopyWechat.setOnClickListener(this);
        btnCopyQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy_wechat:
                clipText(getResources().getString(R.string.service_account_wechat_content));
                break;
            case R.id.btn_copy_qq:
                clipText(getResources().getString(R.string.service_account_qq_content));
                break;
        }
    }

    /**
     * Uses the android.text ClipboardManager, whose setText replaces the current clipboard
     * contents with plain text; the toast appears after every copy.
     */
    private void clipText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setText(text);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

}
