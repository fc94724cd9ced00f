/*
 * Exercises three service screens reached from the Mine tab: feedback with text and a picked
 * picture, the help list with copyable service accounts and foldable tips, and the tutorial with
 * two guide pages. Drawables are compared through resOf by the resource id they were created from.
 * Each test clears started intents before tapping, so startedNow returns the screen just opened.
 */
package com.misanix.xiamen.findcouponsnet;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.activity.HelpActivity;
import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.PlayActivity;
import com.misanix.xiamen.findcouponsnet.activity.ReportAdviceActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountServiceTest extends AccountCase {

    /**
     * Robolectric's shadow records which resource a drawable was built from, so image checks
     * compare ids rather than pixels.
     */
    private static int resOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void feedbackSendsTextAndPicture() throws Exception {
        loginByPhone("13800138000");
        MainActivity main = openMine();
        clearStarted();
        main.findViewById(R.id.user_yi_jian_fan_kui).performClick();
        ReportAdviceActivity advice = launch(startedNow());
        ((EditText) advice.findViewById(R.id.advice_content)).setText("希望多一些数码优惠");
        advice.findViewById(R.id.advice_image).performClick();
        Intent pick = started(advice);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small temp file is handed back as the picked picture through receiveResult, answering
        // the ACTION_PICK intent.
        File picture = File.createTempFile("screenshot", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(advice).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        advice.findViewById(R.id.advice_submit).performClick();
        waitForToast("提交成功");
        assertTrue(advice.isFinishing());
        long id = App.getUser(advice).getId();
        // The server records each feedback as the user id, the text and the attached file name.
        // The upload is named advice_image.jpg even though the picked file ends in .png.
        assertEquals(Arrays.asList(id + ": 希望多一些数码优惠 [advice_image.jpg]"), server.feedback());
    }

    @Test
    public void helpCopiesAServiceAccountAndFoldsTips() {
        MainActivity main = openMine();
        clearStarted();
        main.findViewById(R.id.user_ke_fu).performClick();
        HelpActivity help = launch(startedNow());
        RecyclerView list = help.findViewById(R.id.help_recyclerView);
        // A tall layout turns every row into a child, so texts can read all four rows at once.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertEquals(4, list.getChildCount());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("客服QQ", "10000", "客服微信", "service_account")));
        assertTrue(shown.contains(help.getString(R.string.help_tip_content_3)));

        // Row 2's copy button puts service_account on the clipboard and shows 复制成功.
        list.getChildAt(2).findViewById(R.id.help_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitForToast("复制成功");

        TextView tip1 = help.findViewById(R.id.tip1);
        ImageView arrow1 = help.findViewById(R.id.image1);
        // Tips start unfolded at 100 max lines with an up arrow; each tap on layout1 switches
        // between 1 line with a down arrow and back again.
        assertEquals(100, tip1.getMaxLines());
        help.findViewById(R.id.layout1).performClick();
        assertEquals(1, tip1.getMaxLines());
        assertEquals(R.mipmap.icon_arrow_bottom, resOf(arrow1.getDrawable()));
        help.findViewById(R.id.layout1).performClick();
        assertEquals(100, tip1.getMaxLines());
        assertEquals(R.mipmap.icon_arrow_top, resOf(arrow1.getDrawable()));
    }

    @Test
    public void tutorialShowsItsTwoGuides() {
        MainActivity main = openMine();
        clearStarted();
        main.findViewById(R.id.user_gou_mai_jiao_cheng).performClick();
        PlayActivity play = launch(startedNow());
        TabLayout tabs = play.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("购买流程", tabs.getTabAt(0).getText().toString());
        assertEquals("积分说明", tabs.getTabAt(1).getText().toString());
        // Selecting the second tab moves the ViewPager to page 1.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) play.findViewById(R.id.view_pager)).getCurrentItem());
        int[] guides = {R.mipmap.image_guide_1, R.mipmap.image_guide_2};
        List<Fragment> pages = play.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        for (Fragment page : pages) {
            // Each page's index argument picks its expected guide image, so the check holds
            // whatever order the fragment manager lists the pages in.
            int index = page.getArguments().getInt("index");
            assertEquals(guides[index], resOf(page.getView().findViewById(R.id.guide_image).getBackground()));
        }
    }
}
