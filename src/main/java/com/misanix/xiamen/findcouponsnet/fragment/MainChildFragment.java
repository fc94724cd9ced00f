/*
 * Builds a home screen from three requests that initData sends behind one progress dialog: the
 * banner list, today's goods and the "taobaohuodong" resource images. Every reply arrives in
 * onApiResult, which routes it by ApiEnum. The today-goods reply is only a step: the goods id of
 * its first entry drives a goods-detail request, and that reply becomes dataList and fills the
 * horizontal TodayAdapter. Clicks on the banner, the four category tiles, the "more" button or a
 * list item open other activities with a Bundle built from the stored lists. Pull-to-refresh asks
 * the host MainActivity to rebuild its fragments, while load-more only closes the footer after 300
 * ms.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.BannerActivity;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoBaoTypeActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.adapter.ImageHolderView;
import com.misanix.xiamen.findcouponsnet.adapter.TodayAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ResourceBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoTypeBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainChildFragment extends BaseFragment implements
        OnItemClickListener, View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, TodayAdapter.OnItemClickListener {

    private static final String TAG = "MainChildFragment";
    private View view;
    private ImageView areaThreeBtn;
    private RelativeLayout areaLayout1, areaLayout2, areaLayout3, areaLayout4;
    private ConvenientBanner banner;
    /**
     * Set from the GET_BANNER_LIST reply and handed to the banner as its pages, so a banner
     * position read in onItemClick indexes this same list.
     */
    private List<SelfTypeBeanV1> bannerList;
    private UserBean user;
    /**
     * Replaced wholesale by each GET_GOODS_DETAIL reply; OnTodayItemClick indexes it by adapter
     * position, so it must hold exactly what todayAdapter was last given.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();
    private TodayAdapter todayAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    private RecyclerView recyclerView;
    private ImageView image1, image2, image3, image4;

    public static MainChildFragment newInstance() {
        return new MainChildFragment();
    }

    @Override
    protected void initData() {
        // Every reply in onApiResult calls Progress.dismiss, success or failure, not only the last
        // of these three requests.
        user = App.getUser(getContext());
        Progress.show(getContext(), "加载中");
        HttpApi.getBannerList(this);
        HttpApi.getTodayGoods(this, 0);
        HttpApi.getResource(this, "taobaohuodong");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_child_layout, container, false);

        // Inflating with attachToRoot false gives a view with no parent, so this branch runs only
        // if it already has one; detaching it keeps the returned view addable to the container.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (null != vg) {
            vg.removeView(view);
        }

        initView(view);

        return view;
    }

    private void initView(View v) {
        areaThreeBtn = v.findViewById(R.id.main_area_three_btn);
        areaThreeBtn.setOnClickListener(this);

        banner = v.findViewById(R.id.convenient_banner);
        App.setViewParam(getContext(), banner);


        mBGARefreshLayout = v.findViewById(R.id.refreshLayout);
        // The true argument turns on the load-more footer, which
        // onBGARefreshLayoutBeginLoadingMore then closes.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This fragment receives both the pull-to-refresh and the load-more callbacks.
        mBGARefreshLayout.setDelegate(this);

        recyclerView = v.findViewById(R.id.main_area_three_rv);

        areaLayout1 = v.findViewById(R.id.main_area4_layout1);
        areaLayout2 = v.findViewById(R.id.main_area4_layout2);
        areaLayout3 = v.findViewById(R.id.main_area4_layout3);
        areaLayout4 = v.findViewById(R.id.main_area4_layout4);
        areaLayout1.setOnClickListener(this);
        areaLayout2.setOnClickListener(this);
        areaLayout3.setOnClickListener(this);
        areaLayout4.setOnClickListener(this);

        image1 = v.findViewById(R.id.image1);
        image2 = v.findViewById(R.id.image2);
        image3 = v.findViewById(R.id.image3);
        image4 = v.findViewById(R.id.image4);

        // The today strip scrolls sideways, in normal item order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        todayAdapter = new TodayAdapter(getContext());
        // Item taps come back through OnTodayItemClick with the adapter position.
        todayAdapter.setListener(this);
        recyclerView.setAdapter(todayAdapter);
    }

    @Override
    public void onClick(View view) {
        // One bundle per click; the "more" button passes null instead and ignores it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.main_area_three_btn:
                IntentUtil.getInstance().jumpDetail(getActivity(), TodayActivity.class, null, false);
                break;
            case R.id.main_area4_layout1://9.9包邮
                // Each tile sends a TaoBaoTypeBean with a fixed code and title under the key
                // "TaoBaoTypeBean"; the codes are 8, 7, 6 and 12 in tile order.
                bundle.putSerializable("TaoBaoTypeBean", new TaoBaoTypeBean(8, "9.9包邮"));
                IntentUtil.getInstance().jumpDetail(getActivity(), TaoBaoTypeActivity.class, bundle, false);
                break;
            case R.id.main_area4_layout2://聚划算
                bundle.putSerializable("TaoBaoTypeBean", new TaoBaoTypeBean(7, "聚划算"));
                IntentUtil.getInstance().jumpDetail(getActivity(), TaoBaoTypeActivity.class, bundle, false);
                break;
            case R.id.main_area4_layout3://品牌馆
                bundle.putSerializable("TaoBaoTypeBean", new TaoBaoTypeBean(6, "品牌馆"));
                IntentUtil.getInstance().jumpDetail(getActivity(), TaoBaoTypeActivity.class, bundle, false);
                break;
            case R.id.main_area4_layout4://全球购
                bundle.putSerializable("TaoBaoTypeBean", new TaoBaoTypeBean(12, "全球购"));
                IntentUtil.getInstance().jumpDetail(getActivity(), TaoBaoTypeActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiResult(boolean success, ApiEnum ae, ReturnBean rb, int requestCode) {
        if (success) {
            Progress.dismiss(getContext());
            switch (ae) {
                case GET_BANNER_LIST:
                    // Unchecked cast: the reply data must be a List of SelfTypeBeanV1.
                    bannerList = (List<SelfTypeBeanV1>) rb.getData();
                    initBanner(bannerList);
                    break;
                case GET_TODAY_GOODS:
                    ArrayList<SelfTypeBeanV2> list = (ArrayList<SelfTypeBeanV2>) rb.getData();
                    // A null or empty reply stops here, so no detail request goes out and the
                    // strip keeps what it showed.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Only the first entry's goods id is used; the detail request's reply comes
                    // back here as GET_GOODS_DETAIL.
                    HttpApi.getGoodsDetail(this, list.get(0).getGoodsId(), 1, 10, 0);
                    break;
                case GET_GOODS_DETAIL:
                    // Replaced rather than appended, so positions in OnTodayItemClick line up with
                    // the adapter.
                    dataList = (ArrayList<SelfDataBeanV2>) rb.getData();
                    todayAdapter.refreshData(dataList);
                    break;
                case GET_RESOURCE:
                    ArrayList<ResourceBean> res = (ArrayList<ResourceBean>) rb.getData();
                    // A non-empty resource list is mapped onto image views; an empty or null one
                    // is only logged.
                    if (res != null && res.size() > 0) {
                        showImageList(res);
                    } else {
                        Log.e(TAG, "资源列表为空");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A failed request closes the dialog with the "加载失败" message and logs which of the
            // four calls failed.
            Progress.dismiss(getContext(), false, "加载失败");
            switch (ae) {
                case GET_BANNER_LIST:
                    Log.e(TAG, "加载失败1");
                    break;
                case GET_TODAY_GOODS:
                    Log.e(TAG, "加载失败2");
                    break;
                case GET_GOODS_DETAIL:
                    Log.e(TAG, "加载失败3");
                    break;
                case GET_RESOURCE:
                    Log.e(TAG, "加载失败4");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call sets the pages again, shows a two-state page indicator and auto-turns every 3000
     * ms.
     */
    private void initBanner(List<SelfTypeBeanV1> bannerList) {
        banner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.icon_page_indicator_normal, R.drawable.icon_page_indicator_focused})
                .setOnItemClickListener(this);

        // With true, ViewPager draws pages in reverse order, as the stack transition needs.
        banner.getViewPager().setPageTransformer(true, new StackTransformer());
        banner.startTurning(3000);
    }


    /**
     * A resource with id 3 resolves to the view named image3, the same view held in field image3,
     * and its path is loaded into it.
     */
    private void showImageList(ArrayList<ResourceBean> list) {
        for (ResourceBean resourceBean : list) {
            ImageView iv = view.findViewById(getViewID(resourceBean.getId()));
            ImageUtil.showImage(getContext(), resourceBean.getPath(), iv);
        }
    }

    /**
     * Builds "image<i>" and looks it up among this app's id resources; getIdentifier returns 0
     * when no such id exists.
     */
    private int getViewID(int i) {
        String name = String.format(Locale.CHINA, "image%d", i);
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /**
     * Builds "icon_dui_huan_type<i>" and resolves it as a mipmap in this app's package, or 0 when
     * absent.
     */
    private int getMipmapID(int i) {
        String name = String.format(Locale.CHINA, "icon_dui_huan_type%d", i);
        return getResources().getIdentifier(name, "mipmap", getContext().getPackageName());
    }

    @Override
    public void onItemClick(int position) {
        // Before the banner reply arrives there is nothing to open.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // The chosen SelfTypeBeanV1 goes to BannerActivity under the key "bannerBean".
        bundle.putSerializable("bannerBean", bannerList.get(position));
        IntentUtil.getInstance().jumpDetail(getActivity(), BannerActivity.class, bundle, false);

    }

    @Override
    public void OnTodayItemClick(int position) {
        Bundle bundle = new Bundle();
        // The item at that position goes to DetailActivityV2 under the key "selfDataBean".
        bundle.putSerializable("selfDataBean", dataList.get(position));
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
    }

    /**
     * The cast needs the host to be a MainActivity; the header is closed at once, without waiting
     * for any reload to finish.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ((MainActivity) getActivity()).initFragment();
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No request is made: the footer just closes after 300 ms, and returning true tells the
        // layout that loading has begun, so the footer stays until endLoadingMore.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBGARefreshLayout.endLoadingMore();
            }
        }, 300);
        return true;
    }
}
