/*
 * Shows search results for one keyword in two swipeable tabs, each backed by its own fragment.
 * onCreate reads the keyword and secretCodePage from the intent extras, then builds the views, tab
 * titles, fragments and pager in that order. initViewPager has to run after initFragments, because
 * it installs the adapter that initFragments creates. The first tab's fragment can ask the
 * activity, through onSearchTaobao, to switch to the second tab.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.fragment.SearchDawanjiaFragment;
import com.misanix.xiamen.findcouponsnet.fragment.SearchTaobaoFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivityV2 extends BaseActivity implements SearchDawanjiaFragment.OnSearchTaobaoListener{

    private static final String TAG = "SearchResultActivity";

    private Context context;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Stays null when the intent has no extras, and the null is then put as-is into both
     * fragments' argument bundles.
     */
    private String keyword = null;

    private List<String> tabTitleList = new ArrayList<>();
    private List<BaseFragment> fragmentList = new ArrayList<>();

    /**
     * Picks which fixed secretCode strings the fragments get. 1 and 2 each select a pair, and any
     * other value, including the default 0 when the extra is absent, sends none.
     */
    private int secretCodePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_v2);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            keyword = bundle.getString("keyword");
            secretCodePage = bundle.getInt("secretCodePage");
        }
        // initFragments reads keyword and secretCodePage, so the extras must be read first.
        // initViewPager needs both the views and the adapter, so it runs last.
        initView();
        initTabTitle();
        initFragments();
        initViewPager();
    }

    @Override
    public String setTitle() {
        return "搜索结果";
    }

    @Override
    public int setIcon() {
        return 0;
    }

    private void initView(){
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
    }

    /**
     * Titles are read by position in step with fragmentList: index 0 names the first fragment and
     * index 1 the second.
     */
    private void initTabTitle(){
        tabTitleList.add("搜券");
        tabTitleList.add("搜全网");
    }

    private void initViewPager(){
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so once both fragments are created neither is
        // torn down when the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), getResources().getColor(R.color.white));
        // The tabs are built from the adapter's getPageTitle, so this comes after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each fragment gets its own Bundle carrying the keyword. For example, secretCodePage 2 gives
     * the first fragment one code and the second fragment a different one, while 0 leaves
     * secretCode out of both.
     */
    private void initFragments(){
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        if(secretCodePage == 1){
            bundle.putString("secretCode", "BT6RWD");
        }else if(secretCodePage == 2){
            bundle.putString("secretCode", "KAM35P");
        }
        SearchDawanjiaFragment dawanjiaFragment = SearchDawanjiaFragment.newInstance();
        // Registering the activity lets this fragment's request move the pager to the second tab.
        dawanjiaFragment.setOnSearchTaobaoListener(this);
        dawanjiaFragment.setArguments(bundle);
        fragmentList.add(dawanjiaFragment);
        Bundle taobaoBundle = new Bundle();
        taobaoBundle.putString("keyword", keyword);
        if(secretCodePage == 1){
            taobaoBundle.putString("secretCode", "XPF43V");
        }else if(secretCodePage == 2){
            taobaoBundle.putString("secretCode", "T5FD6G");
        }
        SearchTaobaoFragment searchTaobaoFragment = SearchTaobaoFragment.newInstance();
        searchTaobaoFragment.setArguments(taobaoBundle);
        fragmentList.add(searchTaobaoFragment);
        // The page count comes from fragmentList, so tabTitleList must hold at least as many
        // entries, or getPageTitle would index past its end.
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
    public void onSearchTaobao() {
        viewPager.setCurrentItem(1);
    }
}
