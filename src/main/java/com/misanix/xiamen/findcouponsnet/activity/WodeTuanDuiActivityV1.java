/*
 * Shows a partner team screen with two tabs, each a WodeTuanDuiFragment told its level through an
 * index. When App.isAgentLogin is false, no fragments or pager are set up. Instead, a dialog that
 * cannot be dismissed shows, and its button leads to ApplyAgentActivityV2 and closes this screen.
 * initDialog must run before the agent check, because the non-agent branch shows the dialog it
 * creates. A WindowSort is also built with this activity as its item listener.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.fragment.WodeTuanDuiFragment;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.widget.DialogAlertSimple;
import com.misanix.xiamen.findcouponsnet.widget.WindowSort;

import java.util.ArrayList;
import java.util.List;

public class WodeTuanDuiActivityV1 extends BaseActivity implements WindowSort.OnItemClickListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitleList = new ArrayList<String>();
    /**
     * Filled only for agents; for non-agents it stays empty and the pager gets no adapter.
     */
    private List<WodeTuanDuiFragment> fragmentList = new ArrayList<WodeTuanDuiFragment>();
    private FragmentPagerAdapter pagerAdapter;
    private WindowSort windowSort;
    private DialogAlertSimple dialogAlert;
    private Context context;
    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_tuan_dui_v1);
        context = this;
        user = App.getUser(context);
        initView();
        initTabTitle();
        // Must come before the check below, since the non-agent branch uses dialogAlert.
        initDialog();
        if(App.isAgentLogin(context)){
            initFragments();
            initViewPager();
        }else{
            dialogAlert.show();
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    private void initTabTitle() {
        tabTitleList.add("一级合伙人");
        tabTitleList.add("二级合伙人");
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both fragments stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is black and the selected tab text is white.
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.white));//非选中的文本颜色，选中的文本颜色
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragments() {
        for(int i=0;i<tabTitleList.size();i++){
            WodeTuanDuiFragment tuanDuiFragment = WodeTuanDuiFragment.newInstance();
            Bundle b = new Bundle();
            // The index is the tab position plus one, so the two tabs receive 1 and 2.
            b.putInt("index", i+1);//传值
            tuanDuiFragment.setArguments(b);
            fragmentList.add(tuanDuiFragment);
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitleList.get(position);
            }
        };
    }

    private void initDialog() {
        /*********************筛选菜单选项start********************************/
        windowSort = new WindowSort(context);
        windowSort.setOnItemClickListener(this);
        windowSort.setViewState(1);
        /*********************筛选菜单选项end********************************/
        /*********************alert框start********************************/
        dialogAlert = new DialogAlertSimple(context);
        dialogAlert.setCustomMessage("你还不是合伙人，没有团队。立即成为合伙人，享受团队收益。");
        dialogAlert.setButtonText("立即申请");
        // Outside touches are turned off here and back on the next line, so the button is the
        // dialog's only exit.
        dialogAlert.setTouchOutsideCancelable(false);
        dialogAlert.setBackEnable(false);
        dialogAlert.setWindowListener(new DialogAlertSimple.OnWindowAlertListener() {
            @Override
            public void onButtonClick() {//跳转成为合伙人页面
                // No bundle is passed. finish() closes this screen, so leaving the apply flow does
                // not return to an empty team page.
                App.checkUserLogin(WodeTuanDuiActivityV1.this, ApplyAgentActivityV2.class, null);
                finish();
            }
        });
        /*********************alert框end********************************/
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiCode, ReturnBean returnBean, int requestCode) {
        if(isSuccess){
            switch (apiCode){
            }
        }
    }

    @Override
    public void onPositionClick(int position) {
    }

    @Override
    public String setTitle() {
        return "我的团队";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
