/*
 * Lists server names from a plain String array as text rows and reports the tapped index and name
 * to an optional listener. refreshData replaces the whole array and redraws it, and a null array
 * shows nothing.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 服务器(来源)列表
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The array is kept by reference, and each row's text is the element at that row's position.
     */
    private String[] dataList;
    private OnItemClickListener listener;

    public ServerAdapter(Context context, String[] dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshData(String[] dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Index and name are fixed when the row is bound, so a tap passes exactly the values the
        // row displays.
        final int pos = position;
        final String server = dataList[position];
        holder.name.setText(server);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(pos, server);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the array length, and a null array gives zero rows, so an empty state needs no
        // placeholder array.
        return dataList == null ? 0 : dataList.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.server_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String server);
    }
}
