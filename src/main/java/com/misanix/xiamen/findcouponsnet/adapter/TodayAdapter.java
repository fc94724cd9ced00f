/*
 * Shows today's newest products in a RecyclerView, with one card per SelfDataBeanV2 showing an
 * image, a short title, the after-coupon price and the coupon value. The constructor computes one
 * image size and one title layout from the screen width. Those two LayoutParams objects are then
 * reused for every card. refreshData swaps the list and redraws everything, and a click is passed
 * by layout position to an optional OnTodayItemClick listener.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

/**
 * 介绍：就是今日最新数据显示的Adapter
 */

public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {

	private Context context;
	private ArrayList<SelfDataBeanV2> dataList;
	/**
	 * Built once in the constructor and set on every bound card, so all cards share the same title
	 * width and top margin.
	 */
	private LinearLayout.LayoutParams textParam;
	private RelativeLayout.LayoutParams imageParam;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void OnTodayItemClick(int position);
	}

	public TodayAdapter(Context context) {
		this.context = context;
		final int screenWidth = ScreenUtil.getScreenWidth(context);
		final float x70 = context.getResources().getDimension(R.dimen.x70);
		final float x20 = context.getResources().getDimension(R.dimen.x20);
		// The image side is the screen width minus the x70 dimension, divided by 2.5. For example,
		// a 1080 px screen with x70 at 70 px gives 1010 / 2.5 = 404 px after truncation, used as
		// both width and height.
		final int imageWidth = (int) ((screenWidth - x70) / 2.5);
		final int topHeight = (int) x20;
		imageParam = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
		textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title width matches the image width so the text wraps under the image, offset from
		// it by the x20 dimension.
		textParam.width = imageWidth;
		textParam.topMargin = topHeight;
	}

	public OnItemClickListener getListener() {
		return mListener;
	}

	public void setListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void refreshData(ArrayList<SelfDataBeanV2> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Before refreshData supplies a list, or when it supplies null, the count is 0 and no card
		// is bound.
		if (dataList != null) {
			return dataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.adapter_today_data, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// Looks up the bean by the holder's layout position rather than by the position argument.
		final int layoutPosition = holder.getLayoutPosition();
		final SelfDataBeanV2 bean = dataList.get(layoutPosition);
		{
			holder.itemImage.setLayoutParams(imageParam);
			ImageUtil.showImage(context, bean.getImageUrl(), holder.itemImage);
		}
		{
			holder.itemTitle.setLayoutParams(textParam);
			holder.itemTitle.setText(bean.getSuperShortTitle());
		}
		{
			final String formatPrice = StringUtil.getFormatPrice(bean.getDiscountPrice());
			holder.itemQuanHouJia.setText("¥" + formatPrice);//券后价
		}
		{
			// The int cast drops any fraction of the coupon value, so 5.9 would read 5元券.
			final int couponPrice = (int) bean.getCouponPrice();
			holder.itemQuanZhi.setText(couponPrice + "元券");
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Reads the layout position when the click happens, so the index follows any
					// later move of the card.
					mListener.OnTodayItemClick(holder.getLayoutPosition());
				}
			}
		});
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView itemImage;
		private TextView itemTitle;
		private TextView itemQuanZhi;
		private TextView itemQuanHouJia;

		public ViewHolder(View view) {
			super(view);
			itemImage = (ImageView) view.findViewById(R.id.main_area_today_image);
			itemTitle = (TextView) view.findViewById(R.id.main_area_today_title);
			itemQuanHouJia = (TextView) view.findViewById(R.id.main_area_today_quan_hou);
			itemQuanZhi = (TextView) view.findViewById(R.id.main_area_today_quan_zhi);
		}
	}
}
