/*
 * A two-tab tutorial screen: a TabLayout tied to a ViewPager, with one PlayFragment per tab title.
 * Each fragment gets its title as "fragBean" and its position as "index". onCreate's order
 * matters: titles come before fragments because the loop counts them, and the adapter must be
 * built before initViewPager sets it. The starting tab comes from the "index" extra.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.PlayFragment;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentPagerAdapter pagerAdapter;
    private List<String> tabTitleList = new ArrayList<>();
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Stays 0, the first tab, when the intent has no extras.
     */
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            index = b.getInt("index");
        }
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
        tabTitleList.add("购买流程");
        tabTitleList.add("积分说明");
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 1 keeps both fragments alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(index);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_text_color));
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.main_text_color));
        // The tabs are built from getPageTitle, so their labels come from tabTitleList in the same
        // order.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragments() {
        for (int i = 0; i < tabTitleList.size(); i++) {
            PlayFragment fragment = PlayFragment.newInstance();
            Bundle bundle = new Bundle();
            // The title String is passed as a Serializable under "fragBean", together with its
            // position.
            bundle.putSerializable("fragBean", tabTitleList.get(i));
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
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

    @Override
    public int setIcon() {
        return 0;
    }

    @Override
    public String setTitle() {
        return "购买教程";
    }
}
