/*
 * Drives the Taobao authorisation and shopping-cart buttons on the 我的 tab. The test switches the
 * login state through AlibcLogin.loggedIn and checks the toast each state gives. It then checks
 * the page, activity and parameters that AlibcTrade's static fields hold after the cart opens.
 */
package com.misanix.xiamen.findcouponsnet;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AccountTaobaoTest extends AccountCase {

    /**
     * The login flag is static, so it is reset after each test; otherwise a later test would start
     * already authorised.
     */
    @After
    public void signOutOfTaobao() {
        AlibcLogin.loggedIn = false;
    }

    @Test
    public void taobaoAuthorisationAndCartFromMine() {
        MainActivity main = openMine();
        main.findViewById(R.id.user_tao_bao_shou_quan).performClick();
        waitForToast("授权失败");
        AlibcLogin.loggedIn = true;
        main.findViewById(R.id.user_tao_bao_shou_quan).performClick();
        waitForToast("授权成功");

        // Cleared first, so the instanceof check below can only pass on a page recorded by this
        // click.
        AlibcTrade.lastPage = null;
        main.findViewById(R.id.user_gou_wu_che).performClick();
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyCartsPage);
        assertSame(main, AlibcTrade.lastActivity);
        assertEquals(OpenType.Native, AlibcTrade.lastShowParams.getOpenType());
        assertEquals("appisvcode", AlibcTrade.lastExParams.get("isv_code"));
    }
}
