package com.misanix.xiamen.findcouponsnet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.misanix.xiamen.findcouponsnet.fragment.BaseFragment;
import com.misanix.xiamen.findcouponsnet.widget.MainViewPager;

import java.util.List;

/**
 * 主页Tab的Fragment适配器, 创建时即设置给ViewPager
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, MainViewPager viewPager, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除Fragment: Tab的页面在onCreateView里加载数据, 保留视图避免切回时重建、重复加载
    }
}
