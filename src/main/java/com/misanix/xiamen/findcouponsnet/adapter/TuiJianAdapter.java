/*
 * Feeds the recommendation grid at the bottom of the discovery screen, optionally preceded by a
 * single header view supplied by the caller. When a header is set it occupies adapter position 0
 * and getItemViewType marks it TYPE_HEADER. Every data index is then shifted by one through
 * getRelalPosition. onAttachedToRecyclerView makes that header span the full width of a
 * GridLayoutManager. Data items bind the image, prices, sales and title from SelfDataBeanV2, and a
 * click hands the bound bean itself to the listener instead of a position.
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

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：发现界面最下面显示推荐的Adapter
 */

public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.ViewHolder> {
	private static final String TAG = "TuiJianAdapter";
	/**
	 * 🐖头的View
	 */
	private View mHeadView = null;
	/**
	 * 数据源
	 */
	private List<SelfDataBeanV2> dataList = new ArrayList<>();
	/**
	 * 显示图片用的,让图片的大小适配屏幕
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 设置Item点击事件的监听器
	 */
	private OnItemClickListener onItemClickListener;

	/**
	 * 类型  Item
	 */
	public static final int TYPE_ITEM = 1;
	/**
	 * 类型 Header
	 */
	public static final int TYPE_HEADER = 0;
	/**
	 * 加载布局
	 */
	private LayoutInflater mInflater;

	public TuiJianAdapter(Context context) {
		this.mContext = context;

		mInflater = LayoutInflater.from(context);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Each image is a square half as wide as the screen minus the 20 dp margin. For instance,
		// a 1080 px screen with a 60 px margin gives 1020 / 2 = 510 px per side.
		final int screenWidth = ContextUtil.getSreenWidth(context);
		final int margin = ContextUtil.dip2px(context, 20.0F);
		final int width = screenWidth - margin;
		final int side = width / 2;
		params.width = side;
		params.height = side;
	}

	/**
	 * 刷新Adapter中的数据
	 */
	public void refreshSelfData(List<SelfDataBeanV2> dataList) {
		// Replaces the list reference without copying it; getItemCount treats a null list as
		// empty.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * 设置🐖头的布局
	 */
	public void setHeadView(View headView) {
		// Only one header is held, so setting another replaces the view while still reporting an
		// insertion at 0.
		mHeadView = headView;
		// The header always sits at position 0.
		notifyItemInserted(0);
	}

	/**
	 * Item的总个数
	 *
	 * @return int
	 */
	@Override
	public int getItemCount() {
		// Without a header the count is the list size, or 0 for a null or empty list. A header
		// adds one, so a header with no data still shows 1 row.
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

	/**
	 * 判断Item的类型
	 *
	 * @param position Item的位置
	 * @return int
	 */
	@Override
	public int getItemViewType(int position) {
		// With no header every position is an item, so position 0 is a header only when mHeadView
		// is set.
		if (mHeadView == null)
			return TYPE_ITEM;
		if (position == 0)
			return TYPE_HEADER;
		return TYPE_ITEM;
	}

	public int getRelalPosition(RecyclerView.ViewHolder viewHolder) {
		int position = viewHolder.getLayoutPosition();
		// Converts a holder's layout position into a dataList index; with a header, layout
		// position 3 maps to index 2.
		return mHeadView == null ? position : position - 1;
	}

	/**
	 * 创建ViewHolder
	 *
	 * @param parent   ViewGroup
	 * @param viewType type
	 * @return 返回ViewHolder
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The header holder wraps the caller's own view instead of inflating a layout, so that
		// same View instance becomes the header row.
		if (mHeadView != null && viewType == TYPE_HEADER) {
			return new ViewHolder(mHeadView);
		}
		View layout = mInflater.inflate(R.layout.adapter_tui_jian, parent, false);
		return new ViewHolder(layout);
	}

	/**
	 * 绑定ViewHolder
	 *
	 * @param holder   ViewHolder
	 * @param position positon
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		int type = getItemViewType(position);
		// The header has no data to bind, so binding stops here.
		if (type == TYPE_HEADER) {
			return;
		}
		final int relalPosition = getRelalPosition(holder);
		final SelfDataBeanV2 selfDataBeanV2 = dataList.get(relalPosition);
		// A null entry skips binding entirely, including the click listener.
		if (selfDataBeanV2 == null) {
			return;
		}
		{
			String imageUrl = selfDataBeanV2.getImageUrl();
			// The square size is applied only when the bean has an image URL, but the image load
			// below runs either way.
			if (imageUrl != null) {
				holder.itemImage.setLayoutParams(params);
			}
			ImageUtil.showImage(mContext, selfDataBeanV2.getImageUrl(), holder.itemImage);
		}
		{
			//券后价
			final String youHui = StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice());
			holder.itemQuanHouJia.setText("券后¥" + youHui);
		}
		{
			// The coupon value is cast to int before formatting, which drops any fraction.
			final String quanZhi = StringUtil.getFormatPrice((int) selfDataBeanV2.getCouponPrice());
			holder.itemQuanZhi.setText(quanZhi + "元");
		}
		{
			holder.itemTaoBaoJia.setText("淘宝价 " + selfDataBeanV2.getOriginalPrice() + "元");
		}
		{
			holder.itemXiaoLiang.setText("销量 " + selfDataBeanV2.getSales());
		}
		{
			holder.itemTitle.setText(selfDataBeanV2.getTitle());
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Passes the bean captured at bind time rather than a position, so the caller
					// needs no header offset.
					onItemClickListener.onTuiJianItemClick(selfDataBeanV2);
				}
			}
		});
	}

	/**
	 * 让Header占满一行
	 *
	 * @param recyclerView RecyclerView
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		// Only a GridLayoutManager gets the span lookup; under other layout managers the header
		// lays out like any item.
		if (layoutManager instanceof GridLayoutManager) {

			final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);

			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The header takes all spans and fills a row, while each item takes one span.
					// For example, a span count of 2 gives two items per row.
					return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	/**
	 * 设置Item点击的监听事件
	 *
	 * @param onItemClickListener OnItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * 显示图片的iamgeView
		 */
		private AppCompatImageView itemImage;
		/**
		 * 显示券后价
		 */
		private AppCompatTextView itemQuanHouJia;
		/**
		 * 显示优惠券的值
		 */
		private AppCompatTextView itemQuanZhi;
		/**
		 * 显示淘宝的价格
		 */
		private AppCompatTextView itemTaoBaoJia;
		/**
		 * 显示销量的TextView
		 */
		private AppCompatTextView itemXiaoLiang;
		/**
		 * 显示标题的TextView
		 */
		private AppCompatTextView itemTitle;

		public ViewHolder(View view) {
			super(view);
			this.itemImage = (AppCompatImageView) view.findViewById(R.id.item_image);
			this.itemTitle = (AppCompatTextView) view.findViewById(R.id.item_title);
			this.itemTaoBaoJia = (AppCompatTextView) view.findViewById(R.id.item_tao_bao_jia);
			this.itemXiaoLiang = (AppCompatTextView) view.findViewById(R.id.item_xiao_liang);
			this.itemQuanZhi = (AppCompatTextView) view.findViewById(R.id.item_quan);
			this.itemQuanHouJia = (AppCompatTextView) view.findViewById(R.id.item_quan_hou);
		}
	}

	/**
	 * 设置Item点击监听事件的接口
	 */
	public interface OnItemClickListener {
		/**
		 * 当Item被点击的时候调用
		 *
		 * @param selfDataBeanV2 SelfDataBeanV2
		 */
		void onTuiJianItemClick(SelfDataBeanV2 selfDataBeanV2);
	}
}
