/*
 * One-button prompt that reuses the simple alert layout with fixed message and button text; a
 * click calls the listener, if any, and then dismisses.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 淘友订单: 非合伙人时提示申请成为合伙人
 */
public class DialogTaoYou extends Dialog implements View.OnClickListener {
    private OnWindowAlertListener listener;

    public DialogTaoYou(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_simple_layout, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.alert_simple_msg);
        Button btnApply = (Button) view.findViewById(R.id.alert_simple_btn);
        // The text is set once here and no setter changes it afterwards.
        tvMsg.setText("你还不是合伙人，没有淘友订单。立即成为合伙人，享受淘友订单收益。");
        btnApply.setText("立即申请");
        btnApply.setOnClickListener(this);
        setContentView(view);
    }

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    public interface OnWindowAlertListener {
        void onButtonClick();
    }

    @Override
    public void onClick(View view) {
        // The apply button is the only view wired to this handler, so no id check is needed.
        if (listener != null) {
            listener.onButtonClick();
        }
        dismiss();
    }
}
