package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;

/**
 * 首页Banner: 每页一张配置的图片
 */
public class BannerImageHolderView implements Holder<ConfigBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, ConfigBean data) {
        ImageUtil.showImage(context, data.getImageUrl(), imageView);
    }
}
