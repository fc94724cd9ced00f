/*
 * Builds a coupon-search screen with a free-text search box, a search button, six fixed keyword
 * tiles, a horizontal category strip and a category popup. Every keyword path ends in startSearch,
 * which opens SearchResultActivityV2 with the keyword under "keyword". Every category path,
 * whether from the strip or the popup, opens TabItemActivity with the chosen TaoBaoCodeBean under
 * "TaoBaoCodeBean". initView(inflater, ...) fills tabTitleList before handing it to the adapter
 * and the popup. Opening the popup dims the activity window, and dismissing it restores full
 * opacity.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;
import com.misanix.xiamen.findcouponsnet.activity.TabItemActivity;
import com.misanix.xiamen.findcouponsnet.adapter.SearchTypeAdapter;
import com.misanix.xiamen.findcouponsnet.bean.TaoBaoCodeBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.widget.ClassPopupWindow;

import java.util.ArrayList;

public class SouQuanFragmentV1 extends BaseFragment implements View.OnClickListener, ClassPopupWindow.OnWindowItemClickListener, SearchTypeAdapter.OnItemClickListener {
    private static final String TAG = "SouQuanFragment";
    private RecyclerView recyclerView;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private RelativeLayout layout6;
    private Activity context;
    private ImageView searchType;
    /**
     * Created in initView(inflater, ...) once tabTitleList is filled, and shown only from the
     * search-type button.
     */
    private ClassPopupWindow popupWindow;

    /**
     * Holds the eleven categories in display order, so a popup row position or a strip item maps
     * directly to one entry here.
     */
    private ArrayList<TaoBaoCodeBean> tabTitleList = new ArrayList<>();
    private TextView searchBtn;
    private EditText reSouEt;
    private SearchTypeAdapter adapter;
    private View view;

    private OnChangeTabListener onChangeTabListener;

    public SouQuanFragmentV1() {
    }

    public static SouQuanFragmentV1 newInstance() {
        return new SouQuanFragmentV1();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_sou_quan_v1, container, false);
        // 若已有父容器则先移除
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // context has to be set before initView and initEditText run, because the adapter, the
        // layout manager and the empty-keyword toasts all use it.
        context = getActivity();
        initTabTitle();
        initView();
        initEditText(view);
        popupWindow = new ClassPopupWindow(getActivity(), tabTitleList);
        popupWindow.setOnWindowItemClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化控件和recyclerview
     */
    private void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        searchType = (ImageView) view.findViewById(R.id.btn_main_search_type);
        searchType.setOnClickListener(this);
        layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
        layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
        layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
        layout4 = (RelativeLayout) view.findViewById(R.id.layout4);
        layout5 = (RelativeLayout) view.findViewById(R.id.layout5);
        layout6 = (RelativeLayout) view.findViewById(R.id.layout6);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);

        searchBtn = (TextView) view.findViewById(R.id.re_sou_search);
        searchBtn.setOnClickListener(this);

        // Horizontal and not reversed, so categories run left to right in the order initTabTitle
        // adds them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchTypeAdapter(context, tabTitleList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置EditText
     */
    private void initEditText(View v) {
        reSouEt = (EditText) v.findViewById(R.id.re_sou_et);
        reSouEt.setInputType(InputType.TYPE_CLASS_TEXT);

        reSouEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other editor action falls through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // trim makes a whitespace-only entry count as empty. For example "   " becomes
                    // "", which shows the toast and does not navigate.
                    String keyword = reSouEt.getText().toString().trim();
                    if (keyword.length() <= 0) {
                        Toast.makeText(context, "关键字不能为空", Toast.LENGTH_SHORT).show();
                        // Returning false leaves the event unconsumed, so the editor's default
                        // handling still runs.
                        return false;
                    }
                    startSearch(keyword);
                }
                return false;
            }
        });
    }

    /**
     * 初始化列表内容
     */
    private void initTabTitle() {
        // Each bean pairs a short code with its display label. Insertion order fixes positions 0
        // to 10, which onWindowItemClick uses as indices.
        tabTitleList.add(new TaoBaoCodeBean("naz", "男装"));
        tabTitleList.add(new TaoBaoCodeBean("nvz", "女装"));
        tabTitleList.add(new TaoBaoCodeBean("ny", "内衣"));
        tabTitleList.add(new TaoBaoCodeBean("my", "母婴"));
        tabTitleList.add(new TaoBaoCodeBean("hzp", "化妆品"));
        tabTitleList.add(new TaoBaoCodeBean("jj", "家居"));
        tabTitleList.add(new TaoBaoCodeBean("xbps", "鞋包配饰"));
        tabTitleList.add(new TaoBaoCodeBean("ms", "美食"));
        tabTitleList.add(new TaoBaoCodeBean("wtcp", "文体车品"));
        tabTitleList.add(new TaoBaoCodeBean("smjd", "数码家电"));
        tabTitleList.add(new TaoBaoCodeBean("other", "其他"));
    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }

    /**
     * 点击事件
     *
     * @param v 根据v的id执行对应的操作
     */
    @Override
    public void onClick(View v) {

        // One listener serves the type button, the search button and the six keyword tiles, and it
        // dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_main_search_type:
                popupWindow.showPopupWindow(recyclerView);
                // Dims the whole activity window to 60% opacity while the popup is showing.
                setWindowAlpha(0.6f);
                // The dismiss listener is registered again each time the popup opens, and it
                // brings the window back to full opacity.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1.0f);
                    }
                });
                break;

            case R.id.re_sou_search:
                // Uses the same empty-keyword rule as the IME search action, so both entry points
                // behave alike.
                String keyword = reSouEt.getText().toString().trim();
                if (keyword.length() <= 0) {
                    Toast.makeText(context, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                startSearch(keyword);
                break;

            // Each tile searches for a fixed keyword, passed to the same startSearch as typed
            // text.
            case R.id.layout1:
                startSearch("长裤");
                break;
            case R.id.layout2:
                startSearch("零食");
                break;
            case R.id.layout3:
                startSearch("洗护");
                break;
            case R.id.layout4:
                startSearch("手机壳");
                break;
            case R.id.layout5:
                startSearch("数码");
                break;
            case R.id.layout6:
                startSearch("休闲鞋");
                break;
        }
    }

    /**
     * RecyclerView Item点击事件
     */
    @Override
    public void onItemClick(TaoBaoCodeBean tab) {
        // Passes the tapped category bean itself to TabItemActivity.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaoBaoCodeBean", tab);
        IntentUtil.getInstance().jumpDetail(getActivity(), TabItemActivity.class, bundle, false);
    }

    /**
     * PopupWindow item点击事件
     *
     * @param position 序号
     */
    @Override
    public void onWindowItemClick(int position) {
        // 跳转到TabItemActivity并显示相对应的分类
        TaoBaoCodeBean tab = tabTitleList.get(position);
        // position is the popup row index into tabTitleList, so row 0 opens the "naz" category and
        // row 10 opens "other".
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaoBaoCodeBean", tab);
        IntentUtil.getInstance().jumpDetail(getActivity(), TabItemActivity.class, bundle, false);
    }

    private void startSearch(String keyword) {
        // Writes the keyword back into the search box, so a tile tap also leaves its keyword
        // visible when the user returns.
        reSouEt.setText(keyword);
        Bundle bundle = new Bundle();
        // The keyword String goes in as a Serializable, and the result screen reads it under the
        // key "keyword".
        bundle.putSerializable("keyword", keyword);
        IntentUtil.getInstance().jumpDetail(context, SearchResultActivityV2.class,
                bundle, false);
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float alpha) {
        // Alters the attributes of the hosting activity's window, so the alpha affects the whole
        // screen and not only this fragment.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }
}
