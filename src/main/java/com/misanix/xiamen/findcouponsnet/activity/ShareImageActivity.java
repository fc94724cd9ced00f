/*
 * Turns a url from the intent into a QR code image and shares a snapshot of the whole screen
 * layout to one of four social platforms through the Umeng share library. The header's "分享" text
 * opens a DialogShare. Each of its four callbacks picks a platform, calls shareImage and logs an
 * analytics event naming that platform. shareImage draws rootLayout into a bitmap at the moment of
 * sharing, so what is sent is what the layout shows then. shareListener reports the outcome as a
 * toast.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;
import com.misanix.xiamen.findcouponsnet.widget.DialogShare;

public class ShareImageActivity extends BaseActivity implements View.OnClickListener, DialogShare.OnShareClickListener {

    private Context context;

    /**
     * Null when the intent has no extras. It is passed straight to QRCodeUtil.createImage as the
     * content to encode.
     */
    private String url;

    private ImageView qrCodeImage;

    private RelativeLayout rootLayout;

    private DialogShare dialogShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            url = bundle.getString("url");
        }
        initView();
        initDialog();
        setImage();
        // The header's right text reaches onClick, which matches it by R.id.head_right_text and
        // opens the share dialog.
        setRightTextEvent("分享", this);
    }

    @Override
    public String setTitle() {
        return "分享二维码";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    private void initView(){
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
    }

    private void initDialog(){
        dialogShare = new DialogShare(this);
        dialogShare.setWindowListener(this);
    }

    private void setImage(){
        // The same value is used for both width and height, so the QR bitmap is square.
        int width = (int)getResources().getDimension(R.dimen.x180);
        Bitmap bitmap = QRCodeUtil.createImage(url, ContextUtil.dip2px(this, width), ContextUtil.dip2px(this, width), null);
        qrCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_right_text:
                dialogShare.show();
                break;
        }
    }

    @Override
    public void onShareMoment() {
        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform);
        // Each platform callback logs the same event name, with the platform's display name as the
        // value of "分享平台".
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "朋友圈");
    }

    @Override
    public void onShareWechat() {
        shareImage(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "微信");
    }

    @Override
    public void onShareQzone() {
        shareImage(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "QQ空间");
    }

    @Override
    public void onShareQQ() {
        shareImage(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform);
        EventUtil.addEvent(context, "invite_share_qrcode", "分享平台", "QQ");
    }

    private void shareImage(SHARE_MEDIA media){
        // The background is set to white before drawing. Otherwise transparent areas would have no
        // backdrop, since an RGB_565 bitmap has no alpha channel.
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Uses the layout's current measured size. Bitmap.createBitmap throws on a zero width or
        // height, so this relies on the layout already being laid out, which is the case once the
        // dialog can be tapped.
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Draws the layout and all its children, including the QR code image, into the bitmap.
        rootLayout.draw(canvas);
        // Only a copy is passed to the share; the drawn bitmap is recycled right after share() is
        // called.
        UMImage image = new UMImage(this, Bitmap.createBitmap(bitmap));
        new ShareAction(this).withMedia(image).setPlatform(media).setCallback(shareListener).share();
        bitmap.recycle();
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareImageActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareImageActivity.this,"分享失败" + t.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareImageActivity.this,"分享取消",Toast.LENGTH_LONG).show();
        }
    };
}
