/*
 * Shows the team page in a WebView and gives its scripts a bridge named "JSClass". Through the
 * bridge the page can read the user's (and agent's) ids and tokens, start Alipay payments, and
 * start Taobao logins. The outcome of a login is stored in volatile fields, which the page polls
 * through getTaoBaoId. Every bridge method first calls isAppPage, which compares the URL recorded
 * in onPageStarted with the scheme, host and port of App.WEB_URL. A user who is not an agent gets
 * a dialog that cannot be dismissed and that leads to the agent application screen.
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
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;

/**
 * 我的团队
 */
public class WodeTuanDuiActivityV2 extends BaseActivity
{
	private String TAG = "WebActivity";

	private Context context;
	@ViewInject(R.id.webview)
	private WebView mWebview;
	private String url = App.WEB_URL + "myteam";

	private UserBean user;

	private DialogAlertSimple dialogAlert;

	/**
	 * authorizeTaoBao and forceAuthorizeTaoBao reset both flags to false. The login callbacks then
	 * set complete to true, and set success to true only when a non-empty open id came back. The
	 * fields are volatile because WebView runs bridge calls on its own thread, not the thread the
	 * callbacks write from.
	 */
	private volatile boolean isAuthorizeComplete;				//是否授权完成
	private volatile boolean isAuthorizeSuccess;					//授权状态
	private volatile String taoBaoOpenId;												//taoBaoOpenId
	/**
	 * Written by payOrder and read back by the page through getOutTradeNo.
	 */
	private String zfbOutTradeNo;												//outTradeNo
	/**
	 * Written in onPageStarted on each navigation; read by isAppPage to decide whether bridge
	 * calls are answered.
	 */
	private volatile String currentPageUrl;										//当前页面地址

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode_tuan_dui_v2);
		ViewUtils.inject(this);
		context = this;

		user = App.getUser(this);
		initView();
		initDialog();

		// The dialog disables back and outside touches, so its button is the only way out. The
		// button opens the application screen and finishes this activity.
		if (!App.isAgentLogin(context))
		{
			dialogAlert.show();
		}
	}

	private void initView()
	{
		//清除缓存
		deleteDatabase("WebView.db");
		deleteDatabase("WebViewCache.db");

		//WebView加载web资源
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);// 支持js
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setSupportZoom(true);// 设置可以支持缩放
		settings.setTextZoom(100);// 设置默认为100%
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//添加js交互接口类，并起别名
		mWebview.addJavascriptInterface(new JSKit(), "JSClass");
		mWebview.loadUrl(url);

		mWebview.setWebViewClient(new myWebViewClient());
		mWebview.setWebChromeClient(new myWebChromeClient());
	}

	private void initDialog()
	{
		dialogAlert = new DialogAlertSimple(context);
		dialogAlert.setCustomMessage("你还不是合伙人，没有团队。立即成为合伙人，享受团队收益。");
		dialogAlert.setButtonText("立即申请");
		dialogAlert.setTouchOutsideCancelable(false);
		dialogAlert.setBackEnable(false);
		dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener()
		{
			@Override
			public void onButtonClick()
			{
				App.checkUserLogin(WodeTuanDuiActivityV2.this, ApplyAgentActivityV2.class, null);
				finish();
			}
		});
	}

	@Override
	public String setTitle()
	{
		return "我的团队";
	}

	@Override
	public int setIcon()
	{
		return 0;
	}

	@Override
	protected void onOpenActivity(Class clazz, boolean isNeedLogin, int pageCode, Bundle bundle, String simpleName)
	{
		if (isNeedLogin)
		{
			App.checkUserLogin(this, clazz, bundle);
		} else
		{
			IntentUtil.getInstance().jumpDetail(this, clazz, bundle, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toolbar home button first walks back through the WebView history, and leaves the
		// screen only when there is none.
		if (item.getItemId() == android.R.id.home && mWebview.canGoBack())
		{
			mWebview.goBack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 淘宝授权登录
	 */
	public void loginTaoBao()
	{
		// On success the open id comes from the current session. An empty id still ends the flow
		// (complete true) but marks it failed, so the page can tell a finished failure from one
		// still in progress.
		AlibcLogin.getInstance().showLogin(new AlibcLoginCallback()
		{
			@Override
			public void onSuccess(int loginResult)
			{
				Log.e(TAG, "授权成功");

				Session session = AlibcLogin.getInstance().getSession();
				taoBaoOpenId = session.openId;
				isAuthorizeComplete = true;
				isAuthorizeSuccess = true;

				if (StringUtil.isEmpty(taoBaoOpenId))
				{
					isAuthorizeComplete = true;
					isAuthorizeSuccess = false;
				} else
				{
					isAuthorizeComplete = true;
					isAuthorizeSuccess = true;
				}
			}

			@Override
			public void onFailure(int code, String msg)
			{
				//登录失败
				Log.e(TAG, "授权失败, code = " + code + ", error = " + msg);

				isAuthorizeComplete = true;
				isAuthorizeSuccess = false;
			}
		});
	}

	/**
	 * 登出
	 */
	private void logoutTaoBao()
	{
		// When already logged in, the user is logged out first and login starts again only after
		// logout succeeds. A failed logout ends the flow as failed without showing the login.
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		if (alibcLogin.isLogin())
		{
			alibcLogin.logout(new AlibcLoginCallback()
			{
				@Override
				public void onSuccess(int loginResult)
				{
					Log.e(TAG, "退出淘宝登录成功");
					loginTaoBao();
				}

				@Override
				public void onFailure(int code, String msg)
				{
					Log.e(TAG, "退出淘宝登录失败，code = " + code + ", msg = " + msg);
					isAuthorizeComplete = true;
					isAuthorizeSuccess = false;
				}
			});
		} else
		{
			loginTaoBao();
		}
	}

	private boolean isAppPage()
	{
		// A local copy is taken so that all checks below use one value, even if onPageStarted
		// changes the field meanwhile.
		String page = currentPageUrl;
		if (page == null)
		{
			return false;
		}
		Uri pageUri = Uri.parse(page);
		Uri baseUri = Uri.parse(App.WEB_URL);
		return pageUri.getScheme() != null && pageUri.getHost() != null
				&& pageUri.getScheme().equalsIgnoreCase(baseUri.getScheme())
				&& pageUri.getHost().equalsIgnoreCase(baseUri.getHost())
				&& pageUri.getPort() == baseUri.getPort();
	}

	private final class JSKit
	{
		@JavascriptInterface
		public String getUserInfo()
		{
			if (!isAppPage())
			{
				return null;
			}
			// The JSON is built by string concatenation. The agent id, agent token and vipType are
			// added only when the user has agent info.
			AgentBean agentBean = user.getAgentInfo();
			if (agentBean != null)
			{
				return "{\"userId\":\"" + user.getId() + "\",\"agentId\":\"" + agentBean.getId() + "\",\"userToken\":\"" + user.getAccessToken() + "\",\"agentToken\":\"" + agentBean.getAccessToken() + "\",\"vipType\":\"" + agentBean.getVipType() + "\"}";
			} else
			{
				return "{\"userId\":\"" + user.getId() + "\",\"userToken\":\"" + user.getAccessToken() + "\"}";
			}
		}

		@JavascriptInterface
		public void goToPage(String url)
		{
			if (!isAppPage())
			{
				return;
			}
			startJump(url, "", true);
		}

		@JavascriptInterface
		public void payOrder(String payInfo, String outTradeNo)
		{
			if (!isAppPage())
			{
				return;
			}
			// The trade number is stored before payment starts, so the page can fetch it
			// afterwards through getOutTradeNo.
			zfbOutTradeNo = outTradeNo;
			PayUtil.payByAlipay(WodeTuanDuiActivityV2.this, payInfo);
		}

		/**************************************************  淘宝授权  **************************************************/
		/**
		 * 淘宝授权登录
		 */
		@JavascriptInterface
		public void authorizeTaoBao()
		{
			if (!isAppPage())
			{
				return;
			}
			isAuthorizeComplete = false;
			isAuthorizeSuccess = false;
			loginTaoBao();
		}

		@JavascriptInterface
		public String getTaoBaoId()
		{
			if (!isAppPage())
			{
				return null;
			}
			// Both flags are written as quoted strings "true" or "false". A null open id appears
			// as the text "null".
			return "{\"isAuthorizeComplete\":\"" + isAuthorizeComplete + "\",\"isAuthorizeSuccess\":\"" + isAuthorizeSuccess + "\",\"taoBaoOpenId\":\"" + taoBaoOpenId + "\"}";
		}

		/**
		 * 获取outTradeNo
		 */
		@JavascriptInterface
		public String getOutTradeNo()
		{
			if (!isAppPage())
			{
				return null;
			}
			return zfbOutTradeNo;
		}

		/**
		 * 强制淘宝授权（先登出再登录）
		 */
		@JavascriptInterface
		public void forceAuthorizeTaoBao()
		{
			if (!isAppPage())
			{
				return;
			}
			isAuthorizeComplete = false;
			isAuthorizeSuccess = false;
			logoutTaoBao();
		}
	}

	private class myWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// The screen title follows the title of each loaded page.
			setTitle(view.getTitle());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Recorded when each navigation starts, so bridge calls from a page that is still
			// loading are checked against its own URL.
			currentPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private class myWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The back key behaves like the toolbar home button: WebView history first, then the
		// normal close.
		if (mWebview.canGoBack())
		{
			mWebview.goBack();
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The WebView's state is cleared and then it is destroyed. It must not be used after
		// destroy.
		mWebview.clearFormData();
		mWebview.clearHistory();
		mWebview.clearMatches();
		mWebview.destroy();
	}

}
