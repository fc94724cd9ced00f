/*
 * Shows a help screen: a vertical RecyclerView whose HelpAdapter receives two title/content pairs
 * from string resources, plus a header view and a footer view that holds three tips. Each tip
 * expands or collapses when its row is tapped. setData fills the tip strings and dataList;
 * initView then inflates the header and footer, wires the tip rows and builds the adapter; setTip
 * finally applies each tip's line limit from its collapsed flag. Tapping an item's button copies
 * that bean's getNumber value to the clipboard and shows a toast.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.HelpAdapter;
import com.misanix.xiamen.findcouponsnet.bean.HelpBean;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity implements HelpAdapter.OnItemClickListener, View.OnClickListener {

    private Context context;

    private LinearLayout layout1, layout2, layout3;
    private TextView tipTv1, tipTv2, tipTv3;
    private ImageView image1, image2, image3;

    private View headView, footerView;
    private RecyclerView recyclerView;
    private HelpAdapter adapter;
    private ArrayList<HelpBean> dataList;

    /**
     * All three tips start with false, so onCreate shows each one expanded with up to 100 lines.
     * Each flag flips on every tap of its row in onClick.
     */
    private boolean isTip1Collapsed = false;
    private boolean isTip2Collapsed = false;
    private boolean isTip3Collapsed = false;

    private String tip1;
    private String tip2;
    private String tip3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        context = this;
        // setData must run before initView, because the adapter is built from dataList. setTip
        // runs after initView, because the tip TextViews come from the footer that initView
        // inflates.
        setData();
        initView();
        setTip(tipTv1, tip1, isTip1Collapsed);
        setTip(tipTv2, tip2, isTip2Collapsed);
        setTip(tipTv3, tip3, isTip3Collapsed);
    }

    private void setData() {
        tip1 = getResources().getString(R.string.help_tip_content_1);
        tip2 = getResources().getString(R.string.help_tip_content_2);
        tip3 = getResources().getString(R.string.help_tip_content_3);

        dataList = new ArrayList<>();
        HelpBean qqBean = new HelpBean(getResources().getString(R.string.service_account_qq_title), getResources().getString(R.string.service_account_qq_content));
        dataList.add(qqBean);
        HelpBean wechatBean = new HelpBean(getResources().getString(R.string.service_account_wechat_title), getResources().getString(R.string.service_account_wechat_content));
        dataList.add(wechatBean);
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Because the header and footer are inflated with a null parent, they get no layout params
        // from their XML root. Full-width, wrap-content params are therefore set on each by hand.
        headView = LayoutInflater.from(context).inflate(R.layout.help_header, null);
        headView.setLayoutParams(layoutParams);
        footerView = LayoutInflater.from(context).inflate(R.layout.help_footer, null);
        footerView.setLayoutParams(layoutParams);

        // The tip rows, arrows and texts are looked up in the footer view inflated above, not in
        // the activity's own layout.
        layout1 = (LinearLayout) footerView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) footerView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) footerView.findViewById(R.id.layout3);

        image1 = (ImageView) footerView.findViewById(R.id.image1);
        image2 = (ImageView) footerView.findViewById(R.id.image2);
        image3 = (ImageView) footerView.findViewById(R.id.image3);
        tipTv1 = (TextView) footerView.findViewById(R.id.tip1);
        tipTv2 = (TextView) footerView.findViewById(R.id.tip2);
        tipTv3 = (TextView) footerView.findViewById(R.id.tip3);
        // All three rows share this activity as their listener, and onClick tells them apart by
        // view id.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.help_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HelpAdapter(context, dataList);
        adapter.setHeadView(headView);
        adapter.setFooterView(footerView);
        adapter.setOnItemClickListener(this);
        adapter.setHeadView(headView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "客服与帮助";
    }

    @Override
    public void onItemClick(HelpBean bean) {

    }

    @Override
    public void onButtonClick(int position) {
        // position indexes dataList directly, and dataList holds two entries, so only 0 or 1 is
        // valid here. Any other value throws IndexOutOfBoundsException.
        clipText(dataList.get(position).getNumber());
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout1:
                // The flag flips first, then the arrow follows it: collapsed shows
                // icon_arrow_bottom and expanded shows icon_arrow_top. Example: the first tap
                // after opening sets isTip1Collapsed to true, so tip 1 shrinks to one line with
                // the bottom arrow.
                isTip1Collapsed = !isTip1Collapsed;
                image1.setImageResource(isTip1Collapsed ? R.mipmap.icon_arrow_bottom : R.mipmap.icon_arrow_top);
                setTip(tipTv1, tip1, isTip1Collapsed);
                break;

            case R.id.layout2:
                isTip2Collapsed = !isTip2Collapsed;
                image2.setImageResource(isTip2Collapsed ? R.mipmap.icon_arrow_bottom : R.mipmap.icon_arrow_top);
                setTip(tipTv2, tip2, isTip2Collapsed);
                break;

            case R.id.layout3:
                isTip3Collapsed = !isTip3Collapsed;
                image3.setImageResource(isTip3Collapsed ? R.mipmap.icon_arrow_bottom : R.mipmap.icon_arrow_top);
                setTip(tipTv3, tip3, isTip3Collapsed);
                break;

            default:
                break;
        }
    }

    /**
     * Both branches set the same text, and only the line cap differs: 1 when collapsed, 100 when
     * expanded. A tip longer than 100 lines is cut off even when open.
     */
    private void setTip(TextView tipTextView, String content, boolean collapsed) {
        if (collapsed) {//收起
            tipTextView.setMaxLines(1);
            tipTextView.setText(content);
        } else {//展开
            tipTextView.setMaxLines(100);
            tipTextView.setText(content);
        }
    }

    //粘贴板
    private void clipText(String text) {
        // setText on android.text.ClipboardManager replaces whatever the clipboard held with this
        // plain text.
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }
}
