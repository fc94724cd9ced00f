/*
 * Lazily loads a screen's data and routes server-supplied navigation paths to local screens, a
 * shopping-cart page or web pages. initData runs once per created view, and only after the view is
 * built and the fragment is visible; onCreateView, setUserVisibleHint and onHiddenChanged all feed
 * the same three flags into lazyLoad. startJump sends paths beginning with "Native" to a class
 * looked up by key, and sends anything else to WebActivity as a URL. API callbacks are split by
 * ApiEnum type into the onApiResult and onUniqueResult hooks that subclasses override. Page
 * analytics start and end with fragmentTitle on resume and pause.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.umeng.analytics.MobclickAgent;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.activity.WebActivity;
import com.misanix.xiamen.findcouponsnet.bean.PathBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.BaseApi;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment implements BaseApi.ApiCallback{

    /* 上下文对象 */
    protected Context mContext;

    /**
     * Becomes true once initView has returned, so lazyLoad can never call initData before the
     * views exist.
     */
    private boolean isPrepared;

    protected LayoutInflater inflater;

    /**
     * True means initData has not yet run for the current view; onCreateView sets it again, so a
     * rebuilt view loads once more.
     */
    private boolean isFirstLoad = true;

    /**
     * Set true by a true visibility hint or by being shown, set false only by being hidden; a
     * false visibility hint leaves it as it is.
     */
    private boolean isVisible;

    protected String fragmentTitle;

    public String getTitle() {
        // Null and empty titles both come back as "".
        return TextUtils.isEmpty(fragmentTitle) ? "" : fragmentTitle;
    }

    public void setTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: isFirstLoad is reset before the views are built, and isPrepared is
        // set only after, so the lazyLoad call below is the first point where loading can happen.
        this.inflater = inflater;
        isFirstLoad = true;
        View view = initView(inflater, container, savedInstanceState);
        isPrepared = true;
        // Covers visibility that arrived before the view existed: a hint of true before
        // onCreateView sets only isVisible, and the data then loads here.
        lazyLoad();
        return view;

    }

    /**
     * 找到对应的layout文件，并且将所有的view初始化
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 在view被初始化以后开始加载数据
     */
    protected abstract void initData();

    /**
     * 懒加载，仅当页面可见并且视图加载完毕才加载
     */
    private void lazyLoad() {
        // For example, hint true then view built gives true, true, true on this call, so initData
        // runs; any later visibility change finds isFirstLoad false and does nothing.
        if (isPrepared && isVisible && isFirstLoad) {
            isFirstLoad = false;
            initData();
        }
    }

    /**
     * 跳转Activity
     */
    protected void startJump(String path, String title, boolean isActivity) {
        // Expected form is "Native/<key>" or "Native/<key>/<apiCode>"; path must be non-null.
        if (path.startsWith("Native")) { // 本地页面
            String[] paths = path.split("/");
            PathBean pathBean = null;
            if (paths.length >= 2) {
                String key = paths[1];
                // The cart key wins whatever segments follow it, and no lookup is made for it.
                if (key.equals("ShoppingCart")) {    // 我的购物车不跳转本地页面，直接调用SDK
                    showMyCarts();
                    return;
                }

                // A null result from the lookup falls through to the error toast in the switch
                // below.
                pathBean = App.getPathBean(key);
            }

            // Branches on the segment count; for example, "Native/" splits to one element because
            // trailing empty strings are dropped, so it shows the configuration error.
            switch (paths.length) {
                case 0:
                case 1: {
                    Toast.makeText(getContext(), "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Two segments: the bundle carries only index and, when given, title.
                case 2: {
                    if (pathBean != null) {
                        try {
                            // If the configured class cannot be loaded, the trace is printed and
                            // no screen opens or toast appears.
                            Class activityCls = Class.forName(pathBean.getPath());
                            // The simple class name goes to onOpenActivity as simpleName.
                            // For example, "a.b.HomeFragment" gives "HomeFragment".
                            String[] strings = pathBean.getPath().split("\\.");
                            String simpleName = strings[strings.length - 1];
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", pathBean.getIndex());
                            if (!StringUtil.isEmpty(title)){
                                bundle.putString("title", title);
                            }
                            // With isActivity true, the decision is left wholly to onOpenActivity;
                            // otherwise the screen opens directly, behind a login check when the
                            // entry asks for one.
                            if (isActivity) {
                                onOpenActivity(activityCls, pathBean.isNeedLogin(), pathBean.getIndex(), bundle, simpleName);
                            } else {
                                if (pathBean.isNeedLogin()) {
                                    App.checkUserLogin(getActivity(), activityCls, bundle);
                                } else {
                                    IntentUtil.getInstance().jumpDetail(getActivity(), activityCls, bundle, false);
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Three segments: the third becomes "apiCode", so "Native/Foo/bar" passes apiCode
                // "bar".
                case 3: {
                    if (pathBean != null) {
                        try {
                            Class activityCls = Class.forName(pathBean.getPath());
                            String[] strings = pathBean.getPath().split("\\.");
                            String simpleName = strings[strings.length - 1];
                            Bundle bundle = new Bundle();
                            bundle.putString("apiCode", paths[2]);
                            bundle.putInt("index", pathBean.getIndex());
                            if (!StringUtil.isEmpty(title)){
                                bundle.putString("title", title);
                            }
                            if (isActivity) {
                                onOpenActivity(activityCls, pathBean.isNeedLogin(), pathBean.getIndex(), bundle, simpleName);
                            } else {
                                if (pathBean.isNeedLogin()) {
                                    App.checkUserLogin(getActivity(), activityCls, bundle);
                                } else {
                                    IntentUtil.getInstance().jumpDetail(getActivity(), activityCls, bundle, false);
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Four or more segments act like three: only paths[2] is used, so
                // "Native/Foo/bar/baz" still passes "bar" and drops "baz".
                default: {
                    if (pathBean != null) {
                        try {
                            Class activityCls = Class.forName(pathBean.getPath());
                            String[] strings = pathBean.getPath().split("\\.");
                            String simpleName = strings[strings.length - 1];
                            Bundle bundle = new Bundle();
                            bundle.putString("apiCode", paths[2]);
                            bundle.putInt("index", pathBean.getIndex());
                            if (!StringUtil.isEmpty(title)){
                                bundle.putString("title", title);
                            }
                            if (isActivity) {
                                onOpenActivity(activityCls, pathBean.isNeedLogin(), pathBean.getIndex(), bundle, simpleName);
                            } else {
                                if (pathBean.isNeedLogin()) {
                                    App.checkUserLogin(getActivity(), activityCls, bundle);
                                } else {
                                    IntentUtil.getInstance().jumpDetail(getActivity(), activityCls, bundle, false);
                                }
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "服务器路径配置错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }

        } else { // H5跳转
            // Everything not starting with "Native" is passed whole as the URL.
            Bundle bundle = new Bundle();
            bundle.putString("url", path);
            if (!StringUtil.isEmpty(title)){
                bundle.putString("title", title);
            }
            onOpenHtml(bundle);
        }
    }

    /**
     * Does nothing here, so a startJump with isActivity true opens nothing unless a subclass
     * overrides this.
     */
    protected void onOpenActivity(Class activityCls, boolean isNeedLogin, int index, Bundle bundle, String simpleName) {
        // 子类重写该方法实现特定功能
    }

    /**
     * Subclasses may override to handle web links differently; the bundle holds "url" and
     * optionally "title".
     */
    protected void onOpenHtml(Bundle bundle) {
        IntentUtil.getInstance().jumpDetail(getActivity(), WebActivity.class, bundle, false);
    }


    /**
     * 显示我的购物车
     */
    private void showMyCarts() {
        // Opens the cart with the Native open type; the return code and any failure are only
        // logged.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);

        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");

        // The success callback is left empty, so nothing follows a completed trade from this page.
        int code = AlibcTrade.show(getActivity(), new AlibcMyCartsPage(), alibcShowParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e("BaseFragment", "i = "+i+" , s = "+s);
            }
        });
        Log.e("AlibcTrade", "code = "+code);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, so it reflects the new value.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
    }

    /**
     * 懒加载，仅当页面可见并且视图加载完毕才加载
     */
    private void onVisible() {
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires for show and hide transactions rather than pager swipes, and can load data the
        // first time the fragment is shown.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 界面不可见时调用，主要清除一些占用大量内存资源的数据
     */
    private void onInvisible() {

    }

    @Override
    public void onDestroy() {
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onPageStart and onPageEnd use the same fragmentTitle, so the title should be set before
        // resume and not changed before pause.
        MobclickAgent.onPageStart(fragmentTitle);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(fragmentTitle);
        super.onPause();
    }

    /**
     * API回调
     */
    @Override
    public void onFailure(ApiEnum code, String msg, int id) {
        // Type 1 failures go to onUniqueResult with a null result; type 2 and every other type
        // report onApiResult(false) with a null result.
        switch (code.getType()) {
            case 2:
                onApiResult(false, code, null, id);
                break;
            case 1:
                onUniqueResult(code, null, id);
                break;
            default:
                onApiResult(false, code, null, id);
                break;
        }
    }

    @Override
    public void onSuccess(ApiEnum code, Object result, int id) {
        // For non-unique types, BaseApi.isSuccessResult picks success; any non-null result is cast
        // to ReturnBean, so it must be one.
        if (code.getType() != 1) {    // 获取列表时，result值为ReturnBean或null
            if (BaseApi.isSuccessResult(result)) {
                onApiResult(true, code, (ReturnBean) result, id);
            } else {
                if (result != null) {
                    onApiResult(false, code, (ReturnBean) result, id);
                } else {
                    onApiResult(false, code, null, id);
                }
            }
        } else {    // 获取唯一值时，result值可能为String值或ReturnBean或null
            // Success and failure both arrive here for type 1, with the raw result; a failure
            // shows up only as a null result.
            onUniqueResult(code, result, id);
        }
    }

    /**
     * Subclass hook for list-type calls; result may be null on failure.
     */
    public void onApiResult(boolean success, ApiEnum code, ReturnBean<?> result, int id) {
        // 供子类使用，获取List时调用
    }

    /**
     * Subclass hook for unique-value calls; result may be a String, a ReturnBean or null.
     */
    public void onUniqueResult(ApiEnum code, Object result, int id) {
        // 供子类使用，获唯一值时调用
    }

}
