/*
 * Binds a list of SelfDataBeanV2 product entries into RecyclerView rows, with an optional header
 * view placed ahead of them at index 0. Whether mHeadView is set drives getItemCount,
 * getItemViewType, getRelalPosition and onCreateViewHolder alike, so a data index is the adapter
 * position minus one whenever a header exists. The constructor precomputes shared layout params,
 * which onBindViewHolder alternates by data index while it sizes each image to a square. Row
 * clicks pass the bound bean to the listener from setAdapterListener, and under a
 * GridLayoutManager the header is made to span the whole grid width.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

    private static final String TAG = "EventAdapter";

    /**
     * Optional header; when non-null it occupies adapter position 0 and every data row moves down
     * by one position.
     */
    private View mHeadView = null;

    /**
     * View type codes from getItemViewType; TYPE_HEADER is produced only for position 0 while a
     * header is set.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM   = 1;

    private OnAdapterItemClickListener adapterItemClickListener;

    /**
     * Starts empty so counts are zero before the first refreshData; afterwards it holds the
     * caller's list reference itself.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();

    private Context context;

    /**
     * Swaps in the given list and redraws all rows; a null list is accepted by getItemCount, which
     * then counts only the header, if any.
     */
    public void refreshData(ArrayList<SelfDataBeanV2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private LayoutInflater mInflater;

    /**
     * Stores the header and reports one row inserted at index 0, so existing data rows move to
     * positions one higher.
     */
    public void setHeadView(View headView) {
        this.mHeadView = headView;
        notifyItemInserted(0);
    }

    /**
     * One instance shared by every bound item image, giving all images the same square size.
     */
    private LinearLayout.LayoutParams imageParam;

    /**
     * Params for even data indices: full width with only a bottom margin.
     */
    private LinearLayout.LayoutParams leftItemParam;

    /**
     * Params for odd data indices, which add a left margin to the same bottom margin.
     */
    private LinearLayout.LayoutParams rightItemParam;

    public EventAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

        // Half the width from ScreenUtil is used for both sides; e.g. a width of 1080 gives a 540
        // by 540 image.
        int imgSize = ScreenUtil.getScreenWidth(context)/2;
        imageParam = new LinearLayout.LayoutParams(imgSize, imgSize);

        leftItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // getDimension returns the resource as a float pixel value; the cast drops any fraction.
        leftItemParam.bottomMargin = (int) context.getResources().getDimension(R.dimen.x20);

        rightItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightItemParam.leftMargin = (int) context.getResources().getDimension(R.dimen.x20);
        rightItemParam.bottomMargin = (int) context.getResources().getDimension(R.dimen.x20);
    }

    @Override
    public int getItemCount() {
        // With a header the count is data size plus one and stays 1 for a null or empty list, so
        // the header alone still shows; e.g. 6 items give 7. Without a header an empty or null
        // list gives 0.
        if (mHeadView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        } else {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while mHeadView is set; every other position
        // is an item.
        if (mHeadView == null) {
            return TYPE_ITEM;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Turns the holder's layout position into a dataList index by removing the header offset; e.g.
     * layout position 3 with a header maps to index 2.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView != null ? position - 1 : position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the stored view itself, so nothing is inflated for it.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's root params are resolved.
        View viewItem = mInflater.inflate(R.layout.adapter_event, parent, false);

        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header row has no data, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        final int pos = getRelalPosition(holder);
        final SelfDataBeanV2 itemData = dataList.get(pos);

        // Even indices take leftItemParam, odd ones rightItemParam with its extra left margin;
        // e.g. index 3 gets the right params. Parity uses the data index, so a header does not
        // flip it.
        if (pos%2 == 0) {
            holder.rootLayout.setLayoutParams(leftItemParam);
        } else {
            holder.rootLayout.setLayoutParams(rightItemParam);
        }

        holder.shangPinImage.setLayoutParams(imageParam);
        ImageUtil.showImage(context, itemData.getImageUrl(), holder.shangPinImage);
        holder.shangPinTitle.setText(itemData.getShortTitle());

        String discountPrice = StringUtil.getFormatPrice(itemData.getDiscountPrice());

        holder.shangPinQuanHouJia.setText("¥"+discountPrice);
        // The (int) cast drops any fractional part of the coupon price before the label is
        // appended; e.g. 5.9 shows as 5.
        holder.shangPinQuanZhi.setText((int)itemData.getCouponPrice() + "元");

        String originPrice = StringUtil.getFormatPrice(itemData.getOriginalPrice());
        holder.shangPinTaoBaoJia.setText("淘宝价 ¥"+originPrice);

        holder.shangPinXiaoLiang.setText("销量:"+itemData.getSales());

        // Set anew on each bind and capturing the bean bound now, so a click reports that bean
        // even if dataList is replaced before the next bind; with no listener set, clicks do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterItemClickListener != null) {
                    adapterItemClickListener.onAdapterItemClick(itemData);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when this
        // adapter is attached, so the layout manager must be set on the RecyclerView first.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans every column; each item takes one column.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Holds one row's child views; when wrapping the header, lookups for ids it lacks return null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView rootLayout;

        private AppCompatImageView shangPinImage;

        private AppCompatTextView shangPinTitle;

        private LinearLayout shangPinQuanLayout;

        private AppCompatTextView shangPinQuanZhi;

        private AppCompatTextView shangPinXiaoLiang;

        private AppCompatTextView shangPinTaoBaoJia;

        private AppCompatTextView shangPinQuanHouJia;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (CardView)itemView.findViewById(R.id.root_layout);
            shangPinImage = (AppCompatImageView)itemView.findViewById(R.id.shang_pin_image);
            shangPinTitle = (AppCompatTextView)itemView.findViewById(R.id.shang_pin_title);
            shangPinTaoBaoJia = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_tao_bao_jia);
            // The null check lets views without this child, such as the header, be wrapped too.
            // Strike-through is added to the paint's flags, so anti-aliasing stays.
            if (shangPinTaoBaoJia != null) {
                shangPinTaoBaoJia.getPaint().setFlags(shangPinTaoBaoJia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            shangPinXiaoLiang = (AppCompatTextView)itemView.findViewById(R.id.shang_pin_xiao_liang);
            shangPinQuanZhi = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_quan_zhi);
            shangPinQuanHouJia = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_quan_hou_jia);
            shangPinQuanLayout = (LinearLayout) itemView.findViewById(R.id.shang_pin_quan_layout);
        }
    }

    public interface OnAdapterItemClickListener {
        public void onAdapterItemClick(SelfDataBeanV2 selfData);
    }

    /**
     * Replaces the single click listener; passing null stops click reports.
     */
    public void setAdapterListener(OnAdapterItemClickListener listener) {
        this.adapterItemClickListener = listener;
    }
}
