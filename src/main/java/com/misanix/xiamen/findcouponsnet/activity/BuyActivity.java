/*
 * Opens a product detail page inside this activity's WebView through AlibcTrade.show, using the
 * item id from the launching intent together with taoke and H5 display parameters. Trade results
 * come back through MyTradeCallback: adding to the cart shows a toast, while a payment sends the
 * first paid order id, the image URL and the coupon source and amount to HttpApi.commitOrder.
 * DataCallBack then reports the outcome of that upload with a log line and, on failure, a toast.
 * The intent extras are read in onCreate before show is called, so the fields the callbacks use
 * are already set.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.BaseApi;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Read from the intent extras and passed unchanged to commitOrder, together with couponAmount.
     */
    private String couponSource;
    private String couponAmount;
    private UserBean user;
    private final String TAG = "BuyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);

        user = App.getUser(this); // 获取用户保存的用户资料
        Log.e(TAG, "user = " + user);

        // getExtras must not be null, and each extra must be a String or the cast fails; a missing
        // key only yields null, which is passed on as is.
        Bundle bundle = this.getIntent().getExtras();
        String itemID = (String) bundle.get("numIid");
        imageUrl = (String) bundle.get("imageUrl");
        couponSource = (String) bundle.get("couponSource");
        couponAmount = (String) bundle.get("couponAmount");

        //设置淘客参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.pid = "YOUR_TAOKE_PID";
        alibcTaokeParams.subPid = "YOUR_TAOKE_PID";
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");

        //在当前页的webview上打开商品详情页
        AlibcDetailPage detailPage = new AlibcDetailPage(itemID);

        //以H5方式打开
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);

        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // The returned code is only logged. Trade errors that happen later arrive in
        // MyTradeCallback.onFailure.
        int code = AlibcTrade.show(this, webView, null, null, detailPage, alibcShowParams, alibcTaokeParams, exParams, new MyTradeCallback());
        Log.e("AlibcTrade", "code = " + code);
    }


    /**
     * Declared after onCreate but assigned there, before any trade callback can run.
     */
    private String imageUrl;

    class MyTradeCallback implements AlibcTradeCallback {
        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            //交易成功回调
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                //加入购物车成功时的回调
                Toast.makeText(BuyActivity.this, "加购成功", Toast.LENGTH_SHORT).show();
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                //支付成功时的回调
                List<String> paySuccessOrders = tradeResult.payResult.paySuccessOrders;
                // Only the first paid order id is reported, and the list must hold at least one
                // entry here.
                String paySuccessOrderId = paySuccessOrders.get(0);
                Log.e(TAG, "支付成功,成功订单号为：" + paySuccessOrderId);
                Log.e(TAG, "imageUrl：" + imageUrl);
                // Without a saved user, nothing is uploaded and no message is shown.
                if(user!=null) {
                    HttpApi.commitOrder(new DataCallBack(), user.getId(), user.getAccessToken(),
                            paySuccessOrderId, imageUrl, couponSource, couponAmount);
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            //交易失败回调
            Log.e(TAG, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
            Toast.makeText(BuyActivity.this, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    class DataCallBack implements BaseApi.ApiCallback {
        @Override
        public void onFailure(ApiEnum api, String error, int statusCode) {
            Log.e(TAG, "上传订单号失败3, error = " + error);
            Toast.makeText(BuyActivity.this, "上传订单号失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(ApiEnum api, Object object, int statusCode) {
            // BaseApi.isSuccessResult decides the outcome. Both failure branches differ only in
            // their log text and end in the same toast.
            if (BaseApi.isSuccessResult(object)) {
                ReturnBean bean = (ReturnBean) object;
                Log.e(TAG, "上传订单号成功");
            } else {
                if (object != null) {
                    ReturnBean bean = (ReturnBean) object;
                    Log.e(TAG, "上传订单号失败1");
                } else {
                    Log.e(TAG, "上传订单号失败2");
                }
                Toast.makeText(BuyActivity.this, "上传订单号失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
