// Small working replacement for ConvenientBanner: only the members this app calls.
// A ViewPager showing the data through Holders (endless when looping), indicator dots, turning by itself.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    // 循环时页数是数据的这么多倍，从中间开始
    private static final int LOOP_TIMES = 10000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> dots = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private List<T> data;
    private int[] indicatorRes;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean turning;
    private long autoTurningTime;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            int next = viewPager.getCurrentItem() + 1;
            if (adapter != null && next < adapter.getCount()) {
                viewPager.setCurrentItem(next);
            }
            handler.postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(realPosition(position));
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data;
        showPages();
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (holderCreator != null) {
            showPages();
        }
    }

    // 指示点：{未选中, 选中}
    public ConvenientBanner<T> setPageIndicator(int[] indicatorRes) {
        this.indicatorRes = indicatorRes;
        showDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        handler.removeCallbacks(turnTask);
        turning = true;
        this.autoTurningTime = autoTurningTime;
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private int size() {
        return data == null ? 0 : data.size();
    }

    private boolean looping() {
        return canLoop && size() > 1;
    }

    private int realPosition(int position) {
        return size() == 0 ? 0 : position % size();
    }

    private void showPages() {
        viewPager.setAdapter(new BannerAdapter());
        if (looping()) {
            viewPager.setCurrentItem(size() * (LOOP_TIMES / 2), false);
        }
        showDots();
    }

    private void showDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        if (indicatorRes == null) {
            return;
        }
        for (int i = 0; i < size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(5), 0, dp(5), 0);
            indicatorLayout.addView(dot);
            dots.add(dot);
        }
        selectDot(realPosition(viewPager.getCurrentItem()));
    }

    private void selectDot(int index) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == index ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? size() * LOOP_TIMES : size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, data.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
