/*
 * Shows an array of image URLs as full-width images, each as tall as its bitmap's aspect ratio
 * requires. Glide loads every bitmap at its original size, and the callback sets the image's size
 * from it. Each holder keeps its Glide target so the next bind can clear it. Positions allow for
 * an optional header view, which shifts data indexes down by one.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;

public class DetailImageAdapter extends RecyclerView.Adapter<DetailImageAdapter.ViewHolder>
{
	private LayoutInflater mInflater; // 获取系统服务的Inflater对像，实现动态加载布局。
	private OnItemClickListener mOnItemClickListener;
	private View mHeadView = null;
	private Context mContext;
	private String[] imageArr;

	public DetailImageAdapter(Context mContext, String[] imageArr)
	{
		this.mContext = mContext;
		this.imageArr = imageArr;
		mInflater = LayoutInflater.from(mContext);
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
		// With a header view, layout position 0 is the header, so data index = position - 1.
		// Without one, the two are the same.
		return mHeadView != null ? position - 1 : position;
	}

	//刷新数据
	public void refreshData(String[] imageArr)
	{
		this.imageArr = imageArr;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// 动态加载编写好的一行布局。
		View view = mInflater.inflate(R.layout.adapter_detail_image, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		final int pos = getRelalPosition(holder);
		// SIZE_ORIGINAL loads the full-size bitmap, so the view can be sized from its real
		// dimensions. A recycled holder's earlier request is cleared first, so it cannot land here.
		Glide.with(mContext).clear(holder.target);
		holder.target = Glide.with(mContext).asBitmap().load(imageArr[pos]).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
		{
			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
			{
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();
				int screenWidth = ScreenUtil.getScreenWidth(mContext);
				// The height is scaled to the screen width. An 800x1200 bitmap on a 1080px screen
				// gives 1200 * 1080 / 800 = 1620. Multiplying before dividing keeps integer
				// precision.
				int imageHeight = bitmapHeight*screenWidth/bitmapWidth;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,imageHeight);
				holder.image.setLayoutParams(params);
				holder.image.setImageBitmap(bitmap);
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnItemClickListener != null)
				{
					// The listener gets the data index, with the header offset already removed.
					mOnItemClickListener.onItemClick(pos);
				}
			}
		});

	}

	@Override
	public int getItemCount()
	{
		if (mHeadView == null)
		{
			// A null or empty array gives no rows. With a header, the count is the images plus
			// one, or the header alone when there are no images.
			return imageArr != null && imageArr.length > 0 ? imageArr.length : 0;
		} else
		{
			return imageArr != null && imageArr.length > 0 ? imageArr.length + 1 : 1;
		}
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is just the position, so ids follow position rather than the image shown.
		return position;
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView image;
		/**
		 * The request bound last to this holder, kept so it can be cleared before the holder is
		 * reused.
		 */
		private SimpleTarget<Bitmap> target;

		public ViewHolder(View itemView)
		{
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
		}
	}
}
