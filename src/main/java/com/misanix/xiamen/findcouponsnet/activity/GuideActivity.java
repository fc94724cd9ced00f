/*
 * Shows a full-screen welcome guide: three image pages in a ViewPager with a circle indicator. The
 * last page carries a button that opens MainActivity and closes the guide. onCreate builds all
 * page views into viewList first, then sets the adapter, which serves those same views by
 * position, and links the indicator to the pager.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseParentActivity {
    private List<View> viewList;
    private CircleIndicator indicator;
    private ViewPager guiderViewpager;

    /**
     * Pages appear in array order; the last entry is the page that gets the button.
     */
    private static int[] imageArr = new int[]{R.mipmap.icon_welcome_page_1, R.mipmap.icon_welcome_page_2, R.mipmap.icon_welcome_page_3};
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is already full screen when
        // the layout first appears.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        initData();
        // Must follow initData, because the adapter's getCount reads viewList, which is null until
        // then.
        guiderViewpager.setAdapter(pagerAdapter);
        indicator.setViewPager(guiderViewpager);
    }

    private void initData() {
        guiderViewpager = (ViewPager) findViewById(R.id.guider_viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        viewList = new ArrayList<>();
        for (int index = 0; index < imageArr.length; index++) {
            View view = LayoutInflater.from(this).inflate(R.layout.welcome_page, null);
            ImageView welcomeImage = (ImageView) view.findViewById(R.id.welcome_image);
            Button welcomeButton = (Button) view.findViewById(R.id.welcome_button);

            welcomeImage.setBackgroundResource(imageArr[index]);
            viewList.add(view);
            // Only the last page shows the button; on the others it is GONE and takes no space.
            if (index == (imageArr.length - 1)) {
                welcomeButton.setVisibility(View.VISIBLE);
                welcomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        // Finishing the guide means Back from MainActivity does not return to it.
                        finish();
                    }
                });
            } else {
                welcomeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves the prebuilt views in viewList; each view serves as both the page and its key object.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in viewList and is added again when its page
            // comes back.
            container.removeView(viewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so existing pages are kept when the data set
            // changes.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "title";
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Comparing identities works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

    };
}
