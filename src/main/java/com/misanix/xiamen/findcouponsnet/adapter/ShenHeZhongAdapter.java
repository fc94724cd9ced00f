package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 审核中的订单, 与WodeDingDanAdapter同一条目布局, 不显示返还积分
 */
public class ShenHeZhongAdapter extends RecyclerView.Adapter<ShenHeZhongAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<NormalOrderBean> dataList;
    private OnItemClickListener mOnItemClickListener;

    public ShenHeZhongAdapter(Context context, ArrayList<NormalOrderBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void refreshData(ArrayList<NormalOrderBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_wo_de_ding_dan, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        NormalOrderBean bean = dataList.get(position);
        holder.dingDanHao.setText("订单号：" + bean.getTbOrderId());
        holder.dingDanRiQi.setText(TimeUtil.getDateInYD(bean.getCreationTime()));
        //商品图片状态：为1代表图片绝对路径，0/2代表默认或失效图片
        switch (bean.getImageStatus()) {
            case 1:
                ImageUtil.showImage(mContext, bean.getCommodityImgUrl(), holder.shangPinImage);
                break;
            case 2:
                holder.shangPinImage.setImageResource(R.mipmap.icon_goods_out_of_date);
                break;
            default:
                holder.shangPinImage.setImageResource(R.color.grey_ccc);
                break;
        }
        holder.shangPinName.setText(bean.getCommodityInfo());
        holder.shangPinType.setText(bean.getCategory());
        holder.shangPinState.setText(bean.getStatus());
        holder.shangPinJiFen.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dingDanHao;
        private ImageView shangPinImage;
        private TextView shangPinName;
        private TextView shangPinType;
        private TextView shangPinState;
        private TextView shangPinJiFen;
        private TextView dingDanRiQi;

        ViewHolder(View view) {
            super(view);
            dingDanHao = (TextView) view.findViewById(R.id.shang_pin_ding_dan_hao);
            shangPinImage = (ImageView) view.findViewById(R.id.shang_pin_image);
            shangPinName = (TextView) view.findViewById(R.id.shang_pin_name);
            shangPinType = (TextView) view.findViewById(R.id.shang_pin_type);
            shangPinState = (TextView) view.findViewById(R.id.shang_pin_state);
            shangPinJiFen = (TextView) view.findViewById(R.id.shang_pin_ji_fen);
            dingDanRiQi = (TextView) view.findViewById(R.id.ding_dan_ri_qi);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
