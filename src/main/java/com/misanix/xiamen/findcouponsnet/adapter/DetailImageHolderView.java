package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;

/**
 * 商品详情轮播图: 每页一个图片地址
 */
public class DetailImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtil.showImage(context, data, imageView);
    }
}
