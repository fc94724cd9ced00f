/*
 * Hosts the membership-privilege web page in a WebView and exposes a JavaScript bridge named
 * JSClass, through which that page reads the user's ids and tokens, starts an Alipay payment,
 * opens app screens and runs Taobao authorization. Every bridge method first checks
 * currentPageUrl, which onPageStarted records, against App.WEB_URL via isAppPage, and does nothing
 * or returns an empty string for other origins. Taobao authorization is asynchronous:
 * authorizeTaoBao or forceAuthorizeTaoBao reset two flags, the login callbacks set them later, and
 * the page polls getTaoBaoId to read the outcome. In the same way, payOrder stores the order
 * number that getOutTradeNo returns afterwards.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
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
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

public class ApplyAgentActivityV2  extends BaseActivity {
    private Context context;
    private String zfbOutTradeNo;
    private UserBean user;
    private String TAG = "WebActivity";

    /**
     * Login callbacks write these flags and bridge calls read them, and bridge calls run on a
     * WebView thread rather than the main thread, hence volatile; isAuthorizeComplete false means
     * an authorization is still pending.
     */
    private volatile boolean isAuthorizeSuccess;
    private volatile boolean isAuthorizeComplete;
    private volatile String taoBaoOpenId;
    /**
     * Set in onPageStarted, this is the origin every bridge method checks before acting.
     */
    private volatile String currentPageUrl;

    @ViewInject(R.id.webview)
    private WebView mWebview;
    //会员特权地址
    private  String url = App.WEB_URL +"privilege";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_agent_v2);
        ViewUtils.inject(this);
        context = this;
        user = App.getUser(this);
        initView();
    }

    private void initView(){
        //清空缓存
        this.deleteDatabase("WebView.db");
        this.deleteDatabase("WebViewCache.db");
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        // Fixed at 100 so the page text ignores the system font-size setting.
        settings.setTextZoom(100);
        //设置排版引擎
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置交互对象名称
        mWebview.addJavascriptInterface(new JSKit(), "JSClass");
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new myWebViewClient());
        mWebview.setWebChromeClient(new myWebChromeClient());
    }

    @Override
    protected void onOpenActivity(Class activityClass, boolean needLogin, int pageCode, Bundle bundle, String simpleName) {
        // Targets that need a login go through App.checkUserLogin; the others open directly
        // through IntentUtil.
        if (needLogin) {
            App.checkUserLogin(this, activityClass, bundle);
        } else {
            IntentUtil.getInstance().jumpDetail(this, activityClass, bundle, false);
        }
    }
    @Override
    public String setTitle(){
        return "会员特权";
    }

    @Override
    public int setIcon(){
        return 0;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button steps back through web history first and falls through to the
        // default handling only when there is no history.
        if (item.getItemId() == android.R.id.home && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    *阿里巴巴授权登录
    * */
    public void loginTaoBao() {
        // Shows the Alibaba login. Both callbacks mark the attempt complete, and success counts
        // only when the session carries a non-empty openId, so a page polling getTaoBaoId sees one
        // final state per attempt.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                //授权成功
                Log.e(TAG, "授权成功,淘宝用户信息:" + AlibcLogin.getInstance().getSession());
                //获取阿里巴巴用户Id
                Session session = AlibcLogin.getInstance().getSession();

                //授权完成
                taoBaoOpenId = session.openId;
                isAuthorizeComplete = true;
                isAuthorizeSuccess = true;
                // Overrides the provisional true set just above: an empty openId turns the result
                // into a failure.
                if (StringUtil.isEmpty(taoBaoOpenId)) {
                    //只要是授权登录，Id不能为空
                    isAuthorizeComplete = true;
                    isAuthorizeSuccess = false;
                } else {
                    isAuthorizeComplete = true;
                    isAuthorizeSuccess = true;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                //授权失败
                Log.e(TAG, "授权失败, code = " + code + ", error = " + msg);
                isAuthorizeComplete = true;
                isAuthorizeSuccess = false;
            }
        });
    }

    private void logoutTaoBao() {
        //退出登录
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // When a session exists, the new login starts only after logout succeeds; a failed logout
        // ends the attempt as unsuccessful without showing the login.
        if (alibcLogin.isLogin()) {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code) {
                    //退出成功
                    Log.e(TAG, "退出淘宝登录成功");
                    loginTaoBao();
                }

                @Override
                public void onFailure(int code, String msg) {
                    //退出失败
                    Log.e(TAG, "退出淘宝登录失败，code = "+code+", msg = "+msg);
                    isAuthorizeComplete = true;
                    isAuthorizeSuccess = false;
                }
            });
        } else {
            loginTaoBao();
        }
    }

    /**
     * Compares scheme and host case-insensitively and ports exactly. Uri.getPort gives -1 when no
     * port is written, so a base without a port does not match a page with an explicit 443. A null
     * URL, or a base with no scheme or host, always fails.
     */
    static boolean isAppPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(App.WEB_URL);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private  class   myWebViewClient  extends  WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the new page's scripts run, so the bridge checks already see the new
            // origin.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Replaces the fixed title with the loaded document's title.
            setTitle(view.getTitle());
        }
    }
    private  class   myWebChromeClient  extends  WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private   final   class   JSKit {
        @JavascriptInterface
        public  String  getUserInfo(){
            String userInfo = "";
            // Returns JSON with the user id and token, plus the agent id, token and vipType when
            // agent info exists; every value is concatenated in as a quoted string.
            if (!isAppPage(currentPageUrl)) {
                return userInfo;
            }
            AgentBean agent = user.getAgentInfo();
            if(agent !=null){
                userInfo= "{\"userId\":\"" + user.getId() + "\",\"agentId\":\"" + agent.getId() + "\",\"userToken\":\"" + user.getAccessToken() + "\",\"agentToken\":\"" + agent.getAccessToken() + "\",\"vipType\":\""+ agent.getVipType() + "\"}";
            }else{
                userInfo = "{\"userId\":\"" + user.getId() + "\",\"userToken\":\"" + user.getAccessToken() + "\"}";
            }
            return userInfo;
        }

        @JavascriptInterface
        public void  goToPage(String page){
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            startJump(page,"",true);
        }

        /*
         * 支付接口
         * **/
        @JavascriptInterface
        public void payOrder(String payInfo,String orderNo) {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            // Kept so the page can read it later through getOutTradeNo; it stays null until the
            // first payOrder.
            zfbOutTradeNo = orderNo;
            PayUtil.payByAlipay(ApplyAgentActivityV2.this,payInfo);

        }

        /**
         * 阿里巴巴授权
         * **/
        @JavascriptInterface
        public void  authorizeTaoBao(){
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            // Resetting before the login starts lets getTaoBaoId report a pending attempt until a
            // callback fires.
            isAuthorizeComplete = false;
            isAuthorizeSuccess = false;
            loginTaoBao();
        }

        /**
         * web调用此接口获取淘宝OpenId
         */
        @JavascriptInterface
        public String getTaoBaoId() {
            if (!isAppPage(currentPageUrl)) {
                return "";
            }
            // The flags appear as the strings "true" or "false", and an openId that was never set
            // appears as the text null.
            return "{\"isAuthorizeComplete\":\"" + isAuthorizeComplete + "\",\"isAuthorizeSuccess\":\""+isAuthorizeSuccess+"\",\"taoBaoOpenId\":\""+taoBaoOpenId+"\"}";
        }

        /**
         (JS调用)获取订单号
         **/
        @JavascriptInterface
        public String getOutTradeNo() {
            if (!isAppPage(currentPageUrl)) {
                return "";
            }
            return zfbOutTradeNo;
        }
        /**
         * 退出后重新阿里巴巴授权
         * */
        @JavascriptInterface
        public  void  forceAuthorizeTaoBao(){
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            // Same reset as authorizeTaoBao, but logoutTaoBao ends any current session before the
            // login is shown.
            isAuthorizeComplete = false;
            isAuthorizeSuccess = false;
            logoutTaoBao();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebview.clearFormData();
        mWebview.clearHistory();
        mWebview.clearMatches();
        // destroy comes last because the WebView cannot be used after it.
        mWebview.destroy();
    }
}
