/*
 * Drives the search screen under Robolectric against the stub server. It covers the hot words and
 * their click-through to book details, the empty-field toast, searching by typing, load-more
 * paging by a simulated upward drag, the search button restarting from page 1, the no-match toast
 * and clearing the field. A second screen then checks that load-more still brings page 2 after
 * page 1 failed. For that first request only, the shared server address points at an unreachable
 * local port.
 */
package com.milavel.north.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.config.Config;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class SearchTest extends AppTest {

    /**
     * Reads the title shown in a laid-out row; row is a child index, so only rows currently on
     * screen can be read.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_name)).getText().toString();
    }

    /**
     * A swipe from y=600 up to y=100 in 50 ms, with no move events between. The stub
     * SwipeToLoadLayout only compares the down and up positions. The 500-pixel rise exceeds the
     * touch slop, so load-more starts if the list cannot scroll further down.
     */
    private static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    /** The stub server gives one search result a page: "南" matches 江南雨巷, then 城南旧事集. */
    @Test
    public void hotWordsSearchPagingAndTheSearchButton() {
        SearchActivity search = open(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.mRecyclerView);
        // The stub server's hot list holds at most five books, so five children mean the hot words
        // have arrived.
        waitUntil("hot words", () -> hot.getChildCount() == 5);
        assertEquals("江南雨巷", name(hot, 1));
        hot.getChildAt(1).performClick();
        Intent details = nextStarted();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("苏晚晴", details.getStringExtra("author"));

        // With the field still empty, the button must refuse to search and only show a toast.
        search.findViewById(R.id.text_search).performClick();
        assertEquals("请输入您要搜索书籍", lastToast());

        EditText field = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.swipe_target);
        field.setText("南");
        waitUntil("page 1", () -> list.getChildCount() == 1);
        // The hot-word tab is hidden once results replace it.
        assertEquals(View.GONE, search.findViewById(R.id.ll_tab).getVisibility());
        dragUp(search.findViewById(R.id.swipeToLoadLayout));
        waitUntil("page 2", () -> list.getChildCount() == 2);
        assertEquals("城南旧事集", name(list, 1));
        list.getChildAt(1).performClick();
        assertEquals("周野", nextStarted().getStringExtra("author"));

        // The button starts the search afresh: page 1 again, not page 2 appended once more.
        search.findViewById(R.id.text_search).performClick();
        // Waiting for any count other than 2 and then asserting 1 means a wrongly appended page
        // fails at once with 3 items instead of timing out.
        waitUntil("new search", () -> list.getAdapter().getItemCount() != 2);
        assertEquals(1, list.getAdapter().getItemCount());

        field.setText("无此书");
        waitUntil("no match", () -> "没有找到相关内容".equals(lastToast()));
        field.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.swipeToLoadLayout).getVisibility());

        // page 1 fails to arrive (no server); load-more then shows page 2
        SearchActivity again = open(SearchActivity.class);
        RecyclerView hot2 = again.findViewById(R.id.mRecyclerView);
        waitUntil("hot words again", () -> hot2.getChildCount() == 5);
        String server = Config.PRODUCTION_PUBLIC_SERVER_URL;
        // Only the search typed next goes to the unreachable address; the address is set back
        // before the drag so that load-more reaches the stub server.
        Config.PRODUCTION_PUBLIC_SERVER_URL = "http://127.0.0.1:1";
        ((EditText) again.findViewById(R.id.et_search)).setText("南");
        // The loading dialog of the search just started, taken at once so that a later dialog
        // cannot take its place.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("failed page 1", () -> !loading.isShowing());
        Config.PRODUCTION_PUBLIC_SERVER_URL = server;
        dragUp(again.findViewById(R.id.swipeToLoadLayout));
        RecyclerView list2 = again.findViewById(R.id.swipe_target);
        waitUntil("page 2", () -> list2.getChildCount() == 1);
        // A single child: the failed page 1 added nothing, and load-more still asked for page 2,
        // whose one result is 城南旧事集.
        assertEquals("城南旧事集", name(list2, 0));
    }
}
