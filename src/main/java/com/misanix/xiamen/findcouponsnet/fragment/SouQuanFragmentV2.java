/*
 * Builds a coupon-search screen whose views and click bindings come from xUtils annotation
 * injection. It adds analytics events and six hot-search image buttons whose targets are loaded
 * from the server. initView(inflater, ...) inflates the layout, injects the views, fills the
 * category list, wires the strip and the search box, creates the category popup, and then requests
 * hot-search data via HttpApi.getHotSearch(this). onApiResult stores the returned ConfigBean list
 * in buttonList and calls initButton to size and load the images, or to hide the section. Tapping
 * image i runs click(i), which reads buttonList[i] through getConfig and passes its url and title
 * to startJump. The onOpenActivity override decides whether a resolved target switches the main
 * tab or opens an activity, with a login check when one is requested.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.TabItemActivity;
import com.misanix.xiamen.findcouponsnet.adapter.SearchTypeAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.widget.ClassPopupWindow;

import java.util.ArrayList;
import java.util.Locale;

public class SouQuanFragmentV2 extends BaseFragment implements View.OnClickListener,
        ClassPopupWindow.OnWindowItemClickListener, SearchTypeAdapter.OnItemClickListener {
    private static final String TAG = "SouQuanFragment";
    /**
     * Filled by ViewUtils.inject in initView(inflater, ...), and null before that call.
     */
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private Activity context;
    @ViewInject(R.id.btn_main_search_type)
    private ImageView searchType;
    private ClassPopupWindow popupWindow;

    private ArrayList<TaoBaoCodeBean> tabTitleList = new ArrayList<>();
    @ViewInject(R.id.re_sou_search)
    private TextView searchBtn;
    @ViewInject(R.id.re_sou_et)
    private EditText reSouEt;
    private SearchTypeAdapter adapter;
    private View view;

    private OnChangeTabListener onChangeTabListener;

    public SouQuanFragmentV2() {
    }

    public static SouQuanFragmentV2 newInstance() {
        return new SouQuanFragmentV2();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sou_quan_v2, container, false);

        // Injection must come before initView(), because the RecyclerView and the other annotated
        // fields are read there. It also binds the @OnClick ids to onClick.
        ViewUtils.inject(this, view);
        context = getActivity();
        initTabTitle();
        initView();

        popupWindow = new ClassPopupWindow(getActivity(), tabTitleList);
        popupWindow.setOnWindowItemClickListener(this);

        // The request is asynchronous. Until onApiResult stores buttonList, getConfig returns
        // null, so tapping an image only shows the "not configured" toast.
        HttpApi.getHotSearch(this);

        return view;
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化recyclerview和EditText
     */
    private void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchTypeAdapter(context, tabTitleList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // 设置EditText
        reSouEt = view.findViewById(R.id.re_sou_et);
        // Forces plain single-type text input on the search box.
        reSouEt.setInputType(InputType.TYPE_CLASS_TEXT);
        // Gaining focus logs the search1_click_search event; a direct tap on the box is also
        // logged from onClick.
        reSouEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EventUtil.addEvent(context,"search1_click_search");
                }
            }
        });
        reSouEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. An empty or whitespace-only keyword shows
                // a toast, and every path returns false, leaving the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = reSouEt.getText().toString().trim();
                    if (keyword.length() <= 0) {
                        Toast.makeText(context, "关键字不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    startSearch(keyword);
                }
                return false;
            }
        });
    }

    /**
     * 初始化列表内容
     */
    private void initTabTitle() {
        tabTitleList.add(new TaoBaoCodeBean("naz", "男装"));
        tabTitleList.add(new TaoBaoCodeBean("nvz", "女装"));
        tabTitleList.add(new TaoBaoCodeBean("ny", "内衣"));
        tabTitleList.add(new TaoBaoCodeBean("my", "母婴"));
        tabTitleList.add(new TaoBaoCodeBean("hzp", "化妆品"));
        tabTitleList.add(new TaoBaoCodeBean("jj", "家居"));
        tabTitleList.add(new TaoBaoCodeBean("xbps", "鞋包配饰"));
        tabTitleList.add(new TaoBaoCodeBean("ms", "美食"));
        tabTitleList.add(new TaoBaoCodeBean("wtcp", "文体车品"));
        tabTitleList.add(new TaoBaoCodeBean("smjd", "数码家电"));
        tabTitleList.add(new TaoBaoCodeBean("other", "其他"));
    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }

    /**
     * 点击事件
     *
     * @param v 根据v的id执行对应的操作
     */
    @OnClick({R.id.re_sou_search, R.id.btn_main_search_type, R.id.sou_quan_image_0, R.id.sou_quan_image_1,
            R.id.sou_quan_image_2, R.id.sou_quan_image_3, R.id.sou_quan_image_4,
            R.id.sou_quan_image_5, R.id.re_sou_et})
    @Override
    public void onClick(View v) {

        // xUtils routes the @OnClick ids here. The position reported to analytics is 1-based while
        // the click index is 0-based: for example sou_quan_image_2 calls click(2) and logs "3".
        switch (v.getId()) {
            case R.id.re_sou_et:
                EventUtil.addEvent(context,"search1_click_search");
                break;
            case R.id.btn_main_search_type:
                popupWindow.showPopupWindow(recyclerView);
                setWindowAlpha(0.6f);
                // Re-registered each time the popup opens, and it restores full window opacity on
                // dismiss.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1.0f);
                    }
                });
                break;

            case R.id.re_sou_search:
                // trim makes a whitespace-only entry count as empty, which blocks navigation and
                // shows the toast.
                String keyword = reSouEt.getText().toString().trim();
                if (keyword.length() <= 0) {
                    Toast.makeText(context, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                startSearch(keyword);
                break;

            case R.id.sou_quan_image_0:
                click(0);
                EventUtil.addEvent(context,"search1_click_hotsearch", "热搜位置", "1");
                break;
            case R.id.sou_quan_image_1:
                click(1);
                EventUtil.addEvent(context,"search1_click_hotsearch", "热搜位置", "2");
                break;
            case R.id.sou_quan_image_2:
                click(2);
                EventUtil.addEvent(context,"search1_click_hotsearch", "热搜位置", "3");
                break;
            case R.id.sou_quan_image_3:
                click(3);
                EventUtil.addEvent(context,"search1_click_hotsearch", "热搜位置", "4");
                break;
            case R.id.sou_quan_image_4:
                click(4);
                EventUtil.addEvent(context,"search1_click_hotsearch", "热搜位置", "5");
                break;
            case R.id.sou_quan_image_5:
                click(5);
                EventUtil.addEvent(context,"search1_click_hotsearch", "热搜位置", "6");
                break;
        }
    }

    /**
     * index is the position in buttonList. The config's url is passed to startJump as the path,
     * and its title is passed along with it.
     */
    private void click(int index) {
        // 获取配置
        ConfigBean config = getConfig(index);
        // A null config covers three cases: no data has loaded yet, the load failed, or the server
        // sent fewer entries than the tapped index.
        if (config == null) {
            Toast.makeText(context, "该按钮没有配置", Toast.LENGTH_SHORT).show();
            return;
        }

        // The config's url and title go to the inherited startJump, which decides how the target
        // opens.
        startJump(config.getUrl(), config.getTitle(), true);
    }

    /**
     * Set only on a successful GET_HOT_SEARCH response. Its order matches the image ids, so entry
     * i belongs to sou_quan_image_i.
     */
    private ArrayList<ConfigBean> buttonList;

    /**
     * 根据index获取config
     *
     * @param index 序号
     * @return 对应的config，没有则为null
     */
    private ConfigBean getConfig(int index) {
        // A null or empty list means nothing was configured, so no index can match.
        if (buttonList == null || buttonList.size() == 0) {
            return null;
        }

        // With four entries, indices 0 to 3 resolve and 4 or 5 return null. onClick only passes 0
        // to 5, so no negative index arrives here.
        if (index >= buttonList.size()) {
            return null;
        }

        return buttonList.get(index);
    }

    @Override
    protected void onOpenActivity(Class detailClass, boolean isLogin, int tab, Bundle bundle,
                                  String simpleName) {
        // A target named "MainActivity" switches tabs through the listener only when a listener is
        // set. With no listener, it falls through to the normal jump or login path.
        if (simpleName.equals("MainActivity") && onChangeTabListener != null) {
            onChangeTabListener.onChangeTab(tab);
        } else {
            if (isLogin) {
                // 如果是要登录
                App.checkUserLogin(getActivity(), detailClass, bundle);
            } else {
                IntentUtil.getInstance().jumpDetail(getActivity(), detailClass, bundle, false);
            }
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean<?> returnBean, int
            requestId) {
        if (isSuccess) {
            switch (apiEnum) {
                case GET_HOT_SEARCH:
                    // The response data is cast to the ConfigBean list, kept for getConfig, and
                    // used to lay out the images.
                    buttonList = (ArrayList<ConfigBean>) returnBean.getData();
                    initButton(buttonList);
                    break;
                default:
                    break;
            }
        } else {
            switch (apiEnum) {
                case GET_HOT_SEARCH:
                    // On failure, the null list hides the whole hot-search section before the
                    // error alert shows, so no dead buttons remain on screen.
                    initButton(null);
                    App.showApiAlert(context, returnBean, "获取热搜类型失败");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hidden when three or fewer hot-search entries arrive.
     */
    @ViewInject(R.id.re_sou_layout_3)
    private LinearLayout reSouLayout3;
    @ViewInject(R.id.re_sou_main_layout)
    private LinearLayout reSouMainLayout;

    /**
     * 初始化热搜按钮
     *
     * @param list list
     */
    private void initButton(ArrayList<ConfigBean> list) {
        // Each image takes a third of the screen width minus x80. For example, if the screen is
        // 1080 px and x80 is 80 px, the width is (1080 - 80) / 3 = 333 and the height is 333 * 225
        // / 324 = 231.
        float screenWidth = ScreenUtil.getScreenWidth(context);
        float x80 = context.getResources().getDimension(R.dimen.x80);
        // 屏幕宽度减去x80，除以3（图片宽度）
        int imageWidth = (int) ((screenWidth - x80) / 3);
        // 按照图片比例计算高度
        int imageHeight = imageWidth * 225 / 324;
        // A single params object is shared by every image, so all of them get the same size and
        // side margins.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        int margin = (int) context.getResources().getDimension(R.dimen.x10);
        imageParams.leftMargin = margin;
        imageParams.rightMargin = margin;
        // A null or empty list hides the entire hot-search block and skips sizing the individual
        // images.
        if (list == null || list.size() == 0) {
            reSouMainLayout.setVisibility(View.GONE);
            return;
        }

        if (list.size() <= 3) {
            reSouLayout3.setVisibility(View.GONE);
        }

        // The loop covers every server entry. An entry whose index has no matching image view in
        // the layout is skipped by the null check.
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = view.findViewById(getImageID(i));
            if (imageView == null) {
                continue;
            }
            // FIT_XY stretches each image to the computed box, regardless of the picture's own
            // aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(imageParams);
            ConfigBean config = list.get(i);
            String url = config.getImageUrl();
            ImageUtil.showImage(context, url, imageView);
        }
    }

    /**
     * 根据序号返回对应的imageView的id
     *
     * @param index 序号
     * @return id
     */
    private int getImageID(int index) {
        // Builds the resource name "sou_quan_image_<index>" and resolves it at runtime.
        // Locale.CHINA fixes how the digits are formatted, and getIdentifier returns 0 when no
        // such id exists.
        return getResources().getIdentifier(String.format(Locale.CHINA, "sou_quan_image_%d", index),
                "id", context.getPackageName());
    }

    /**
     * RecyclerView Item点击事件
     */
    @Override
    public void onItemClick(TaoBaoCodeBean tab) {
        // Passes the tapped category bean itself to TabItemActivity.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaoBaoCodeBean", tab);
        IntentUtil.getInstance().jumpDetail(getActivity(), TabItemActivity.class, bundle, false);
    }

    /**
     * PopupWindow item点击事件
     *
     * @param position 序号
     */
    @Override
    public void onWindowItemClick(int position) {
        // 跳转到TabItemActivity并显示相对应的分类
        TaoBaoCodeBean tab = tabTitleList.get(position);
        // position indexes tabTitleList, so popup row 0 opens the "naz" category and row 10 opens
        // "other".
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaoBaoCodeBean", tab);
        IntentUtil.getInstance().jumpDetail(getActivity(), TabItemActivity.class, bundle, false);
    }

    private void startSearch(String keyword) {
        // Writes the keyword back into the search box before opening the result screen, which
        // reads it under "keyword".
        reSouEt.setText(keyword);
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyword", keyword);
        IntentUtil.getInstance().jumpDetail(context, SearchResultActivityV2.class,
                bundle, false);
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float alpha) {
        // Changes the hosting activity's window attributes, so the alpha dims the whole screen
        // behind the popup.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }
}
