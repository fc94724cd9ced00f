/*
 * Base activity that gives every subclass shared behaviour: on create it registers itself with
 * AppManager, sets up the analytics agent, listens for clipboard changes and builds a search
 * prompt dialog. On resume it compares the clipboard with the text saved in shared preferences and
 * offers to search any new text. Network callbacks arrive through BaseApi.ApiCallback and are
 * routed by ApiEnum type to the overridable hooks onApiResult and onUniqueResult. startJump turns
 * a server-configured path into a native screen, the trade SDK's cart page or a web page, and
 * getPermission stores callbacks by request code so onRequestPermissionsResult can answer the
 * caller.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.umeng.analytics.MobclickAgent;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.bean.PathBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.BaseApi;
import com.misanix.xiamen.findcouponsnet.utils.AppManager;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogClipText;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParentActivity extends AppCompatActivity implements BaseApi.ApiCallback {
    /**
     * Kept so onDestroy can remove the same listener that initClipboardListener registered.
     */
    private ClipboardManager clipboard;
    private DialogClipText dialogClipText;
    /**
     * Starts true so the first onResume can prompt; the clipboard listener sets it to true on each
     * change, and onResume clears it only after prompting for differing text.
     */
    private boolean isClipTextChanged = true;
    /**
     * Latest clipboard text read in onResume; the dialog's search button reads this field when
     * clicked, so it searches whatever onResume last stored.
     */
    private String clipText;
    /**
     * Request code to callback map, created lazily by getPermission and read by
     * onRequestPermissionsResult.
     */
    private SparseArrayCompat<IPermissionCallback> permissionCallbackList;

    /**
     * Permission sets for getPermission's varargs, e.g. getPermission(cb, null, P_Storage) asks
     * for both storage permissions under request code 80.
     */
    public String P_Camera = Manifest.permission.CAMERA;

    public String[] P_Storage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public String[] P_LocationGroup = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };
    public String[] P_CameraAndPhoto = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public String[] P_AudioGroup = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    public String[] P_ContactsGroup = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,

    };
    public String[] P_Sms_Send = {
            Manifest.permission.SEND_SMS
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppMAnager().addActivity(this);
        // The activity reports itself to the analytics agent in onResume and onPause; the agent's
        // activity duration tracking is switched off here.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        initClipboardListener();
        initDialog();
    }

    ClipboardManager.OnPrimaryClipChangedListener clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        public void onPrimaryClipChanged() {
            // Only flags the change; the clipboard is read and compared later, in onResume.
            isClipTextChanged = true;
        }
    };

    /**
     * 初始化剪切板监听
     */
    private void initClipboardListener() {
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(clipboardListener);
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        dialogClipText = new DialogClipText(this);
        dialogClipText.setCustomTitle("发现复制内容")
                .setLeftButtonText("不搜索").setRightButtonText("搜索");
        // The left button's handler is empty; the right button opens SearchResultActivityV2 with
        // the current clipText under "keyword".
        dialogClipText.setWindowListener(new DialogClipText.OnWindowAlertListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("keyword", clipText);
                IntentUtil.getInstance().jumpDetail(BaseParentActivity.this, SearchResultActivityV2.class, bundle, false);
            }
        });
    }

    /**
     * 设置状态栏透明度
     */
    public void setStateBarAlpha() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method is active the keyboard is hidden from the decor view's window;
        // otherwise the soft input is toggled instead.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        else
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Needs setContentView to have run, because it takes the first child of the content frame. On
     * API 21 and later both blocks run: the child still gets fitsSystemWindows false, then the
     * translucent flag is swapped for a full-screen layout with a transparent status bar colour.
     */
    protected void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup childView = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(childView, false);
            childView.setClipToPadding(true);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 页面可见
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // clipTextOld is read once, before either branch saves, so at most one branch can show the
        // dialog per resume: the first when nothing was saved yet, the second only when something
        // was.
        String clipTextOld = SPUtil.getString(this, "app_data", "clipText");
        //获取当前剪贴板内容，有新内容时弹出复制窗口
        clipText = getClipboardText();
        // First prompt: the saved value is empty and the clipboard holds text, e.g. clipboard
        // "shoes" is saved and shown whatever isClipTextChanged says.
        if (StringUtil.isEmpty(clipTextOld) && !StringUtil.isEmpty(clipText)) {
            SPUtil.save(this, "app_data", "clipText", clipText);
            dialogClipText.setMessage(clipText);
            dialogClipText.show();
        }

        // Later prompts need a reported change and text that differs from the saved one, e.g.
        // saved "shoes" and clipboard "bags" prompts and saves "bags"; copying "shoes" again while
        // "shoes" is saved sets the flag but shows nothing, and the flag stays true until
        // differing text is shown.
        if (isClipTextChanged && !StringUtil.isEmpty(clipTextOld) && !StringUtil.isEmpty(clipText) && !clipTextOld.equals(clipText)) {
            isClipTextChanged = false;
            SPUtil.save(this, "app_data", "clipText", clipText);
            dialogClipText.setMessage(clipText);
            dialogClipText.show();
        }
    }

    /**
     * 接口调用错误回调
     *
     * @param apiEnum
     * @param error
     */
    @Override
    public void onFailure(ApiEnum apiEnum, String error, int tag) {
        // Type 1 goes to onUniqueResult with a null response; every other type reports an
        // unsuccessful onApiResult with no ReturnBean, so subclasses see failures through the same
        // hooks as successes.
        switch (apiEnum.getType()) {
            case 1:
                onUniqueResult(apiEnum, null, tag);
                break;
            case 2:
                onApiResult(false, apiEnum, null, tag);
                break;
            default:
                onApiResult(false, apiEnum, null, tag);
                break;
        }
    }

    /**
     * 接口调用成功回调
     *
     * @param apiEnum
     * @param responseObject
     */
    @Override
    public void onSuccess(ApiEnum apiEnum, Object responseObject, int tag) {
        // Type 1 hands the raw response to onUniqueResult unchanged; other types are cast to
        // ReturnBean and judged by BaseApi.isSuccessResult, and a non-null failed response is
        // still passed on so the subclass can read it.
        switch (apiEnum.getType()) {
            case 1:
                onUniqueResult(apiEnum, responseObject, tag);
                break;
            case 2:
                if (BaseApi.isSuccessResult(responseObject)) {
                    onApiResult(true, apiEnum, (ReturnBean) responseObject, tag);
                } else {
                    if (responseObject != null) {
                        onApiResult(false, apiEnum, (ReturnBean) responseObject, tag);
                    } else {
                        onApiResult(false, apiEnum, null, tag);
                    }
                }
                break;
            default:
                if (BaseApi.isSuccessResult(responseObject)) {
                    onApiResult(true, apiEnum, (ReturnBean) responseObject, tag);
                } else {
                    if (responseObject != null) {
                        onApiResult(false, apiEnum, (ReturnBean) responseObject, tag);
                    } else {
                        onApiResult(false, apiEnum, null, tag);
                    }
                }
                break;
        }
    }

    /**
     * 开始跳转
     *
     * @param path
     */
    @SuppressWarnings("unchecked")
    protected void startJump(String path, @Nullable String pageTitle, boolean onlyShowActivity) {
        // Any path starting with "Native" is a local screen and anything else is treated as a URL
        // for onOpenHtml. Splitting on "/" gives two parts for "Native/MyOrder" and three for
        // "Native/MyOrder/XXX".
        if (path.startsWith("Native")) { //APP本地
            String[] pathList = path.split("/");
            PathBean pathBean = null;
            //判断是否是显示购物车（该功能无服务器默认配置）
            if (pathList.length >= 2) {
                String pathNode = pathList[1];
                if (pathNode.equals("ShoppingCart")) {
                    showMyCarts();
                    return;
                } else {
                    //获取服务器默认配置 MAP
                    pathBean = App.getPathBean(pathNode);
                }
            }
            switch (pathList.length) {
                case 0:
                case 1:
                    // "Native" alone splits into a single part, so there is no page name and an
                    // error toast is shown.
                    Toast.makeText(this, "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2: //Native/MyOrder
                    if (pathBean == null) {
                        Toast.makeText(this, "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // getPath() must be a fully qualified class name. Its last dot-separated
                        // part is passed as simpleName, e.g. "a.b.MyOrderActivity" gives
                        // "MyOrderActivity". An unknown class is only logged and nothing opens.
                        Class activityClass = Class.forName(pathBean.getPath());
                        String[] classNameParts = pathBean.getPath().split("\\."); //获取页面名
                        //传递序号
                        Bundle extras = new Bundle();
                        extras.putInt("index", pathBean.getIndex());
                        if (!StringUtil.isEmpty(pageTitle)) {
                            extras.putString("title", pageTitle);
                        }
                        // With onlyShowActivity the hook onOpenActivity gets the class and extras
                        // and nothing starts here; otherwise the activity starts directly, or
                        // through App.checkUserLogin when the config requires login.
                        if (onlyShowActivity) { //只显示Activity
                            onOpenActivity(activityClass, pathBean.isNeedLogin(), pathBean.getIndex(), extras, classNameParts[classNameParts.length - 1]);
                        } else { //启动Activity
                            //判断是否需要登录
                            if (pathBean.isNeedLogin()) {
                                App.checkUserLogin(this, activityClass, extras);
                            } else {
                                IntentUtil.getInstance().jumpDetail(this, activityClass, extras, false);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // Three or more parts share the default branch, which also passes the third part
                // as "apiCode", e.g. "XXX" for "Native/MyOrder/XXX"; any later parts are dropped.
                case 3: //Native/MyOrder/XXX

                default:
                    if (pathBean == null) {
                        Toast.makeText(this, "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        Class activityClass = Class.forName(pathBean.getPath());
                        String[] classNameParts = pathBean.getPath().split("\\."); //获取页面名
                        Bundle extras = new Bundle();
                        extras.putString("apiCode", pathList[2]);
                        extras.putInt("index", pathBean.getIndex());
                        //传递页面标题
                        if (!StringUtil.isEmpty(pageTitle)) {
                            extras.putString("title", pageTitle);
                        }
                        if (onlyShowActivity) { //只显示Activity
                            onOpenActivity(activityClass, pathBean.isNeedLogin(), pathBean.getIndex(), extras, classNameParts[classNameParts.length - 1]);
                        } else { //启动Activity
                            //判断是否需要登录
                            if (pathBean.isNeedLogin()) {
                                App.checkUserLogin(this, activityClass, extras);
                            } else {
                                IntentUtil.getInstance().jumpDetail(this, activityClass, extras, false);
                            }
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else { //网页
            Bundle bundle = new Bundle();
            bundle.putString("url", path);
            if (!StringUtil.isEmpty(pageTitle)) {
                bundle.putString("title", pageTitle);
            }
            onOpenHtml(bundle);
        }
    }

    /**
     * 获取剪切板文本
     *
     * @return
     */
    private String getClipboardText() {
        // Returns null when the service is missing, the clip has no items, or its first item has
        // no text; only the first item is read.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return null;
        }
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() <= 0) {
            return null;
        }
        ClipData.Item item = clip.getItemAt(0);
        CharSequence text = item.getText();
        return text == null ? null : text.toString();
    }

    /**
     * 获取到接口返回内容后处理
     */
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean<?> returnBean, int tag) {

    }

    /**
     * 接口查询请求已侦测
     *
     * @param apiEnum
     * @param responseObject
     */
    public void onUniqueResult(ApiEnum apiEnum, Object responseObject, int tag) {

    }

    /**
     * 显示HTML窗口
     *
     * @param bundle
     */
    protected void onOpenHtml(Bundle bundle) {

        // Default behaviour, which subclasses may override: open WebActivity with the "url" extra
        // and the optional "title".
        IntentUtil.getInstance().jumpDetail(this, WebActivity.class, bundle, false);
    }

    /**
     * 显示Android窗口
     *
     * @param activityClass
     * @param needLogin
     * @param pageCode
     * @param extras
     * @param simpleName
     */
    protected void onOpenActivity(final Class activityClass, final boolean needLogin, final int pageCode, final Bundle extras, String simpleName) {

    }

    /**
     * 显示购物车
     */
    private void showMyCarts() {

        // Opens the shopping cart page natively through the trade SDK; the code returned by show
        // is only logged, and the callback logs failures.
        AlibcBasePage alibcBasePage = new AlibcMyCartsPage();
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        // 设置页面打开的回调
        AlibcTradeCallback alibcTradeCallback = new AlibcTradeCallback() {

            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String s) {
                Log.e("BaseFragment", "i = " + code + " , s = " + s);
            }
        };

        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("isv_code", "appisvcode");
        int code = AlibcTrade.show(this, alibcBasePage, alibcShowParams, null, trackParams, alibcTradeCallback);
        Log.e("AlibcTrade", "code = " + code);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initClipboardListener so it is not called after this
        // activity is destroyed.
        clipboard.removePrimaryClipChangedListener(clipboardListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Callbacks are stored by getPermission. Results for request codes it did not register, or
        // that arrive before this instance registered any, are ignored.
        IPermissionCallback iPermissionCallback = permissionCallbackList == null ? null : permissionCallbackList.get(requestCode);
        if (iPermissionCallback != null) {
            // Success needs every result granted; an empty result array, which the platform
            // delivers when a request is interrupted, counts as denied.
            if (verifyPermissions(grantResults)) {
                iPermissionCallback.hasPermission(requestCode, permissions);
            } else {
                iPermissionCallback.notPermission(requestCode, permissions);
            }
        }
    }

    public boolean verifyPermissions(int[] grantResults) {
        // Example: [GRANTED, GRANTED] gives true, [GRANTED, DENIED] gives false, and [] gives
        // false.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void getPermission(@NonNull IPermissionCallback iPermissionCallback, Integer requestcode, String... permissionsArray) {
        if (permissionCallbackList == null) {
            permissionCallbackList = new SparseArrayCompat<>();
        }
        // A null code falls back to 80, so callers that pass null share one slot and replace each
        // other's callback.
        if (requestcode == null) {
            requestcode = 80;
        }

        if (iPermissionCallback != null) {
            // append replaces any entry already stored under the same code, and the callback stays
            // registered after it has been called.
            permissionCallbackList.append(requestcode, iPermissionCallback);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // If everything is already granted the callback runs synchronously and no system
            // dialog appears; otherwise the answer arrives later in onRequestPermissionsResult.
            if (checkPermissionGranted(permissionsArray)) {
                iPermissionCallback.hasPermission(requestcode, permissionsArray);
            } else {
                ActivityCompat.requestPermissions(this, permissionsArray, requestcode);
            }
        } else {
            if (checkPermissionGranted(permissionsArray)) {
                iPermissionCallback.hasPermission(requestcode, permissionsArray);
            } else {
                ActivityCompat.requestPermissions(this, permissionsArray, requestcode);
            }
        }
    }

    private boolean checkPermissionGranted(String[] permissions) {
        // An empty permissions array counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * Callback pair for getPermission: hasPermission when all requested permissions are granted,
     * notPermission otherwise.
     */
    public interface IPermissionCallback {
        void hasPermission(int requestCode, String[] permissionsArray);

        void notPermission(int requestCode, String[] permissionsArray);
    }
}
