/*
 * Shows a centred dialog offering one or more items with coupons, with a ten-second countdown that
 * closes it when it runs out. setData must come before show: a single item gets a detailed layout
 * with image, prices and a claim button, while several get a vertical list driven by
 * BaoKuanAdapter. Either way, choosing an item passes it to the OnWindowBaoKuanListener and then
 * closes the dialog. Each show starts a fresh BaoKuanTimer whose ticks call updateTimer to print
 * and colour the remaining seconds, and whose finish calls dismiss.
 */
package com.misanix.xiamen.findcouponsnet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.BaoKuanAdapter;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

public class DialogBaoKuan extends Dialog implements View.OnClickListener, BaoKuanAdapter.OnItemClickListener
{
    /**
     * When false, the back key does nothing while the dialog is open.
     */
    private boolean isBackEnable = true;
    private Context context;
    private BaoKuanAdapter adapter;
    private OnWindowBaoKuanListener listener;

    private ImageView mainCancel;
    private TextView mainTimer;
    private TextView mainButton;
    private ImageView mainImage;
    private TextView mainTitle;
    private TextView quanHouJia;
    private TextView taoBaoJia;

    private RecyclerView recyclerView;

    /**
     * Item behind the claim button; set only when the single-item layout is built.
     */
    private SelfDataBeanV2 selfDataBeanV2;

    private BaoKuanTimer timer;

    public DialogBaoKuan(@NonNull Context context)
    {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * A null or empty list returns without building a view, so no content is set. One item picks
     * the single layout; two or more pick the list layout, which uses the context passed here,
     * while the single layout uses the one given to the constructor.
     */
    public void setData(Context context, ArrayList<SelfDataBeanV2> list)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }

        if (list.size() == 1)
        {
            initSingleView(list.get(0));
        }
        else
        {
            initMultipleView(context, list);
        }

    }

    private void initSingleView(SelfDataBeanV2 item)
    {
        selfDataBeanV2 = item;
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_bao_kuan_single, null);
        mainTimer = view.findViewById(R.id.bao_kuan_timer);
        mainImage = view.findViewById(R.id.bao_kuan_image);
        mainTitle = view.findViewById(R.id.bao_kuan_title);
        quanHouJia = view.findViewById(R.id.bao_kuan_quan_hou_jia);
        taoBaoJia = view.findViewById(R.id.bao_kuan_tao_bao_jia);
        if (taoBaoJia != null)
        {
            // The strike-through marks the original price; it is added to the paint's flags, so
            // anti-aliasing stays.
            taoBaoJia.getPaint().setFlags(taoBaoJia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mainButton = view.findViewById(R.id.bao_kuan_button);
        mainCancel = view.findViewById(R.id.bao_kuan_cancel);

        mainButton.setOnClickListener(this);
        mainCancel.setOnClickListener(this);

        // The image is a square whose side is the screen width minus the x200 dimension: on a 1080
        // px screen with that dimension at 150 px, the image is 930 by 930.
        int size = (int) (ScreenUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.x200));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,size);
        mainImage.setLayoutParams(params);

        setContentView(view);
        Window window = getWindow();
        if (window != null)
        {
            // The window itself is transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(windowParams);
        }

        ImageUtil.showImage(context, item.getImageUrl(), mainImage);
        mainTitle.setText(item.getTitle());
        quanHouJia.setText(StringUtil.getFormatPrice(item.getDiscountPrice()));
        taoBaoJia.setText("淘宝价 ¥" + StringUtil.getFormatPrice(item.getOriginalPrice()));
        // The coupon amount is cast to int, so 5.9 shows as 5.
        mainButton.setText("立即领" + (int)(item.getCouponPrice()) + "元券");

    }

    /**
     * This layout has no claim button; picks arrive through OnBaoKuanItemClick from the adapter.
     */
    private void initMultipleView(Context context, ArrayList<SelfDataBeanV2> list)
    {
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_bao_kuan_multiple, null);

        mainTimer = view.findViewById(R.id.bao_kuan_timer);
        mainCancel = view.findViewById(R.id.bao_kuan_cancel);
        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new BaoKuanAdapter(context, list);
        adapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        mainCancel.setOnClickListener(this);

        setContentView(view);
        Window window = getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);
        }
    }

    public void setWindowListener(OnWindowBaoKuanListener listener)
    {
        this.listener = listener;
    }

    public void setTouchOutsideCancelable(boolean enable)
    {
        setCanceledOnTouchOutside(enable);
    }

    public void setBackEnable(boolean enable)
    {
        this.isBackEnable = enable;
    }

    /**
     * The listener gets the picked item before the dialog closes, and closing also ends the
     * countdown.
     */
    @Override
    public void OnBaoKuanItemClick(int position, SelfDataBeanV2 selfDataBeanV2)
    {
        if(listener != null){
            listener.onItemClick(selfDataBeanV2);
        }
        dismiss();
    }

    public interface OnWindowBaoKuanListener
    {
        void onItemClick(SelfDataBeanV2 selfDataBeanV2);
    }

    @Override
    public void show()
    {
        // 11000 ms lets the first tick, at roughly 10999 ms left, show 10 after integer division.
        // Every call to show starts a new timer in place of the one before, and closing the
        // dialog stops it.
        if (timer != null)
            timer.cancel();
        timer = new BaoKuanTimer(11000,1000);
        timer.start();

        super.show();
    }

    /**
     * Cancels the countdown so onTick stops writing into mainTimer once the dialog is gone.
     */
    @Override
    protected void onStop()
    {
        timer.cancel();
        super.onStop();
    }

    /**
     * The claim button is wired only in the single-item layout, so its branch reports the item
     * stored by initSingleView; the cancel button just closes.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bao_kuan_button:
                if (listener != null)
                    listener.onItemClick(selfDataBeanV2);
                dismiss();
                break;

            case R.id.bao_kuan_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        if (isBackEnable)
        {
            super.onBackPressed();
        }
    }

    /**
     * Whole seconds left, truncated: 6999 ms shows 6. Each pair of seconds from 10 down to 1 gets
     * its own colour and 0 a last one; values above 10 keep the current colour.
     */
    private void updateTimer(long millisUntilFinished)
    {
        int second = (int) (millisUntilFinished/1000);
        mainTimer.setText(second + "");
        if (second >= 9 && second <= 10)
        {
            mainTimer.setTextColor(Color.parseColor("#D3AD46"));
        }
        else if (second >= 7 && second <= 8)
        {
            mainTimer.setTextColor(Color.parseColor("#F8B03F"));
        }
        else if (second >= 5 && second <= 6)
        {
            mainTimer.setTextColor(Color.parseColor("#FB8C42"));
        }
        else if (second >= 3 && second <= 4)
        {
            mainTimer.setTextColor(Color.parseColor("#FA6633"));
        }
        else if (second >= 1 && second <= 2)
        {
            mainTimer.setTextColor(Color.parseColor("#F64B1D"));
        }
        else if (second == 0)
        {
            mainTimer.setTextColor(Color.parseColor("#FC2929"));
        }
    }

    /**
     * Inner class, so ticks and the finish act on the enclosing dialog's views and window.
     */
    public class BaoKuanTimer extends CountDownTimer
    {

        public BaoKuanTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            updateTimer(millisUntilFinished);
        }

        @Override
        public void onFinish()
        {
            // When the countdown ends the dialog closes on its own, the same as pressing cancel.
            dismiss();
        }
    }
}
