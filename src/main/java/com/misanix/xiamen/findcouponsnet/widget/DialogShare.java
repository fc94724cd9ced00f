/*
 * A share sheet anchored at the bottom of the screen, with four icon targets. initDialog inflates
 * dialog_share, sends every icon's taps to this class's onClick, and sets the content. It then
 * makes the window full width and wrap-content height, pinned to the bottom with a transparent
 * background. Each tap calls the matching OnShareClickListener method, when a listener is set, and
 * then dismisses, so one showing serves one choice.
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
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.R;

public class DialogShare extends Dialog implements View.OnClickListener {
    /**
     * Needed only for inflation in initDialog. It is set before initDialog is called.
     */
    private Context context;
    private ImageView shareMoment;
    private ImageView shareWechat;
    private ImageView shareQzone;
    private ImageView shareQQ;

    public DialogShare(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        shareMoment = (ImageView) view.findViewById(R.id.share_moment);
        shareWechat = (ImageView) view.findViewById(R.id.share_wechat);
        shareQzone = (ImageView) view.findViewById(R.id.share_qzone);
        shareQQ = (ImageView) view.findViewById(R.id.share_qq);
        shareMoment.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareQQ.setOnClickListener(this);

        setContentView(view);

        Window window = getWindow();
        // getWindow() can return null. In that case the sheet keeps the theme's default size and
        // placement.
        if (window != null) {
            // The window itself is transparent, so only the inflated layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // lp is changed in place and handed back through setAttributes so the new size takes
            // effect. MATCH_PARENT width with BOTTOM gravity gives an edge-to-edge sheet.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private OnShareClickListener listener;

    public void setWindowListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses whether or not a listener is set, so tapping an icon always
        // closes the sheet.
        switch (v.getId()) {
            case R.id.share_moment:
                if (listener != null) {
                    listener.onShareMoment();
                }
                dismiss();
                break;
            case R.id.share_wechat:
                if (listener != null) {
                    listener.onShareWechat();
                }
                dismiss();
                break;
            case R.id.share_qzone:
                if (listener != null) {
                    listener.onShareQzone();
                }
                dismiss();
                break;
            case R.id.share_qq:
                if (listener != null) {
                    listener.onShareQQ();
                }
                dismiss();
                break;
        }
    }

    /**
     * Each icon has its own method, and an implementation must supply all four even if it handles
     * only some targets.
     */
    public interface OnShareClickListener {
        void onShareMoment();

        void onShareWechat();

        void onShareQzone();

        void onShareQQ();
    }
}
