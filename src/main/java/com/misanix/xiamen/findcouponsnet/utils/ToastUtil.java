/*
 * Shows two kinds of short, centred toasts: one whose whole view is an image resource, and one
 * with fixed text.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 详情页收藏/取消收藏: 屏幕中间显示一张带文字的图片
     */
    public static void showDetailPageToast(Context context, int imageRes) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        Toast toast = new Toast(context);
        // A custom view replaces the standard toast layout, so only the image is shown, with no
        // separate text.
        toast.setView(imageView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 收藏夹分享: 选中超过9个商品时提示
     */
    public static void showSharePageToast(Context context) {
        Toast toast = Toast.makeText(context, "一次最多分享9个商品", Toast.LENGTH_SHORT);
        // Gravity moves the toast from its default position near the bottom to the centre of the
        // screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
