/*
 * Adds an elastic pull at the top of a scroll view. While it is scrolled to the top, downward
 * drags move the single child down through its translation instead of scrolling, and on release an
 * animator slides it back to zero. onTouchEvent tracks the previous touch Y and the current
 * offset, and setOffset is the one place that moves the child. springBack drives setOffset until
 * the offset reaches zero. The pull stays off until setMaxLength gives a positive limit.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView: 在顶部继续下拉时内容跟着下移(最多maxLength), 松手回弹
 */
public class SwipeScrollView extends ScrollView {
    private int maxLength;
    private boolean scrollAble = true;
    /**
     * Y of the previous event; -1 means no gesture is tracked, so the first MOVE seeds it when no
     * DOWN was seen.
     */
    private float startY = -1;
    /**
     * Current pull distance in px, kept between 0 and maxLength by the clamp in onTouchEvent.
     */
    private int offset;
    private ValueAnimator backAnimator;

    public SwipeScrollView(Context context) {
        super(context);
    }

    public SwipeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 最大下拉距离(px)
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * false时不能下拉, 同普通ScrollView
     */
    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
        if (!scrollAble) {
            setOffset(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollAble || maxLength <= 0 || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running spring-back, so the finger takes over the child at
                // its current offset.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    startY = ev.getY();
                }
                float dy = ev.getY() - startY;
                startY = ev.getY();
                // 在顶部下拉, 或已拉开时上推: 改变下拉距离(阻尼一半)
                if (getScrollY() == 0 && (dy > 0 || offset > 0)) {
                    // Half the finger movement is applied and clamped. With offset 40, maxLength
                    // 100 and dy 30, the new offset is 40 + 15 = 55; dragging up by 200 from 55
                    // gives -45, which stops at 0.
                    setOffset((int) Math.max(0, Math.min(maxLength, offset + dy / 2)));
                    // 让ScrollView从当前位置重新计算滑动, 拉回顶部后继续上推不会跳动
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.onTouchEvent(down);
                    down.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (offset > 0) {
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(offset);
        }
    }

    private void springBack() {
        backAnimator = ValueAnimator.ofInt(offset, 0);
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }
}
