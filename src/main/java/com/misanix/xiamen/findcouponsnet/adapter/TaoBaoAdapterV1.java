/*
 * Shows product cards in a RecyclerView from one of three lists, with an optional header view at
 * position 0. Each setter stores its rows and switches dataSource, and getItemCount,
 * onBindViewHolder and click dispatch then read only the list that dataSource selects. The header
 * shifts every row down by one, so bound rows are mapped back through getRelalPosition. When the
 * RecyclerView uses a GridLayoutManager, the header spans the full row and each product takes one
 * column.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产品展示的Adapter
 */
public class TaoBaoAdapterV1 extends RecyclerView.Adapter<TaoBaoAdapterV1.ViewHolder> {

    private static final String TAG = "TaoBaoAdapter";

    /**
     * Used by the constructor for the screen width and later as the context for every image load.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Null means no header row: getItemCount adds nothing, getItemViewType never returns
     * TYPE_HEADER and positions map one to one onto list indexes.
     */
    private View mHeadView = null;

    private List<TBNewDataBean> daWanJiaData = new ArrayList<>();
    private List<TBItemBean> taoBaoData = new ArrayList<>();
    private List<SelfDataBeanV1>  selfData = new ArrayList<>();




    //分别标记三个数据源
    private  int dataSource;
    /**
     * dataSource starts at 0, which matches none of these three values, so getItemCount returns 0
     * until one of the setters below has been called.
     */
    private  final int DATA_SOURCE_DAWANJIA = 1;
    private  final int DATA_SOURCE_TAOBAO = 2;
    private  final int DATA_SOURCE_SELF = 3;

    /**
     * Each listener may stay null; a click on a row then does nothing, because onBindViewHolder
     * checks for null before calling it.
     */
    private OnDawanjiaItemClickListener dawanjiaItemClickListener;
    private OnTaobaoItemClickListener taobaoItemClickListener;
    private OnSelfDataItemClickListener selfDataItemClickListener;


    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private AlibcShowParams alibcShowParams;
    private HashMap exParams = new HashMap();
    /**
     * Layout for the product image, computed once and shared by every bound item view.
     */
    private LinearLayout.LayoutParams params;


    public TaoBaoAdapterV1(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        exParams.put("isv_code", "appisvcode");
        alibcShowParams = new AlibcShowParams(OpenType.H5, false);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half of the screen width after the x15 margin, which gives two columns; for example, a
        // 1080 px screen with a 30 px margin gives (1080 - 30) / 2 = 525 px, and the height is set
        // to the same value to make the image square.
        params.width = (int) ((ContextUtil.getSreenWidth(mContext)- context.getResources().getDimension(R.dimen.x15))/2);
        params.height = params.width;

    }


    public List<TBNewDataBean> getDaWanJiaData() {
        return daWanJiaData;
    }

    /**
     * Replaces the rows with a copy of the given items, which must be non-null because addAll
     * throws on null. The whole list is then redrawn.
     */
    public void setDaWanJiaData(List<TBNewDataBean> data) {
        dataSource = DATA_SOURCE_DAWANJIA;
        daWanJiaData.clear();
        daWanJiaData.addAll(data);
        notifyDataSetChanged();
    }

    public void setTaoBaoData(List<TBItemBean> data){
        dataSource = DATA_SOURCE_TAOBAO;
        taoBaoData.clear();
        taoBaoData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already held, for loading further pages, and still switches the source;
     * rows left from an earlier setDaWanJiaData call stay in place.
     */
    public void setDaWanJiaEndData(List<TBNewDataBean> data) {
        dataSource = DATA_SOURCE_DAWANJIA;
        daWanJiaData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Taobao counterpart of setDaWanJiaEndData: appends without clearing.
     */
    public void setTaobaoEndData(List<TBItemBean> data){
        dataSource = DATA_SOURCE_TAOBAO;
         taoBaoData.addAll(data);
         notifyDataSetChanged();
    }

    /**
     * 刷新个人添加的数据
     */
    public void refreshSelfData(List<SelfDataBeanV1> selfData) {
        dataSource = DATA_SOURCE_SELF;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // on the next redraw; a null list is allowed, and getItemCount treats it as empty.
        this.selfData  = selfData;
        notifyDataSetChanged();
    }



    /**
     * Inserting at 0 moves every data row down by one position, which getRelalPosition takes into
     * account. A replaced or cleared header, or one set before any data source, adds no row, so
     * the whole list is refreshed instead.
     */
    public void setHeadView(View view) {
        // Counted before and after the change so that only a header added to a non-empty source is
        // animated as one inserted row.
        int oldCount = getItemCount();
        mHeadView = view;
        if (getItemCount() > oldCount) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Each case counts the list for the current source, plus one for the header. For example,
        // 10 rows with a header give 11, and an empty or null list with a header gives 1, so that
        // the header alone still shows.
        switch (dataSource){
            case DATA_SOURCE_DAWANJIA:
                if(mHeadView == null){
                    return (daWanJiaData != null && daWanJiaData.size() >0)? daWanJiaData.size() : 0;
                }else {
                    return (daWanJiaData != null && daWanJiaData.size() >0)?(daWanJiaData.size()+1):1;
                }
            case DATA_SOURCE_TAOBAO:
                if(mHeadView == null){
                    return (taoBaoData != null && taoBaoData.size() >0)?taoBaoData.size() : 0;
                }else {
                    return (taoBaoData != null && taoBaoData.size()>0)?(taoBaoData.size()+1):1;
                }

            case DATA_SOURCE_SELF:
                if(mHeadView == null){
                    return (selfData != null && selfData.size() >0)?selfData.size() : 0;
                }else {
                    return (selfData != null && selfData.size()>0)?(selfData.size()+1):1;
                }

        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    //去掉头部后在数据列表中的位置
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position rather than the position passed to onBindViewHolder; with a
        // header, layout position 1 maps to list index 0.
        int position = holder.getLayoutPosition();
        return mHeadView == null ? position : position - 1;
    }


    @Override
    public TaoBaoAdapterV1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header reuses the same holder class. Its findViewById lookups find nothing there,
        // which is harmless because onBindViewHolder returns before touching those fields for
        // TYPE_HEADER.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new TaoBaoAdapterV1.ViewHolder(mHeadView);
        }
        return new TaoBaoAdapterV1.ViewHolder(mInflater.inflate(R.layout.adapter_tao_bao_data_v1, parent, false));
    }

    @Override
    public void onBindViewHolder(final TaoBaoAdapterV1.ViewHolder holder, int position) {

        // The header view is supplied fully built by setHeadView, so it has no data to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        switch (dataSource){
            case DATA_SOURCE_DAWANJIA:
                final int tbNewDataBeanPosition = getRelalPosition(holder);
                final TBNewDataBean tbNewDataBean = daWanJiaData.get(tbNewDataBeanPosition);
                if(tbNewDataBean == null){
                    return;
                }
                if(tbNewDataBean.getPdtpic() != null){
                    // The shared square size is set only when there is a picture; without one, the
                    // holder keeps whatever layout params it had before.
                    holder.shangPinImage.setLayoutParams(params);
                }
                ImageUtil.showImage(mContext, tbNewDataBean.getPdtpic(), holder.shangPinImage);
                holder.shangPinTitle.setText(tbNewDataBean.getPdttitle());
                holder.shangPinQuanHouJia.setText("¥" + tbNewDataBean.getPdtbuy());
                holder.shangPinTaoBaoJia.setText("淘宝价 " + tbNewDataBean.getPdtprice() + "元");
                holder.shangPinXiaoLiang.setText("销量 " + tbNewDataBean.getPdtsell());
                // The cast drops the fraction, so a coupon of 5.9 is shown as 5.
                int couponAmount = (int) tbNewDataBean.getCpnprice();
                // Always shown for this source because recycled holders may still have the layout
                // hidden by the Taobao branch below.
                holder.shangPinQuanLayout.setVisibility(View.VISIBLE);
                holder.shangPinQuanZhi.setText(couponAmount + "元");
                // The listener is set again on every bind, so a recycled view always reports the
                // item it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dawanjiaItemClickListener != null){
                            dawanjiaItemClickListener.onDawanjiaItemClick(tbNewDataBean);
                        }
                    }
                });
                break;

            case DATA_SOURCE_TAOBAO:
                final int tbItemBeanPosition = getRelalPosition(holder);
                final TBItemBean tbItemBean = taoBaoData.get(tbItemBeanPosition);
                if(tbItemBean == null){
                    return;
                }
                if(tbItemBean.getPictUrl() != null){
                    holder.shangPinImage.setLayoutParams(params);
                }
                if(tbItemBean.getPictUrl() == null || tbItemBean.getPictUrl().startsWith("http")){
                    ImageUtil.showImage(mContext, tbItemBean.getPictUrl(), holder.shangPinImage);
                }else {
                    ImageUtil.showImage(mContext, "http:" + tbItemBean.getPictUrl(), holder.shangPinImage);
                }


                holder.shangPinTitle.setText(tbItemBean.getTitle());
                //折扣价
                holder.shangPinQuanHouJia.setText("¥" + tbItemBean.getDiscountPrice());
                //原价
                holder.shangPinTaoBaoJia.setText("淘宝价 " + tbItemBean.getOriginalPrice() + "元");
                //销量
                holder.shangPinXiaoLiang.setText("销量 " + tbItemBean.getTotalNum());

                // The coupon block appears only for a positive amount, and the amount is truncated
                // to an integer; for example, 3.5 shows as 3. A zero or negative amount hides the
                // block.
                if(tbItemBean.getCouponAmount() >  0){
                    holder.shangPinQuanLayout.setVisibility(View.VISIBLE);
                    holder.shangPinQuanZhi.setText(""+ (int)tbItemBean.getCouponAmount());
                }else {
                    holder.shangPinQuanLayout.setVisibility(View.GONE);
                }

               
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(taobaoItemClickListener != null){
                            taobaoItemClickListener.onTaobaoItemClick(tbItemBean);
                        }
                    }
                });

                break;

            case DATA_SOURCE_SELF:



                break;



        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span rule is installed only for a grid, and only when the adapter is attached, so
        // the layout manager has to be set on the RecyclerView before the adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // For example, with a span count of 2 the header takes both columns, and every
                    // product takes one, which matches the half-width image size from the
                    // constructor.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    /**
     * Inner, not static, class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView shangPinImage;
        private AppCompatTextView shangPinTitle;
        private AppCompatTextView shangPinTaoBaoJia;
        private AppCompatTextView shangPinXiaoLiang;
        private AppCompatTextView shangPinQuanZhi;
        private AppCompatTextView shangPinQuanHouJia;
        private LinearLayout shangPinQuanLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            shangPinImage = (AppCompatImageView) itemView.findViewById(R.id.shang_pin_image);
            shangPinTitle = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_title);
            shangPinTaoBaoJia = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_tao_bao_jia);
            shangPinXiaoLiang = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_xiao_liang);
            shangPinQuanZhi = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_quan_zhi);
            shangPinQuanHouJia = (AppCompatTextView) itemView.findViewById(R.id.shang_pin_quan_hou_jia);
            shangPinQuanLayout = (LinearLayout)itemView.findViewById(R.id.shang_pin_quan_layout);
        }
    }

    /**
     * Returns only the listener for the first data source; the other two have setters but no
     * getters.
     */
    public OnDawanjiaItemClickListener getListener() {
        return dawanjiaItemClickListener;
    }

    public void  setDawanjiaListener(OnDawanjiaItemClickListener listener) {
        this.dawanjiaItemClickListener = listener;
    }

    public void setTaobaoListener(OnTaobaoItemClickListener listener){
        this.taobaoItemClickListener = listener;
    }
    public void setSelfDataListener(OnSelfDataItemClickListener listener){
        this.selfDataItemClickListener = listener;

    }



    /**
     * Receives the exact row object that was bound to the clicked view.
     */
    public interface OnDawanjiaItemClickListener {
       void onDawanjiaItemClick(TBNewDataBean data);
    }

    public interface OnTaobaoItemClickListener{
        void onTaobaoItemClick(TBItemBean data);
    }


    public interface  OnSelfDataItemClickListener{
        void onSelfDataItemClick(SelfDataBeanV1 data);
    }



    /**
     * Checks only the position; unlike getItemViewType, it does not check whether a header view is
     * set.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }


}
