/*
 * Shows a full-width drop-down popup holding a grid of names taken from a list of TaoBaoCodeBean
 * items, and reports which cell was tapped. The constructor copies the list, inflates the layout
 * and wires the grid adapter and click handlers once; after that, callers only show, toggle or
 * dismiss the window. The frame view mLayout is made visible on show and hidden whenever dismiss
 * runs, and tapping it also closes the window. A grid tap closes the popup first and then passes
 * the cell position to the registered OnWindowItemClickListener.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;

import java.util.ArrayList;
import java.util.List;

public class ClassPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener
{

    /**
     * Held as an Activity for system services and resources; GridAdapter also inflates its cells
     * from it.
     */
    private Activity mContext;
    private GridView mGridView;
    private View contentView;
    private FrameLayout mLayout;
    private OnWindowItemClickListener listener;

    /**
     * Own copy of the names shown, filled once by the constructor; grid positions index this list
     * in the caller's original order.
     */
    private List<TaoBaoCodeBean> titleList = new ArrayList<>();

    /**
     * Receives the index into titleList of the tapped cell, after the window has already been
     * dismissed.
     */
    public interface OnWindowItemClickListener
    {
        void onWindowItemClick(int position);
    }

    public ClassPopupWindow(Activity context, List<TaoBaoCodeBean> list)
    {
        mContext = context;
        titleList.addAll(list);
        initWindow(mContext);
    }

    /**
     * Leaves titleList empty, so the grid built here has no cells.
     */
    public ClassPopupWindow(Activity context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initWindow(mContext);
    }

    public void setOnWindowItemClickListener(OnWindowItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Must run before any show call, since showPopupWindow and dismiss touch mLayout, which is
     * only looked up here.
     */
    private void initWindow(Activity context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.add_popup_dialog, null);
        mGridView = contentView.findViewById(R.id.gridview);
        mLayout = contentView.findViewById(R.id.fragment);

        GridAdapter adapter = new GridAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);

        mLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.alph)));
    }

    /**
     * Toggles: a call while hidden opens the popup just below tabLayout with no offset, and a call
     * while it is showing closes it instead.
     */
    public void showPopupWindow(View tabLayout)
    {
        if (!this.isShowing())
        {
            mLayout.setVisibility(View.VISIBLE);
            showAsDropDown(tabLayout, 0, 0);
        }
        else
        {
            dismiss();
        }
    }

    /**
     * Hides mLayout before the window goes away, so each later show starts from the hidden state
     * and sets it visible again.
     */
    @Override
    public void dismiss()
    {
        mLayout.setVisibility(View.GONE);
        super.dismiss();
    }

    /**
     * Places the popup at the screen's left edge just under dropDownView: for a view whose top is
     * at y 200 on screen and whose height is 96, the window's y is 296. A view that is GONE gives
     * no useful position, so the window goes to 0,0 instead.
     */
    public void showAtDropDownRight(View dropDownView)
    {
        if (dropDownView.getVisibility() == View.GONE)
        {
            showAtLocation(dropDownView,Gravity.NO_GRAVITY,0,0);
        }
        else
        {
            int[] location = new int[2];
            dropDownView.getLocationOnScreen(location);
            showAtLocation(dropDownView,Gravity.NO_GRAVITY,0,location[1]+dropDownView.getHeight());
        }

    }

    //点击条目
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Closing before notifying means the listener sees the popup already gone and may reopen
        // or replace it.
        dismiss();

        if (listener != null)
            listener.onWindowItemClick(position);
    }

    /**
     * One cell per title; getItem gives null, so click handling relies on the position alone.
     */
    class GridAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return titleList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // Recycled cells keep their ViewHolder in the tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout, null);
                holder.mText = convertView.findViewById(R.id.grid_text);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mText.setText(titleList.get(position).getName());

            return convertView;
        }
    }

    static class ViewHolder
    {
        AppCompatTextView mText;
    }

}
