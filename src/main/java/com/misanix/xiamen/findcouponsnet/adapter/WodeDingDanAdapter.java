/*
 * Lists the user's orders in a RecyclerView, one NormalOrderBean per row, showing the order
 * number, date, product image, name, category, state and, on one screen type, the returned points.
 * The status passed at construction selects which screen the adapter serves, and it only changes
 * whether the points field is shown. refreshData swaps the list and redraws. A row click reports
 * the index and bean captured when that row was bound.
 */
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

public class WodeDingDanAdapter extends RecyclerView.Adapter<WodeDingDanAdapter.ViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<NormalOrderBean> dataList;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * 区分是那个Fragment
	 */
	private int status;
	/**
	 * 🐖头的View
	 */
	private View mHeadView = null;

	/**
	 * Keeps the passed list reference as it is; the list may be null, which getItemCount treats as
	 * empty.
	 */
	public WodeDingDanAdapter(Context context, ArrayList<NormalOrderBean> dataList, int status) {
		this.mContext = context;
		this.dataList = dataList;
		this.status = status;
		mInflater = LayoutInflater.from(context);
	}

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public int getRelalPosition(RecyclerView.ViewHolder viewHolder) {
		int position = viewHolder.getLayoutPosition();
		// With mHeadView null the layout position is used directly as the dataList index; a header
		// view would shift it down by one.
		return mHeadView == null ? position : position - 1;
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
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// pos and bean are fixed at bind time and are captured by the click listener below.
		final int pos = getRelalPosition(holder);
		final NormalOrderBean bean = dataList.get(pos);
		{
			holder.dingDanHao.setText("订单号：" + bean.getTbOrderId());
		}
		{
			holder.dingDanRiQi.setText(TimeUtil.getDateInYD(bean.getCreationTime()));
		}
		{
			//商品图片状态：为1代表图片绝对路径，0/2代表默认或失效图片
			switch (bean.getImageStatus()) {
				// Status 0 fills the image with a plain grey colour, 1 loads the URL and 2 shows
				// the expired-goods icon; any other value sets nothing on the image view.
				case 0://默认
					holder.shangPinImage.setImageResource(R.color.grey_ccc);
					break;
				case 1:
					ImageUtil.showImage(mContext, bean.getCommodityImgUrl(), holder.shangPinImage);
					break;
				case 2://过期
					holder.shangPinImage.setImageResource(R.mipmap.icon_goods_out_of_date);
					break;
			}
		}
		{
			holder.shangPinName.setText(bean.getCommodityInfo());
		}
		{
			holder.shangPinType.setText(bean.getCategory());
		}
		{
			holder.shangPinState.setText(bean.getStatus());
		}
		// Only status 2 shows the returned points, while 1, 3 and any other value hide the field.
		// Setting visibility in every branch stops a recycled row from keeping the previous row's
		// state.
		switch (status) {
			case 1:
				holder.shangPinJiFen.setVisibility(View.GONE);
				break;
			case 2://显示返回的积分
				holder.shangPinJiFen.setVisibility(View.VISIBLE);
				// Concatenating with an empty string turns the points value into a String before
				// it reaches setText.
				holder.shangPinJiFen.setText("" + bean.getReturnIntegral());
				break;
			case 3:
				holder.shangPinJiFen.setVisibility(View.GONE);
				break;
			default:
				//未知

				holder.shangPinJiFen.setVisibility(View.GONE);
				break;
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(pos, bean);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The count is the list size, or 0 for a null or empty list, plus one row when a header
		// view is present.
		if (mHeadView == null) {
			if (dataList != null && dataList.size() > 0) {
				return dataList.size();
			} else {
				return 0;
			}
		}
		if (dataList != null && dataList.size() > 0) {
			return dataList.size() + 1;
		} else {
			return 1;
		}
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the adapter position, so it changes whenever rows shift.
		return position;
	}

	/**
	 * 每个Item布局的ViewHolder
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * 订单编号
		 */
		private TextView dingDanHao;
		/**
		 * 商品图片
		 */
		private ImageView shangPinImage;
		/**
		 * 商品名字
		 */
		private TextView shangPinName;
		/**
		 * 商品种类
		 */
		private TextView shangPinType;
		/**
		 * 商品的状态
		 */
		private TextView shangPinState;
		/**
		 * 商品返回积分
		 */
		private TextView shangPinJiFen;
		/**
		 * 订单日期
		 */
		private TextView dingDanRiQi;

		public ViewHolder(View view) {
			super(view);
			this.dingDanHao = ((TextView) view.findViewById(R.id.shang_pin_ding_dan_hao));
			this.shangPinImage = ((ImageView) view.findViewById(R.id.shang_pin_image));
			this.shangPinName = ((TextView) view.findViewById(R.id.shang_pin_name));
			this.shangPinType = ((TextView) view.findViewById(R.id.shang_pin_type));
			this.shangPinState = ((TextView) view.findViewById(R.id.shang_pin_state));
			this.shangPinJiFen = ((TextView) view.findViewById(R.id.shang_pin_ji_fen));
			this.dingDanRiQi = ((TextView) view.findViewById(R.id.ding_dan_ri_qi));
		}
	}


	/**
	 * Item被点击的对外监听事件
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, NormalOrderBean bean);
	}
}
