/*
 * Lists exchanged orders; each row shows the product title, image, exchange date and integral
 * spent. Rows come from a list of IntegralOrderBean, which refreshData can replace. Positions
 * allow for an optional header view in the same way as the other adapters. A tap on a row reports
 * the data index to the listener.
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
import com.misanix.xiamen.findcouponsnet.bean.IntegralOrderBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.TimeUtil;

import java.util.ArrayList;

public class DuiHuanDingDanAdapter extends RecyclerView.Adapter<DuiHuanDingDanAdapter.ViewHolder>
{
	private LayoutInflater mInflater; // 获取系统服务的Inflater对像，实现动态加载布局。
	private OnItemClickListener mOnItemClickListener;
	private Context mContext;
	private View mHeadView = null;

	private ArrayList<IntegralOrderBean> dataList;

	public DuiHuanDingDanAdapter(Context context, ArrayList<IntegralOrderBean> dataList)
	{
		this.mContext = context;
		this.dataList = dataList;

		mInflater = LayoutInflater.from(context);
	}

	public interface OnItemClickListener
	{
		void onItemClick(int position);
	}

	public OnItemClickListener getOnItemClickListener()
	{
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}

	//获取真实位置
	public int getRelalPosition(RecyclerView.ViewHolder holder)
	{
		final int position = holder.getLayoutPosition();
		// With a header view the data index is the layout position minus one. Without one, it is
		// the layout position itself.
		return mHeadView != null ? position - 1 : position;
	}

	//刷新数据
	public void refreshData(ArrayList<IntegralOrderBean> dataList)
	{
		// The new list is used as given, and every row is redrawn.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// 动态加载编写好的一行布局。
		View view = mInflater.inflate(R.layout.adapter_dui_huan_ding_dan, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		final int pos = getRelalPosition(holder);
		// The bean is fetched by data index, so the header offset matters here.
		IntegralOrderBean bean = dataList.get(pos);
		holder.shangPinName.setText(bean.getTitle());
		ImageUtil.showImage(mContext, bean.getImgUrl(), holder.shangPinImage);
		// The order creation date is formatted by TimeUtil.getDateInYD and prefixed with the
		// label.
		holder.duiHuanShiJian.setText("兑换时间：" + TimeUtil.getDateInYD(bean.getOrderCreateDate()));
		// Appending an empty string makes the value a String, so setText never takes a number as a
		// resource id.
		holder.xiaoHaoJiFen.setText(bean.getIntegral() + "");
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener gets the data index that was captured when the row was bound.
				mOnItemClickListener.onItemClick(pos);
			}
		});



	}

	@Override
	public int getItemCount()
	{
		if (mHeadView == null)
		{
			// A null or empty list gives zero rows. With a header, the count is the orders plus
			// one, or the header alone when there are no orders.
			return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
		} else
		{
			return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
		}
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is the position itself, so ids change when rows move.
		return position;
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView shangPinImage;
		private TextView shangPinName;
		private TextView duiHuanShiJian;
		private TextView xiaoHaoJiFen;

		public ViewHolder(View itemView)
		{
			super(itemView);
			shangPinImage = (ImageView) itemView.findViewById(R.id.shang_pin_image);
			shangPinName = (TextView) itemView.findViewById(R.id.shang_pin_name);
			duiHuanShiJian = (TextView) itemView.findViewById(R.id.dui_huan_shi_jian);
			xiaoHaoJiFen = (TextView) itemView.findViewById(R.id.xiao_hao_ji_fen);
		}
	}
}
