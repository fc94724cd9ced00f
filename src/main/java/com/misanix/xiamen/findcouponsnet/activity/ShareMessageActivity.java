/*
 * Fetches the current user's invite code, turns it into a short share link, and lets the user
 * either share that link as a web card to one of four platforms or open it as a QR code in
 * ShareImageActivity. The data comes from two chained requests. getCode asks for the invite code,
 * and its success in onApiResult starts the short-url request built from that code. The url then
 * arrives through either onApiResult or onUniqueResult. position picks the platform from
 * platforms, and isShare records a share requested before the url existed, so the url callback can
 * finish it.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.InviteCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;
import com.misanix.xiamen.findcouponsnet.widget.Progress;

import java.util.ArrayList;

public class ShareMessageActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "InviteActivity";

    private Context context;

    private TextView codeTv;

    private ImageView shareMoment, shareWechat, shareQzone, shareQQ;

    private LinearLayout layoutShare;

    /**
     * Both start null. url stays empty until a short-url reply arrives, and every share path
     * checks it with StringUtil.isEmpty first.
     */
    private String code, url;

    private UserBean user;

    /**
     * Set only when permission was granted but no url was available yet. Each url callback clears
     * it before calling share, so a deferred share runs once.
     */
    private boolean isShare;

    /**
     * Indexes platforms: 0 moments, 1 WeChat, 2 Qzone, 3 QQ, matching the order in
     * initSharePlatform.
     */
    private int position = 0;
    /**
     * The insertion order here must match the position values set in onClick. For example, tapping
     * share_qzone sets 2 and platforms.get(2) is QZONE.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_message);
        context = this;
        initView();
        user = App.getUser(this);
        // platforms has to be filled before any share runs, because share reads
        // platforms.get(position).
        initSharePlatform();
        getCode();
    }

    @Override
    public String setTitle() {
        return "邀请有奖";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    private void initView() {
        codeTv = (TextView) findViewById(R.id.invite_code);
        codeTv.setText("");
        shareMoment = (ImageView) findViewById(R.id.share_moment);
        shareWechat = (ImageView) findViewById(R.id.share_wechat);
        shareQzone = (ImageView) findViewById(R.id.share_qzone);
        shareQQ = (ImageView) findViewById(R.id.share_qq);
        layoutShare = (LinearLayout) findViewById(R.id.layout_share);
        shareMoment.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
    }

    private void getCode(){
        // With no user, nothing is requested and no progress is shown. url then stays empty, so
        // later clicks only retry this method.
        if(user != null){
            Progress.show(this, "请稍候");
            HttpApi.getInviteCode(this, user.getId(), user.getAccessToken());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_share:
                // With no share url yet, the click fetches the code and url again instead of
                // opening the QR page.
                if(StringUtil.isEmpty(url)){
                    getCode();
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", url);
                    IntentUtil.getInstance().jumpDetail(this, ShareImageActivity.class, bundle, false);
                }
                EventUtil.addEvent(context, "invite_click_qrcode");
                break;
            case R.id.share_moment:
                // position is set before prepare because share reads it later, possibly only after
                // the permission callback or the url reply.
                position = 0;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "朋友圈");
                break;
            case R.id.share_wechat:
                position = 1;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "微信");
                break;
            case R.id.share_qzone:
                position = 2;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "QQ空间");
                break;
            case R.id.share_qq:
                position = 3;
                prepare();
                EventUtil.addEvent(context, "invite_share_link", "分享平台", "QQ");
                break;
        }
    }

    private void prepare(){
        // Storage permission is asked for before every share. If the url is still missing, the
        // share is deferred through isShare until it arrives.
        this.getPermission(new BaseParentActivity.IPermissionCallback() {
            @Override
            public void hasPermission(int requestCode, String[] permissions) {
                //授权成功
                if (StringUtil.isEmpty(url)) {
                    isShare = true;
                    getCode();
                } else {
                    share();
                }
            }
            @Override
            public void notPermission(int requestCode, String[] permissions) {
                //授权失败
                Toast.makeText(context,"无法获取存储卡权限",Toast.LENGTH_LONG).show();
            }
        },86,P_Storage);
    }

    /**
     * Reads url and position at call time, so the platform is the one from the most recent click,
     * even when the share was deferred.
     */
    private void share() {
        if (StringUtil.isEmpty(url)) {
            Toast.makeText(context, "获取分享链接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared card uses the short url as its link, with a title and description from string
        // resources and the app logo as thumbnail.
        UMWeb web = new UMWeb(url);
        web.setTitle(getResources().getString(R.string.share_message_title));//标题
        web.setThumb(new UMImage(this, R.mipmap.icon_share_logo));  //缩略图
        web.setDescription(getResources().getString(R.string.share_message_content));//描述
        new ShareAction(this).withMedia(web).setPlatform(platforms.get(position).mPlatform)
                .setCallback(shareListener).share();
    }

    private void initSharePlatform(){
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareMessageActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareMessageActivity.this,"分享失败" + t.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareMessageActivity.this,"分享取消",Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean bean, int reqCode) {
        if(isSuccess){
            switch (apiEnum){
                case GET_INVITE_CODE:
                    // The progress shown in getCode is dismissed on both success and failure of
                    // the invite-code request. The short-url request that follows shows none.
                    Progress.dismiss(this);
                    InviteCodeBean inviteCodeBean = (InviteCodeBean)bean.getData();
                    code = inviteCodeBean.getCode();
                    codeTv.setText(inviteCodeBean.getCode());
                    // The query is built from the fetched code. For example, code "X1" sends
                    // "invitationCode=X1".
                    HttpApi.getShortUrl(this, "down", "invitationCode=" + code);
                    break;
                case GET_SHORT_URL:
                    // The url may arrive here or in onUniqueResult. Both store it and run a
                    // pending share the same way.
                    url = (String)bean.getData();
                    if(isShare){
                        isShare = false;
                        share();
                    }
                    break;
            }
        }else {
            switch (apiEnum){
                case GET_INVITE_CODE:
                    Progress.dismiss(this);
                    App.showApiAlert(context, bean, "获取邀请码失败");
                    break;
                case GET_SHORT_URL:
                    // On this failure isShare stays set, so a later successful url reply still
                    // completes the deferred share.
                    App.showApiAlert(context, bean, "获取分享链接失败");
                    break;
            }
        }
    }

    @Override
    public void onUniqueResult(ApiEnum apiEnum, Object result, int reqCode) {
        switch (apiEnum){
            case GET_SHORT_URL:
                url = (String)result;
                Log.e(TAG, "url = " + url);
                if(isShare){
                    isShare = false;
                    share();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share library receive results from the platform apps it launched for
        // a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources tied to this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
