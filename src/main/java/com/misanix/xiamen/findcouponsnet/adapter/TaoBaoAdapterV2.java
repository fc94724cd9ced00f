/*
 * Feeds a RecyclerView grid of coupon products from one of three lists. The list is picked by
 * whichever of setDaWanJiaData, setTaoBaoData or setSelfData ran last; that call records
 * dataSource, which getItemCount and onBindViewHolder then switch on. An optional header view sits
 * at position 0 and an optional footer at the end. getItemCount adds a row for each,
 * getItemViewType marks them, and getRelalPosition shifts layout positions back to list indexes.
 * Product rows bind image, title, prices, sales and coupon value from the chosen bean and send
 * clicks to the listener for that source. Under a GridLayoutManager, header and footer fill a
 * whole row while each product takes one cell.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TaoBaoAdapterV2 extends RecyclerView.Adapter<TaoBaoAdapterV2.ViewHolder> {
    private static final String TAG = "TaoBaoAdapter";
    private Context mContext;
    private LayoutInflater mInflater;

    //***************************************区分头部和底部的代码************************************
    //item的类型
    public static final int TYPE_ITEM = 0;
    //第一行的item
    public static final int TYPE_HEADER = 1;
    //最后一行的item
    public static final int TYPE_FOOTER = 2;
    /**
     * Both views come from outside and onCreateViewHolder wraps them as they are. A non-null value
     * is what makes getItemCount and getItemViewType reserve a position for them.
     */
    private View mHeadView = null;
    private View mFooterView = null;

    //***************************************实现普通item和header item*******************************
    //当前的数据源（1 / 2 / 3）
    private int dataSource;
    /**
     * Codes stored in dataSource. It stays 0 until a setter runs, and getItemCount's default
     * branch turns that into an empty list, so header and footer don't show either.
     */
    private final int DATA_SOURCE_DAWANJIA = 1;
    private final int DATA_SOURCE_TAOBAO = 2;
    private final int DATA_SOURCE_SELF = 3;
    //大玩家数据源
    private List<TBNewDataBean> daWanJiaData = new ArrayList<>();
    //淘宝数据源
    private List<TBItemBean> taoBaoData = new ArrayList<>();
    //自建数据源
    private List<SelfDataBeanV2> selfData = new ArrayList<>();

    //*********************************设置监听器************************************************
    private OnDawanjiaItemClickListener dawanjiaItemClickListener;
    private OnTaobaoItemClickListener taobaoItemClickListener;
    private OnSelfDataItemClickListener selfDataItemClickListener;

    /**
     * Each listener receives the bean of the clicked row from its own list. onBindViewHolder wires
     * up only the listener that matches dataSource.
     */
    public interface OnDawanjiaItemClickListener {
        void onDawanjiaItemClick(TBNewDataBean dataBean);
    }

    public interface OnTaobaoItemClickListener {
        void onTaobaoItemClick(TBItemBean itemBean);
    }

    public interface OnSelfDataItemClickListener {
        void onSelfDataItemClick(SelfDataBeanV2 itemBean);
    }

    //Item的大小和间距
    private FrameLayout.LayoutParams params;

    /**
     * Computes the square cell size: screen width minus the x60 dimension, split three ways and
     * truncated to int. For example, a 1080 px screen with x60 at 60 px gives (1080 - 60) / 3 =
     * 340, so each product image is 340 by 340. The size is computed only here.
     */
    public TaoBaoAdapterV2(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        int width = (int) ((ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.x60)) / 3);
        params = new FrameLayout.LayoutParams(width, width);
    }

    /**
     * Switches to the first source and copies the items into the adapter's own list, so later
     * changes to the caller's list show only after another call. A null argument makes addAll
     * throw. The other two lists keep their contents but aren't shown while this source is active.
     */
    public void setDaWanJiaData(List<TBNewDataBean> data) {
        dataSource = DATA_SOURCE_DAWANJIA;
        daWanJiaData.clear();
        daWanJiaData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Same pattern as setDaWanJiaData, for the second source.
     */
    public void setTaoBaoData(List<TBItemBean> data) {
        dataSource = DATA_SOURCE_TAOBAO;
        this.taoBaoData.clear();
        taoBaoData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Same pattern as setDaWanJiaData, for the third source.
     */
    public void setSelfData(List<SelfDataBeanV2> data) {
        dataSource = DATA_SOURCE_SELF;
        this.selfData.clear();
        selfData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Reports a new row at position 0 only when the count grows by it; a replaced or cleared header,
     * or one set before any data source, refreshes the whole list instead.
     */
    public void setHeadView(View headView) {
        // Counts are taken before and after assigning, so the comparison tells whether the header
        // added a row.
        int oldCount = getItemCount();
        mHeadView = headView;
        if (getItemCount() > oldCount) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Only the first footer is accepted; later calls return at once, so the footer can't be
     * replaced or cleared here. Once it is assigned, getItemCount already includes the footer, so
     * getItemCount() - 1 is its index.
     */
    public void setFooterView(View footerView) {
        if (mFooterView != null) {
            return;
        }
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // The count is the active list's size plus one for a header and one for a footer, each
        // only when set. For example, header, footer and 10 items give 12, while an empty list
        // with only a header gives 1. The three cases differ only in which list they read.
        switch (dataSource) {
            case DATA_SOURCE_DAWANJIA:
                if (mHeadView != null) {
                    if (mFooterView != null) {
                        if (daWanJiaData == null || daWanJiaData.size() <= 0) {
                            itemCount = 2;
                        } else {
                            itemCount = 2 + daWanJiaData.size();
                        }
                    } else {
                        if (daWanJiaData == null || daWanJiaData.size() <= 0) {
                            itemCount = 1;
                        } else {
                            itemCount = 1 + daWanJiaData.size();
                        }
                    }
                } else {
                    if (mFooterView != null) {
                        if (daWanJiaData == null || daWanJiaData.size() <= 0) {
                            itemCount = 1;
                        } else {
                            itemCount = 1 + daWanJiaData.size();
                        }
                    } else {
                        if (daWanJiaData == null || daWanJiaData.size() <= 0) {
                            itemCount = 0;
                        } else {
                            itemCount = daWanJiaData.size();
                        }
                    }
                }
                break;
            case DATA_SOURCE_TAOBAO:
                if (mHeadView != null) {
                    if (mFooterView != null) {
                        if (taoBaoData == null || taoBaoData.size() <= 0) {
                            itemCount = 2;
                        } else {
                            itemCount = 2 + taoBaoData.size();
                        }
                    } else {
                        if (taoBaoData == null || taoBaoData.size() <= 0) {
                            itemCount = 1;
                        } else {
                            itemCount = 1 + taoBaoData.size();
                        }
                    }
                } else {
                    if (mFooterView != null) {
                        if (taoBaoData == null || taoBaoData.size() <= 0) {
                            itemCount = 1;
                        } else {
                            itemCount = 1 + taoBaoData.size();
                        }
                    } else {
                        if (taoBaoData == null || taoBaoData.size() <= 0) {
                            itemCount = 0;
                        } else {
                            itemCount = taoBaoData.size();
                        }
                    }
                }
                break;
            case DATA_SOURCE_SELF:
                if (mHeadView != null) {
                    if (mFooterView != null) {
                        if (selfData == null || selfData.size() <= 0) {
                            itemCount = 2;
                        } else {
                            itemCount = 2 + selfData.size();
                        }
                    } else {
                        if (selfData == null || selfData.size() <= 0) {
                            itemCount = 1;
                        } else {
                            itemCount = 1 + selfData.size();
                        }
                    }
                } else {
                    if (mFooterView != null) {
                        if (selfData == null || selfData.size() <= 0) {
                            itemCount = 1;
                        } else {
                            itemCount = 1 + selfData.size();
                        }
                    } else {
                        if (selfData == null || selfData.size() <= 0) {
                            itemCount = 0;
                        } else {
                            itemCount = selfData.size();
                        }
                    }
                }
                break;
            default:
                itemCount = 0;
                break;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header owns position 0 and the footer the last position, both judged against the
        // current getItemCount; every position between is TYPE_ITEM. With header and footer but no
        // data, position 0 is the header and position 1 the footer.
        if (mHeadView != null) {
            //有头部
            if (position == 0) {
                //头部view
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

    /**
     * Turns a holder's layout position into an index in the active list by skipping the header
     * row. For example, with a header set, layout position 3 maps to index 2. The footer needs no
     * adjustment because it follows all items.
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView == null ? position : position - 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //通过判断显示类型，来创建不同的View
        if (mHeadView != null && viewType == TYPE_HEADER) {
            // Header and footer holders wrap the views passed to setHeadView and setFooterView;
            // nothing is inflated for them.
            return new ViewHolder(mHeadView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        // Product cells are inflated without attaching to parent; RecyclerView adds them itself.
        return new ViewHolder(mInflater.inflate(R.layout.adapter_tao_bao_data_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer carry no bound data, so the ViewHolder fields looked up from their
        // views are never touched.
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }

        // Applied on every bind so a recycled cell always gets the square size from the
        // constructor.
        holder.itemImage.setLayoutParams(params);

        switch (dataSource) {
            case DATA_SOURCE_DAWANJIA:
                // The index comes from the holder's layout position, not from the position
                // argument. A null entry stops binding here.
                final int tbNewDataBeanPosition = getRelalPosition(holder);
                final TBNewDataBean tbNewDataBean = daWanJiaData.get(tbNewDataBeanPosition);
                if (tbNewDataBean == null) {
                    return;
                }
                ImageUtil.showImage(mContext, tbNewDataBean.getPdtpic(), holder.itemImage);
                holder.itemName.setText(tbNewDataBean.getPdttitle());
                String pdtbuy = StringUtil.getFormatPrice(tbNewDataBean.getPdtbuy());
                holder.itemQuanHouJia.setText("¥" + pdtbuy);
                String pdtprice = StringUtil.getFormatPrice(tbNewDataBean.getPdtprice());
                holder.itemYuanJia.setText("淘宝价 ¥" + pdtprice);
                holder.itemXiaoLiang.setText("销量" + tbNewDataBean.getPdtsell());
                // The cast drops the fraction, so a coupon of 5.9 shows as "5元".
                int cpnprice = (int) tbNewDataBean.getCpnprice();
                holder.itemQuanZhi.setText(cpnprice + "元");
                // Each bind sets a fresh listener around the bean bound here, so a recycled cell
                // reports its current bean. The field is read only at click time, so a listener
                // set after binding still gets clicks.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dawanjiaItemClickListener != null) {
                            dawanjiaItemClickListener.onDawanjiaItemClick(tbNewDataBean);
                        }
                    }
                });
                break;
            case DATA_SOURCE_TAOBAO:
                // Same lookup as the first source, against taoBaoData.
                final int tbItemBeanPosition = getRelalPosition(holder);
                final TBItemBean tbItemBean = taoBaoData.get(tbItemBeanPosition);
                if (tbItemBean == null) {
                    return;
                }
                // Values already starting with "http", including "https", are used unchanged, and a
                // missing one is passed on as null. Any other value, such as one starting with "//",
                // gets "http:" prepended.
                if (tbItemBean.getPictUrl() == null || tbItemBean.getPictUrl().startsWith("http")) {
                    ImageUtil.showImage(mContext, tbItemBean.getPictUrl(), holder.itemImage);
                } else {
                    ImageUtil.showImage(mContext, "http:" + tbItemBean.getPictUrl(), holder.itemImage);
                }
                holder.itemName.setText(tbItemBean.getTitle());
                String discountPrice = StringUtil.getFormatPrice(tbItemBean.getDiscountPrice());
                holder.itemQuanHouJia.setText("¥" + discountPrice);
                String originalPrice = StringUtil.getFormatPrice(tbItemBean.getOriginalPrice());
                holder.itemYuanJia.setText("淘宝价 ¥" + originalPrice);
                holder.itemXiaoLiang.setText("销量" + tbItemBean.getTotalNum());
                // Truncated like the first source, so 10.5 shows as "10元".
                int couponAmount = (int) tbItemBean.getCouponAmount();
                holder.itemQuanZhi.setText(couponAmount + "元");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taobaoItemClickListener != null) {
                            taobaoItemClickListener.onTaobaoItemClick(tbItemBean);
                        }
                    }
                });
                break;
            case DATA_SOURCE_SELF:
                // Same lookup as the first source, against selfData.
                final int selfDataBeanPosition = getRelalPosition(holder);
                final SelfDataBeanV2 selfDataBean = selfData.get(selfDataBeanPosition);
                if (selfDataBean == null) {
                    return;
                }
                ImageUtil.showImage(mContext, selfDataBean.getImageUrl(), holder.itemImage);
                holder.itemName.setText(selfDataBean.getTitle());
                String selfDataDiscountPrice = StringUtil.getFormatPrice(selfDataBean.getDiscountPrice());
                holder.itemQuanHouJia.setText("¥" + selfDataDiscountPrice);
                String selfDataOriginalPrice = StringUtil.getFormatPrice(selfDataBean.getOriginalPrice());
                holder.itemYuanJia.setText("淘宝价 ¥" + selfDataOriginalPrice);
                holder.itemXiaoLiang.setText("销量" + selfDataBean.getSales());
                // Truncated to whole units like the other sources.
                int selfDataCouponPrice = (int) selfDataBean.getCouponPrice();
                holder.itemQuanZhi.setText(selfDataCouponPrice + "元");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selfDataItemClickListener != null) {
                            selfDataItemClickListener.onSelfDataItemClick(selfDataBean);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. Header and footer then take every span so each fills a row, and each product
        // takes one span.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private TextView itemName;
        private TextView itemYuanJia;
        private TextView itemXiaoLiang;
        private TextView itemQuanHouJia;
        private TextView itemQuanZhi;

        /**
         * Looks up the same ids for every holder, header and footer included; only product holders
         * have their fields used.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            itemName = (TextView) itemView.findViewById(R.id.item_title);
            itemYuanJia = (TextView) itemView.findViewById(R.id.item_tao_bao_jia);
            itemXiaoLiang = (TextView) itemView.findViewById(R.id.item_xiao_liang);
            itemQuanHouJia = (TextView) itemView.findViewById(R.id.item_quan_hou_jia);
            itemQuanZhi = (TextView) itemView.findViewById(R.id.item_quan_zhi);
        }
    }

    /**
     * Returns only the first source's listener; the other two have setters alone.
     */
    public OnDawanjiaItemClickListener getListener() {
        return dawanjiaItemClickListener;
    }

    public void setDawanjiaListener(OnDawanjiaItemClickListener listener) {
        this.dawanjiaItemClickListener = listener;
    }

    public void setTaobaoListener(OnTaobaoItemClickListener listener) {
        this.taobaoItemClickListener = listener;
    }

    public void setSelfDataListener(OnSelfDataItemClickListener listener) {
        this.selfDataItemClickListener = listener;
    }
}
