/*
 * Lists CommodityBean entries in RecyclerView rows, with an optional header view at index 0 that
 * shifts each data row down one place. The list comes from the constructor and can be swapped by
 * refreshData, while getItemCount, getItemViewType and getRelalPosition all branch on whether
 * mHeadView is set. onBindViewHolder fills the image, title, integral and market price, and sends
 * both row clicks and btnDuiHuan clicks to the OnItemClickListener with the data index and the
 * bean stored there at click time.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;

import java.util.ArrayList;

public class MarketAdapterV1 extends RecyclerView.Adapter<MarketAdapterV1.ViewHolder> {

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM   = 1;

    private OnItemClickListener mOnItemClickListener;

    private View mHeadView;

    private Context mContext;

    private ArrayList<CommodityBean> dataList;

    private LayoutInflater mInflater;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * mHeadView starts null, so positions equal list indices until setHeadView is called; a null
     * list is counted as 0 rows.
     */
    public MarketAdapterV1(Context context, ArrayList<CommodityBean> dataList) {
        this.mHeadView = null;
        this.mContext = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the header and reports one row inserted at index 0, shifting data rows to positions
     * one higher.
     */
    public void setHeadView(View headView) {
        this.mHeadView = headView;
        notifyItemInserted(0);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void refreshData(ArrayList<CommodityBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while one is set; all other positions are items.
        if (mHeadView == null) {
            return TYPE_ITEM;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    /**
     * Subtracts the header offset from the layout position; e.g. layout position 4 with a header
     * is list index 3.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView != null ? position-1 : position;
    }

    @Override
    public MarketAdapterV1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the stored view instead of inflating the item layout.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }

        View view = mInflater.inflate(R.layout.adapter_market_v1, parent, false);
        return new MarketAdapterV1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MarketAdapterV1.ViewHolder holder, int position) {
        // The header row carries no data, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return ;
        }

        final int pos = getRelalPosition(holder);
        CommodityBean bean = dataList.get(pos);
        // A null entry ends binding early, leaving the holder's views and listeners as they were.
        if (bean == null) {
            return;
        }

        ImageUtil.showImage(mContext, bean.getImgUrl(), holder.mImg);
        holder.mTitle.setText(bean.getTitle());
        holder.mJifen.setText(bean.getIntegral()+"积分");
        holder.mYuanjia.setText("¥"+bean.getMarketPrice());

        // The bean is read from dataList when the click happens, so after refreshData a click
        // reports whatever is now at pos.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(pos, dataList.get(pos));
            }
        });

        // btnDuiHuan clicks go to onButtonClick with the same index and lookup as the row click.
        holder.btnDuiHuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onButtonClick(pos, dataList.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A header keeps the count at 1 for a null or empty list; e.g. 5 items give 6 with a
        // header and 5 without.
        if (mHeadView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        } else {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, CommodityBean bean);

        public void onButtonClick(int position, CommodityBean bean);
    }

    /**
     * Holds one row's child views; when built on the header view, lookups for ids it lacks return
     * null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView mImg;

        private AppCompatTextView mTitle;

        private AppCompatTextView mJifen;

        private AppCompatTextView mYuanjia;

        private TextView btnDuiHuan;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (AppCompatImageView)itemView.findViewById(R.id.item_image);
            mTitle = (AppCompatTextView)itemView.findViewById(R.id.item_title);
            mJifen = (AppCompatTextView)itemView.findViewById(R.id.item_jifen);
            mYuanjia = (AppCompatTextView)itemView.findViewById(R.id.item_yuanjia);
            btnDuiHuan = (TextView)itemView.findViewById(R.id.btn_duihuan);

            // The null check covers views without this child, such as the header. Strike-through
            // is added to the paint's flags, so anti-aliasing stays.
            if (mYuanjia != null) {
                mYuanjia.getPaint().setFlags(mYuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

}
