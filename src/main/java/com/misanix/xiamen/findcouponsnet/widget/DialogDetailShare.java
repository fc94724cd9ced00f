/*
 * Shows a bottom-anchored, full-width sheet with a text preview and actions to copy it or share it
 * to several targets. The text is set with setShareContent and read back from the view at click
 * time, so each action hands the listener whatever is displayed then. Copying leaves the sheet
 * open, each share target closes it after notifying, and cancel only closes it. With no listener
 * set, taps still open or close the sheet as above but report nothing.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

public class DialogDetailShare extends Dialog implements View.OnClickListener
{
    private Context context;
    private OnShareClickListener listener;

    private TextView shareContent;
    private TextView copyText;
    private TextView shareMoment;
    private TextView shareWechat;
    private TextView shareQzone;
    private TextView shareQQ;
    private TextView cancel;

    public DialogDetailShare(@NonNull Context context)
    {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    /**
     * The window's own background is made transparent and its gravity set to bottom, so the layout
     * sits along the screen's lower edge at full width and its own height.
     */
    private void initDialog()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail_share, null);
        shareContent = view.findViewById(R.id.share_content);
        copyText = view.findViewById(R.id.copy_text);
        shareMoment = view.findViewById(R.id.share_moment);
        shareWechat = view.findViewById(R.id.share_wechat);
        shareQzone = view.findViewById(R.id.share_qzone);
        shareQQ = view.findViewById(R.id.share_qq);
        cancel = view.findViewById(R.id.cancel);

        copyText.setOnClickListener(this);
        shareMoment.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setContentView(view);
        Window window = getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
        }
    }

    public void setWindowListener(OnShareClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Can be called before or after show; the next click reads the new text.
     */
    public void setShareContent(String content)
    {
        shareContent.setText(content);
    }

    @Override
    public void onClick(View view)
    {
        // Read once per click, before the id is checked, so every branch sees the same string.
        String content = shareContent.getText().toString();

        switch (view.getId())
        {
            // No dismiss here, so the user can copy and then still pick a share target.
            case R.id.copy_text:
                if (listener != null)
                    listener.onCopyText(content);
                break;

            case R.id.share_moment:
                if (listener != null)
                    listener.onShareMoment(content);
                dismiss();
                break;

            case R.id.share_wechat:
                if (listener != null)
                    listener.onShareWechat(content);
                dismiss();
                break;

            case R.id.share_qzone:
                if (listener != null)
                    listener.onShareQzone(content);
                dismiss();
                break;

            case R.id.share_qq:
                if (listener != null)
                    listener.onShareQQ(content);
                dismiss();
                break;

            // Cancel closes without calling the listener at all.
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Every callback gets the preview text as displayed at the moment of the tap.
     */
    public interface OnShareClickListener
    {
        void onCopyText(String content);

        void onShareMoment(String content);

        void onShareWechat(String content);

        void onShareQzone(String content);

        void onShareQQ(String content);
    }
}
