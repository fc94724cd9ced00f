/*
 * A callback that asks its host to switch the main screen to the tab at the given index.
 */
package com.misanix.xiamen.findcouponsnet.callback;

/**
 * 切换主页面的Tab
 */
public interface OnChangeTabListener {
    void onChangeTab(int index);
}
