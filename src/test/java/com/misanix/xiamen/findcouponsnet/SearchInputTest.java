/*
 * Tests the search input screen reached from the home search box. A keyword sent with the
 * keyboard's search action starts SearchResultActivityV2 with the trimmed keyword and enters the
 * history list. The history survives reopening, a tapped entry searches again, and it can be
 * cleared. A blank keyword is refused with a toast and starts nothing.
 */
package com.misanix.xiamen.findcouponsnet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchInputActivity;
import com.misanix.xiamen.findcouponsnet.activity.SearchResultActivityV2;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job C20: the search input screen and its history. */
public class SearchInputTest extends AppCase {

    /** 首页 → search box → the input screen. */
    private SearchInputActivity openInput() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.search_layout).performClick();
        // Each call launches a fresh MainActivity, then launches the activity for the intent that
        // the search-box click started.
        return launch(started(main));
    }

    private static void search(SearchInputActivity input, String keyword) {
        EditText box = input.findViewById(R.id.search_text);
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH sends the same action a keyboard's search key
        // does, so the screen's editor listener handles it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static java.util.List<String> history(SearchInputActivity input) {
        RecyclerView list = input.findViewById(R.id.search_history_rv);
        waitFor("history", () -> true);
        return texts(list);
    }

    @Test
    public void keywordOpensResultsAndJoinsHistory() {
        SearchInputActivity input = openInput();
        // The surrounding spaces show the keyword is trimmed before it is passed on: "  新款 "
        // arrives as "新款".
        search(input, "  新款 ");
        Intent results = started(input);
        assertEquals(SearchResultActivityV2.class.getName(), results.getComponent().getClassName());
        assertEquals("新款", results.getStringExtra("keyword"));
        search(input, "耳机");
        started(input);
        search(input, "新款");
        started(input);
        // After searching 新款, 耳机, 新款 the history holds two entries in first-search order. The
        // repeat adds no duplicate and does not move 新款 to the front.
        assertEquals(Arrays.asList("新款", "耳机"), history(input));

        // 再次打开: 历史还在；点一条重新搜索
        SearchInputActivity again = openInput();
        assertEquals(Arrays.asList("新款", "耳机"), history(again));
        RecyclerView list = again.findViewById(R.id.search_history_rv);
        // Child 1 is the second row, 耳机; tapping it searches that keyword and leaves the order
        // unchanged.
        list.getChildAt(1).performClick();
        assertEquals("耳机", started(again).getStringExtra("keyword"));
        assertEquals(Arrays.asList("新款", "耳机"), history(again));

        // 清空历史: 列表清空，再打开也是空的
        again.findViewById(R.id.clear_history).performClick();
        assertEquals(Collections.emptyList(), history(again));
        // Clearing is stored, not only shown: a newly opened input screen also has no history.
        assertEquals(Collections.emptyList(), history(openInput()));
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchInputActivity input = openInput();
        // A keyword of only spaces counts as empty once trimmed, so no intent is started and
        // nothing enters the history.
        search(input, "   ");
        waitForToast("关键字不能为空");
        assertNull(shadowOf(input).getNextStartedActivity());
        assertEquals(Collections.emptyList(), history(input));
    }
}
