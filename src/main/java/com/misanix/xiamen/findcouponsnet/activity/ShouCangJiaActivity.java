/*
 * Shows the user's favourite goods page by page, lets rows be picked one by one or all at once,
 * deletes the picked goods on the server after a confirm dialog, and turns each picked good into a
 * picture to share. onCreate asks for page 1. Each page that arrives in onApiResult is appended to
 * dataList, and its ids are then sent in a second request whose results fill shareParamList.
 * Sharing walks selectList one item at a time: it fills the share layout with the item's text,
 * waits for the item's image, draws a QR code from its share parameters, saves the layout as a
 * file and then moves on. fileList is therefore complete only once the wait dialog closes and the
 * share dialog opens.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.ShouCangJiaAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.ShareParamBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.FileUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.utils.ToastUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlert;
import com.misanix.xiamen.findcouponsnet.widget.DialogShare;
import com.misanix.xiamen.findcouponsnet.widget.DialogWait;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for view clicks, adapter row events, the refresh layout and the share dialog,
 * so every callback below works on the same lists and counters.
 */
public class ShouCangJiaActivity extends BaseActivity implements View.OnClickListener
        , ShouCangJiaAdapter.OnAdapterItemClickListener
        , BGARefreshLayout.BGARefreshLayoutDelegate
        , DialogShare.OnShareClickListener {
    private final String TAG = "ShouCangJiaActivity";
    private Context context;
    private DialogShare dialogShare;
    private DialogWait dialogWait;
    private DialogAlert dialogAlert;
    private UserBean user;
    /**
     * pageNum is the last page requested, starting at 1 and raised on each load-more. position is
     * the index into selectList of the item being rendered during a share run, and it also sets
     * that item's file name.
     */
    private int pageNum = 1, pageSize = 10, position = 0;
    private ShouCangJiaAdapter adapter;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.select_all_layout)
    private LinearLayout selectAllLayout;
    @ViewInject(R.id.share_button_layout)
    private LinearLayout btnShare;
    @ViewInject(R.id.all_select)
    private TextView allSelect;
    @ViewInject(R.id.select_all_image)
    private ImageView allSelectImage;
    @ViewInject(R.id.select_amount)
    private TextView selectAmount;
    @ViewInject(R.id.detail_share_image)
    private ImageView shareImage;
    @ViewInject(R.id.detail_share_qr_image)
    private ImageView shareQRImage;
    @ViewInject(R.id.detail_share_quan_hou_jia)
    private TextView shareQuanHouJia;
    @ViewInject(R.id.detail_share_title)
    private TextView shareTitle;
    @ViewInject(R.id.detail_share_tao_bao_jia)
    private TextView shareTaoBaoJia;
    @ViewInject(R.id.detail_share_quan_zhi)
    private TextView shareQuanZhi;
    @ViewInject(R.id.share_layout)
    private ScrollView shareLayout;
    /**
     * Holds the images saved by the latest share run. It is cleared when a run starts, and the
     * share callbacks send whatever it holds.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * All rows loaded so far, across pages, in the order the server returned them.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();
    /**
     * Holds the same bean objects as dataList, so the selected rows can be removed from both lists
     * by object. Its contents are kept in step with each bean's select flag.
     */
    private ArrayList<SelfDataBeanV2> selectList = new ArrayList<>();
    /**
     * Grows with every page and is searched by commodity id when a QR code is drawn.
     */
    private ArrayList<ShareParamBean> shareParamList = new ArrayList<>();
    /**
     * Request code for the detail screen. onActivityResult handles only results that come back
     * under this code.
     */
    private final int DELETE_CODE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_cang_jia);
        // Fills the @ViewInject fields. It must run after setContentView and before initView,
        // which uses those fields.
        ViewUtils.inject(this);

        context = this;
        user = App.getUser(context);

        // Registers this activity as the header text's click listener, so its taps arrive in
        // onClick under head_right_text and open the delete confirmation.
        setRightTextEvent("批量删除", this);

        initView();
        initDialog();

        // This progress dialog stays up through the follow-up share-parameter request. onApiResult
        // dismisses it on an empty page, on the share-parameter result, or on a failure.
        Progress.show(context, "请稍候");
        HttpApi.getFavoriteGoods(this, user.getId(), user.getAccessToken(), pageNum, pageSize);
    }

    private void initView() {
        allSelect.setText("已选");
        allSelectImage.setImageResource(R.mipmap.icon_item_normal);
        selectAmount.setText("(0)");

        // Shows a line through the list price on the share picture.
        shareTaoBaoJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        viewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        // Pull and load-more gestures come back to onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore below.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(viewHolder);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new ShouCangJiaAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initDialog() {
        dialogShare = new DialogShare(context);
        dialogShare.setWindowListener(this);

        dialogWait = new DialogWait(context);
        dialogWait.setBackEnable(false);
        dialogWait.setCanceledOnTouchOutside(false);

        dialogAlert = new DialogAlert(context);
        dialogAlert.setTitleVisible(false);
        dialogAlert.setRightButtonTextColor(R.color.text_black).setLeftButtonTextColor(R.color.text_black);
        dialogAlert.setLeftButtonText("取消").setRightButtonText("确定");
        dialogAlert.setMessage("确定删除吗？");
        dialogAlert.setMessageColor(R.color.text_black);
        dialogAlert.setWindowListener(new DialogAlert.OnWindowAlertListener() {
            @Override
            public void onRightButtonClick() {
                // Builds a comma-joined id list with a trailing comma, e.g. ids 11 and 12 give
                // "11,12,". On success, onApiResult removes the whole selectList from the list on
                // screen.
                if (user != null) {
                    String ids = "";
                    for (SelfDataBeanV2 bean : selectList)
                        ids += bean.getCommodityId() + ",";

                    Progress.show(context, "请稍候");
                    HttpApi.deleteFavoriteGood(ShouCangJiaActivity.this, user.getId(), user.getAccessToken(), ids);
                }
            }

            @Override
            public void onLeftButtonClick() {

            }
        });
    }

    @Override
    @OnClick({R.id.select_all_layout, R.id.share_button_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_layout:
                // Works as a toggle. If any row is unselected, every row becomes selected;
                // otherwise all are cleared. For example, 3 of 5 selected gives all 5, and 5 of 5
                // gives none. With no rows, 0 < 0 is false, so the clear branch runs.
                if (selectList.size() < dataList.size()) {
                    for (int i = 0; i < dataList.size(); i++)
                        dataList.get(i).setSelect(true);
                    selectList.clear();
                    selectList.addAll(dataList);
                } else {
                    for (int i = 0; i < dataList.size(); i++)
                        dataList.get(i).setSelect(false);
                    selectList.clear();
                }
                updateView();
                // Redraws the rows so their check marks follow the changed flags.
                adapter.refreshData(dataList);
                break;
            case R.id.head_right_text:
                // The confirm dialog opens only when at least one row is selected.
                if (selectList == null || selectList.size() == 0) {
                    Toast.makeText(context, "您还没有选中任何商品哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogAlert.show();
                break;
            case R.id.share_button_layout:
                EventUtil.addEvent(context, "favorite_click_share");
                prepare();
                break;
        }
    }

    private void prepare() {
        if (selectList == null || selectList.size() == 0) {
            Toast.makeText(context, "您还没有选中任何商品哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        dialogWait.show();

        // Resets the run state so that files and indexes from an earlier run are not mixed into
        // this one.
        position = 0;
        fileList.clear();
        // The Handler belongs to the calling main thread, so the first item is rendered there 200
        // ms after the wait dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setDataNext();
            }
        }, 200);
    }

    /**
     * Moves forward only from the image callback, so each item finishes before the next begins;
     * all items share one set of share views. With 3 selected items, positions 0, 1 and 2 are
     * rendered, and at 3 the share dialog opens. A null file is skipped, so fileList can hold
     * fewer files than selectList.
     */
    private void setDataNext() {
        if (position >= selectList.size()) {
            dialogWait.dismiss();
            dialogShare.show();
            return;
        }
        final SelfDataBeanV2 bean = selectList.get(position);
        setProductInfo(bean);
        setProductImage(bean, new OnDownloadListener() {
            @Override
            public void onDownload() {
                // The QR code and the file are made only after the product image is in place, so
                // the saved picture shows this item's image.
                setShareQRImage(bean);
                File file = generateImage();
                if (file != null)
                    fileList.add(file);

                position++;
                setDataNext();
            }
        });
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum type, ReturnBean<?> bean, int code) {
        if (isSuccess) {
            switch (type) {
                case GET_FAVORITE_GOODS:
                    List<SelfDataBeanV2> list = (List<SelfDataBeanV2>) bean.getData();
                    // An empty page only closes the progress dialog. dataList stays as it was and
                    // no share parameters are requested.
                    if (list == null || list.size() == 0) {
                        Progress.dismiss(context);
                        return;
                    }
                    // Loads the page's first picture into the share image, so that view is sized
                    // before any share run starts.
                    initShareImage(list.get(0));
                    dataList.addAll(list);
                    adapter.refreshData(dataList);

                    // The list is not empty here, so the last character is always the trailing
                    // comma. For example, ids 5, 8 and 9 give "5,8,9".
                    String param = "";
                    for (SelfDataBeanV2 b : list)
                        param += b.getCommodityId() + ",";
                    param = param.substring(0, param.length() - 1);

                    HttpApi.getShareParams(this, user.getId(), param, null);
                    break;
                case DELETE_FAVORITE_GOOD:
                    Progress.dismiss(context);
                    // Every selected row is dropped at once. Clearing selectList and calling
                    // updateView then reset the counter to (0).
                    dataList.removeAll(selectList);
                    adapter.refreshData(dataList);

                    selectList.clear();
                    updateView();
                    break;
                case GET_SHARE_PARAMS:
                    Progress.dismiss(context);
                    List<ShareParamBean> paramBeanList = (List<ShareParamBean>) bean.getData();
                    // The progress dialog is already closed at this point, so an empty result just
                    // adds nothing.
                    if (paramBeanList == null || paramBeanList.size() == 0) return;
                    shareParamList.addAll(paramBeanList);
                    break;
            }
        } else {
            switch (type) {
                case GET_FAVORITE_GOODS:
                    Progress.dismiss(context, false, "加载失败");
                    break;
                case DELETE_FAVORITE_GOOD:
                    App.showApiAlert(context, bean, "删除失败");
                    break;
                case GET_SHARE_PARAMS:
                    Progress.dismiss(context, false, "获取分享参数失败");
                    break;
            }
        }
    }

    private void setProductInfo(SelfDataBeanV2 bean) {
        // The cast to int drops any fraction of the coupon value before formatting, so 5.9 would
        // show as 5.
        String quanZhi = StringUtil.getFormatPrice((int) bean.getCouponPrice());
        String quanHouJia = StringUtil.getFormatPrice(bean.getDiscountPrice());

        ArrayList<Integer> iconList = new ArrayList<>();
        // Exactly one platform icon is placed before the title, chosen by isTmall.
        if (bean.isTmall())
            iconList.add(R.mipmap.icon_tian_mao);
        else
            iconList.add(R.mipmap.icon_tao_bao);
        StringUtil.setHtmlTextView(context, shareTitle, iconList, bean.getTitle());

        shareTaoBaoJia.setText("淘宝价 ¥" + bean.getOriginalPrice());
        shareQuanZhi.setText(quanZhi + "元");
        shareQuanHouJia.setText(quanHouJia);
    }

    private void setShareQRImage(SelfDataBeanV2 bean) {
        ShareParamBean paramBean = getShareParamBean(bean.getCommodityId());
        // Without a share parameter or short link for this id, the method returns and the QR view
        // is left unchanged.
        if (paramBean == null || paramBean.getShortHref() == null) return;

        int width = (int) getResources().getDimension(R.dimen.x200);
        // Builds a square bitmap, using the same size for both sides.
        Bitmap bitmap = QRCodeUtil.createImage(paramBean.getShortHref()
                , ContextUtil.dip2px(this, width)
                , ContextUtil.dip2px(this, width), null);
        shareQRImage.setImageBitmap(bitmap);
    }

    /**
     * Loads the full-size bitmap through Glide. The listener is called on success and on failure
     * alike, so a share run always moves on to the next item.
     */
    private void setProductImage(SelfDataBeanV2 bean, final OnDownloadListener listener) {
        Log.e(TAG, "imageUrl = " + bean.getImageUrl());
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.grey_ccc)
                .error(R.color.grey_ccc)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .asBitmap()
                .load(bean.getImageUrl())
                .apply(options)
                .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.e(TAG, "onResourceReady");
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        int screenWidth = ScreenUtil.getScreenWidth(context);
                        // Scales the height to the screen width and keeps the aspect ratio. For
                        // example, an 800×600 picture on a 1080-wide screen gives 600×1080/800 =
                        // 810. Multiplying first avoids losing precision to integer division.
                        height = height * screenWidth / width;

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
                        shareImage.setLayoutParams(params);
                        shareImage.setImageBitmap(resource);

                        if (listener != null)
                            listener.onDownload();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // 图片取不到时用出错的占位图，这一件照样生成，接着下一件
                        shareImage.setImageDrawable(errorDrawable);
                        if (listener != null)
                            listener.onDownload();
                    }
                });
    }

    /**
     * Draws shareLayout into a bitmap, so the view must already have a non-zero laid-out width and
     * height. Its children are laid out again first, because the new image size set just before
     * has had no layout pass yet. The white background is set first because an RGB_565 bitmap has
     * no alpha, and unpainted areas would come out black. The file name uses position, so a run
     * over three items writes image0, image1 and image2, and those names are reused on the next
     * run.
     */
    private File generateImage() {
        shareLayout.setBackgroundColor(getResources().getColor(R.color.white));
        shareLayout.measure(View.MeasureSpec.makeMeasureSpec(shareLayout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shareLayout.getHeight(), View.MeasureSpec.EXACTLY));
        shareLayout.layout(shareLayout.getLeft(), shareLayout.getTop(), shareLayout.getRight(), shareLayout.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth()
                , shareLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);
        return FileUtil.saveShareImage(Bitmap.createBitmap(bitmap), "image" + position);
    }

    private void updateView() {
        // The all-selected label and icon appear only when the list is non-empty and every row is
        // selected.
        if (selectList.size() > 0 && selectList.size() == dataList.size()) {
            allSelect.setText("全选");
            allSelectImage.setImageResource(R.mipmap.icon_item_selected);
        } else {
            allSelect.setText("已选");
            allSelectImage.setImageResource(R.mipmap.icon_item_normal);
        }
        selectAmount.setText("(" + selectList.size() + ")");

        // More than 9 selected disables sharing and shows a toast, which limits one share to 9
        // pictures. For example, a 10th pick greys out the button until a row is unpicked.
        if (selectList.size() > 9) {
            setBtnEnable(false);
            ToastUtil.showSharePageToast(context);
        } else
            setBtnEnable(true);
    }

    /**
     * Disabling means the button is not clickable and turns grey. Enabling restores the theme
     * color.
     */
    private void setBtnEnable(boolean enable) {
        if (enable) {
            btnShare.setClickable(true);
            btnShare.setBackgroundColor(getResources().getColor(R.color.main_theme_color));
        } else {
            btnShare.setClickable(false);
            btnShare.setBackgroundColor(getResources().getColor(R.color.grey_aaa));
        }
    }

    private ShareParamBean getShareParamBean(String commodityId) {
        // An empty id returns null without searching. Otherwise the first entry whose id matches
        // is returned.
        if (StringUtil.isEmpty(commodityId)) return null;

        for (ShareParamBean bean : shareParamList) {
            if (bean.getCommodityId().equals(commodityId))
                return bean;
        }
        return null;
    }

    public void shareToWechat(ArrayList<File> list, boolean isFriend) {
        // An empty list does nothing, so the share dialog opens no chooser when no files were
        // saved.
        if (list == null || list.size() == 0) return;

        Uri[] imageUris = new Uri[list.size()];
        for (int i = 0; i < list.size(); i++) {
            imageUris[i] = Uri.fromFile(list.get(i));
        }

        Intent shareIntent = new Intent();
        ComponentName comp;
        // Sends every file as an EXTRA_STREAM list of file URIs in a single multi-item send.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<Uri> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imageList.add(imageUris[i]);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
        shareIntent.setType("image/*");
        // isFriend picks one of two fixed activities in the same external package. The component
        // is set on the intent that is wrapped by the chooser.
        if (isFriend)
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        else
            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);
        startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    /**
     * Sets no component, so the chooser lists any app that accepts multiple JPEG images. There is
     * no empty-list check in this method.
     */
    private void shareToQQ(ArrayList<File> list) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File file : list) {
            imageUris.add(Uri.fromFile(file));
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    /**
     * Sizes the share image the same way as setProductImage, but without load options and without
     * a completion callback.
     */
    private void initShareImage(SelfDataBeanV2 bean) {
        Glide.with(context)
                .asBitmap()
                .load(bean.getImageUrl())
                .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.e(TAG, "onResourceReady");
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        int screenWidth = ScreenUtil.getScreenWidth(context);
                        height = height * screenWidth / width;

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
                        shareImage.setLayoutParams(params);
                        shareImage.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void onAdapterItemClick(int position, SelfDataBeanV2 bean) {
        // The row position travels to the detail screen and comes back in the result, so
        // onActivityResult knows which row to remove.
        Intent intent = new Intent(this, DetailActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", bean);
        bundle.putInt("deletePosition", position);
        intent.putExtras(bundle);
        startActivityForResult(intent, DELETE_CODE);

        EventUtil.addEvent(context, "favorite_click_commodity");
    }

    @Override
    public void onSelectButtonClick(int position, SelfDataBeanV2 bean) {
        // position indexes dataList, and bean is expected to be that same row. The flag is toggled
        // and selectList is changed to match.
        if (dataList.get(position).isSelect()) {
            dataList.get(position).setSelect(false);
            selectList.remove(bean);
        } else {
            dataList.get(position).setSelect(true);
            selectList.add(bean);
        }
        updateView();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing position extra defaults to 0.
        if (requestCode == DELETE_CODE) {
            boolean isDelete = data.getBooleanExtra("isDelete", false);
            int pos = data.getIntExtra("deletePosition", 0);
            if (isDelete) {
                // Removes the row from selectList first, while dataList.get(pos) still points to
                // that row. Reversing the two steps would look up the row that moved into pos.
                selectList.remove(dataList.get(pos));
                dataList.remove(pos);
                adapter.refreshData(dataList);
                updateView();
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // After 300 ms, raises pageNum, stops the load-more animation and requests the next page.
        // onApiResult appends that page to dataList.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                refreshLayout.endLoadingMore();

                Progress.show(context, "请稍候");
                HttpApi.getFavoriteGoods(ShouCangJiaActivity.this, user.getId(), user.getAccessToken(), pageNum, pageSize);
            }
        }, 300);
        return true;
    }

    @Override
    public void onShareMoment() {
        shareToWechat(fileList, false);
    }

    @Override
    public void onShareWechat() {
        shareToWechat(fileList, true);
    }

    @Override
    public void onShareQzone() {
        shareToQQ(fileList);
    }

    @Override
    public void onShareQQ() {
        shareToQQ(fileList);
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "收藏夹";
    }

    /**
     * Tells a share run that the item's picture, or the error placeholder, is now in the share
     * image, so the QR code can be drawn and the layout saved.
     */
    private interface OnDownloadListener {
        void onDownload();
    }
}
