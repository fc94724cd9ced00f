/*
 * Shows SelfDataBeanV2 entries as RecyclerView rows behind an optional header at index 0.
 * getItemCount, getItemViewType, getRelalPosition and onCreateViewHolder all branch on whether
 * mHeadView is set, so a data index equals the adapter position minus one when it is.
 * onBindViewHolder fills each row's image, title, sales and prices, then forwards clicks with the
 * data index and bean to the listener from setListener. Under a GridLayoutManager the header spans
 * the full grid width while each item takes one column.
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
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageAdapter extends RecyclerView.Adapter<MainPageAdapter.ViewHolder> {

    private final static String TAG = "MainPageAdapter";

    /**
     * Optional header; when set it is adapter position 0 and data rows follow from position 1.
     */
    private View mHeadView = null;

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM   = 1;

    private OnAdapterItemClickListener onAdapterItemClickListener;

    /**
     * Starts empty so nothing is counted before the first refreshData; later it is the caller's
     * own list reference.
     */
    private List<SelfDataBeanV2> dataList = new ArrayList<>();

    private Context mContext;

    /**
     * Replaces the list and redraws all rows; a null list counts as no data rows in getItemCount.
     */
    public void refreshData(List<SelfDataBeanV2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private LayoutInflater mInflater;

    /**
     * Stores the header and reports a single insertion at index 0, moving existing data rows down
     * one place.
     */
    public void setHeadView(View headView) {
        this.mHeadView = headView;
        notifyItemInserted(0);
    }

    public MainPageAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A header keeps the count at least 1 even when the list is null or empty; e.g. 10 items
        // with a header give 11, without one 10.
        if (mHeadView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        } else {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while mHeadView is set; otherwise every position is an
        // item.
        if (mHeadView == null) {
            return TYPE_ITEM;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Maps the holder's layout position to a dataList index; e.g. with a header, layout position 1
     * is index 0.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView != null ? position - 1 : position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the stored view directly instead of inflating a layout.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }

        View viewItem = mInflater.inflate(R.layout.adapter_main_page, parent, false);

        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header rows hold no data, so nothing is bound.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // This index is both the list lookup and the position later passed to the click listener.
        final int pos = getRelalPosition(holder);
        final SelfDataBeanV2 dataBean = dataList.get(pos);

        ImageUtil.showImage(mContext, dataBean.getImageUrl(), holder.itemImage);

        holder.itemTitle.setText(dataBean.getShortTitle());

        holder.itemXiaoLiang.setText("销量 " + dataBean.getSales());


        String originPrice = StringUtil.getFormatPrice(dataBean.getOriginalPrice());
        holder.itemTaoBaoJia.setText("淘宝价 ¥"+originPrice);

        String discountPrice = StringUtil.getFormatPrice(dataBean.getDiscountPrice());

        holder.itemQuanHouJia.setText("¥"+discountPrice);
        // The (int) cast drops any fraction of the coupon price; e.g. 20.5 is shown as 20.
        holder.itemQuanZhi.setText((int)dataBean.getCouponPrice() + "元");

        // Captures pos and the bean from this bind, so a click reports them even if the list is
        // later replaced before a rebind; clicks do nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(pos, dataBean);
                }
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when the adapter is attached receives the span
        // lookup, so setLayoutManager has to come before setting this adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header fills all spans; items take one span each.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Wraps one row's child views; for the header view, missing ids make these fields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;

        private TextView itemTitle;

        private TextView itemXiaoLiang;

        private TextView itemTaoBaoJia;

        private TextView itemQuanHouJia;

        private TextView itemQuanZhi;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView)itemView.findViewById(R.id.item_image);
            itemTitle = (TextView)itemView.findViewById(R.id.item_title);
            itemXiaoLiang = (TextView)itemView.findViewById(R.id.item_xiao_liang);
            itemTaoBaoJia = (TextView)itemView.findViewById(R.id.item_tao_bao_jia);
            itemQuanHouJia = (TextView)itemView.findViewById(R.id.item_quan_hou_jia);
            itemQuanZhi = (TextView)itemView.findViewById(R.id.item_quan_zhi);
            // The null check allows holders for views without this child, such as the header.
            // Strike-through is added to the paint's flags, so anti-aliasing stays.
            if (itemTaoBaoJia != null) {
                itemTaoBaoJia.getPaint().setFlags(itemTaoBaoJia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    public interface OnAdapterItemClickListener {

        public void onAdapterItemClick(int position, SelfDataBeanV2 dataBean);
    }

    public OnAdapterItemClickListener getListener() {
        return onAdapterItemClickListener;
    }

    public void setListener(OnAdapterItemClickListener listener) {
        this.onAdapterItemClickListener = listener;
    }

    /**
     * Reports index 0 as the header position; the result depends on the index alone, not on
     * whether mHeadView is set.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }


}
