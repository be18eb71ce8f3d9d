/*
 * Checks RankingActivity, covering the left list of four categories, the ranking each category
 * loads and the highlight on the chosen one. It also covers the 女生 switch and opening a book. The
 * test reaches the list's private scroll listener by reflection to simulate stopping at the end of
 * a ranking. It injects an empty reply through reply and changes the server URL so that one
 * request fails.
 */
package com.milavel.north.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.bean.Recommend;
import com.north.xstt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RankingActivityTest extends AppTest {

    /**
     * Returns the title of the ranking's first item, which tells the loaded rankings apart.
     */
    private static String first(ListView list) {
        return ((Recommend) list.getAdapter().getItem(0)).getTitle();
    }

    @Test
    public void categoriesLoadTheirRankingsAndARowOpensDetails() throws Exception {
        RankingActivity activity = open(RankingActivity.class);
        ListView left = activity.findViewById(R.id.rv_left);
        ListView ranking = activity.findViewById(R.id.rv_ranking);
        waitUntil("hot ranking", () -> ranking.getAdapter() != null && shows(ranking, "作者 林远舟"));
        assertEquals(4, left.getCount());
        assertTrue(shows(left, "收藏榜"));
        // The chosen category, at first row 0, is drawn in 0xFFFB2D2D.
        assertEquals(0xFFFB2D2D, ((TextView) left.getChildAt(0)).getCurrentTextColor());
        assertEquals("星河旅人", first(ranking));

        // 点击榜, then stopping at its end moves on to 订阅榜 (boys by buys: 青云剑歌 first)
        ListAdapter hot = ranking.getAdapter();
        left.performItemClick(left.getChildAt(1), 1, 1);
        waitUntil("click ranking", () -> ranking.getAdapter() != hot && ranking.getChildCount() == 3);
        // mOnScrollListener is AbsListView's private field. Calling the listener with
        // SCROLL_STATE_IDLE stands in for the user stopping, because the test never scrolls.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(ranking, "mOnScrollListener");
        scroll.onScrollStateChanged(ranking, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("buy ranking", () -> "青云剑歌".equals(first(ranking)));
        // The highlight moves with the ranking to row 2, 订阅榜.
        assertEquals(0xFFFB2D2D, ((TextView) left.getChildAt(2)).getCurrentTextColor());

        // 女生 reloads the same category from the girls' endpoint
        activity.findViewById(R.id.text_men).performClick();
        waitUntil("girls' buy ranking", () -> "江南雨巷".equals(first(ranking)) && ranking.getChildCount() == 3);

        // Position 1 is the second book of the girls' 订阅榜, 宫墙月 by 顾清欢.
        ranking.performItemClick(ranking.getChildAt(1), 1, 1);
        Intent details = nextStarted();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("顾清欢", details.getStringExtra("author"));
        assertEquals("宫墙月", details.getStringExtra("title"));

        // a reply with an empty list keeps the shown list, whose rows still open their books
        reply(activity, 100045, new JSONObject("{\"status\":\"200\",\"data\":[]}"));
        ranking.performItemClick(ranking.getChildAt(1), 1, 1);
        assertEquals("宫墙月", nextStarted().getStringExtra("title"));

        // a request the server fails (HTTP 404) closes its dialog
        com.milavel.north.config.Config.PRODUCTION_PUBLIC_SERVER_URL += "/missing";
        left.performItemClick(left.getChildAt(3), 3, 3);
        // The loading dialog is captured while the request is pending so that the wait can watch
        // it close.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil("failed request", () -> !loading.isShowing());
    }
}
