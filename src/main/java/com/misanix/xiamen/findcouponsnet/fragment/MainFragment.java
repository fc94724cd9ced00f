/*
 * Builds the home screen: a header with logo, banner carousel, four configurable shortcut buttons,
 * a floating button and a horizontal today list with countdown, above a vertically paged goods
 * list with pull-to-refresh and load-more. Every piece of content arrives through HttpApi requests
 * whose replies all return to onApiResult, which switches on the ApiEnum and, for
 * GET_GOODS_DETAIL, on the flag that says which list asked. The main list is a two-step chain: the
 * recommend reply picks the first type bean, whose goods id then drives each page request. The
 * today list is a similar chain that also restarts a CountDownTimer, whose finish triggers the
 * next fetch.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.adapter.BannerImageHolderView;
import com.misanix.xiamen.findcouponsnet.adapter.MainPageAdapter;
import com.misanix.xiamen.findcouponsnet.adapter.TodayAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.CommonListDivider;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 * 首页（top）
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, MainPageAdapter.OnAdapterItemClickListener, TodayAdapter.OnItemClickListener {
    private static final String TAG = "MainFragment";
    /**
     * Fields tagged with ViewInject are filled by ViewUtils.inject; ids in the header layout
     * resolve only because initView injects the header view as well.
     */
    @ViewInject(R.id.main_page_logo)
    private ImageView mainPageLogo;//logo
    @ViewInject(R.id.main_area_0)
    private LinearLayout mainArea0;
    @ViewInject(R.id.main_area_image_0)
    private ImageView mainAreaImage0;
    @ViewInject(R.id.main_area_text_0)
    private TextView mainAreaText0;

    @ViewInject(R.id.main_area_1)
    private LinearLayout mainArea1;
    @ViewInject(R.id.main_area_image_1)
    private ImageView mainAreaImage1;
    @ViewInject(R.id.main_area_text_1)
    private TextView mainAreaText1;

    @ViewInject(R.id.main_area_2)
    private LinearLayout mainArea2;
    @ViewInject(R.id.main_area_image_2)
    private ImageView mainAreaImage2;
    @ViewInject(R.id.main_area_text_2)
    private TextView mainAreaText2;

    @ViewInject(R.id.main_area_3)
    private LinearLayout mainArea3;
    @ViewInject(R.id.main_area_image_3)
    private ImageView mainAreaImage3;
    @ViewInject(R.id.main_area_text_3)
    private TextView mainAreaText3;

    @ViewInject(R.id.convenient_banner)
    private ConvenientBanner banner;

    @ViewInject(R.id.head_layout)
    private LinearLayout headLayout;

    @ViewInject(R.id.search_layout)
    private LinearLayout searchLayout;

    @ViewInject(R.id.refresh_layout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerViewMain;

    @ViewInject(R.id.main_area_three_rv)
    private RecyclerView recyclerViewToday;

    private View view;
    private View headView;
    private Context context;

    /**
     * Set by the host; when null, onOpenActivity falls back to starting an activity even for
     * main-screen targets.
     */
    private OnChangeTabListener onChangeTabListener;//切换tab的监听器

    /**
     * Shortcut button configs in display order; the index into this list matches the main_area_N
     * view suffix.
     */
    private ArrayList<ConfigBean> buttonList;//底部按钮集合
    /**
     * Kept so a banner click position can be mapped back to its config.
     */
    private ArrayList<ConfigBean> bannerList;//banner集合
    private ArrayList<Integer> bannerList1 = new ArrayList<>();

    /**
     * One-based page of the main list; reset to 1 by pull-to-refresh, advanced by load-more, and
     * stepped back when a load-more page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * When true, the next main-list reply empties the list before appending; pull-to-refresh sets
     * it and load-more clears it.
     */
    private boolean isClear;//是否清空列表
    private ArrayList<SelfDataBeanV2> mainList = new ArrayList<>();
    private ArrayList<SelfDataBeanV2> todayList = new ArrayList<>();
    private MainPageAdapter adapterMainPage;
    private TodayAdapter adapterToday;
    /**
     * First recommend type from the last GET_RECOMMEND_GOODS reply; its goods id is needed for
     * every main-list page, so load-more sends nothing until it is set.
     */
    private SelfTypeBeanV2 selfTypeBeanV2;//这次刷新的配置bean

    @ViewInject(R.id.main_timer_hour)
    private TextView timerHourTv;
    @ViewInject(R.id.main_timer_minute)
    private TextView timerMinuteTv;
    @ViewInject(R.id.main_timer_second)
    private TextView timerSecondTv;
    private DuiHuanTimer timer;
    /**
     * Milliseconds from now to the today goods end time, as last computed from a GET_TODAY_GOODS
     * reply.
     */
    private int time = 0;

    @ViewInject(R.id.main_area_dynamic_button)
    private ImageView dynamicButton;//动态按钮
    /**
     * Stays null until a GET_SUSPENSION reply has items, so clicks before then only log the event.
     */
    private ConfigBean dynamicButtonConfig;//动态按钮配置

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching to the container, so the fragment machinery adds it.
        view = inflater.inflate(R.layout.fragment_main_layout, viewGroup, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewUtils.inject(this, view);
        context = getContext();

        // The header is inflated with no parent and later handed to the main adapter, which places
        // it inside the list.
        headView = LayoutInflater.from(context).inflate(R.layout.main_list_header, null);
        ViewUtils.inject(this, headView);

        if (parent != null) {
            parent.removeView(view);
        }
        // The header must be set up before initView gives it to the adapter, and both before the
        // requests fire, since replies write into these views.
        initHeadView();
        initView();
        refreshData();

        isClear = false;

        // Starts the main-list chain: its reply triggers the first page request with flag 1.
        HttpApi.getRecommendGoods(this);
        return view;
    }

    /**
     * Sizes the banner and wires the horizontal today list, whose drag starts are logged as an
     * analytics event.
     */
    private void initHeadView() {
        //三个页面的轮播广告
        setViewParam(getContext(), banner);

        //今日必买的RV初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewToday.setLayoutManager(linearLayoutManager);
        adapterToday = new TodayAdapter(getContext());
        adapterToday.setListener(this);
        recyclerViewToday.setAdapter(adapterToday);

        recyclerViewToday.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        EventUtil.addEvent(context, "home_slip_mustbuy");
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;

                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    private void initView() {
        // The placeholder image is loaded but the button stays hidden until GET_SUSPENSION returns
        // at least one config.
        Glide.with(this).load(R.mipmap.bg_main_dynamic_button).into(dynamicButton);
        dynamicButton.setVisibility(View.GONE);

        //刷新布局
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        recyclerViewMain.addItemDecoration(new CommonListDivider(context, LinearLayoutManager.VERTICAL, R.dimen.x2, R.color.border_color));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewMain.setLayoutManager(linearLayoutManager);
        adapterMainPage = new MainPageAdapter(getContext());
        adapterMainPage.setListener(this);
        // The header becomes part of the scrolling list, so it scrolls away with the goods.
        adapterMainPage.setHeadView(headView);
        recyclerViewMain.setAdapter(adapterMainPage);

        recyclerViewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        EventUtil.addEvent(context, "home_slip_hottset");
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:

                        break;

                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

    }

    private void setViewParam(Context context, View view) {
        int screenWidth = ContextUtil.getSreenWidth(context);
        // Fixed 750:300 aspect ratio; on a 1080 px wide screen the banner is 1080 by 432 px.
        int height = screenWidth * 300 / 750;
        // Replaces whatever params the banner had with RelativeLayout params of the computed size.
        view.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
    }

    //设置搜索背景渐变效果，目前暂时弃用
    private void setDynamicSearchBar() {
        headLayout.getBackground().mutate().setAlpha(0);
        recyclerViewMain.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                changeToolbarAlpha();
            }
        });
    }

    //改变搜索背景透明度
    private void changeToolbarAlpha() {
        // Negative distance keeps the header transparent; otherwise opacity grows linearly over
        // the space between the banner bottom and the header height.
        int distance = getScollYDistance();
        if (distance < 0) {
            headLayout.getBackground().mutate().setAlpha(0);
        } else {
            // The 1f factor forces float division; with a 432 px banner and a 144 px header, a 144
            // px scroll gives 144/288 = 0.5, so alpha 127.
            float alpha = Math.min(1, distance / (banner.getHeight() - headLayout.getHeight() * 1f));
            headLayout.getBackground().mutate().setAlpha((int) (alpha * 255));
        }
    }

    /**
     * 用于获取滚动距离
     *
     * @return
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewMain.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /***
     * 获取数据
     *
     * @param offset
     */
    private void getData(int offset) {
        // Offset and pageSize are sent as strings; the reply arrives through onApiResult like
        // every other request.
        HttpApi.getDawanjiaList(this, "7", "all", "default", "" + offset, "" + pageSize, null);
    }

    //加载各种配置数据
    private void refreshData() {
        // Each request replies separately into onApiResult, so the parts of the header fill in
        // independently and in any order.
        HttpApi.getMainPageLogo(this);//logo
        HttpApi.getMainPageBanner(this);//广告
        HttpApi.getMainPageButton(this);//按钮
        HttpApi.getSuspension(this);//动态悬浮按钮
        // Its reply sets the countdown and asks for the today goods with flag 2.
        HttpApi.getTodayGoods(this, 0);//今日必抢
    }

    @OnClick({R.id.search_layout, R.id.main_area_dynamic_button,
            R.id.main_area_0, R.id.main_area_1, R.id.main_area_2,
            R.id.main_area_3, R.id.btn_shou_cang_jia, R.id.main_area_three_title_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shou_cang_jia:
                App.checkUserLogin(getActivity(), ShouCangJiaActivity.class, null);
                EventUtil.addEvent(context, "favorite_view", "来源", "首页");
                break;
            case R.id.main_area_0:
                // Slots are zero-based internally but reported as 1 to 4 in the event.
                click(0);
                EventUtil.addEvent(context, "home_click_icon", "icon位置", "1");
                break;
            case R.id.main_area_1:
                click(1);
                EventUtil.addEvent(context, "home_click_icon", "icon位置", "2");
                break;
            case R.id.main_area_2:
                click(2);
                EventUtil.addEvent(context, "home_click_icon", "icon位置", "3");
                break;
            case R.id.main_area_3:
                click(3);
                EventUtil.addEvent(context, "home_click_icon", "icon位置", "4");
                break;
            case R.id.main_area_dynamic_button:
                // The event is logged even when no config has arrived and nothing opens.
                if (dynamicButtonConfig != null) {
                    startJump(dynamicButtonConfig.getUrl(), dynamicButtonConfig.getTitle(), true);
                }
                EventUtil.addEvent(context, "home_click_gificon");
                break;
            case R.id.search_layout: //搜索点击
                // Search opens without a login check.
                startActivity(new Intent(getContext(), SearchInputActivity.class));
                EventUtil.addEvent(context, "home_click_search");
                break;
            case R.id.main_area_three_title_layout:
                IntentUtil.getInstance().jumpDetail(getActivity(), TodayActivity.class, null, false);
                break;
        }

    }

    //点击底部4个按钮时自动跳转
    private void click(int position) {
        ConfigBean configBean = getConfig(position);
        if (configBean == null) {
            Toast.makeText(context, "该按钮没有配置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The true argument is passed through to startJump, which is expected to route back
        // through onOpenActivity.
        startJump(configBean.getUrl(), configBean.getTitle(), true);
    }

    /***
     * @param clazz
     * @param isCheckLogin   是否需要登陆
     */
    @Override
    protected void onOpenActivity(Class clazz, boolean isCheckLogin, int tab, Bundle bundle, String simpleName) {
        //如果要跳到底部栏的某一个tab则切换tab
        if (simpleName.equals("MainActivity") && (onChangeTabListener != null)) {
            onChangeTabListener.onChangeTab(tab);
            return;
        }
        // Login-guarded targets go through App.checkUserLogin, which is given the class and bundle
        // to open.
        if (isCheckLogin) {
            App.checkUserLogin(getActivity(), clazz, bundle);
        } else {
            IntentUtil.getInstance().jumpDetail(getActivity(), clazz, bundle, false);
        }
    }

    @Override
    public void onApiResult(boolean state, ApiEnum apiurl, ReturnBean bean, int flag) {
        if (state) {
            // Runs for every successful reply, whichever request it answers.
            Progress.dismiss(getContext());//取消等待框
            switch (apiurl) {
                case GET_RECOMMEND_GOODS:
                    ArrayList<SelfTypeBeanV2> selfTypeList = (ArrayList<SelfTypeBeanV2>) bean.getData();
                    if ((selfTypeList == null) || (selfTypeList.size() == 0)) {
                        return;
                    }
                    // Only the first type is used; its id drives page 1 now and every later
                    // load-more page.
                    selfTypeBeanV2 = selfTypeList.get(0);
                    HttpApi.getGoodsDetail(this, selfTypeBeanV2.getGoodsId(), pageNum, pageSize, 1);
                    break;
                case GET_GOODS_DETAIL:
                    if (bean == null) {
                        return;
                    }
                    // Flag 1 is the paged main list, flag 2 the today list; other flags are
                    // ignored.
                    if (flag == 1) {
                        //main列表
                        if (isClear) {
                            // Clearing before appending lets a refresh replace the list; the
                            // adapter is refreshed here too so an empty reply still shows an empty
                            // list.
                            mainList.clear();
                            adapterMainPage.refreshData(mainList);
                        }
                        ArrayList<SelfDataBeanV2> list = (ArrayList<SelfDataBeanV2>) bean.getData();
                        if ((list == null) || (list.size() == 0)) {
                            return;
                        }
                        // Pages are appended, so the list grows by up to pageSize items per
                        // load-more.
                        mainList.addAll(list);
                        adapterMainPage.refreshData(mainList);
                    } else if (flag == 2) {
                        //今日必买列表
                        todayList = (ArrayList<SelfDataBeanV2>) bean.getData();
                        adapterToday.refreshData(todayList);
                    }

                    break;
                case GET_MAIN_PAGE_LOGO://获取logo
                    ArrayList<ConfigBean> logoList = (ArrayList<ConfigBean>) bean.getData();
                    if ((logoList == null) || (logoList.size() == 0)) {
                        return;
                    }
                    // Only the first logo config is shown; the bundled app-name icon is the
                    // placeholder.
                    ConfigBean configBean = logoList.get(0);
                    ImageUtil.showImage(context, configBean.getImageUrl(), mainPageLogo, R.mipmap.icon_app_name);
                    break;
                case GET_MAIN_PAGE_BANNER:
                    //首页banner
                    bannerList = (ArrayList<ConfigBean>) bean.getData();
                    // The banner is rebuilt with whatever arrives, and the stored list is what
                    // banner clicks index into.
                    initBanner(bannerList);
                    break;
                case GET_MAIN_PAGE_BUTTON:
                    //获取按钮
                    buttonList = (ArrayList<ConfigBean>) bean.getData();
                    initButton(buttonList);
                    break;
                case GET_SUSPENSION:
                    //动态悬浮按钮的处理
                    ArrayList<ConfigBean> suspensionList = (ArrayList<ConfigBean>) bean.getData();
                    if ((suspensionList != null) && (suspensionList.size() != 0)) {
                        // Shown from the first config only; any further configs are ignored.
                        dynamicButton.setVisibility(View.VISIBLE);
                        dynamicButtonConfig = suspensionList.get(0);
                        ImageUtil.showImage(context, dynamicButtonConfig.getImageUrl(), dynamicButton, R.mipmap.bg_main_dynamic_button);
                    } else {
                        dynamicButton.setVisibility(View.GONE);
                    }
                    break;
                case GET_TODAY_GOODS:
                    ArrayList<SelfTypeBeanV2> goodsBeanList = (ArrayList<SelfTypeBeanV2>) bean.getData();
                    if ((goodsBeanList == null) || (goodsBeanList.size() == 0)) {
                        return;
                    }
                    // Only the first today entry sets the countdown and the goods id used for the
                    // list.
                    SelfTypeBeanV2 goodsBean = goodsBeanList.get(0);

                    if (goodsBean == null) {
                        return;
                    }

                    long endtime = goodsBean.getEndTime();
                    long nowTime = System.currentTimeMillis();
                    // Remaining time in milliseconds: an end time 90 s ahead gives 90000, which
                    // the timer counts down in 1000 ms ticks.
                    time = (int) (endtime - nowTime);
                    // 创建计时器对象
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // An end time already reached starts no timer, so onFinish does not refetch
                    // at once, again and again.
                    if (time > 0) {
                        timer = new DuiHuanTimer(time, 1000);
                        timer.start();
                    }

                    // Requests the first 20 today goods with flag 2, sent whether or not a timer
                    // was started.
                    HttpApi.getGoodsDetail(this, goodsBean.getGoodsId(), 1, 20, 2);
                    break;

            }
        } else {
            //请求服务器数据失败
            switch (apiurl) {
                // Only banner and button failures are shown to the user; the rest are logged or,
                // for the floating button, hidden.
                case GET_MAIN_PAGE_BANNER:
                    App.showApiAlert(context, bean, "获取Banner配置失败");
                    break;
                case GET_MAIN_PAGE_BUTTON://获取按钮
                    App.showApiAlert(context, bean, "获取按钮配置失败");
                    break;

                case GET_SUSPENSION:
                    dynamicButton.setVisibility(View.GONE);
                    break;

                case GET_RECOMMEND_GOODS:
                    Log.e(TAG, "加载失败1");
                    break;

                case GET_BANNER_LIST:
                    Log.e(TAG, "加载失败2");
                    break;

                case GET_TODAY_GOODS:
                    Log.e(TAG, "加载失败3");
                    break;

                case GET_GOODS_DETAIL:
                    Log.e(TAG, "加载失败4");
                    // A failed load-more page is asked for again by the next load-more.
                    if (flag == 1 && pageNum > 1) {
                        pageNum--;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onUniqueResult(ApiEnum apiurl, Object data, int flag) {
        switch (apiurl) {

        }

    }

    /**
     * Strips HTML tags from each title in place; a null or empty list is left alone.
     */
    private void handleData(ArrayList<TBNewDataBean> dataList) {
        if ((dataList == null) || (dataList.size() == 0)) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            //处理标题中能包含html标签的情况
            String title = dataList.get(i).getPdttitle();
            String cleanTitle = StringUtil.removeHtmlTag(title);
            dataList.get(i).setPdttitle(cleanTitle);
        }
    }

    //初始化Banner轮播控件
    private void initBanner(List<ConfigBean> configModelList) {
        // The holder creator builds a view per banner page from the config list; the two drawables
        // are the unselected and selected dots.
        banner.setPages(
                new CBViewHolderCreator<BannerImageHolderView>() {
                    @Override
                    public BannerImageHolderView createHolder() {
                        return new BannerImageHolderView();
                    }
                }, configModelList)
                .setPageIndicator(new int[]{R.drawable.icon_page_indicator_normal, R.drawable.icon_page_indicator_focused})
                .setOnItemClickListener(this);
        // The stack transformer replaces the default page slide with a stacked transition.
        banner.getViewPager().setPageTransformer(true, new StackTransformer());
        // Pages advance every 3000 ms.
        banner.startTurning(3000);//开始轮播
    }

    //初始化按钮
    private void initButton(ArrayList<ConfigBean> configModelSList) {
        if ((configModelSList == null) || (configModelSList.size() == 0)) {
            return;
        }
        int size = configModelSList.size();
        for (int i = 0; (i < size) && (i < 4); i++) {
            // The view id is looked up by name, so a missing slot resolves to id 0, findViewById
            // returns null, and the slot's text is skipped too.
            ImageView imageView = headView.findViewById(getImageID(i));
            if (imageView != null) {
                ImageUtil.showImage(context, configModelSList.get(i).getImageUrl(), imageView, R.color.transparent);
                TextView textView = headView.findViewById(getTextID(i));
                textView.setText(configModelSList.get(i).getTitle());
            }
        }
    }

    /***
     * 通过资源名称获取资源id
     *
     * @param index
     * @return
     */
    private int getAreaID(int index) {
        // Locale.CHINA is fixed so the digit is formatted in ASCII and the name matches the
        // resource whatever the device locale; index 2 gives main_area_2.
        return this.getResources().getIdentifier(String.format(Locale.CHINA, "main_area_%d", index), "id", context.getPackageName());
    }

    /***
     * 通过资源名称获取资源id
     *
     * @param index
     * @return
     */
    private int getImageID(int index) {
        return this.getResources().getIdentifier(String.format(Locale.CHINA, "main_area_image_%d", index), "id", context.getPackageName());
    }

    /***
     * 通过资源名称获取资源id
     *
     * @param index
     * @return
     */
    private int getTextID(int index) {
        return this.getResources().getIdentifier(String.format(Locale.CHINA, "main_area_text_%d", index), "id", context.getPackageName());
    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }

    /***
     * @param index 取值范围是0-3
     * @return
     */
    private ConfigBean getConfig(int index) {
        // Null when the list is missing, empty or shorter than index + 1, which click turns into a
        // toast.
        if (buttonList == null || buttonList.size() == 0) {
            return null;
        }
        if (index >= buttonList.size()) {
            return null;
        }
        return buttonList.get(index);
    }

    @Override
    public void OnTodayItemClick(int position) {
        // Looks up the item in todayList by adapter position, so it relies on the adapter showing
        // that same list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", todayList.get(position));
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
        // Unlike the shortcut icons, the item position is reported zero-based.
        EventUtil.addEvent(context, "home_click_mustbuycommodity", "商品排序", "" + position);
    }

    @Override
    public void onAdapterItemClick(int position, SelfDataBeanV2 selfDataBeanV2) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selfDataBean", selfDataBeanV2);
        IntentUtil.getInstance().jumpDetail(getActivity(), DetailActivityV2.class, bundle, false);
        EventUtil.addEvent(context, "home_click_hottsetcommodity", "商品排序", "" + position);
    }

    /***
     * banner 点击事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Banner position indexes straight into bannerList, the list the banner was last built
        // from.
        ConfigBean configBean = bannerList.get(position);
        startJump(configBean.getUrl(), configBean.getTitle(), true);
        EventUtil.addEvent(context, "home_click_banner", "轮播位置", "" + position);

    }

    /***
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // The 300 ms delay lets the pull animation show before the spinner is closed; the spinner
        // ends right away, not when the data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 1 plus isClear makes the next flag-1 reply replace the main list rather
                // than append to it.
                pageNum = 1;
                isClear = true;
                refreshLayout.endRefreshing();

                // Reloads all header configs and restarts the main-list chain through the
                // recommend request.
                refreshData();
                HttpApi.getRecommendGoods(MainFragment.this);
            }
        }, 300);
    }

    /***
     * 上拉加载
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum advances before the request; if that page fails, onApiResult steps it
                // back so the same page is asked for next time.
                pageNum++;
                isClear = false;
                refreshLayout.endLoadingMore();
                if (selfTypeBeanV2 != null) {
                    HttpApi.getGoodsDetail(MainFragment.this, selfTypeBeanV2.getGoodsId(), pageNum, pageSize, 1);
                }
            }
        }, 300);
        // True tells the layout that loading more has begun, which endLoadingMore closes again
        // after the delay.
        return true;
    }

    private void showMyCarts() {
        // Opens the shopping cart page in native mode through the AlibcTrade SDK, passing an isv
        // code as an extra parameter.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);

        //isv 代码
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        int code = AlibcTrade.show(getActivity(), new AlibcMyCartsPage(), alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {

            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "i = " + i + " , s = " + s);
            }

        });
        // Logs the code returned by AlibcTrade.show; failures reported later arrive in onFailure.
        Log.e("AlibcTrade", "code = " + code);
    }

    /**
     * Countdown for the today goods: each tick rewrites the hour, minute and second views, and
     * finishing refetches the today goods, whose reply starts the next countdown.
     */
    public class DuiHuanTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public DuiHuanTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * A finished countdown refetches the today goods. That response cancels this timer and
         * starts a new one from the new end time while it is still ahead, so the countdown repeats
         * for as long as the fragment lives.
         */
        @Override
        public void onFinish() {
            //结束计时时，重新获取今日必抢数据
            HttpApi.getTodayGoods(MainFragment.this, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called about once per second with the time still left.
            updateTimerView(millisUntilFinished);
        }
    }

    /**
     * 更新计时器控件的状态
     *
     * @param millisUntilFinished
     */
    private void updateTimerView(long millisUntilFinished) {
        long second = (millisUntilFinished / 1000) % 60;//秒
        long minute = (millisUntilFinished / 1000 / 60) % 60;//分钟
        long hour = (millisUntilFinished / 1000 / 60 / 60);//小时

        if (second < 10) {
            timerSecondTv.setText("0" + second);
        } else {
            timerSecondTv.setText(second + "");
        }
        if (minute < 10) {
            timerMinuteTv.setText("0" + minute);
        } else {
            timerMinuteTv.setText(minute + "");
        }
        if (hour < 10) {
            timerHourTv.setText("0" + hour);
        } else {
            timerHourTv.setText(hour + "");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and keeps onFinish from sending a request after the
        // fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
