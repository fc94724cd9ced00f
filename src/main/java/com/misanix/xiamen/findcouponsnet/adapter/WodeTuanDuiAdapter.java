/*
 * Shows team members in a RecyclerView with a row layout shared with another list. Each row's date
 * column comes from the member's creation time and its name column from the phone number. Taps
 * pass position and bean to an optional listener. refreshData swaps the list reference and redraws
 * all rows, and a null list counts as empty.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentTeamBean;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 我的团队成员列表(与淘友同一条目布局)
 */
public class WodeTuanDuiAdapter extends RecyclerView.Adapter<WodeTuanDuiAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<AgentTeamBean> dataList;
    /**
     * Optional, and a null value means taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public WodeTuanDuiAdapter(Context context, ArrayList<AgentTeamBean> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void refreshData(ArrayList<AgentTeamBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared adapter_tao_you layout, so the ids looked up in ViewHolder must
        // exist in that layout.
        return new ViewHolder(mInflater.inflate(R.layout.adapter_tao_you, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        final AgentTeamBean bean = dataList.get(position);
        // The registration timestamp goes through TimeUtil.getDateInYD before it is displayed.
        holder.zhuCeShiJian.setText(TimeUtil.getDateInYD(bean.getCreationTime()));
        // The phone number fills the user-name column because AgentTeamBean has no separate name
        // field.
        holder.yongHuMing.setText(bean.getPhoneNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView zhuCeShiJian;
        private TextView yongHuMing;

        ViewHolder(View view) {
            super(view);
            // zhuCeShiJian receives the formatted time and yongHuMing the phone number; each field
            // takes its name from its layout id.
            zhuCeShiJian = (TextView) view.findViewById(R.id.zhu_ce_shi_jian);
            yongHuMing = (TextView) view.findViewById(R.id.yong_hu_ming);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AgentTeamBean bean);
    }
}
