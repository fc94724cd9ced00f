/*
 * Shows one guide image inside the guide activity. The "index" argument picks the image, and the
 * height is scaled from the screen width so the picture keeps its shape.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;

/**
 * 引导activity内嵌的Fragment
 */
public class PlayFragment extends BaseFragment {

    private View view;
    private ImageView guideImage;
    /**
     * Stays 0 when no arguments are given, which selects the first image.
     */
    private int index = 0;

    public static PlayFragment newInstance() {
        return new PlayFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_play, container, false);
        //若已有父布局，先从中移除
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a bundle without "index" also shows the
            // first image.
            index = bundle.getInt("index");
        }
        initView(view);
        setParam();

        return view;
    }

    @Override
    protected void initData() {
    }

    //根据屏幕尺寸，重新设置图片参数
    private void setParam() {
        // Each case multiplies before dividing, so integer division loses at most one pixel. For a
        // width of 1080, case 0 gives 1080 * 2349 / 1125 = 2255.
        int width = ContextUtil.getSreenWidth(getContext());
        int height = 0;
        // An index outside 0–2 sets no background and leaves the height at 0.
        switch (index) {
            case 0:
                guideImage.setBackgroundResource(R.mipmap.image_guide_1);
                height = width * 2349 / 1125;
                break;
            case 1:
                guideImage.setBackgroundResource(R.mipmap.image_guide_2);
                height = width * 1890 / 1125;
                break;
            case 2:
                guideImage.setBackgroundResource(R.mipmap.image_guide_3);
                height = width * 1671 / 1125;
                break;
        }
        // FrameLayout params give the full screen width and the computed height.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(width, height);
        guideImage.setLayoutParams(layoutParams);

    }

    private void initView(View v) {
        guideImage = v.findViewById(R.id.guide_image);
    }

}
