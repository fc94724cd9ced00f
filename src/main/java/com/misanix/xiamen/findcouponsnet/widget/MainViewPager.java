/*
 * Lets a tab pager accept a page selection before its adapter exists. Without an adapter,
 * setCurrentItem only records the page. setAdapter later replays it through a posted call, so the
 * switch happens after the current message ends.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * 主页Tab的ViewPager: 左右滑动或底部按钮切换
 */
public class MainViewPager extends CustomViewPager {
    // 设置adapter之前选中的页, 设置adapter后再切换过去
    private int pendingItem = -1;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        if (getAdapter() == null) {
            pendingItem = item;
            return;
        }
        super.setCurrentItem(item);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && pendingItem >= 0) {
            final int item = pendingItem;
            // Cleared before posting so that a later setAdapter does not replay the same page.
            pendingItem = -1;
            // 延后到页面显示时切换, 这样之后设置的页面监听也能收到onPageSelected
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(item, false);
                }
            });
        }
    }
}
