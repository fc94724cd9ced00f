/*
 * Shows search-history entries in a RecyclerView as one text row per SearchBean name, and passes
 * the tapped row's position and bean to an optional listener. The list is held by reference,
 * refreshData swaps it and redraws every row, and a null list shows as zero rows.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SearchBean;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference, so edits the caller makes to this list appear only after a notify call
     * such as refreshData.
     */
    private List<SearchBean> dataList;
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnItemClickListener listener;

    public SearchAdapter(Context context, List<SearchBean> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshData(List<SearchBean> dataList) {
        this.dataList = dataList;
        // notifyDataSetChanged rebinds every visible row because no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click reports the position and bean from bind time, and a full refresh through
        // refreshData rebinds rows so they match the list again.
        final int pos = position;
        final SearchBean bean = dataList.get(position);
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(pos, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.search_history_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SearchBean bean);
    }
}
