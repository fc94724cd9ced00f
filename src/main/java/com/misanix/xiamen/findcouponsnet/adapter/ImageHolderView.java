/*
 * Supplies the pages for a ConvenientBanner holder: createView builds one ImageView per page that
 * stretches to fill its slot, and UpdateUI leaves that view untouched, so every page shows an
 * empty image area.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV1;

/**
 * 分类页Banner(SelfTypeBeanV1)
 */
public class ImageHolderView implements Holder<SelfTypeBeanV1> {
    /**
     * Set only in createView; each holder instance owns the single page view it created.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches an image to the slot's exact bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, SelfTypeBeanV1 data) {
        // SelfTypeBeanV1没有图片地址字段, 页面只留空白图片位
    }
}
