/*
 * Shows money log records in a RecyclerView, one row per MoneyLogBeanV2, on the shared
 * adapter_detail_common row layout. refreshData replaces the list and rebinds every row. Each bind
 * maps the holder to a list index through getRelalPosition, fills the label, amount and date, and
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
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

public class MoneyDetailAdapter extends RecyclerView.Adapter<MoneyDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the list passed in rather than a copy; it may be null, which getItemCount treats as
     * empty.
     */
    private ArrayList<MoneyLogBeanV2> dataList;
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

    public MoneyDetailAdapter(Context mContext, ArrayList<MoneyLogBeanV2> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Converts a holder's layout position into a dataList index by subtracting one when a header
     * view occupies row 0; layout position 3 becomes index 2 with a header and stays 3 without.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        return mHeadView != null ? position - 1 : position;
    }

    /**
     * Notifies a full data change, so every visible row is rebound against the new list.
     */
    public void refreshData(ArrayList<MoneyLogBeanV2> dataList) {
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
        final MoneyLogBeanV2 item = dataList.get(pos);
        // Log types 1, 2 and 3 get fixed labels; any other type sets no label text.
        switch (item.getLogType()) {
            case 1:
                holder.mingXiName.setText("入账");
                break;
            case 2:
                holder.mingXiName.setText("提款");
                break;
            case 3:
                holder.mingXiName.setText("维权退款");
                break;
            default:
                break;
        }

        holder.mingXiValue.setText(item.getAmount() + "");
        holder.mingXiTime.setText(TimeUtil.getDateInYD(item.getCreationTime()));
        // The fourth column is hidden for money rows, while ScoreDetailAdapter fills it in the
        // same layout.
        holder.mingXiAmount.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the data index captured when this row was bound.
                mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null and empty lists both give zero data rows, plus one row when a header view is set; 4
     * records with a header give 5.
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
