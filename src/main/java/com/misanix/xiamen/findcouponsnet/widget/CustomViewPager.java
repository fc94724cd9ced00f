/*
 * ViewPager that holds at most one listener of its own nested interface, wrapping it in a
 * framework listener and swapping the old wrapper out whenever a new one is set.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager, 页面监听用自己的OnPageChangeListener(同一时间只有一个)
 */
public class CustomViewPager extends ViewPager {
    /**
     * The framework-side wrapper currently registered, kept so it can be removed on the next call.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parameter is the nested interface, not ViewPager.OnPageChangeListener, so this overloads
     * rather than overrides the inherited setter. Passing null removes the current listener and
     * registers nothing.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (pageListener != null) {
            removeOnPageChangeListener(pageListener);
            pageListener = null;
        }
        if (listener == null) {
            return;
        }
        // The wrapper forwards all three callbacks unchanged to the listener captured from this
        // call.
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(pageListener);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
