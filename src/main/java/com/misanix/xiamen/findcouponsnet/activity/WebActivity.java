/*
 * Hosts a WebView that loads the url passed in the intent extras and exposes a JSKit object to
 * page scripts as JSClass. Every script-callable method first checks currentPageUrl with
 * ApplyAgentActivityV2.isAppPage. On any other page it does nothing or returns an empty string.
 * onPageStarted keeps that url current. The methods hand out user and agent data, start native
 * jumps and Alipay payment, and run Taobao login. The login callbacks write volatile flags, and
 * the page reads them back by calling getTaoBaoId.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.PayUtil;

public class WebActivity extends BaseActivity {
    private String TAG = WebActivity.class.getSimpleName();
    @ViewInject(R.id.webview)
    private WebView mWebview;
    private Context context;
    private String url = "";
    private String apiCode;
    private String title;
    private UserBean user;
    private String apkTag = ".apk";
    /**
     * Written by payOrder and read back by getOutTradeNo; it is null until the first payOrder
     * call.
     */
    private String zfbOutTradeNo;
    /**
     * These volatile fields are written by login callbacks or onPageStarted and read by
     * JavascriptInterface methods, which the WebView calls on its own thread rather than the main
     * thread.
     */
    private volatile boolean isAuthorizeComplete;
    /**
     * Reset to false by the authorize methods; only the login and logout callbacks set it.
     */
    private volatile boolean isAuthorizeSuccess;
    /**
     * Stays null until a login succeeds. String concatenation in getTaoBaoId then yields the text
     * null.
     */
    private volatile String taoBaoOpenId;
    private volatile String currentPageUrl;//正在加载的页面，JS接口只对App.WEB_URL的页面开放

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ViewUtils.inject(WebActivity.this);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            url = bundle.getString("url");
            Log.e(TAG, "url = " + url);
            // A title is applied only when one is passed; either way, onPageFinished later
            // replaces it with the page's own title.
            if(bundle.getString("apiCode")!=null){
                apiCode = bundle.getString("apiCode");
                Log.e(TAG, "apiCode = " + apiCode);
            }
            if(bundle.getString("title")!=null){
                title = bundle.getString("title");
                Log.e(TAG, "title = " + title);
                setTitle(title);
            }
        }
        user = App.getUser(this);
        initView();
    }

    private void initView() {
        // 删除 WebViewCache.db 和 WebView.db
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        WebSettings ws = mWebview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(true);
        ws.setTextZoom(100);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach the JSKit methods through this name, for example
        // JSClass.getUserInfo().
        mWebview.addJavascriptInterface(new JSKit(), "JSClass");//对JS开放java本地方法，JSClass是统一标识
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new myWebViewClient());
        mWebview.setWebChromeClient(new myWebChromeClient());
    }

    /** JS调用java方法集合，并根据传参进行相应的本地跳转动作；别的网站的页面调用时什么也不做 */
    private final class JSKit {
        @JavascriptInterface
        public String getUserInfo() {//获取用户信息
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return "";
            }
            // The user is the one read once in onCreate, so a later login change is not reflected
            // here.
            AgentBean agentInfo = user.getAgentInfo();
            /**
             * userId
             * agentId
             * userToken
             * agentToken
             * vipType
             */
            if(agentInfo!=null){
                // Builds the JSON by hand. An agent gets five fields (userId, agentId, userToken,
                // agentToken, vipType); a non-agent gets only userId and userToken.
                return "{\"userId\":\"" + user.getId() + "\",\"agentId\":\"" + agentInfo.getId() + "\"," +
                        "\"userToken\":\"" + user.getAccessToken() + "\",\"agentToken\":\"" + agentInfo.getAccessToken() + "\"" +
                        ",\"vipType\":\"" + agentInfo.getVipType() + "\"}";
            }else{
                return "{\"userId\":\"" + user.getId() + "\"," +
                        "\"userToken\":\"" + user.getAccessToken() + "\"}";
            }

        }

        @JavascriptInterface
        public void goToPage(String pageName) {//跳转
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return;
            }
            // Passes the page name with an empty second argument and true to the inherited
            // startJump.
            startJump(pageName,"",true);
        }

        @JavascriptInterface
        public void payOrder(String zfbPayInfo,String outTradeNo) {//支付宝支付
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return;
            }
            // Stored before payment starts so the page can fetch it later through getOutTradeNo.
            zfbOutTradeNo = outTradeNo;
            PayUtil.payByAlipay(WebActivity.this,zfbPayInfo);
        }

        @JavascriptInterface
        public void authorizeTaoBao() {//淘宝授权
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return;
            }
            // The flags are reset first, so a page polling getTaoBaoId sees an incomplete login
            // until a callback runs.
            isAuthorizeComplete = false;
            isAuthorizeSuccess = false;
            loginTaoBao();
        }

        @JavascriptInterface
        public String getTaoBaoId() {//返回淘宝ID
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return "";
            }
            // Every value is a quoted string, for example
            // {"isAuthorizeComplete":"true","isAuthorizeSuccess":"false","taoBaoOpenId":"null"}
            // after a failed first login.
            return "{\"isAuthorizeComplete\":\"" + isAuthorizeComplete + "\"," +
                    "\"isAuthorizeSuccess\":\"" + isAuthorizeSuccess + "\"," +
                    "\"taoBaoOpenId\":\"" + taoBaoOpenId + "\"}";
        }

        /** JS调原生界面跳转动作（淘宝授权） */
        @JavascriptInterface
        public void forceAuthorizeTaoBao() {
            // Same gate as the other methods. Unlike authorizeTaoBao, this path goes through
            // logout first when a session exists.
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return;
            }
            // 将isAuthorizeComplete、isAuthorizeSuccess初始化
            isAuthorizeComplete = false;
            isAuthorizeSuccess = false;
            // 先注销，再登录
            logoutTaoBao();
        }


        @JavascriptInterface
        public String getOutTradeNo() {//返回订单号（支付宝使用）
            if (!ApplyAgentActivityV2.isAppPage(currentPageUrl)) {
                return "";
            }
            // Returns null if payOrder has not run on this screen.
            return zfbOutTradeNo;
        }
    }

    /**
     * 重写Activity的返回动作：如果存在history，则返回上一页面
     */
    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onOpenActivity(Class clz, boolean login, int pageCode, Bundle bundle,String simpleName) {
        // When login is required, App.checkUserLogin receives the target class and bundle;
        // otherwise the screen opens directly without that check.
        if (login) {
            App.checkUserLogin(this, clz, bundle);
        } else {
            IntentUtil.getInstance().jumpDetail(this,clz,bundle,false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button steps back through web history like the back key, and
                // leaves the screen only when there is no history.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String setTitle() {
        // Returns an empty title; the real one is set later through setTitle(String) from the
        // extras or the loaded page.
        return "";
    }

    @Override
    public int setIcon() {
        return 0;
    }

    /**
     * 淘宝登陆授权
     * 如果是未登录状态，会自动跳转登录页面
     */
    public void loginTaoBao() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                //登录成功
                Log.e(TAG, "授权成功");
                // The openId is read from the session that is current when login succeeds.
                Session session = AlibcLogin.getInstance().getSession();
                // The page learns the result only by calling getTaoBaoId. Nothing is pushed to it.
                taoBaoOpenId = session.openId;
                isAuthorizeComplete = true;
                isAuthorizeSuccess = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                //登录失败
                Log.e(TAG, "授权失败, code = " + code + ", error = " + msg);
                // Marking the flow complete with success false lets a polling page stop waiting.
                isAuthorizeComplete = true;
                isAuthorizeSuccess = false;
            }
        });
    }

    /**
     * 淘宝登出授权，登出成功后重新登录
     */
    private void logoutTaoBao() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // With an active session, login runs only after logout succeeds. Without a session, it
        // runs at once.
        if(alibcLogin.isLogin()){
            // 如果已经登录，先退出
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code) {
                    Log.e(TAG, "退出淘宝登录成功");
                    // 退出登录成功，继续登录
                    loginTaoBao();
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.e(TAG, "退出淘宝登录失败，code = " + code + ", msg = " + msg);
                    // A failed logout ends the flow here without trying to log in.
                    isAuthorizeComplete = true;
                    isAuthorizeSuccess = false;
                }
            });
        }else{
            // 如果没登录，直接登录
            loginTaoBao();
        }
    }

    private class myWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, so each page's document title replaces the one passed in
            // the extras.
            setTitle(view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps default handling, so links load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated when each page starts, so the JavaScript gate checks the page now loading.
            // Before the first page starts, it is null.
            currentPageUrl = url;
            // Any url containing .apk anywhere, such as in a query string, is also handed to the
            // system with ACTION_VIEW. The WebView itself is not stopped.
            if (url.contains(apkTag)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    private class myWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebview.clearFormData();
        mWebview.clearHistory();
        mWebview.clearMatches();
        // The WebView is cleared first and destroyed last, since it must not be used after
        // destroy.
        mWebview.destroy();
    }

}
