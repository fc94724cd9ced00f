/*
 * A two-button confirmation dialog on the DialogStyle theme. The constructor inflates
 * dialog_dui_huan once, keeps the message view and both buttons, and makes this class their click
 * handler. Callers set text and colours through setters that return this, so the calls can be
 * chained before show(). A tap on either button reports to the OnWindowAlertListener, if one is
 * set, and then dismisses the dialog. The listener therefore runs while the dialog is still on
 * screen.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

public class DialogDuiHuan extends Dialog implements View.OnClickListener {
    /**
     * Used only to inflate the layout. The constructors assign it before initDialog runs, because
     * initDialog reads it.
     */
    private Context context;
    private TextView tvMsg;
    private Button btnLeft;
    private Button btnRight;
    private View line;

    public DialogDuiHuan(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    /**
     * setMessage has to come after initDialog, because tvMsg stays null until the layout is
     * inflated.
     */
    public DialogDuiHuan(Context context, String text) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
        setMessage(text);
    }

    private void initDialog() {
        // With a null parent the XML root's layout params are ignored; setContentView attaches the
        // view afterwards.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dui_huan, null);
        tvMsg = (TextView) view.findViewById(R.id.window_dialog_msg);
        btnLeft = (Button) view.findViewById(R.id.window_dialog_btn_left);
        btnRight = (Button) view.findViewById(R.id.window_dialog_btn_right);
        line = view.findViewById(R.id.window_dialog_line);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        setContentView(view);
    }

    private OnWindowAlertListener listener;

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    public void updateWindowListener(OnWindowAlertListener listener) {
        this.listener = null;
        this.listener = listener;
    }

    /**
     * Both setMessage overloads force the message view visible, so text shows even when the layout
     * hides the view at first.
     */
    public DialogDuiHuan setMessage(int resid) {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(resid);
        return this;
    }

    public DialogDuiHuan setMessage(CharSequence content) {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(content);
        return this;
    }

    public DialogDuiHuan setMessageColor(int color) {
        tvMsg.setTextColor(color);
        return this;
    }

    public DialogDuiHuan setLeftButtonText(int resid) {
        btnLeft.setText(resid);
        return this;
    }

    public DialogDuiHuan setRightButtonText(int resid) {
        btnRight.setText(resid);
        return this;
    }

    public DialogDuiHuan setLeftButtonText(String content) {
        btnLeft.setText(content);
        return this;
    }

    public DialogDuiHuan setRightButtonText(String content) {
        btnRight.setText(content);
        return this;
    }

    public DialogDuiHuan setLeftButtonTextColor(int color) {
        btnLeft.setTextColor(color);
        return this;
    }

    public DialogDuiHuan setRightButtonTextColor(int color) {
        btnRight.setTextColor(color);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Each button branch calls the listener first and then dismisses,
        // even when no listener is set.
        switch (v.getId()) {
            case R.id.window_dialog_btn_left:
                if (listener != null)
                    listener.onLeftButtonClick();
                dismiss();
                break;
            case R.id.window_dialog_btn_right:
                if (listener != null)
                    listener.onRightButtonClick();
                dismiss();
                break;
        }
    }

    /**
     * Both callbacks run before dismiss(), while the dialog is still showing.
     */
    public interface OnWindowAlertListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }
}
