/*
 * Shows four order tabs in a ViewPager tied to a TabLayout, opening on the tab named by the
 * currentItem extra. The first tab is a ShenHeZhongFragment and the other three are
 * WodeDingDanFragment instances that also get an index. onCreate must run its steps in this order:
 * titles are filled before the fragments read them, and the fragments and adapter are built before
 * the pager is given the adapter.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.ShenHeZhongFragment;
import com.misanix.xiamen.findcouponsnet.fragment.WodeDingDanFragment;

import java.util.ArrayList;
import java.util.List;

public class WodeDingDanActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitleList = new ArrayList<String>();
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private FragmentPagerAdapter pagerAdapter;
    private int currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_ding_dan);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry an Integer under currentItem; without extras or that key, this
        // line throws.
        currentItem = (Integer) bundle.get("currentItem");
        initView();
        initTabTitle();
        // Also creates pagerAdapter, which initViewPager needs, so it must come before
        // initViewPager.
        initFragments();
        initViewPager();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    private void initTabTitle() {
        tabTitleList.add("审核中");
        tabTitleList.add("即将到帐");
        tabTitleList.add("已到帐");
        tabTitleList.add("无效订单");
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with four pages keeps every page alive from any position, so switching tabs
        // does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(0);
        // Values 0 to 3 pick a tab; ViewPager clamps values outside that range.
        viewPager.setCurrentItem(currentItem);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_text_color));//设置指示器颜色
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.main_text_color));//非选中的文本颜色，选中的文本颜色
        // Builds the tabs from the adapter's page titles, which come from tabTitleList.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragments() {
        //审核中
        ShenHeZhongFragment shenHeZhongFragment = ShenHeZhongFragment.newInstance();
        Bundle bundle = new Bundle();
        // The tab title is passed as Serializable under fragBean; this first tab gets no index.
        bundle.putSerializable("fragBean", tabTitleList.get(0));//传值
        shenHeZhongFragment.setArguments(bundle);
        fragmentList.add(shenHeZhongFragment);

        for(int i=1;i<tabTitleList.size();i++){
            WodeDingDanFragment wodeDingDanFragment = WodeDingDanFragment.newInstance();
            Bundle b = new Bundle();
            b.putSerializable("fragBean", tabTitleList.get(i));//传值
            // Shifted by one, so the three later tabs receive indexes 2, 3 and 4.
            b.putInt("index", i+1);//传值
            wodeDingDanFragment.setArguments(b);
            fragmentList.add(wodeDingDanFragment);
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
    public String setTitle() {
        return "返积分订单";
    }

    @Override
    public int setIcon() {
        return 1;
    }
}
