/*
 * Shows a web page (App.WEB_URL plus "report") in a WebView and gives it a JavaScript bridge named
 * "JSClass". Through the bridge the page can read user and agent ids and tokens, open native
 * screens, start a payment and run a login-based authorization. Every bridge method first checks
 * that the page now loading, recorded by onPageStarted in currentPageUrl, has the same scheme,
 * host and port as App.WEB_URL; if not, it returns an empty value or does nothing. Authorization
 * is asynchronous: authorizeTaoBao clears two flags, the login callback sets them, and the page
 * polls getTaoBaoId for the outcome. Back navigation walks the WebView history before leaving the
 * screen.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

public class BenefitActivityV2 extends BaseActivity implements View.OnClickListener {
    private String TAG = "BenefitActivityV2";
    @ViewInject(R.id.webview)
    private WebView mWebview;
    private Context context;
    private String url = App.WEB_URL + "report";
    private UserBean user;

    //判断下载的文件是否为apk格式
    private String apkTag = ".apk";
    /**
     * Written by the login callback and read by bridge methods, which the WebView calls on its own
     * background thread, hence volatile. isAuthorizeComplete stays false until a login result
     * arrives, so the page must keep polling until then.
     */
    private volatile boolean isAuthorizeComplete;
    private volatile boolean isAuthorizeSuccess;
    private volatile String taoBaoOpenId;
    /**
     * Set by payOrder and returned by getOutTradeNo. It is null until a payment has been started,
     * so getOutTradeNo can return null to the page.
     */
    private String zfbOutTradeNo;
    /**
     * Null before the first page starts, and isAppPage treats null as not allowed, so every bridge
     * call is refused until a page load has begun.
     */
    private volatile String currentPageUrl;

    @Override
    public int setIcon() {
        return 0;
    }

    @Override
    public String setTitle() {
        return "收益中心";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_v2);
        ViewUtils.inject(this);
        context = this;
        // The header's right text opens the team benefit screen; clicks are handled in onClick.
        setRightTextEvent("团队收益", this);
        user = App.getUser(this); // 获取用户保存的用户资料
        initView();
    }

    private void initView() {
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据.
        //提供给页面调用的js接口
        mWebview.addJavascriptInterface(new JSKit(), "JSClass");
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new myWebViewClient());
        mWebview.setWebChromeClient(new myWebChromeClient());
    }


    private class myWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view.getTitle()); //设置标题
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at the start of every navigation, including redirects, so the bridge checks
            // judge the page being loaded rather than the previous one.
            currentPageUrl = url;

            //判断是否下载apk
            if (url.contains(apkTag)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Only scheme, host and port are compared; path and query are ignored. Example: the same host
     * in different letter case with any path matches. The same host over a different scheme does
     * not. Uri.getPort returns -1 when no port is written, so an explicit default port such as 443
     * does not match an omitted one.
     */
    private boolean isAppPage(String pageUrl) {
        if (pageUrl == null || App.WEB_URL == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(App.WEB_URL);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(page.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    private class myWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private final class JSKit {
        /**
         * 用户信息
         *
         * @return 用户及代理信息的json字符串
         */
        @JavascriptInterface
        public String getUserInfo() {

            // The JSON is built by string concatenation, and the agent fields appear only when the
            // user has agent info. A null id or token ends up as the text null inside quotes. user
            // must be non-null here, since getAgentInfo is called on it directly.
            if (!isAppPage(currentPageUrl)) {
                return "{}";
            }
            AgentBean agent = user.getAgentInfo();
            if (agent != null) {
                return "{\"userId\":\"" + user.getId() + "\",\"agentId\":\"" + agent.getId() + "\",\"userToken\":\"" + user.getAccessToken() + "\",\"agentToken\":\"" + agent.getAccessToken() + "\"}";
            } else {
                return "{\"userId\":\"" + user.getId() + "\",\"userToken\":\"" + user.getAccessToken() + "\"}";
            }
        }

        /**
         * 跳转到原生的指定页面
         */
        @JavascriptInterface
        public void goToPage(String page) {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            //跳转到指定页面
            startJump(page, "", true); //跳转
        }

        //支付宝支付接口
        @JavascriptInterface
        public void payOrder(String zfbOrder, String outTradeNo) {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            // Stored before the payment starts so that the page can fetch it afterwards with
            // getOutTradeNo and match the result.
            zfbOutTradeNo = outTradeNo;
            PayUtil.payByAlipay(BenefitActivityV2.this, zfbOrder);
        }

        //淘宝授权
        @JavascriptInterface
        public void authorizeTaoBao() {
            if (!isAppPage(currentPageUrl)) {
                return;
            }
            // The flags are cleared before login starts, so a poll made before the callback
            // reports incomplete instead of an older result. taoBaoOpenId keeps its previous
            // value.
            isAuthorizeComplete = false;
            isAuthorizeSuccess = false;
            loginTaoBao();
        }

        @JavascriptInterface
        public String getTaoBaoId() {
            if (!isAppPage(currentPageUrl)) {
                return "{}";
            }

            // The booleans are sent as the strings "true" or "false", and taoBaoOpenId is the text
            // null until some login has succeeded.
            return "{\"isAuthorizeComplete\":\"" + isAuthorizeComplete + "\",\"isAuthorizeSuccess\":\"" + isAuthorizeSuccess + "\",\"taoBaoOpenId\":\"" + taoBaoOpenId + "\"}";
        }

        @JavascriptInterface
        public String getOutTradeNo() {
            if (!isAppPage(currentPageUrl)) {
                return "";
            }
            return zfbOutTradeNo;
        }
    }

    /**
     * Shows the SDK login screen and returns at once; the outcome arrives later in the callback,
     * which only updates fields for getTaoBaoId to report.
     */
    public void loginTaoBao() {

        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                //登录成功，记录授权结果
                Log.e(TAG, "授权成功,淘宝用户信息:" + AlibcLogin.getInstance().getSession());
                Session session = AlibcLogin.getInstance().getSession();
                // openId is written before the volatile flags, so a poll that sees
                // isAuthorizeComplete true also sees this id.
                taoBaoOpenId = session.openId;
                isAuthorizeComplete = true;
                isAuthorizeSuccess = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                //登录失败
                Log.e(TAG, "授权失败, code = " + code + ", error = " + msg);
                isAuthorizeComplete = true;
                isAuthorizeSuccess = false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_text:
                // The team button requires an agent login before BenefitActivityV1 opens.
                App.checkAgentLogin(this, BenefitActivityV1.class, null);
                break;
        }
    }

    @Override
    protected void onOpenActivity(Class activityClass, boolean needLogin, int pageCode, Bundle bundle, String simpleName) {
        if (needLogin) { // 检查登录
            App.checkUserLogin(this, activityClass, bundle);
        } else {
            IntentUtil.getInstance().jumpDetail(this, activityClass, bundle, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //处理返回键
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button first steps back through web history; only when there is
                // none does it fall through to the default handling.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's form data, history and find-in-page matches are cleared before destroy,
        // after which it must not be used.
        mWebview.clearFormData();
        mWebview.clearHistory();
        mWebview.clearMatches();
        mWebview.destroy();
    }
}
