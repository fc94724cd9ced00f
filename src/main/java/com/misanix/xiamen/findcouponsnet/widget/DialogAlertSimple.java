/*
 * One-button message dialog whose back key and outside-tap dismissal can each be turned off. A
 * click notifies an optional listener and then closes the dialog.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 单按钮提示框: 点按钮先通知监听再关闭
 */
public class DialogAlertSimple extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvMsg;
    private Button btnOk;
    /**
     * True by default, so the back key closes the dialog until setBackEnable(false) is called.
     */
    private boolean backEnable = true;

    private OnWindowAlertListener listener;

    public DialogAlertSimple(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_simple_layout, null);
        tvMsg = (TextView) view.findViewById(R.id.alert_simple_msg);
        btnOk = (Button) view.findViewById(R.id.alert_simple_btn);
        btnOk.setOnClickListener(this);
        setContentView(view);
        // 返回键是否可关闭
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key on both press and release, so the default
                // cancel never runs; any other key is left to the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !backEnable;
            }
        });
    }

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    public void setCustomMessage(String message) {
        tvMsg.setText(message);
    }

    public void setButtonText(String text) {
        btnOk.setText(text);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        // Covers only taps outside the window; the back key is governed separately by backEnable.
        setCanceledOnTouchOutside(cancelable);
    }

    public void setBackEnable(boolean enable) {
        backEnable = enable;
    }

    public interface OnWindowAlertListener {
        void onButtonClick();
    }

    @Override
    public void onClick(View view) {
        // dismiss follows whether or not a listener is set, so the button always closes the
        // dialog.
        if (listener != null) {
            listener.onButtonClick();
        }
        dismiss();
    }
}
