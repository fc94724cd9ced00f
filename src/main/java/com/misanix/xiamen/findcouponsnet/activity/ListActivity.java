/*
 * Shows a tabbed list for one activity code taken from the launching intent. onCreate requests the
 * activity data through HttpApi. onApiResult, called with the response, reads the tab names from
 * the first returned ActivityBean and sets the screen title from it. initFragments then creates
 * one ListFragment per tab name and wraps them in a FragmentPagerAdapter. initViewPager attaches
 * that adapter to the ViewPager and links the pager to the scrollable TabLayout.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ActivityBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.ListFragment;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  列表
 */

public class ListActivity extends BaseActivity {

    private final String TAG = "DetailActivity";

    private Context context;

    /**
     * apiCode stays null if the extra is missing, and it is still sent with the request and to
     * every fragment.
     */
    private String apiCode;
    private String title;
    @ViewInject(R.id.tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private String[] tabTitleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ViewUtils.inject(this);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("apiCode") != null) {
                apiCode = bundle.getString("apiCode");
            }
            if (bundle.getString("title") != null) {
                title = bundle.getString("title");
            }
        }
        // Tabs are built only after this request answers, in onApiResult; until then the pager has
        // no adapter.
        HttpApi.getActivity(this, apiCode, null, 1, 1);
    }

    @Override
    public void onApiResult(boolean isSuccess, ApiEnum apiEnum, ReturnBean<?> returnBean, int requestCode) {
        if (isSuccess) {
            List<ActivityBean> dataList = null;
            switch (apiEnum) {
                case GET_ACTIVITY:
                    dataList = (List<ActivityBean>) returnBean.getData();
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }
                    // Only the first ActivityBean is used, and its getAllTab array sets the number
                    // and names of the tabs. If that bean is null, tabTitleList keeps its earlier
                    // value.
                    ActivityBean activityBean = dataList.get(0);
                    if (activityBean != null){
                        tabTitleList = activityBean.getAllTab();
                        setTitle(activityBean.getTitle());
                    }
                    // Without a tab array the screen also stays without tabs.
                    if (tabTitleList == null) {
                        return;
                    }
                    // initFragments must come first, since it creates the pagerAdapter that
                    // initViewPager installs.
                    initFragments();
                    initViewPager();
                    break;
            }
        } else {
            // A failed request shows nothing to the user, and the screen stays without tabs.
            switch (apiEnum) {
                case GET_ACTIVITY:
                    break;
            }
        }
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so their views are not
        // torn down when switching between nearby tabs.
        viewPager.setOffscreenPageLimit(3);//设置缓存页面数量
        viewPager.setPageMargin(0);//设置ViewPager项之间的边距
        viewPager.setCurrentItem(0);//设定currentItem 的位置为 itemPosition 的位置
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The first color is for unselected tab text and the second is for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.main_text_color));
        // setupWithViewPager builds the tab labels from the adapter's getPageTitle, so it must run
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragments() {
        // Each tab name gets one ListFragment, which receives the shared apiCode and its own
        // tabName as arguments. For tab names A and B, fragmentList holds two fragments in that
        // order.
        for (int i = 0; i < tabTitleList.length; i++) {
            ListFragment fragment = ListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("apiCode", apiCode);
            bundle.putString("tabName", tabTitleList[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // getCount and getItem follow fragmentList and getPageTitle follows tabTitleList, so
        // position p maps to fragment p and title p.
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
                return tabTitleList[position];
            }
        };
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "活动";
    }
}
