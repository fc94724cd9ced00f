/*
 * Two-button confirm dialog built on the shared clip-text layout. The constructor inflates the
 * layout and wires both buttons to this class, and setters then adjust the title, message, labels
 * and colours. A click calls the matching listener method and then dismisses the dialog.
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
 * 提示框: 标题(可隐藏)、内容、左右两个按钮; 点按钮先通知监听再关闭
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
    /**
     * Kept to inflate the layout and to resolve colour resources in the setters.
     */
    private Context context;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnLeft;
    private Button btnRight;

    private OnWindowAlertListener listener;

    public DialogAlert(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    /**
     * Also sets and shows the message, which works only because initDialog has already created
     * tvMsg.
     */
    public DialogAlert(Context context, String msg) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
        setMessage(msg);
    }

    /**
     * Views are looked up once here; every setter assumes these fields are non-null, so this must
     * run in each constructor before any setter.
     */
    private void initDialog() {
        // 与DialogClipText同一布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clip_text, null);
        tvTitle = (TextView) view.findViewById(R.id.window_dialog_title);
        tvMsg = (TextView) view.findViewById(R.id.window_dialog_msg);
        btnLeft = (Button) view.findViewById(R.id.window_dialog_btn_left);
        btnRight = (Button) view.findViewById(R.id.window_dialog_btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        setContentView(view);
    }

    public void setWindowListener(OnWindowAlertListener listener) {
        this.listener = listener;
    }

    public void setTitleVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden title takes up no space.
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCustomTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        // Forces the message visible whatever its state in the layout, so callers need no separate
        // call to show it.
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(message);
    }

    /**
     * 颜色传资源id
     */
    public void setMessageColor(int colorId) {
        // colorId goes through Resources.getColor, so a raw colour int such as Color.RED would be
        // looked up as a resource id; the button colour setters below work the same way.
        tvMsg.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * The button setters return this so they can be chained after construction.
     */
    public DialogAlert setLeftButtonText(String text) {
        btnLeft.setText(text);
        return this;
    }

    public DialogAlert setRightButtonText(String text) {
        btnRight.setText(text);
        return this;
    }

    public DialogAlert setLeftButtonTextColor(int colorId) {
        btnLeft.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public DialogAlert setRightButtonTextColor(int colorId) {
        btnRight.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public interface OnWindowAlertListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id; dismiss runs after the
        // listener, and also when no listener is set.
        switch (view.getId()) {
            case R.id.window_dialog_btn_left:
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
                dismiss();
                break;
            case R.id.window_dialog_btn_right:
                if (listener != null) {
                    listener.onRightButtonClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
