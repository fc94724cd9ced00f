/*
 * Order-number entry dialog with cancel and confirm buttons. Confirm passes the trimmed text to
 * the listener and closes the dialog only when that text is non-empty.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 订单补录: 输入淘宝订单号; 空单号由监听方提示, 弹窗保留以便继续输入
 */
public class DialogBuLu extends Dialog implements View.OnClickListener {
    private EditText etOrderNo;
    private OnWindowModifyListener listener;

    public DialogBuLu(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bu_lu_layout, null);
        etOrderNo = (EditText) view.findViewById(R.id.bu_lu_order_no);
        Button btnCancel = (Button) view.findViewById(R.id.bu_lu_btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.bu_lu_btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        setContentView(view);
    }

    public void setWindowListener(OnWindowModifyListener listener) {
        this.listener = listener;
    }

    public interface OnWindowModifyListener {
        void onConfirmButtonClick(String orderNo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bu_lu_btn_cancel:
                dismiss();
                break;
            case R.id.bu_lu_btn_confirm:
                // Trimming makes input of only spaces count as empty; the listener receives the
                // value either way, even an empty string.
                String orderNo = etOrderNo.getText().toString().trim();
                if (listener != null) {
                    listener.onConfirmButtonClick(orderNo);
                }
                // Clearing before dismiss makes a reused instance open empty after a successful
                // entry, while cancel leaves the typed text in place for the next showing.
                if (orderNo.length() > 0) {
                    etOrderNo.setText("");
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
