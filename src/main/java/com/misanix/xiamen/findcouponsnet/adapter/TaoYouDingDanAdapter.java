/*
 * Lists orders in a RecyclerView. Each row shows the order number, order date, product image and
 * name, paid amount and check date, plus an estimated or settled amount whose text, colour and
 * settlement-row visibility follow the order's status. The constructor and refreshData keep the
 * caller's list by reference, getRelalPosition maps layout positions to list indexes, and clicks
 * pass that index to the listener. Product images are squares whose size is computed in the
 * constructor.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

public class TaoYouDingDanAdapter extends RecyclerView.Adapter<TaoYouDingDanAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private View mHeadView = null;
    private ArrayList<NormalOrderBean> dataList;
    private LinearLayout.LayoutParams params;


    public TaoYouDingDanAdapter(Context mContext, ArrayList<NormalOrderBean> data) {
        this.mContext = mContext;
        this.dataList = data;
        mInflater = LayoutInflater.from(mContext);
        // Like the product grid but using the x40 dimension. For example, on a 1080 px screen with
        // x40 at 40 px, (1080 - 40) / 3 truncates to 346 px per side.
        int width = (int) ((ScreenUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.x40)) / 3);
        params = new LinearLayout.LayoutParams(width, width);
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
    public void refreshData(ArrayList<NormalOrderBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_tao_you_ding_dan, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The index comes from the holder's layout position and is captured for the click listener
        // below.
        final int pos = getRelalPosition(holder);
        final NormalOrderBean bean = dataList.get(pos);

        // Reapplied on each bind so a recycled row keeps the square image size.
        holder.shangPinImage.setLayoutParams(params);

        //设置商品图片
        switch (bean.getImageStatus()) {
            // Status 1 loads the image URL, 0 fills the view with a grey colour, and 2 shows an
            // expired icon. Any other value leaves the image view unchanged.
            case 1:
                //有图
                ImageUtil.showImage(mContext, bean.getCommodityImgUrl(), holder.shangPinImage);
                break;
            //没图没过期：
            case 0:
                holder.shangPinImage.setImageResource(R.color.grey_ccc);
                break;
            case 2:
                //图片已过期
                holder.shangPinImage.setImageResource(R.mipmap.icon_goods_out_of_date);
                break;
        }

        //订单号
        String tbOrderId = bean.getTbOrderId();
        // The order number is prefixed as is; a null id would show as the text "null".
        holder.dingDanHao.setText("订单号:" + tbOrderId);
        //下单日期
        holder.xiaDanRiQi.setText(TimeUtil.getDateInYD(bean.getOrderCreateDate()));
        //商品名称
        holder.shangPinTitle.setText(bean.getCommodityInfo());
        //预估金额 / 结算金额：status：订单状态（订单付款，订单结算，订单失效，订单成功）
        String evaluationPrice = StringUtil.getFormatPrice(bean.getResultEvaluation());
        // Status is compared against exact Chinese text and must not be null. Every branch sets
        // the layout's visibility and the amount, so a recycled row keeps nothing from its previous
        // order; "订单成功" is not settled yet and shows the estimate, and an unmatched status no
        // amount.
        String status = bean.getStatus();
        if (status.equals("订单付款")) {
            //给用户预估
            holder.jieSuanJinE.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.jieSuanLayout.setVisibility(View.GONE);
            holder.jieSuanJinE.setText("预估 ¥" + evaluationPrice);
        } else if (status.equals("订单结算")) {
            //给用户结算
            holder.jieSuanJinE.setTextColor(mContext.getResources().getColor(R.color.main_theme_color));
            holder.jieSuanLayout.setVisibility(View.VISIBLE);
            holder.jieSuanJinE.setText("结算 ¥" + evaluationPrice);
        } else if (status.equals("订单成功")) {
            holder.jieSuanJinE.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.jieSuanLayout.setVisibility(View.GONE);
            holder.jieSuanJinE.setText("预估 ¥" + evaluationPrice);
        } else if (status.equals("订单失效")) {
            //订单已失效，没有返利
            holder.jieSuanJinE.setTextColor(mContext.getResources().getColor(R.color.text_dark));
            holder.jieSuanLayout.setVisibility(View.GONE);
            holder.jieSuanJinE.setText("已失效");
        } else {
            holder.jieSuanLayout.setVisibility(View.GONE);
            holder.jieSuanJinE.setText("");
        }
        //结算日期
        holder.jieSuanRiQi.setText(TimeUtil.getDateInYD(bean.getCheckDate()));
        // The paid amount is shown for every status, unlike the settled amount above.
        String payAmount = StringUtil.getFormatPrice(bean.getPayAmount());
        holder.xiaoFeiJinE.setText("消费 ¥" + payAmount);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the captured data index, not the adapter position.
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mHeadView == null) {
            // A null or empty list gives no rows, or just the header row when mHeadView is set;
            // otherwise the list size plus that optional row.
            return dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
        } else {
            return dataList == null || dataList.size() <= 0 ? 1 : 1 + dataList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Position-based id, same as the user list, so it doesn't follow an order when rows move.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dingDanHao;
        private TextView xiaDanRiQi;
        private ImageView shangPinImage;
        private TextView shangPinTitle;
        private LinearLayout jieSuanLayout;
        private TextView jieSuanRiQi;
        private TextView xiaoFeiJinE;
        private TextView jieSuanJinE;

        public ViewHolder(View itemView) {
            super(itemView);
            dingDanHao = (TextView) itemView.findViewById(R.id.ding_dan_hao);
            xiaDanRiQi = (TextView) itemView.findViewById(R.id.xia_dan_ri_qi);
            shangPinImage = (ImageView) itemView.findViewById(R.id.shang_pin_image);
            shangPinTitle = (TextView) itemView.findViewById(R.id.shang_pin_title);
            jieSuanLayout = (LinearLayout) itemView.findViewById(R.id.jie_suan_layout);
            jieSuanRiQi = (TextView) itemView.findViewById(R.id.jie_suan_ri_qi);
            xiaoFeiJinE = (TextView) itemView.findViewById(R.id.xiao_fei_jin_e);
            jieSuanJinE = (TextView) itemView.findViewById(R.id.jie_suan_jin_e);
        }
    }
}
