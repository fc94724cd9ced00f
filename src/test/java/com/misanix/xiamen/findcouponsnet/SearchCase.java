/*
 * Shared helpers for the search tests, built on Robolectric's paused main Looper. They open the
 * main screen on the 搜券 tab, bring a chosen banner page to the front and tap it, and find a
 * fragment by type. They also read, count, page, refresh and tap the rows of a RecyclerView. Most
 * helpers idle the main Looper, for a set time or until it is empty, so queued posts and delayed
 * callbacks run before views are read. rows is the reading entry point: it idles and lays the list
 * out, and titles and tapRow call it first so the child views they walk exist.
 */
package com.misanix.xiamen.findcouponsnet;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;

import com.misanix.xiamen.findcouponsnet.activity.MainActivity;
import com.misanix.xiamen.findcouponsnet.fragment.SouQuanFragmentV2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.robolectric.Shadows.shadowOf;

/** Look-ups shared by the Search* tests (C20–C26); not a test itself. */
public abstract class SearchCase extends AppCase {

    /** The main screen with the 搜券 tab chosen, as a user taps it. */
    protected static SouQuanFragmentV2 openSouQuan() {
        MainActivity main = openMain();
        main.findViewById(R.id.radio_main_sou_quan).performClick();
        waitFor("搜券 tab", () -> true);
        // fragment throws AssertionError when no SouQuanFragmentV2 has been added, so a tab switch
        // that did not happen fails here rather than later.
        return fragment(main, SouQuanFragmentV2.class);
    }

    /** Taps the 首页 banner page of the given config entry, turned to the front first. */
    protected static void clickBanner(MainActivity main, int index) {
        ViewPager pager = ((ConvenientBanner<?>) main.findViewById(R.id.convenient_banner)).getViewPager();
        waitFor("banner", () -> pager.getAdapter() != null);
        // The page count n is the child count of the banner's first LinearLayout, the indicator
        // dots, one per entry. The pager's item numbers can run past n, so they are compared
        // modulo n.
        int n = findFirst(main.findViewById(R.id.convenient_banner), LinearLayout.class).getChildCount(); // 指示点
        // Each pass jumps, without animation, to the item for index in the current block of n,
        // then idles 20 ms. The loop ends only when that item is current and a child sits at the
        // scroll position. Example: n = 3, item 7, index 0 gives 7 - 1 + 0 = 6, and 6 % 3 = 0.
        while (pager.getCurrentItem() % n != index || page(pager) == null) {
            int item = pager.getCurrentItem();
            pager.setCurrentItem(item - item % n + index, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        page(pager).performClick();
    }

    /**
     * Returns the child whose left edge equals the pager's scrollX, which is the page in view. It
     * is null before layout, or when no page lines up.
     */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The unchecked cast is guarded by type.isInstance, so it cannot fail. The first match in
     * fragment-manager order wins, and AssertionError is thrown when there is none.
     */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of every row of the list, each row's texts joined by " ", laid out tall enough to show them all. */
    protected static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
        List<String> out = new ArrayList<>();
        // Only children the RecyclerView has created are read, so the result follows child order.
        // A row with a title, a price and a sales label becomes those texts joined by single
        // spaces.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    /** The first shown text (the title) of each row that has texts. */
    protected static List<String> titles(RecyclerView list) {
        // Called only for its idle and layout; its result is dropped. Rows without texts are
        // skipped below, so an index in the result can differ from the child index.
        rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            if (!t.isEmpty()) {
                out.add(t.get(0));
            }
        }
        return out;
    }

    protected static int count(RecyclerView list) {
        // Uses the adapter's item count, not the laid-out children, so it counts rows off screen,
        // needs no layout, and gives 0 before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Pull up to load more, then let the screen's 300 ms delay and the footer's hiding pass. */
    protected static void loadMore(BGARefreshLayout layout) {
        layout.beginLoadingMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    protected static void pullDown(BGARefreshLayout layout) {
        // Same as loadMore but from the top: begin the refresh, then idle 800 ms so the reload and
        // the header's hiding run.
        layout.beginRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** Taps the list row whose texts contain the given text. */
    protected static void tapRow(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a substring of the joined row text, so the first row containing the text is
            // tapped. AssertionError is thrown when no row has it.
            if (String.join(" ", texts(list.getChildAt(i))).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }
}
