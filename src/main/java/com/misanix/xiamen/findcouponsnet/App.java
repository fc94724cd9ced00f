package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.misanix.xiamen.findcouponsnet.activity.DetailActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.DuiHuanMainActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.EventActivity;
import com.misanix.xiamen.findcouponsnet.activity.HelpActivity;
import com.misanix.xiamen.findcouponsnet.activity.ListActivity;
import com.misanix.xiamen.findcouponsnet.activity.LoginActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.PlayActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShareMessageActivity;
import com.misanix.xiamen.findcouponsnet.activity.ShouCangJiaActivity;
import com.misanix.xiamen.findcouponsnet.activity.SignActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoBaoTypeActivity;
import com.misanix.xiamen.findcouponsnet.activity.TaoYouActivity;
import com.misanix.xiamen.findcouponsnet.activity.TodayActivity;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.PathBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.JsonUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Application: 用户与登录状态、代理状态、渠道、设备id、服务器地址和 Native/<节点> 页面表
 */
public class App extends Application {

    private static final String TAG = "App";

    private static final String SP_USER = "userInfo";
    private static final String SP_APP = "app_data";
    private static final String DEFAULT_CHANNEL = "default";

    private static Context appContext;

    // 接口地址与H5页面地址，启动时从 manifest meta-data 读取
    public static String serverAddress;
    public static String WEB_URL;

    // 服务器配置路径 Native/<节点>[/<apiCode>] 对应的本地页面
    private static final Map<String, PathBean> PATH_MAP = new HashMap<>();

    static {
        addPath("Main", MainActivity.class, 0, false);
        addPath("SouQuan", MainActivity.class, 1, false);
        addPath("Mine", MainActivity.class, 2, false);
        addPath("Event", EventActivity.class, 0, false);
        addPath("List", ListActivity.class, 0, false);
        addPath("Today", TodayActivity.class, 0, false);
        addPath("Detail", DetailActivityV2.class, 0, false);
        addPath("Search", SearchInputActivity.class, 0, false);
        // 分类页: index 选分类
        addPath("TaoBaoType", TaoBaoTypeActivity.class, 0, false);
        addPath("JiuKuaiJiu", TaoBaoTypeActivity.class, 0, false);
        addPath("JiYouJia", TaoBaoTypeActivity.class, 1, false);
        addPath("PinPaiGuan", TaoBaoTypeActivity.class, 2, false);
        addPath("QuanQiuGou", TaoBaoTypeActivity.class, 3, false);
        addPath("JuHuaSuan", TaoBaoTypeActivity.class, 4, false);
        addPath("DuiHuan", DuiHuanMainActivityV2.class, 0, false);
        addPath("Play", PlayActivity.class, 0, false);
        addPath("PlayJiFen", PlayActivity.class, 1, false);
        addPath("Help", HelpActivity.class, 0, false);
        // 需要登录的页面
        addPath("Sign", SignActivity.class, 0, true);
        addPath("ShouCang", ShouCangJiaActivity.class, 0, true);
        addPath("Share", ShareMessageActivity.class, 0, true);
        addPath("Friend", TaoYouActivity.class, 0, true);
    }

    private static void addPath(String node, Class<?> cls, int index, boolean needLogin) {
        PATH_MAP.put(node, new PathBean(cls.getName(), index, needLogin));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        serverAddress = getMetaData("SERVER_ADDRESS");
        WEB_URL = getMetaData("WEB_URL");
    }

    /**
     * 读取 manifest 中 application 的 meta-data，没有时返回 null
     */
    public static String getMetaData(String name) {
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PathBean getPathBean(String node) {
        return PATH_MAP.get(node);
    }

    // ---------------- 用户 ----------------

    public static UserBean getUser(Context context) {
        String json = SPUtil.getString(context, SP_USER, "user");
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return JsonUtil.toBean(json, UserBean.class);
    }

    /**
     * 保存用户，null 清除
     */
    public static void setUser(Context context, UserBean user) {
        SPUtil.save(context, SP_USER, "user", user == null ? "" : JsonUtil.toJson(user));
    }

    public static boolean isUserLogin(Context context) {
        return SPUtil.getBoolean(context, SP_USER, "isLogin");
    }

    public static void setUserLogin(Context context, boolean isLogin) {
        SPUtil.save(context, SP_USER, "isLogin", isLogin);
    }

    /**
     * 保存的用户带有可用的代理信息(id和token)
     */
    public static boolean isAgentLogin(Context context) {
        UserBean user = getUser(context);
        if (user == null) {
            return false;
        }
        AgentBean agent = user.getAgentInfo();
        return agent != null && agent.getId() != null && !StringUtil.isEmpty(agent.getAccessToken());
    }

    /**
     * 代理会员已过期: 有到期时间且早于现在
     */
    public static boolean isVipOutOfDate(Context context) {
        UserBean user = getUser(context);
        if (user == null || user.getAgentInfo() == null) {
            return false;
        }
        long endDate = user.getAgentInfo().getVipEndDate();
        return endDate > 0 && endDate < System.currentTimeMillis();
    }

    /**
     * 已登录时打开页面，否则打开登录页(登录后回到当前页)
     */
    public static void checkUserLogin(Context context, Class<?> cls, Bundle bundle) {
        if (isUserLogin(context)) {
            IntentUtil.getInstance().jumpDetail(context, cls, bundle, false);
        } else {
            jumpLogin(context);
        }
    }

    /**
     * 代理页面: 未登录先登录；非代理的用户由页面自己提示申请
     */
    public static void checkAgentLogin(Context context, Class<?> cls, Bundle bundle) {
        if (isAgentLogin(context) || isUserLogin(context)) {
            IntentUtil.getInstance().jumpDetail(context, cls, bundle, false);
        } else {
            jumpLogin(context);
        }
    }

    private static void jumpLogin(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCheck", true);
        IntentUtil.getInstance().jumpDetail(context, LoginActivity.class, bundle, false);
    }

    // ---------------- 渠道与设备 ----------------

    public static String getChannel(Context context) {
        String channel = getMetaData("UMENG_CHANNEL");
        return StringUtil.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtil.isEmpty(deviceId)) {
            return deviceId;
        }
        // 取不到时用保存的随机id
        deviceId = SPUtil.getString(context, SP_APP, "deviceId");
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtil.save(context, SP_APP, "deviceId", deviceId);
        }
        return deviceId;
    }

    public static boolean isReportChannel(Context context) {
        return SPUtil.getBoolean(context, SP_APP, "isReportChannel");
    }

    public static void setReportChannel(Context context, boolean isReport) {
        SPUtil.save(context, SP_APP, "isReportChannel", isReport);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---------------- 界面 ----------------

    /**
     * 接口失败提示: 有服务器消息时显示消息，否则显示默认文字
     */
    public static void showApiAlert(Context context, ReturnBean bean, String defaultMsg) {
        String msg = defaultMsg;
        if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
            msg = bean.getMessage();
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Banner 按 750:300 铺满屏宽
     */
    public static void setViewParam(Context context, View view) {
        int screenWidth = ContextUtil.getSreenWidth(context);
        int height = screenWidth * 300 / 750;
        view.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
    }

    /**
     * 打开淘宝购物车
     */
    public static void showTaoBaoCarts(Activity activity) {
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        int code = AlibcTrade.show(activity, new AlibcMyCartsPage(), alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "i = " + i + " , s = " + s);
            }
        });
        Log.e("AlibcTrade", "code = " + code);
    }
}
