package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;

/**
 * 带标题栏的页面: 标题栏(返回、标题、右侧文字或图标)加一条分割线，下面是子类的布局。
 * 子类照常调用 setContentView(layoutId)，setTitle(CharSequence) 也会更新标题栏。
 */
public abstract class BaseActivity extends BaseParentActivity {

    protected Toolbar toolBar;
    protected View headLine;
    private TextView headTitle;
    private TextView headRightText;
    private ImageView headRightImage;

    /**
     * 标题栏文字
     */
    public abstract String setTitle();

    /**
     * 返回图标: 1 为返回箭头，0 为关闭图标
     */
    public abstract int setIcon();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 作为页面标题保存，标题栏建好后显示
        setTitle(setTitle());
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.base_header_layout, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root);

        toolBar = (Toolbar) root.findViewById(R.id.tool_bar);
        headLine = root.findViewById(R.id.head_line);
        headTitle = (TextView) root.findViewById(R.id.head_title);
        headRightText = (TextView) root.findViewById(R.id.head_right_text);
        headRightImage = (ImageView) root.findViewById(R.id.head_right_image);

        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (setIcon() == 0) {
                actionBar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);
            }
        }
        headTitle.setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (headTitle != null) {
            headTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 标题栏返回键与系统返回键相同
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 标题栏右侧文字，点击事件的 view id 为 R.id.head_right_text
     */
    public void setRightTextEvent(String text, View.OnClickListener listener) {
        headRightText.setText(text);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setOnClickListener(listener);
    }

    /**
     * 标题栏右侧图标
     */
    public void setRightImageEvent(int resId, View.OnClickListener listener) {
        headRightImage.setImageResource(resId);
        headRightImage.setVisibility(View.VISIBLE);
        headRightImage.setOnClickListener(listener);
    }
}
