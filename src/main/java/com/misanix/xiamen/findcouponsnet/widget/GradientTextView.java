/*
 * TextView that paints its text with a horizontal linear gradient between two colour resources.
 * The gradient spans the first line's horizontal extent and is rebuilt only when that extent
 * changes.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 渐变色文字(从左到右: 橙 -> 主题色)
 */
public class GradientTextView extends TextView {
    /**
     * The last extent the shader was built for; the initial -1 forces a shader to be built on the
     * first draw that has a layout.
     */
    private float gradientLeft = -1;
    private float gradientRight = -1;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            // 渐变跟着文字的位置和宽度, 文字变化时重设
            float left = layout.getLineLeft(0);
            float right = layout.getLineRight(0);
            // Comparing against the cached bounds avoids allocating a new gradient on every frame.
            if (left != gradientLeft || right != gradientRight) {
                gradientLeft = left;
                gradientRight = right;
                // The end is kept at least 1px past the start, so an empty line still gets a
                // non-zero gradient length. For text spanning 10 to 110, orange sits at x=10 and
                // the theme colour at x=110, and CLAMP extends those end colours beyond the
                // bounds.
                getPaint().setShader(new LinearGradient(left, 0, Math.max(right, left + 1), 0,
                        getResources().getColor(R.color.text_orange), getResources().getColor(R.color.main_theme_color),
                        Shader.TileMode.CLAMP));
            }
        }
        // super draws after the shader is set, so the text picks it up in this same pass.
        super.onDraw(canvas);
    }
}
