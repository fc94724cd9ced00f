/*
 * Signs in once from SignActivity after a phone login. It checks the button text, the streak
 * message, the day dots and the user's points, and that a second tap on the same day shows a
 * refusal toast.
 */
package com.misanix.xiamen.findcouponsnet;

import android.view.View;

import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SignActivity;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSignTest extends AccountCase {

    /**
     * Returns the resource id the dot's background was created from, so dot states compare as
     * drawable ids.
     */
    private static int dotRes(SignActivity sign, int id) {
        return shadowOf(sign.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void signInOncePerDay() {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        clearStarted();
        main.findViewById(R.id.user_qian_dao).performClick();
        SignActivity sign = launch(startedNow());
        assertEquals("签到\n领积分", text(sign, R.id.sign_text));
        assertEquals("已连续签到0天，再签7天就可以领双倍积分啦", text(sign, R.id.sign_day_count));
        assertEquals(R.drawable.point_orange_dark, dotRes(sign, R.id.dot1));

        sign.findViewById(R.id.layout_sign).performClick();
        waitFor("signed", () -> "今日\n已签到".equals(text(sign, R.id.sign_text)));
        assertEquals("已连续签到1天，再签6天就可以领双倍积分啦", text(sign, R.id.sign_day_count));
        View today = sign.findViewById(R.id.dot1);
        // Today's dot grows to 15dp, converted to px with ContextUtil.dip2px, and turns from
        // point_orange_dark to point_orange while the next dot stays dark.
        assertEquals(ContextUtil.dip2px(sign, 15), today.getLayoutParams().width);
        assertEquals(R.drawable.point_orange, dotRes(sign, R.id.dot1));
        assertEquals(R.drawable.point_orange_dark, dotRes(sign, R.id.dot2));
        // One sign-in raises the points from the account's 300 to 310.
        assertEquals(310, (int) App.getUser(sign).getIntegral());
        assertTrue(App.getUser(sign).isSigninToday());

        sign.findViewById(R.id.layout_sign).performClick();
        assertEquals("您今天已签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }
}
