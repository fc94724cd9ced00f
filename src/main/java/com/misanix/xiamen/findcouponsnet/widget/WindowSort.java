/*
 * A popup with two sort options whose width is about three-sevenths of the screen. Tapping an
 * option row reports 1 or 2 to the optional OnItemClickListener, marks that row as selected with
 * setViewState, and closes the popup. The same views are reused, so the highlight persists between
 * showings. setViewState is public so a caller can set the current choice before showing. A touch
 * released above the root layout also closes the popup.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;

public class WindowSort extends PopupWindow implements View.OnClickListener {
    private View menuView;
    private LinearLayout rootLayout;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private TextView text1;
    private TextView text2;
    private ImageView image1;
    private ImageView image2;
    /**
     * Kept so setViewState can resolve colour resources after construction.
     */
    private Context context;

    public WindowSort(Context context) {
        super(context);
        this.context = context;
        menuView = LayoutInflater.from(context).inflate(R.layout.window_sort, null);
        layout1 = (LinearLayout) menuView.findViewById(R.id.layout1);
        text1 = (TextView) menuView.findViewById(R.id.text1);
        image1 = (ImageView) menuView.findViewById(R.id.image1);
        layout2 = (LinearLayout) menuView.findViewById(R.id.layout2);
        text2 = (TextView) menuView.findViewById(R.id.text2);
        image2 = (ImageView) menuView.findViewById(R.id.image2);
        rootLayout = (LinearLayout) menuView.findViewById(R.id.root_layout);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);

        setContentView(menuView);
        // Integer division happens first. A 1080-pixel screen gives 1080 / 7 = 154, and 154 * 3 =
        // 462 pixels, a little under the exact 462.86.
        setWidth(ScreenUtil.getScreenWidth(context) / 7 * 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.WindowAnim);
        // A transparent background, unlike WindowServer's white one, so only the layout draws a
        // background.
        setBackgroundDrawable(new ColorDrawable(
                context.getResources().getColor(R.color.transparent)));

        // A touch released above the content closes the window
        menuView.setOnTouchListener(new View.OnTouchListener() {
            // Same close-on-release rule as WindowServer. A release at or below contentTop stays
            // open, and every touch on menuView is consumed.
            public boolean onTouch(View v, MotionEvent event) {
                int contentTop = menuView.findViewById(R.id.root_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < contentTop) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener runs before setViewState, so at callback time the old highlight is still on
        // screen. Each branch then dismisses.
        switch (v.getId()) {
            case R.id.layout1:
                if (listener != null) {
                    listener.onPositionClick(1);
                }
                setViewState(1);
                dismiss();
                break;
            case R.id.layout2:
                if (listener != null) {
                    listener.onPositionClick(2);
                }
                setViewState(2);
                dismiss();
                break;

        }
    }

    /**
     * Only 1 and 2 are handled, and any other value leaves both rows unchanged. The chosen row
     * gets main_theme_color text and a visible image, and the other row reverts to text_dark with
     * its image hidden.
     */
    public void setViewState(int position) {
        switch (position) {
            case 1:
                text1.setTextColor(context.getResources().getColor(R.color.main_theme_color));
                text2.setTextColor(context.getResources().getColor(R.color.text_dark));
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                break;
            case 2:
                text1.setTextColor(context.getResources().getColor(R.color.text_dark));
                text2.setTextColor(context.getResources().getColor(R.color.main_theme_color));
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * position is 1 for the first row and 2 for the second, the same numbers setViewState takes.
     */
    public interface OnItemClickListener {
        void onPositionClick(int position);
    }

    /**
     * While it is null, taps still update the highlight and close the popup.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
