/*
 * A popup that lists strings in a vertical RecyclerView through ServerAdapter. The constructor
 * builds an empty list, and callers supply the items later with refreshData. Picking an item
 * passes its position and text to the optional OnItemClickListener and closes the popup. The popup
 * is focusable, has a white background and the WindowAnim animation, and a touch released above
 * the root layout also closes it.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.ServerAdapter;

/**
 * Implements ServerAdapter's click callback and relays it through its own OnItemClickListener.
 */
public class WindowServer extends PopupWindow implements ServerAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private ServerAdapter adapter;
    private View menuView;
    private LinearLayout rootLayout;

    /**
     * width is in pixels and passed straight to setWidth; the height follows the content.
     */
    public WindowServer(Context context, int width) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.window_server, null);

        recyclerView = (RecyclerView) menuView.findViewById(R.id.server_recycler_view);
        rootLayout = (LinearLayout) menuView.findViewById(R.id.root_layout);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with null data, so nothing is listed until refreshData is called.
        adapter = new ServerAdapter(context, null);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the list does not pass scrolls to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        setContentView(menuView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.WindowAnim);
        setBackgroundDrawable(new ColorDrawable(
                context.getResources().getColor(R.color.white)));

        // A touch released above the content closes the window
        menuView.setOnTouchListener(new View.OnTouchListener() {
            // contentTop is read at touch time in menuView coordinates, the same frame as
            // event.getY(). For example, with the root top at 120, a release at y 80 closes and
            // one at 200 does not. Returning true consumes every touch on menuView itself.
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

    /**
     * Hands the array to the adapter as it is. How an empty or null array is shown is up to
     * ServerAdapter.
     */
    public void refreshData(String[] datas) {
        if (adapter != null) {
            adapter.refreshData(datas);
        }
    }

    /**
     * Dismisses after relaying the item, even when no listener is set.
     */
    @Override
    public void onItemClick(int position, String server) {
        if (listener != null) {
            listener.onWindowItemClick(position, server);
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onWindowItemClick(int position, String server);
    }

    /**
     * Set through setOnItemClickListener. While it is null, item clicks only close the popup.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
