/*
 * Binds product entries into cards, each with a square image, a title, the price after coupon and
 * a coupon button. A tap on the button is passed to an optional listener with the position and the
 * entry. The image size is worked out once in the constructor and shared by every card.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class BaoKuanAdapter extends RecyclerView.Adapter<BaoKuanAdapter.ViewHolder>
{
	private Context context;
	private ArrayList<SelfDataBeanV2> dataList;
	private OnItemClickListener mListener;
	private FrameLayout.LayoutParams params;

	public BaoKuanAdapter(Context context, ArrayList<SelfDataBeanV2> dataList)
	{
		this.context = context;
		this.dataList = dataList;

		// The side of the square is the screen width minus the x140 dimension, divided by three.
		// For example, a 1080px screen with the dimension at 120px gives (1080 - 120) / 3 = 320.
		int width = (int) ((ContextUtil.getSreenWidth(context) - context.getResources().getDimension(R.dimen.x140)) / 3);
		params = new FrameLayout.LayoutParams(width, width);
	}

	public OnItemClickListener getListener()
	{
		return mListener;
	}

	public void setListener(OnItemClickListener mListener)
	{
		this.mListener = mListener;
	}

	/**
	 * The given list becomes the adapter's list, and the whole list is redrawn.
	 */
	public void refreshData(ArrayList<SelfDataBeanV2> dataList)
	{
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// A null list shows as empty instead of failing.
		return dataList != null ? dataList.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView baoKuanImage;
		private TextView baoKuanTitle;
		private TextView baoKuanTaoBaoJia;
		private Button baoKuanButton;

		public ViewHolder(View itemView)
		{
			super(itemView);
			baoKuanImage = (ImageView) itemView.findViewById(R.id.bao_kuan_image);
			baoKuanTitle = (TextView) itemView.findViewById(R.id.bao_kuan_title);
			baoKuanTaoBaoJia = (TextView) itemView.findViewById(R.id.bao_kuan_tao_bao_jia);
			baoKuanButton = (Button) itemView.findViewById(R.id.bao_kuan_button);
		}
	}

	@Override
	public BaoKuanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_bao_kuan, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BaoKuanAdapter.ViewHolder holder, int position)
	{
		// The click handler captures this position and this entry, so a tap reports the item the
		// card was bound with.
		final int pos = holder.getLayoutPosition();
		final SelfDataBeanV2 bean = dataList.get(pos);
		// Every card's image shares the same LayoutParams object built in the constructor.
		holder.baoKuanImage.setLayoutParams(params);
		ImageUtil.showImage(context, bean.getImageUrl(), holder.baoKuanImage);

		holder.baoKuanTitle.setText(bean.getTitle());
		holder.baoKuanTaoBaoJia.setText("券后价¥" + StringUtil.getFormatPrice(bean.getDiscountPrice()));
		// The cast cuts off the fraction, so a coupon price of 5.9 shows as "用券立减¥5".
		holder.baoKuanButton.setText("用券立减¥" + (int)bean.getCouponPrice());

		holder.baoKuanButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Taps are ignored until a listener has been set.
				if (mListener != null)
				{
					mListener.OnBaoKuanItemClick(pos, bean);
				}
			}
		});
	}

	public interface OnItemClickListener
	{
		void OnBaoKuanItemClick(int position, SelfDataBeanV2 bean);
	}

}
