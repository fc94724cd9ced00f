/*
 * Draws one dot per page of an attached ViewPager and gives the current page's dot a different
 * colour. Both measuring and drawing read the adapter's count fresh each time, and a page-change
 * listener triggers a redraw when the selection moves. Until setViewPager is called, or while the
 * pager has no adapter, the view measures to its padding only and draws nothing.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 引导页圆点指示器: 每页一个点, 当前页高亮
 */
public class CircleIndicator extends View {
    private ViewPager viewPager;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int spacing;
    private int normalColor;
    private int selectedColor;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius 4dp and spacing 10dp are converted to pixels and truncated; at density 2 that
        // gives 8px and 20px.
        float density = getResources().getDisplayMetrics().density;
        radius = (int) (4 * density);
        spacing = (int) (10 * density);
        normalColor = getResources().getColor(R.color.grey_ccc);
        selectedColor = getResources().getColor(R.color.main_theme_color);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The listener only invalidates, because onDraw reads the selected page from the pager
        // itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        // A new layout pass is needed because the dot count, and therefore the measured width,
        // comes from the pager's adapter.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is the dots plus the gaps between them; 3 pages with radius 8 and spacing 20 give
        // 3*16 + 2*20 = 88px before padding, and no pages give 0.
        int width = count == 0 ? 0 : count * radius * 2 + (count - 1) * spacing;
        width += getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this size for wrap_content, caps it at an AT_MOST limit and gives way
        // to an EXACTLY spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // 居中画点
        int total = count * radius * 2 + (count - 1) * spacing;
        // The first centre is half the leftover width plus one radius, which centres the row; a
        // width of 200 with total 88 puts it at 56 + 8 = 64.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            // Advancing by one diameter plus one gap reaches the next centre.
            x += radius * 2 + spacing;
        }
    }
}
