/*
 * Lists users in a RecyclerView, each row showing getCreationTime formatted by
 * TimeUtil.getDateInYD and the phone number. The list is held by reference: the constructor and
 * refreshData store the caller's list, and refreshData then has every row rebound. Positions go
 * through getRelalPosition, which subtracts one when mHeadView is set, matching the extra row
 * getItemCount adds for it. Clicks report that data index to the listener.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

public class TaoYouAdapter extends RecyclerView.Adapter<TaoYouAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private View mHeadView = null;
    private ArrayList<UserBean> dataList;


    public TaoYouAdapter(Context mContext, ArrayList<UserBean> data) {
        this.mContext = mContext;
        this.dataList = data;
        mInflater = LayoutInflater.from(mContext);
    }

    //====================================点击事件===============================================
    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView == null ? position : position - 1;
    }

    //数据源改变-通知刷新数据
    public void refreshData(ArrayList<UserBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_tao_you, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The index is captured at bind time, so a click reports the row as it was last bound.
        final int pos = getRelalPosition(holder);
        final UserBean bean = dataList.get(pos);
        holder.zhuCeShiJian.setText(TimeUtil.getDateInYD(bean.getCreationTime()));
        holder.yongHuMing.setText(bean.getPhoneNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mHeadView == null) {
            // A null or empty list gives 0 rows, or 1 when mHeadView is set; otherwise the size
            // plus that optional row.
            return dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
        } else {
            return dataList == null || dataList.size() <= 0 ? 1 : 1 + dataList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes when rows shift.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView zhuCeShiJian;
        private TextView yongHuMing;

        public ViewHolder(View itemView) {
            super(itemView);
            zhuCeShiJian = (TextView) itemView.findViewById(R.id.zhu_ce_shi_jian);
            yongHuMing = (TextView) itemView.findViewById(R.id.yong_hu_ming);
        }
    }

}
