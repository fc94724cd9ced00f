/*
 * Lets the user type a keyword or pick a past one, then opens SearchResultActivityV2 with it under
 * the "keyword" extra. A non-empty "apiCode" extra skips the input step: that value is searched at
 * once and the activity finishes. Past keywords are kept as a JSON list of SearchBean in
 * preferences file "search" under key "history". listHistory is shared by the grid adapter, the
 * editor listener and the clear-history button, and each change to it is followed by an adapter
 * refresh and a rewrite of the stored value.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.adapter.SearchAdapter;
import com.misanix.xiamen.findcouponsnet.bean.SearchBean;
import com.misanix.xiamen.findcouponsnet.utils.EventUtil;
import com.misanix.xiamen.findcouponsnet.utils.IntentUtil;
import com.misanix.xiamen.findcouponsnet.utils.JsonUtil;
import com.misanix.xiamen.findcouponsnet.utils.SPUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchInputActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "SearchInputActivity";

    private ImageView clear;
    private AppCompatTextView cancel;

    private RecyclerView searchHistoryRv;
    private SearchAdapter adapterHistory;
    private List<SearchBean> listHistory;
    private List<SearchBean> listRecommend;
    private Context context;

    private ImageView clearHistory;

    /**
     * 搜索输入框
     */
    private AppCompatEditText searchText;

    private String apiCode;

    private String type = "first";

    private String orderType = "default";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_net);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("apiCode") != null) {
                apiCode = bundle.getString("apiCode");
                if (!StringUtil.isEmpty(apiCode)) {
                    startSearch(apiCode);
                    // finish() does not return early, so initData and initView below still run
                    // before the activity closes.
                    finish();
                }
            }
        }

        initData();
        initView();

        type = "first";
        orderType = "default";
    }

    private void initData() {
        // History is read only at creation. New entries are appended, so the stored order is
        // oldest first.
        listHistory = JsonUtil.toList(SPUtil.getString(context, "search", "history"), SearchBean.class);
        listRecommend = new ArrayList<>();
        // A null result is replaced by an empty list, so the add, clear and loop code can use
        // listHistory without null checks.
        if (listHistory == null) {
            listHistory = new ArrayList<>();
        }
    }

    private void initView() {
        searchHistoryRv = (RecyclerView) findViewById(R.id.search_history_rv);

        adapterHistory = new SearchAdapter(context, listHistory);
        adapterHistory.setListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SearchBean searchBean) {
                //搜索历史记录
                searchText.setText(searchBean.getName());
                // Picking a history entry fills the box and starts a search but does not touch the
                // history.
                startSearch(searchBean.getName());
            }
        });
        // Shows four history entries per row, wrapping downward.
        GridLayoutManager grid = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        searchHistoryRv.setLayoutManager(grid);
        searchHistoryRv.setAdapter(adapterHistory);

        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);

        cancel = (AppCompatTextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        clearHistory = (ImageView) findViewById(R.id.clear_history);
        clearHistory.setOnClickListener(this);

        searchText = (AppCompatEditText) findViewById(R.id.search_text);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard's search action is handled. Other actions fall through and
                    // return false.
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The keyword is trimmed, so input such as "  " counts as empty and shows
                        // the toast instead of searching.
                        String keyWords = searchText.getText().toString().trim();
                        if (keyWords.length() > 0) {
                            //跳转到搜索结果界面
                            startSearch(keyWords);

                            //保存搜索历史记录
                            SearchBean bean = new SearchBean(keyWords);
                            // The keyword is saved after the search is launched, and duplicates
                            // are dropped inside addSearchHistory.
                            addSearchHistory(bean);

                            EventUtil.addEvent(context, "search2_search");
                        } else {
                            Toast.makeText(context, "关键字不能为空", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        break;
                }
                // Returning false on every path leaves the event unconsumed, so the editor's
                // default action handling still runs.
                return false;
            }
        });
    }

    private void startSearch(String keyWords) {
        Bundle bundle = new Bundle();
        // The result screen reads the keyword from the "keyword" key.
        bundle.putSerializable("keyword", keyWords);

        IntentUtil.getInstance().jumpDetail(this, SearchResultActivityV2.class, bundle, false);
    }


    /**
     * 新增历史记录
     * @param bean 新增历史记录
     */
    private void addSearchHistory(SearchBean bean) {
        // The match is an exact, case-sensitive String.equals on the name. With history ["shoes"],
        // "shoes" returns without saving, while "Shoes" or "bag" is appended; adding "bag" gives
        // ["shoes","bag"].
        for (SearchBean itemBean : listHistory) {
            if (itemBean.getName().equals(bean.getName())) {
                return;
            }
        }
        listHistory.add(bean);
        adapterHistory.refreshData(listHistory);
        // The whole list is serialized and overwrites the stored value each time.
        String json = JsonUtil.toJson(listHistory);
        SPUtil.save(context, "search", "history", json);
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public String setTitle() {
        return "搜索商品";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Only the typed text is cleared; the history is untouched.
                searchText.setText("");
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.clear_history:
                // The in-memory list, the grid and the stored value are emptied together, so the
                // cleared history does not return on the next launch.
                listHistory.clear();
                adapterHistory.refreshData(listHistory);
                SPUtil.save(context, "search", "history", "");
                break;
            default:
                break;
        }
    }

}
