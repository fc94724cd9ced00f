/*
 * Draws a line after each visible item of a RecyclerView and reserves the same space for it, below
 * items in a vertical list or to their right in a horizontal one. The thickness comes from a
 * dimension resource and the look from a drawable resource, both read once in the constructor.
 * getItemOffsets opens the gap during layout, and onDraw paints the drawable into that gap before
 * the items themselves are drawn.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonListDivider extends RecyclerView.ItemDecoration
{
    /**
     * Same values as LinearLayoutManager's constants, so a layout manager's orientation can be
     * passed straight in.
     */
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    /**
     * Thickness in pixels; the constructor replaces this default with the resource's value,
     * truncated, so 1.5 px becomes 1.
     */
    private int height = 1;

    private Drawable divider;
    private int orientation;

    public CommonListDivider(Context context, int orientation, int resHeightId, int resDrawableId)
    {
        divider = ContextCompat.getDrawable(context, resDrawableId);
        height = (int) context.getResources().getDimension(resHeightId);
        setOrientation(orientation);
    }

    /**
     * Only HORIZONTAL or VERTICAL are accepted; anything else throws and the previous orientation
     * stays.
     */
    public void setOrientation(int orientation)
    {
        if (orientation != HORIZONTAL && orientation != VERTICAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (orientation == VERTICAL)
        {
            drawVertical(c, parent);
        }
        else
        {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each divider spans the list's width inside its padding and starts under the child's bottom
     * margin: a child ending at 300 with an 8 px margin and a 2 px thickness gets a line from 308
     * to 310.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + height;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Mirror of drawVertical: lines run the full padded height and sit to the right of each
     * child's right margin.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent)
    {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + height;

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * The gap is added after every item, including the last one.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (orientation == VERTICAL)
        {
            outRect.set(0, 0, 0, height);
        }
        else
        {
            outRect.set(0, 0, height, 0);
        }
    }
}
