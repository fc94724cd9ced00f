/*
 * Reuses WodeDingDanAdapter, always built with mode 1, and narrows its click callback to a
 * position-only interface.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;

import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;

import java.util.ArrayList;

/**
 * 审核中的订单: 即 WodeDingDanAdapter 的审核中状态(不显示返还积分), 点击只报位置
 */
public class ShenHeZhongAdapter extends WodeDingDanAdapter {

    public ShenHeZhongAdapter(Context context, ArrayList<NormalOrderBean> dataList) {
        // The value 1 is passed straight to the parent constructor, and the parent decides what
        // that mode changes in each row.
        super(context, dataList, 1);
    }

    /**
     * This overloads the parent's method rather than overriding it, because the parameter is this
     * class's own interface. It wraps the caller's listener in a parent listener that drops the
     * bean and forwards only the position.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new WodeDingDanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, NormalOrderBean bean) {
                listener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
