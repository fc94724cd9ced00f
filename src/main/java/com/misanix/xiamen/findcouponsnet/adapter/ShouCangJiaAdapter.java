/*
 * Shows saved goods (SelfDataBeanV2) with a selection icon per row, with an optional header view
 * and one footer view around the data rows. getItemCount and getItemViewType together fix the
 * layout: header at position 0, footer at the last position, data rows between. getRelalPosition
 * removes the header offset to reach a dataList index. Row and selection-icon taps go to the
 * optional listener with that index and the item, and under a GridLayoutManager the header and
 * footer span the full width.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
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

public class ShouCangJiaAdapter extends RecyclerView.Adapter<ShouCangJiaAdapter.ViewHolder> {
    private static final String TAG = "ShouCangJiaAdapter";
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 0;
    private Context mContext;
    /**
     * Starts empty; refreshData may replace it with any list, including null, which getItemCount
     * treats as empty.
     */
    private List<SelfDataBeanV2> dataList = new ArrayList<>();
    private LayoutInflater mInflater;
    private View mHeadView = null;
    private View mFooterView = null;
    private OnAdapterItemClickListener onAdapterItemClickListener;

    public void refreshData(List<SelfDataBeanV2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setListener(OnAdapterItemClickListener listener) {
        this.onAdapterItemClickListener = listener;
    }

    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position, SelfDataBeanV2 item);

        void onSelectButtonClick(int position, SelfDataBeanV2 item);
    }

    public ShouCangJiaAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds one row for each of the header and footer that is set to the data count, where a null
     * or empty list counts as zero; 5 items with both give 7 rows, and no data with only a footer
     * gives 1.
     */
    @Override
    public int getItemCount() {
        if (mHeadView == null) {
            if (mFooterView != null) {
                if (dataList != null && dataList.size() > 0) {
                    return dataList.size() + 1;
                }
                return 1;
            } else {
                if (dataList != null && dataList.size() > 0) {
                    return dataList.size();
                }
                return 0;
            }
        } else {
            if (mFooterView != null) {
                if (dataList != null && dataList.size() > 0) {
                    return dataList.size() + 2;
                }
                return 2;
            } else {
                if (dataList != null && dataList.size() > 0) {
                    return dataList.size() + 1;
                }
                return 1;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView == null) {
            if (mFooterView != null) {
                if (position == getItemCount() - 1) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return TYPE_ITEM;
            }
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                if (mFooterView != null) {
                    if (position == getItemCount() - 1) {
                        return TYPE_FOOTER;
                    } else {
                        return TYPE_ITEM;
                    }
                } else {
                    return TYPE_ITEM;
                }
            }
        }
    }

    /**
     * Announces an insertion at row 0 after storing the view, so existing rows shift down by one.
     */
    public void setHeadView(View headView) {
        mHeadView = headView;
        notifyItemInserted(0);
    }

    /**
     * Later calls return without change, so only the first footer is kept. The view is stored
     * before notifying, so getItemCount already counts it and the insertion index is the new last
     * row.
     */
    public void setFooterView(View footerView) {
        if (mFooterView != null) return;
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Binding returns early for header and footer rows, so only data rows reach this mapping.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();
        return mHeadView != null ? position - 1 : position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Each holder for the header or footer type wraps the same stored View instance instead of
        // inflating a copy.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_shou_cang_jia, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        final int pos = getRelalPosition(holder);
        final SelfDataBeanV2 item = dataList.get(pos);
        if (item == null) {
            return;
        }
        // Both branches set the icon, so a recycled row never shows another item's selection
        // state.
        if (item.isSelect()) {
            holder.itemSelectState.setImageResource(R.mipmap.icon_item_selected);
        } else {
            holder.itemSelectState.setImageResource(R.mipmap.icon_item_normal);
        }

        ImageUtil.showImage(mContext, item.getImageUrl(), holder.itemImage);
        holder.itemName.setText(item.getTitle());
        // Discount price, original price and coupon value all pass through
        // StringUtil.getFormatPrice before the labels and currency sign are added.
        String quanhoujia = StringUtil.getFormatPrice(item.getDiscountPrice());
        holder.itemQuanHouJia.setText("¥" + quanhoujia);
        String taoBaoPrice = StringUtil.getFormatPrice(item.getOriginalPrice());
        holder.itemYuanJia.setText("淘宝价 ¥" + taoBaoPrice);
        holder.itemXiaoLiang.setText("销量" + item.getSales());
        String quanzhi = StringUtil.getFormatPrice(item.getCouponPrice());
        holder.itemQuanZhi.setText(quanzhi + "元");

        // Both handlers capture the index and item from this bind and check the listener for null
        // at click time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(pos, item);
                }
            }
        });

        holder.itemSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onSelectButtonClick(pos, item);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Header and footer rows take the full span count while data rows take one cell, so with 2
        // spans the items sit two per line under a full-width header.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Also wraps the header and footer views, where findViewById may find none of these ids and
     * leave the fields null; those rows are never bound, so the fields are not read.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage, itemSelectState;
        private TextView itemName, itemYuanJia, itemQuanZhi, itemQuanHouJia, itemXiaoLiang;

        public ViewHolder(View view) {
            super(view);
            itemSelectState = (ImageView) view.findViewById(R.id.select_state);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            itemName = (TextView) view.findViewById(R.id.item_title);
            itemYuanJia = (TextView) view.findViewById(R.id.item_tao_bao_jia);
            itemXiaoLiang = (TextView) view.findViewById(R.id.item_xiao_liang);
            itemQuanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
            itemQuanZhi = (TextView) view.findViewById(R.id.item_quan_zhi);
        }
    }

}
