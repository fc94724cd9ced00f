/*
 * Shows CommodityBean entries in RecyclerView rows with an optional header at index 0, sizing
 * every item image from the screen width. The constructor takes the list and computes one shared
 * square params object; refreshData later swaps the list, and every position method branches on
 * whether mHeadView is set. onBindViewHolder fills image, title, remaining count, integral and
 * market price, and row clicks reach the OnItemClickListener with the data index and the bean
 * stored there at click time. Under a GridLayoutManager the header spans the whole grid width.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class MarketAdapterV2 extends RecyclerView.Adapter<MarketAdapterV2.ViewHolder> {

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM   = 1;

    private OnItemClickListener mOnItemClickListener;

    private View mHeadView;

    private Context mContext;

    private ArrayList<CommodityBean> dataList;

    private LayoutInflater mInflater;

    /**
     * Square params shared by every item image, computed once in the constructor.
     */
    private LinearLayout.LayoutParams params;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public MarketAdapterV2(Context context, ArrayList<CommodityBean> dataList) {
        this.mHeadView = null;
        this.mContext = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(mContext);

        // The cast applies before the division, so this halves the truncated difference in integer
        // arithmetic; e.g. a width of 1080 and an x90 dimension of 90.0 px give (1080 - 90) / 2 =
        // 495.
        int imageWidth = (int) (ScreenUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.x90))/2;

        params = new LinearLayout.LayoutParams(imageWidth,imageWidth);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the header and reports one insertion at index 0, so data rows move down one position.
     */
    public void setHeadView(View headView) {
        this.mHeadView = headView;
        notifyItemInserted(0);
    }

    /**
     * Replaces the list reference and redraws all rows; getItemCount treats a null list as empty.
     */
    public void refreshData(ArrayList<CommodityBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and only while one is set.
        if (mHeadView == null) {
            return TYPE_ITEM;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    /**
     * Removes the header offset from the layout position; e.g. layout position 2 with a header is
     * list index 1.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView != null ? position-1 : position;
    }

    @Override
    public MarketAdapterV2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder reuses the stored view, so no layout is inflated for it.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }

        View view = mInflater.inflate(R.layout.adapter_market_v2, parent, false);
        return new MarketAdapterV2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MarketAdapterV2.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return ;
        }

        final int pos = getRelalPosition(holder);
        CommodityBean bean = dataList.get(pos);
        // A null entry stops binding, leaving the holder's views and click listener as they were.
        if (bean == null) {
            return;
        }

        // Applied on each bind so every recycled image view keeps the computed square size.
        holder.shangPinImage.setLayoutParams(params);
        ImageUtil.showImage(mContext, bean.getImgUrl(), holder.shangPinImage);
        holder.shangPinTitle.setText(bean.getTitle());
        // The remaining-count label is a fixed string here rather than a value from the bean.
        holder.shangPinShuLiang.setText("仅剩0件");
        holder.shangPinJifen.setText(bean.getIntegral()+"积分");
        String yuanJia = StringUtil.getFormatPrice(bean.getMarketPrice());
        holder.shangPinYuanJia.setText("¥"+yuanJia);

        // The bean is looked up when the click happens, so after refreshData a click reports what
        // is now at pos.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(pos, dataList.get(pos));
            }
        });

    }

    @Override
    public int getItemCount() {
        // With a header the count is never below 1, so the header shows even for a null or empty
        // list; e.g. 8 items give 9.
        if (mHeadView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        } else {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        }
    }
    
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is set before this adapter is
        // attached to the RecyclerView.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes every span; each item takes one.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, CommodityBean bean);

    }

    /**
     * Holds one row's child views; for the header view, ids it lacks leave these fields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView shangPinImage;

        private TextView shangPinTitle;

        private TextView shangPinShuLiang;

        private TextView shangPinJifen;

        private TextView shangPinYuanJia;

        public ViewHolder(View itemView) {
            super(itemView);
            shangPinImage = (ImageView)itemView.findViewById(R.id.shang_pin_image);
            shangPinTitle = (TextView)itemView.findViewById(R.id.shang_pin_title);
            shangPinShuLiang = (TextView)itemView.findViewById(R.id.shang_pin_shu_liang);
            shangPinJifen = (TextView)itemView.findViewById(R.id.shang_pin_ji_fen);
            shangPinYuanJia = (TextView)itemView.findViewById(R.id.shang_pin_yuan_jia);
            // The null check lets views without this child, such as the header, be wrapped.
            // Strike-through is added to the paint's flags, so anti-aliasing stays.
            if (shangPinYuanJia != null) {
                shangPinYuanJia.getPaint().setFlags(shangPinYuanJia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

}
