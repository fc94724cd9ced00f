package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.HelpBean;

import java.util.ArrayList;

/**
 * 客服账号列表, 可加头部和尾部
 */
public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private LayoutInflater mInflater;
    private ArrayList<HelpBean> dataList;
    private View mHeadView;
    private View mFooterView;
    private OnItemClickListener mOnItemClickListener;

    public HelpAdapter(Context context, ArrayList<HelpBean> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setHeadView(View headView) {
        mHeadView = headView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView != null && position == 0) {
            return TYPE_HEAD;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getDataSize() + (mHeadView == null ? 0 : 1) + (mFooterView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadFooterHolder(mHeadView);
        }
        if (viewType == TYPE_FOOTER) {
            // 尾部没有设置宽度时铺满
            if (mFooterView.getLayoutParams() == null) {
                mFooterView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeadFooterHolder(mFooterView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_help, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        // 去掉头部后的数据下标
        final int pos = mHeadView == null ? position : position - 1;
        final HelpBean bean = dataList.get(pos);
        holder.title.setText(bean.getTitle());
        holder.number.setText(bean.getNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onButtonClick(pos);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView number;
        private TextView copy;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.help_title);
            number = (TextView) view.findViewById(R.id.help_number);
            copy = (TextView) view.findViewById(R.id.help_copy);
        }
    }

    class HeadFooterHolder extends RecyclerView.ViewHolder {
        HeadFooterHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HelpBean bean);

        /**
         * 复制按钮, position为数据下标
         */
        void onButtonClick(int position);
    }
}
