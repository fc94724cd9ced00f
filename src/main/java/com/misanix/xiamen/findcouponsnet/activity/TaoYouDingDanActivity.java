/*
 * Shows friends' order details as four tabs over a ViewPager. Each page is a TaoYouDingDanFragment
 * that learns its tab position from the "index" argument. onCreate must keep the order shown:
 * titles first, because initFragments creates one fragment per title. The adapter must be built
 * before initViewPager attaches it.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.TaoYouDingDanFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘友订单明细
 */

public class TaoYouDingDanActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapter pagerAdapter;
    private List<String> tabTitleList = new ArrayList<>();
    private List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_you_ding_dan);
        initView();
        initTabTitle();
        initFragments();
        initViewPager();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    private void initTabTitle() {
        tabTitleList.add("全部");
        tabTitleList.add("预估");
        tabTitleList.add("结算");
        tabTitleList.add("失效");
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps the other three pages alive beside the current one, so switching
        // among the four tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_theme_color));
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.main_theme_color));
        // Tab labels come from the adapter's getPageTitle, that is, from tabTitleList in the same
        // order as the fragments.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragments() {
        // Fragment i gets "index" i, from 0 for the first title to 3 for the last.
        for (int i = 0; i < tabTitleList.size(); i++) {
            TaoYouDingDanFragment fragment = TaoYouDingDanFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Serves the prebuilt fragments by position. getCount follows fragmentList while titles
        // come from tabTitleList, so a new tab needs both a title and a fragment.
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

    @Override
    public String setTitle() {
        return "订单明细";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
