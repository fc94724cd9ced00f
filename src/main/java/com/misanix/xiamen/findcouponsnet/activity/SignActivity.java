/*
 * Shows the user's consecutive sign-in streak as seven dots, a sign button and a text line, and
 * lets the user sign in once a day. onCreate takes the cached user, draws right away from its
 * streak and asks the server for fresh user info. A tap on the sign area sends a sign request only
 * when the user has not signed today. A successful sign triggers another user-info fetch, and that
 * result replaces the cached user and redraws. The fields user and count are the state updateView
 * reads.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.Locale;

public class SignActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private LinearLayout signLayout;
    /**
     * Consecutive sign-in days, copied from the user. It drives both the dots and the counter
     * text.
     */
    private int count = 0;
    private TextView signCount;
    private TextView signText;
    private UserBean user;
    /**
     * Dot sizes in pixels are computed once in onCreate from 12dp and 15dp. The larger size marks
     * the dot at the streak's current day.
     */
    private int dotWidthNormal;
    private int dotWidthBig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        context = this;
        dotWidthNormal = ContextUtil.dip2px(context, 12);
        dotWidthBig = ContextUtil.dip2px(context, 15);
        initView();
        user = App.getUser(context);
        // With no stored user, count stays 0 and no request is sent, so updateView draws all seven
        // dots as unsigned.
        if (user != null) {
            count = user.getKeepSigninDays();
            HttpApi.getUserInfo(this, user);
        }
        // Draws at once from cached data. updateView runs again when GET_USER_INFO returns.
        updateView();
    }

    private void initView() {
        signLayout = (LinearLayout) findViewById(R.id.layout_sign);
        signCount = (TextView) findViewById(R.id.sign_day_count);
        signText = (TextView) findViewById(R.id.sign_text);
        signLayout.setOnClickListener(this);
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "签到领钱";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_sign:
                // When user is null neither branch runs, so the tap does nothing.
                if (user != null && user.isSigninToday()) {
                    Toast.makeText(context, "您今天已签到过了，明天再来吧", Toast.LENGTH_SHORT).show();
                }else if (user != null) {
                    HttpApi.userSign(this, user.getId(), user.getAccessToken());
                }
                break;
        }
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum requestType, ReturnBean returnBean, int code) {
        if (isSuccess) {
            switch (requestType) {
                case USER_SIGNIN:
                    // The sign response body is not read. The user is fetched again, so the streak
                    // and the signed-today flag come from the refreshed UserBean.
                    HttpApi.getUserInfo(this, user);
                    break;
                case GET_USER_INFO:
                    // Replacing the field means later taps check the new isSigninToday value.
                    // App.setUser keeps the cached copy in step for the next onCreate.
                    user = (UserBean) returnBean.getData();
                    App.setUser(context, user);
                    count = user.getKeepSigninDays();
                    updateView();
                    break;
            }
        }else {
            switch (requestType) {
                case USER_SIGNIN:
                    Toast.makeText(context, "签到失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void updateView() {
        // Dots below count are filled at normal size, the dot equal to count is enlarged, and
        // later dots are dark. For example, count 3 gives dots 1–2 filled, dot 3 large and dots
        // 4–7 dark. Count 0 leaves all seven dark. A count above 7 fills all seven at normal size
        // with none enlarged.
        for (int i = 1; i <= 7; i++) {
            ImageView imageView = (ImageView) findViewById(getDotID(i));
            if (i < count) {
                setSignYes(imageView);
            }else if (i == count) {
                setSignToday(imageView);
            }else {
                setSignNo(imageView);
            }
        }

        if (user != null && user.isSigninToday()) {
            signLayout.setBackgroundResource(R.mipmap.icon_sign_yes);
            signText.setText("今日\n已签到");
            signText.setTextColor(Color.parseColor("#FFBC8B"));
        }else {
            signLayout.setBackgroundResource(R.mipmap.icon_sign_no);
            signText.setText("签到\n领积分");
            signText.setTextColor(Color.parseColor("#FE6A00"));
        }

        // The days left are 7 minus count, so count 3 reads "3天…再签4天". A count above 7 makes this
        // number negative.
        String countText = "已连续签到" + count + "天，再签" + (7 - count) + "天就可以领";
        SpannableStringBuilder ssb = new SpannableStringBuilder(countText);
        ssb.append(StringUtil.getBoldSpan("双倍", getResources().getColor(R.color.text_orange), false));
        ssb.append("积分啦");
        signCount.setText(ssb);
    }

    private int getDotID(int index) {
        // Builds the names "dot1" to "dot7" and resolves them at runtime, so the layout must
        // declare views with exactly those ids.
        String name = String.format(Locale.CHINA, "dot%d", index);
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private void setSignYes(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(dotWidthNormal, dotWidthNormal));
        view.setBackgroundResource(R.drawable.point_orange);
    }
    private void setSignToday(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(dotWidthBig, dotWidthBig));
        view.setBackgroundResource(R.drawable.point_orange);
    }
    private void setSignNo(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(dotWidthNormal, dotWidthNormal));
        view.setBackgroundResource(R.drawable.point_orange_dark);
    }
}
