/*
 * A centred confirm/cancel dialog whose behaviour depends on an integer type given at
 * construction. setDialogView inflates dialog_selecte_layout and wires the sure and cansel views
 * to onClick. It then sets the window's gravity, zero decor padding, full-width params and
 * background before attaching the layout. show narrows the window to 78% of the screen width once
 * it is displayed. For type 5, sure opens LoginActivity and cansel only closes. For any other
 * type, the choice goes to DialogSureListenner as 1 for sure or 2 for cansel, and every path
 * dismisses.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;

public class SeleteDialog extends Dialog implements
        android.view.View.OnClickListener {
    private TextView sure;
    private TextView cansel;
    private TextView content;
    private String strContent;//显示的内容
    /**
     * Only compared with 5 in onClick. The one-argument constructor leaves it at 0, so that form
     * always reports through the listener.
     */
    private int type;
    private DialogSureListenner mSureListener;
    /**
     * Set only by the two-argument constructor. For type 5 it must be an Activity, because onClick
     * casts it to one for the login jump.
     */
    private Context mContext;

    public String getStrContent() {
        return strContent;
    }

    /**
     * Keeps the text and also pushes it straight into the content view when that view exists.
     */
    public void setStrContent(String strContent) {
        this.strContent = strContent;
        if (content != null) {
            content.setText(strContent);
        }
    }

    /**
     * Each setSurContent overload changes nothing unless every argument is non-null; there is no
     * partial update.
     */
    public void setSurContent(String sure, String cansel) {
        if (sure != null && cansel != null) {
            this.sure.setText(sure);
            this.cansel.setText(cansel);
        }
    }

    public void setSurContent(String sure, String cansel, String contents) {
        if (sure != null && cansel != null && contents != null) {
            this.sure.setText(sure);
            this.cansel.setText(cansel);
            this.content.setText(contents);
        }
    }

    /**
     * Takes the text as a SpannableStringBuilder, so styled spans in it are kept in the content
     * view.
     */
    public void setSurContent(String sure, String cansel, SpannableStringBuilder contents) {
        if (sure != null && cansel != null && contents != null) {
            this.sure.setText(sure);
            this.cansel.setText(cansel);
            this.content.setText(contents);
        }
    }

    public SeleteDialog(Context context) {
        super(context, R.style.MyDialog);
        setDialogView(context);
    }

    /**
     * setDialogView runs before mContext and type are assigned, so it works from the context
     * argument directly.
     */
    public SeleteDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        setDialogView(context);
        this.mContext = context;
        this.type = type;
    }

    private void setDialogView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_selecte_layout, null);
        sure = (TextView) layout.findViewById(R.id.sure);
        cansel = (TextView) layout.findViewById(R.id.cansel);
        content = (TextView) layout.findViewById(R.id.content);
        sure.setOnClickListener(this);
        cansel.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges until show narrows
        // it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(R.color.alph);
        window.setAttributes(lp);
        super.setContentView(layout);

    }

    @Override
    public void show() {
        // The width is set after super.show and replaces the MATCH_PARENT from setDialogView. On a
        // display 1080 pixels wide, (int)(1080 * 0.78) gives 842.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.width = (int) (metrics.widthPixels * 0.78);
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Every dismiss puts the window alpha back to fully opaque, so an alpha change made
        // through getWindow() does not carry into the next showing.
        super.dismiss();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    public DialogSureListenner getmDialogSureListener() {
        return mSureListener;
    }

    public void setmDialogSureListener(DialogSureListenner mSureListener) {
        this.mSureListener = mSureListener;
    }

    /**
     * For any type other than 5, a listener must be set before a click, because mSureListener is
     * called without a null check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cansel:
                if (type == 5) {
                    dismiss();
                } else {
                    mSureListener.onChoice(2);
                    dismiss();
                }
                break;
            case R.id.sure:
                // type 5: the confirm button leads to the login screen
                if (type == 5) {
                    IntentUtil.getInstance().jumpOther((Activity) mContext,
                            LoginActivity.class, false);
                    dismiss();
                } else {
                    mSureListener.onChoice(1);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives 1 for the sure view and 2 for the cansel view.
     */
    public interface DialogSureListenner {
        void onChoice(int choice);
    }

}
