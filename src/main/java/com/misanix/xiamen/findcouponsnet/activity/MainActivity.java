/*
 * Hosts the app's three main tabs in a MainViewPager and keeps the bottom radio buttons in step
 * with the visible page. On first launch it shows a guide image, and it starts its network work
 * only after that guide is tapped away. The network work asks for a popup goods entry, checks for
 * an app update, and either refreshes the stored user or logs in as a guest. Every reply comes
 * back through onApiResult, which fills the popup and update dialogs that initDialog built earlier
 * and writes user state back to App. Back needs a second press within three seconds to leave when
 * this activity is the task root.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.FragmentAdapter;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.UpdateBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.MainFragment;
import com.misanix.xiamen.findcouponsnet.fragment.MineFragment;
import com.misanix.xiamen.findcouponsnet.fragment.SouQuanFragmentV2;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.updateversion.DownloadService;
import com.misanix.xiamen.findcouponsnet.utils.AppManager;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.CustomViewPager;
import com.misanix.xiamen.findcouponsnet.widget.DialogBaoKuan;
import com.misanix.xiamen.findcouponsnet.widget.DialogUpdate;
import com.misanix.xiamen.findcouponsnet.widget.MainViewPager;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnChangeTabListener so the main and search fragments can switch tabs through
 * onChangeTab.
 */
public class MainActivity extends BaseParentActivity implements View.OnClickListener, OnChangeTabListener {
    private final static String TAG = "MainActivity";
    /**
     * Guide pages shown in order, indexed by guideIndex. With one entry, the first tap on the
     * guide ends it.
     */
    private int[] image = {R.mipmap.main_page_guide_1};
    private int guideIndex;
    /**
     * These values are ViewPager positions. They match the order in which initFragment adds the
     * fragments.
     */
    public final static int TAB_MAIN = 0,//主页
            TAB_SOU_QUAN = 1,//搜券
            TAB_MINE = 2;//我的
    /**
     * Read from the "index" extra. It stays 0, the main tab, when the intent has no extras.
     */
    private int tabIndex;
    // 再点一次退出程序时间设置
    private static final int WAIT_TIME = 3000;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private Context context;
    @ViewInject(R.id.guide_image)
    private ImageView guideImage;
    @ViewInject(R.id.master_view_pager)
    private MainViewPager mMainViewPager;
    @ViewInject(R.id.radio_main_shou_ye)
    private RadioButton mRadioMain;
    @ViewInject(R.id.radio_main_wo_de)
    private RadioButton mRadioMine;
    @ViewInject(R.id.radio_main_sou_quan)
    private RadioButton mRadioSouQuan;
    private DialogBaoKuan dialogBaoKuan;
    private DialogUpdate dialogUpdate;
    /**
     * Cached login from App. Null means nothing is stored, which sends initData down the
     * guest-login path; the guest reply then replaces it.
     */
    private UserBean user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Bundle.getInt gives 0 when the key is missing, so an absent "index" also opens the
            // main tab.
            tabIndex = b.getInt("index");
        }
        context = this;
        user = App.getUser(this);
        // initView comes first because the later steps use its views. initDialog must run before
        // startGuide, since startGuide may call initData, and its replies show these dialogs.
        initView();
        initDialog();
        initFragment();
        startGuide();
    }

    private void initView() {
        guideImage = (ImageView) findViewById(R.id.guide_image);
        mMainViewPager = (MainViewPager) findViewById(R.id.master_view_pager);
        mRadioMain = (RadioButton) findViewById(R.id.radio_main_shou_ye);
        mRadioSouQuan = (RadioButton) findViewById(R.id.radio_main_sou_quan);
        mRadioMine = (RadioButton) findViewById(R.id.radio_main_wo_de);
    }

    /**
     * 初始化Fragment
     */
    public void initFragment() {
        // List order fixes the page positions and must match the TAB_ constants.
        List<BaseFragment> fragmentList = new ArrayList<>();
        MainFragment mainFragment = MainFragment.newInstance();
        // Only the main and search fragments get the tab listener; MineFragment gets none.
        mainFragment.setOnChangeTabListener(this);
        SouQuanFragmentV2 souQuanFragment = SouQuanFragmentV2.newInstance();
        souQuanFragment.setOnChangeTabListener(this);
        MineFragment mineFragment = MineFragment.newInstance();
        fragmentList.add(mainFragment);
        fragmentList.add(souQuanFragment);
        fragmentList.add(mineFragment);
        mMainViewPager.setOffscreenPageLimit(0);// 预加载
        mMainViewPager.setCurrentItem(tabIndex);// 当前显示的页
        // The adapter is built from the pager and the list and is not kept in a field.
        new FragmentAdapter(getSupportFragmentManager(), mMainViewPager, fragmentList);
        addPageChangeListener();
    }

    private void startGuide() {
        // The flag is saved as soon as the guide appears, not when it ends, so the guide shows at
        // most once even if the app closes mid-guide.
        if (!SPUtil.getBoolean(this, "guideInfo", "isMainPageGuide")) {
            guideImage.setVisibility(View.VISIBLE);
            SPUtil.save(this, "guideInfo", "isMainPageGuide", true);
            guideImage.setBackgroundResource(image[guideIndex]);
            guideImage.setOnClickListener(this);
        } else {
            guideImage.setVisibility(View.GONE);
            // When the guide shows instead, initData waits until the last guide tap in onClick.
            initData();
        }
    }

    private void initData() {
        // The channel is used both for the one-time channel report and for guest login.
        String channel = App.getChannel(context);
        Log.e(TAG, "channel = " + channel);
        HttpApi.getDialogGoods(this, 0);
        HttpApi.checkUpdate(this);
        // A stored user is refreshed, and the channel is reported until a SET_APP_CHANNEL success
        // sets the flag. A failed report leaves the flag unset, so the next launch sends it again.
        if (user != null) {
            HttpApi.getUserInfo(this, user);
            if (!App.isReportChannel(this))
                HttpApi.setAppChannel(this, user.getId(), user.getAccessToken(), channel);
        } else {
            // Both guest-login branches in onApiResult dismiss this progress, on success and on
            // failure.
            App.setUserLogin(context, false);
            //默认以游客身份登陆
            Progress.show(context, "请稍候");
            HttpApi.loginAsGuest(this, App.getDeviceId(context), channel);
        }
    }

    private void initDialog() {
        dialogUpdate = new DialogUpdate(context);
        dialogUpdate.setWindowListener(new DialogUpdate.OnWindowUpdateListener() {
            @Override
            public void onUpdateClick() {
                // downloadUrl is set in the CHECK_UPDATE reply before the dialog is shown, so it
                // holds that reply's link here.
                Intent updateIntent = new Intent(context, DownloadService.class);
                updateIntent.putExtra("downloadUrl", downloadUrl);
                startService(updateIntent);
            }

            @Override
            public void onNotUpdateClick() {

            }
        });
        dialogBaoKuan = new DialogBaoKuan(context);
        // The popup can close only through its own controls, not by back or an outside touch.
        dialogBaoKuan.setBackEnable(false);
        dialogBaoKuan.setTouchOutsideCancelable(false);
        dialogBaoKuan.setWindowListener(new DialogBaoKuan.OnWindowBaoKuanListener() {
            @Override
            public void onItemClick(SelfDataBeanV2 data) {
                Bundle b = new Bundle();
                b.putSerializable("selfDataBean", data);
                // The tapped item is passed to the detail screen as a Serializable under
                // "selfDataBean".
                IntentUtil.getInstance().jumpDetail(MainActivity.this, DetailActivityV2.class, b, false);
            }
        });
    }

    /**
     * The radio buttons reach this method through the annotation. The guide image also gets
     * setOnClickListener in startGuide.
     */
    @OnClick({R.id.guide_image, R.id.radio_main_shou_ye, R.id.radio_main_sou_quan, R.id.radio_main_wo_de})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_image:
                guideIndex++;
                // Example with one image: the first tap makes guideIndex 1, and 1 >= 1, so the
                // guide hides and loading begins.
                if (guideIndex >= image.length) {
                    guideImage.setVisibility(View.GONE);
                    initData();
                } else {
                    guideImage.setBackgroundResource(image[guideIndex]);
                }
                break;
            case R.id.radio_main_shou_ye:
                mMainViewPager.setCurrentItem(TAB_MAIN, false);
                break;
            case R.id.radio_main_sou_quan:
                mMainViewPager.setCurrentItem(TAB_SOU_QUAN, false);
                EventUtil.addEvent(context, "search1_view");
                break;
            case R.id.radio_main_wo_de:
                mMainViewPager.setCurrentItem(TAB_MINE, false);
                break;
        }
    }

    private String downloadUrl;

    @Override
    public void onApiResult(boolean success, ApiEnum api, ReturnBean object, int requestNum) {
        if (success) {
            switch (api) {
                // Only the first entry is used. Its id is kept in dialogGoodsId so GET_GOODS_DETAIL
                // can store it. Details are fetched only when that id differs from the stored one,
                // so the same entry does not pop up again.
                case GET_DIALOG_GOODS:
                    ArrayList<SelfTypeBeanV2> typeBeanList = (ArrayList<SelfTypeBeanV2>) object.getData();
                    if (typeBeanList == null || typeBeanList.size() == 0)
                        return;
                    SelfTypeBeanV2 typeBeanV2 = typeBeanList.get(0);
                    dialogGoodsId = typeBeanV2.getId();
                    long savedGoodsId = SPUtil.getLong(context, "app_data", "dialogGoodsId");
                    if (dialogGoodsId != savedGoodsId)
                        HttpApi.getGoodsDetail(this, typeBeanV2.getGoodsId(), 1, 10, 0);
                    break;
                case GET_GOODS_DETAIL:
                    // The id is saved before the empty check, so an entry whose details come back
                    // empty is still marked as seen and is not asked for again.
                    SPUtil.save(context, "app_data", "dialogGoodsId", dialogGoodsId);
                    ArrayList<SelfDataBeanV2> dataList = (ArrayList<SelfDataBeanV2>) object.getData();
                    if (dataList == null || dataList.size() == 0)
                        return;
                    setBaoKuanData(dataList);
                    break;

                case CHECK_UPDATE:
                    Log.e(TAG, "检查更新成功");
                    UpdateBean updateBean = (UpdateBean) object.getData();
                    if (updateBean == null)
                        return;
                    // While DownloadService reports a download running, no update dialog is shown.
                    if (DownloadService.isDownload) {
                    } else {
                        if (!StringUtil.isEmpty(updateBean.getVersionNumber())) {
                            // The versions are compared by string equality, so any difference from
                            // the installed version name opens the dialog.
                            if (!updateBean.getVersionNumber().equals(App.getVersionName(this))) {
                                downloadUrl = updateBean.getDownloadUrl();
                                dialogUpdate.setVersionTitle(updateBean.getTitle());
                                dialogUpdate.setVersionName(updateBean.getVersionNumber());
                                dialogUpdate.setCustomMessage(updateBean.getContent());
                                // A forced update turns off back and outside-touch dismissal.
                                // These are never turned back on for this dialog instance.
                                if (updateBean.isForceUpdate()) {
                                    dialogUpdate.setTouchOutsideCancelable(false);
                                    dialogUpdate.setBackEnable(false);
                                }
                                dialogUpdate.show();
                            }
                        }
                    }
                    break;

                case GET_USER_INFO:
                    Log.e(TAG, "获取用户信息成功");
                    UserBean bean = (UserBean) object.getData();
                    // Only App's stored copy is replaced; the user field keeps the earlier object.
                    App.setUser(this, bean);
                    break;

                case SET_APP_CHANNEL:
                    //提交渠道号成功，下一次不用提交
                    App.setReportChannel(this, true);
                    Log.e(TAG, "提交渠道号成功");
                    break;

                case LOGIN_AS_GUEST:
                    Progress.dismiss(context);
                    // A guest has no info refresh or channel report in this launch, because
                    // initData sent those only for a stored user.
                    user = (UserBean) object.getData();
                    App.setUser(context, user);
                    break;
            }
        } else {
            // Failed GET_DIALOG_GOODS and GET_GOODS_DETAIL replies fall through silently, so the
            // popup simply does not appear.
            switch (api) {
                case CHECK_UPDATE:
                    Log.e(TAG, "检查更新失败");
                    break;
                case GET_USER_INFO:
                    Log.e(TAG, "获取用户信息失败");
                    break;
                case SET_APP_CHANNEL:
                    Log.e(TAG, "提交渠道号失败");
                    break;

                case LOGIN_AS_GUEST:
                    // A null result, or one without a message, only closes the progress. A
                    // non-empty message closes it and passes the message to Progress.
                    if (object == null) {
                        Progress.dismiss(context);
                        return;
                    }
                    if (!StringUtil.isEmpty(object.getMessage()))
                        Progress.dismiss(context, false, object.getMessage());
                    else
                        Progress.dismiss(context);
                    break;
            }
        }
    }

    @Override
    public void onChangeTab(int checkIndex) {
        mMainViewPager.setCurrentItem(checkIndex, false);
    }

    /**
     * Carries the popup entry id from the GET_DIALOG_GOODS reply to the GET_GOODS_DETAIL reply. It
     * is 0 before the first reply.
     */
    private long dialogGoodsId;

    /**
     * Hands the list to the popup before showing it, so it opens with that data.
     */
    private void setBaoKuanData(ArrayList<SelfDataBeanV2> list) {
        dialogBaoKuan.setData(context, list);
        dialogBaoKuan.show();
    }

    private void goMarket() {
        try {
            // Opens this package's page in a store app; any exception, such as no app handling the
            // URI, ends in the toast.
            Uri uri = Uri.parse("market://details?id="
                    + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MainActivity.this,
                    "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void addPageChangeListener() {
        mMainViewPager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step whether the page changed by swipe or by
                // setCurrentItem.
                switch (position) {
                    case TAB_MAIN:
                        mRadioMain.setChecked(true);
                        break;
                    case TAB_SOU_QUAN:
                        mRadioSouQuan.setChecked(true);
                        break;
                    case TAB_MINE:
                        mRadioMine.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the repeats from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When other activities lie below in the task, back closes all of them at once with no
            // confirmation.
            if (!isTaskRoot()) {//判断该Activity是不是任务空间的源Activity
                AppManager.getAppMAnager().finishAllActivity(this);
                this.finish();
            } else {
                long current = System.currentTimeMillis();
                // Example: a press at 10000 ms with mExitTime 0 shows the toast and stores 10000.
                // A press at 12000 (gap 2000) exits; one at 14000 (gap 4000) shows the toast
                // again.
                if (current - mExitTime > WAIT_TIME) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                    mExitTime = current;
                } else {
                    AppManager.getAppMAnager().finishAllActivity(this);
                    this.finish();
                }
            }
            // Returning true consumes every back press, so the default handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
