/*
 * Shows score records in a RecyclerView, one row per IntegralBean, on the same row layout as the
 * money detail list. refreshData replaces the list and redraws all rows. Each bind turns the
 * holder position into a list index, writes the type text, amount, date and remaining amount, and
 * sets a row click that reports that index to the OnItemClickListener, which must be set before a
 * row is tapped.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.IntegralBean;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

public class ScoreDetailAdapter extends RecyclerView.Adapter<ScoreDetailAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<IntegralBean> dataList;
    private LayoutInflater mInflater;
    private View mHeadView = null;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ScoreDetailAdapter(Context mContext, ArrayList<IntegralBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Subtracts one from the layout position when a header view is present, so row 0 does not
     * consume a data index; layout position 2 maps to index 1 with a header.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        return mHeadView != null ? position - 1 : position;
    }

    public void refreshData(ArrayList<IntegralBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_detail_common, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final int pos = getRelalPosition(holder);
        final IntegralBean item = dataList.get(pos);
        // A null entry leaves the row's views as they were.
        if (item == null) {
            return;
        }
        // The type label comes straight from the record as text, unlike MoneyDetailAdapter, which
        // maps a numeric type to a label.
        holder.mingXiName.setText(item.getIntegralType());

        // The int cast drops any fractional part, so an amount of 12.7 would show as 12.
        holder.mingXiValue.setText((int) item.getAmount() + "");
        holder.mingXiTime.setText(TimeUtil.getDateInYD(item.getCreationTime()));
        // Remaining amount is cut to a whole number in the same way as the amount.
        holder.mingXiAmount.setText((int) item.getRemainAmount() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts zero rows for a null or empty list, with one extra row when a header view is set.
     */
    @Override
    public int getItemCount() {
        if (mHeadView == null) {
            if (dataList != null && dataList.size() > 0) {
                return dataList.size();
            }
            return 0;
        } else {
            if (dataList != null && dataList.size() > 0) {
                return dataList.size() + 1;
            }
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mingXiName, mingXiValue, mingXiTime, mingXiAmount;

        public ViewHolder(View view) {
            super(view);
            mingXiName = (TextView) view.findViewById(R.id.ming_xi_type_name);
            mingXiValue = (TextView) view.findViewById(R.id.ming_xi_value);
            mingXiTime = (TextView) view.findViewById(R.id.ming_xi_time);
            mingXiAmount = (TextView) view.findViewById(R.id.ming_xi_amount);
        }
    }
}
