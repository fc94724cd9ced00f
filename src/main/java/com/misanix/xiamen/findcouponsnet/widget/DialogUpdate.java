/*
 * A centred update prompt with an update button and a skip button. Construction inflates
 * dialog_update and sizes the window to full width and wrap-content height. Callers fill in the
 * title, version name and tip text, and can make the prompt mandatory.
 * setTouchOutsideCancelable(false) and setBackEnable(false) each hide the skip button, and the
 * second also makes onBackPressed ignore the back key. Either button notifies the
 * OnWindowUpdateListener, if one is set, and then dismisses.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

public class DialogUpdate extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView versionTitle;
    private TextView versionName;
    private TextView updateTips;
    private Button btnUpdate;
    private Button btnNotUpdate;
    /**
     * onBackPressed reads this. It defaults to true, so back closes the dialog as usual until
     * setBackEnable(false) is called.
     */
    private boolean isBackEnable = true;

    public DialogUpdate(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        versionTitle = (TextView) view.findViewById(R.id.version_title);
        versionName = (TextView) view.findViewById(R.id.version_name);
        updateTips = (TextView) view.findViewById(R.id.update_tips);
        btnUpdate = (Button) view.findViewById(R.id.btn_update);
        btnNotUpdate = (Button) view.findViewById(R.id.btn_not_update);
        btnUpdate.setOnClickListener(this);
        btnNotUpdate.setOnClickListener(this);

        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent so that only the layout's own background
            // is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setVersionTitle(String title) {
        versionTitle.setText(title);
    }

    public void setVersionName(String name) {
        versionName.setText(name);
    }

    public void setCustomMessage(String info) {
        updateTips.setText(info);
    }

    private OnWindowUpdateListener listener;

    public void setWindowListener(OnWindowUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Passing false hides the skip button, but passing true later does not show it again; it stays
     * GONE for this instance.
     */
    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        if (!cancelable) {
            btnNotUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * This is one-way in the same manner: re-enabling back does not bring the skip button back.
     */
    public void setBackEnable(boolean backEnable) {
        isBackEnable = backEnable;
        if (!isBackEnable) {
            btnNotUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener call comes before dismiss() in both branches. A button closes the dialog
        // even with no listener set.
        switch (v.getId()) {
            case R.id.btn_update:
                if (listener != null) {
                    listener.onUpdateClick();
                }
                dismiss();
                break;
            case R.id.btn_not_update:
                if (listener != null) {
                    listener.onNotUpdateClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * super.onBackPressed is what cancels the dialog, so skipping it makes the back key do
     * nothing. If outside touches are also disabled, the update button is the only control left
     * that closes the prompt.
     */
    @Override
    public void onBackPressed() {
        if (isBackEnable) {
            super.onBackPressed();
        }
    }

    public interface OnWindowUpdateListener {
        void onUpdateClick();

        void onNotUpdateClick();
    }
}
