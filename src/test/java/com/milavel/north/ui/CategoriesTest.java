/*
 * Checks the category tab and the genre book list. The first test hosts the category fragment and
 * checks three things for each of its three pages: the page shows its genres, its underline alone
 * is visible, and a genre click starts BooksActivity with that page's type and position. With no
 * active network, a new fragment then shows the genres cached from the last replies. The second
 * test opens BooksActivity for one genre and checks the chip colors and an empty load-more. It
 * checks that switching tabs restarts from page 1, that a row opens book details, and that
 * rebinding a row hides the search count. Last, it checks that an error reply closes the request's
 * dialog.
 */
package com.milavel.north.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.milavel.north.adapter.AdmissionRankAdapter;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.ui.fragment.NewBooksTypeFragment;
import com.north.xstt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 分类 tab (NewBooksTypeFragment and its three genre pages) and BooksActivity. */
public class CategoriesTest extends ScreenTest {

    @Test
    public void categoryPagesSwitchAndOpenTheirGenres() {
        View root = host(new NewBooksTypeFragment());
        ViewPager pager = root.findViewById(R.id.viewPager);
        waitUntil("boys' genres", () -> shows(root, "历史"));
        clickItem(root, "仙侠");
        // The first page's genres start BooksActivity with type 1 and position 0; the later pages
        // use type 2 and type 0.
        assertStarted(BooksActivity.class, "type", "1", "position", "0");

        root.findViewById(R.id.rl_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The tab click moves the pager to page 1 and shows that page's underline only.
        assertHighlighted(root, R.id.tv_publicMessageLine, R.id.tv_remindMessageLine, R.id.tv_tanb_line);
        waitUntil("girls' genres", () -> shows(root, "女强"));
        clickItem(root, "女强");
        assertStarted(BooksActivity.class, "type", "2", "position", "1");

        // Setting the pager directly, not through a tab, must move the underline too.
        pager.setCurrentItem(2);
        assertHighlighted(root, R.id.tv_tanb_line, R.id.tv_remindMessageLine, R.id.tv_publicMessageLine);
        waitUntil("tanbi genres", () -> shows(root, "古风纯爱"));
        clickItem(root, "现代纯爱");
        assertStarted(BooksActivity.class, "type", "0", "position", "2");

        // offline each page shows the copy its last reply cached
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh fragment with a null active network must fall back to each page's cached reply.
        View offline = host(new NewBooksTypeFragment());
        waitUntil("cached pages 0, 1", () -> shows(offline, "玄幻") && shows(offline, "现代言情"));
        ((ViewPager) offline.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitUntil("cached page 2", () -> shows(offline, "现代纯爱"));
    }

    @Test
    public void booksActivityTabsChipsAndPages() throws Exception {
        BooksActivity activity = open(BooksActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BooksActivity.class).putExtra("position", "0").putExtra("type", "1"));
        View root = activity.getWindow().getDecorView();
        ListView list = activity.findViewById(R.id.swipe_target);
        waitUntil("genre 仙侠", () -> list.getAdapter() != null && titles(list).equals("青云剑歌"));
        // The selected tab and genre chip are drawn in different colors, checked as ARGB values.
        assertEquals(0xFFF7234B, find(root, "男生").getCurrentTextColor());
        assertEquals(0xFFFB2D2D, find(root, "仙侠").getCurrentTextColor());

        ShadowToast.reset();
        loadMore(activity);
        // Page 2 of this genre is empty, so load-more only toasts and leaves the single title in
        // place.
        waitUntil("empty page 2", () -> "无更多数据".equals(lastToast()));
        assertEquals("青云剑歌", titles(list));

        // a tab after load-more lists its selected genre from page 1
        find(root, "女生").performClick();
        waitUntil("genre 古代言情", () -> titles(list).equals("宫墙月"));
        assertEquals(0xFFFB2D2D, find(root, "古代言情").getCurrentTextColor());
        find(root, "现代言情").performClick();
        waitUntil("genre 现代言情", () -> titles(list).equals("江南雨巷"));

        find(root, "耽美").performClick();
        // The list adapter is a HeaderViewListAdapter, so a count of 1 means no book rows;
        // position 0 is not a book, and the first book is clicked at position 1.
        waitUntil("genre 古风纯爱, empty", () -> list.getAdapter().getCount() == 1 && shows(root, "现代纯爱"));
        find(root, "现代纯爱").performClick();
        waitUntil("genre 现代纯爱", () -> titles(list).equals("少年与猫"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertStarted(BookDetailsActivity.class, "title", "少年与猫", "author", "夏木");

        // a row bound again for a book without a score shows no search count
        AdmissionRankAdapter rows = (AdmissionRankAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A fresh row for a book with a score shows the search count.
        View row = rows.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_hot).getVisibility());
        rows.setData(Collections.singletonList(new GroupVo()));
        // Binding into the same convert view for a bare GroupVo must hide that count again.
        assertEquals(View.GONE, rows.getView(0, row, list).findViewById(R.id.text_hot).getVisibility());

        // a reply with an error status closes the dialog of its request
        find(root, "古风纯爱").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Feeds a status 300 reply straight to the activity, which must close the showing dialog
        // and toast the message.
        reply(activity, 100004, new JSONObject("{\"status\":\"300\",\"msg\":\"服务器繁忙\"}"));
        assertFalse(loading.isShowing());
        assertEquals("服务器繁忙", lastToast());
    }

    /**
     * Passes only when line is VISIBLE and every id in others is INVISIBLE.
     */
    private static void assertHighlighted(View root, int line, int... others) {
        assertEquals(View.VISIBLE, root.findViewById(line).getVisibility());
        for (int other : others) assertEquals(View.INVISIBLE, root.findViewById(other).getVisibility());
    }
}
