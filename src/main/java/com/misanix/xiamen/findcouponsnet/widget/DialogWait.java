/*
 * Spinner dialog with a fixed layout and no buttons; it closes through dismiss, or through the
 * back key unless setBackEnable(false) has been called.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 等待框(转圈)
 */
public class DialogWait extends Dialog {
    private boolean backEnable = true;

    public DialogWait(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait_layout, null);
        setContentView(view);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key while it is disabled keeps the dialog open; other keys
                // pass through to the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && !backEnable;
            }
        });
    }

    /**
     * false时返回键不能关闭
     */
    public void setBackEnable(boolean enable) {
        backEnable = enable;
    }
}
