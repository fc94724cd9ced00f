/*
 * Loads a remote image URL into an ImageView through Glide, whose request is bound to the
 * lifecycle of the given context.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 网络图片加载(Glide)
 */
public class ImageUtil {

    public static void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载中和加载失败时显示defaultRes
     */
    public static void showImage(Context context, String url, ImageView imageView, int defaultRes) {
        // The same resource serves as placeholder and error image, so in both cases the view shows
        // it instead of staying empty.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }
}
