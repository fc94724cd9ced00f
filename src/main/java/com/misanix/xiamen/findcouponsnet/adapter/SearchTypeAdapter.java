/*
 * Shows category tabs as text rows in a RecyclerView, reading each TaoBaoCodeBean's name, and
 * hands the tapped bean without its position to an optional listener. There is no refresh method,
 * so the list given to the constructor remains the data source, and any change to it needs a
 * notify call from outside.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;

import java.util.ArrayList;

/**
 * 搜券页横向的商品分类
 */
public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<TaoBaoCodeBean> dataList;
    /**
     * Null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private OnItemClickListener listener;

    public SearchTypeAdapter(Context context, ArrayList<TaoBaoCodeBean> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_search_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is captured at each bind, so a tap reports the item the row showed after its
        // latest bind.
        final TaoBaoCodeBean bean = dataList.get(position);
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.search_type_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TaoBaoCodeBean tab);
    }
}
