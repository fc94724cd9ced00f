/*
 * Builds a two-button alert dialog with a title and message from one layout, inflated as soon as
 * it is constructed. The setters return the dialog itself, so text, colours and visibility can be
 * chained before show. Each button click first informs the OnWindowAlertListener, if one is set,
 * and then dismisses the dialog, so both buttons close it.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

public class DialogClipText extends Dialog implements View.OnClickListener
{
    private Context context;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnLeft;
    private Button btnRight;
    private View line;

    public DialogClipText(@NonNull Context context)
    {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    /**
     * Same as the one-argument constructor followed by setMessage, which also makes the message
     * visible.
     */
    public DialogClipText(@NonNull Context context, String msg)
    {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
        setMessage(msg);
    }

    /**
     * Runs from each constructor, so every setter can assume its views exist.
     */
    private void initDialog()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clip_text, null);
        tvTitle = view.findViewById(R.id.window_dialog_title);
        tvMsg = view.findViewById(R.id.window_dialog_msg);
        btnLeft = view.findViewById(R.id.window_dialog_btn_left);
        btnRight = view.findViewById(R.id.window_dialog_btn_right);
        line = view.findViewById(R.id.window_dialog_line);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        setContentView(view);
    }

    private OnWindowAlertListener listener;

    public void setWindowListener(OnWindowAlertListener listener)
    {
        this.listener = listener;
    }

    /**
     * Leaves the same listener in place as setWindowListener would.
     */
    public void updateWindowListener(OnWindowAlertListener listener)
    {
        this.listener = null;
        this.listener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title frees its space in the layout.
     */
    public DialogClipText setTitleVisible(boolean visible)
    {
        if (visible)
        {
            tvTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            tvTitle.setVisibility(View.GONE);
        }

        return this;
    }

    public DialogClipText setCustomTitle(int resId)
    {
        tvTitle.setText(resId);

        return this;
    }

    public DialogClipText setCustomTitle(String title)
    {
        tvTitle.setText(title);

        return this;
    }

    /**
     * Shows the message view whatever its earlier visibility, so setting text here also reveals
     * it.
     */
    public DialogClipText setMessage(int resId)
    {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(resId);

        return this;
    }

    public DialogClipText setMessage(CharSequence message)
    {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(message);

        return this;
    }

    /**
     * Takes a colour resource id and looks it up, so a raw ARGB value would fail the lookup
     * instead of being applied.
     */
    public DialogClipText setMessageColor(int colorId)
    {
        tvMsg.setTextColor(context.getResources().getColor(colorId));

        return this;
    }

    public DialogClipText setLeftButtonText(int resId)
    {
        btnLeft.setText(resId);
        return this;
    }

    public DialogClipText setRightButtonText(int resId)
    {
        btnRight.setText(resId);
        return this;
    }

    public DialogClipText setLeftButtonText(String text)
    {
        btnLeft.setText(text);
        return this;
    }

    public DialogClipText setRightButtonText(String text)
    {
        btnRight.setText(text);
        return this;
    }

    public DialogClipText setLeftButtonTextColor(int colorId)
    {
        btnLeft.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public DialogClipText setRightButtonTextColor(int colorId)
    {
        btnRight.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    /**
     * Both callbacks run before the dialog closes.
     */
    public interface OnWindowAlertListener
    {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    /**
     * Unknown ids fall to default and neither notify nor close.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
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

            default:
                break;
        }
    }
}
