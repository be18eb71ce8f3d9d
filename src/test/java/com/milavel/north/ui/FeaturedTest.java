/*
 * Exercises the 精选 tab fragment, ChooseActivity and BooksFinishActivity against the stub server.
 * Each test waits for replies, then taps rows or buttons and checks the Intent started next
 * through assertStarted. The fragment test also rebinds adapter rows with empty data to check that
 * stale nested content is cleared. The cache test seeds CacheDiskUtils before hosting the
 * fragment. The paging tests call loadMore and treat the 无更多数据 toast as the sign of an empty page.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.milavel.north.adapter.AutoRVAdapter;
import com.milavel.north.adapter.ChooseRankAdapter;
import com.milavel.north.adapter.ChoosenAdapter;
import com.milavel.north.adapter.ChoosenPushAdapter;
import com.milavel.north.bean.ChooseVo;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.ui.fragment.ChosenNewFragment;
import com.milavel.north.utils.CacheDiskUtils;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 精选 tab, ChooseActivity and BooksFinishActivity against the stub server. */
public class FeaturedTest extends ScreenTest {

    @Test
    public void featuredListsOpenTheirScreens() {
        View root = host(new ChosenNewFragment());
        // clickItem looks up text in the hosted view, so both replies must be rendered before any
        // click.
        waitUntil("both lists", () -> shows(root, "全站排行榜") && shows(root, "耽美精选"));

        clickItem(root, "江南雨巷");
        assertStarted(BookDetailsActivity.class, "title", "江南雨巷", "author", "苏晚晴");
        RecyclerView push = root.findViewById(R.id.rv_push);
        clickItem(push, "少年与猫");
        assertStarted(BookDetailsActivity.class, "title", "少年与猫", "author", "夏木");
        RecyclerView admission = root.findViewById(R.id.rv_admission);
        // assertStarted reads extras with getStringExtra, so the groupId 303 of row 2's more link
        // is expected as a String extra.
        admission.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_right_choose).performClick();
        assertStarted(ChooseActivity.class, "title", "新书榜", "groupId", "303");
        push.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_right_choose).performClick();
        assertStarted(ChooseActivity.class, "title", "女生精选", "groupId", "1");

        // The fixed header buttons are checked next. text_sort opens all books as group 300,
        // text_chosen opens the ranking screen, and text_man and text_men open BooksActivity at
        // positions 0 and 1.
        root.findViewById(R.id.text_sort).performClick();
        assertStarted(ChooseActivity.class, "title", "全部书籍", "groupId", "300");
        root.findViewById(R.id.text_chosen).performClick();
        assertStarted(BooksFinishActivity.class, "title", "排行榜");
        root.findViewById(R.id.text_man).performClick();
        assertStarted(BooksActivity.class, "position", "0");
        root.findViewById(R.id.text_men).performClick();
        assertStarted(BooksActivity.class, "position", "1");
        root.findViewById(R.id.text_search).performClick();
        assertStarted(SearchActivity.class);

        // a row bound again for a group without books shows none of the last group's books
        ChoosenAdapter groups = (ChoosenAdapter) admission.getAdapter();
        // A fresh holder is bound first to a real group, so its rv_list gets a nested adapter.
        // Then the data is swapped for one empty SubBean and the same holder is rebound. A null
        // adapter afterwards shows that the rebind dropped the previous group's nested list
        // instead of keeping it.
        AutoRVAdapter.ViewHolder row = groups.onCreateViewHolder(admission, 0);
        groups.onBindViewHolder(row, 0);
        groups.setData(Collections.singletonList(new ChooseVo.Group0Bean.SubBean()));
        groups.onBindViewHolder(row, 0);
        assertNull(row.getRecyclerView(R.id.rv_list).getAdapter());
        // The push adapter gets the same check, using an empty SubBeanX.
        ChoosenPushAdapter pushGroups = (ChoosenPushAdapter) push.getAdapter();
        row = pushGroups.onCreateViewHolder(push, 0);
        pushGroups.onBindViewHolder(row, 0);
        pushGroups.setData(Collections.singletonList(new ChooseVo.Group1Bean.SubBeanX()));
        pushGroups.onBindViewHolder(row, 0);
        assertNull(row.getRecyclerView(R.id.rv_list).getAdapter());
    }

    @Test
    public void cachedFeaturedShowsAtOnceAndTheReplyRefreshesTheCache() {
        // The cache holds one empty SubBean in group_0 and a Group1Bean without subs. One row in
        // rv_admission right after hosting can therefore only come from the cache.
        ChooseVo cached = new ChooseVo();
        cached.setGroup_0(new ChooseVo.Group0Bean());
        cached.getGroup_0().setSub(Collections.singletonList(new ChooseVo.Group0Bean.SubBean()));
        cached.setGroup_1(new ChooseVo.Group1Bean());
        CacheDiskUtils.getInstance().put("chooseVo", cached);

        RecyclerView admission = host(new ChosenNewFragment()).findViewById(R.id.rv_admission);
        assertEquals(1, admission.getAdapter().getItemCount());
        // group_1 of the cached value reaches three subs only once the server reply has been
        // written back under the same key.
        waitUntil("cache refreshed", () -> {
            List<?> subs = ((ChooseVo) CacheDiskUtils.getInstance().getSerializable("chooseVo")).getGroup_1().getSub();
            return subs != null && subs.size() == 3;
        });
    }

    @Test
    public void chooseActivityPagesTheBooksOfItsGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class)
                .putExtra("title", "全部书籍").putExtra("groupId", "300");
        ChooseActivity activity = open(ChooseActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        waitUntil("page 1", () -> shows(root, "全部书籍") && shows(root, "星河旅人"));
        // Page 1 has 4 books and page 2 adds 2, making 6. Page 3 is empty, so the count stays at 6
        // and only the toast changes.
        assertEquals(4, list.getAdapter().getItemCount());

        loadMore(activity);
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 6);
        // Clearing earlier toasts ensures that lastToast can only match this load's message.
        ShadowToast.reset();
        loadMore(activity);
        waitUntil("empty page 3", () -> "无更多数据".equals(lastToast()));
        assertEquals(6, list.getAdapter().getItemCount());

        // The fifth row may not be laid out yet, so its holder is awaited before clicking it.
        waitUntil("row 5", () -> list.findViewHolderForAdapterPosition(4) != null);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertStarted(BookDetailsActivity.class, "title", "宫墙月", "author", "顾清欢");

        // a row bound again for a book without a score shows no search count
        ChooseRankAdapter books = (ChooseRankAdapter) list.getAdapter();
        // A holder bound to a scored book shows text_hot. Rebinding it to an empty GroupVo must
        // hide text_hot again, not keep the previous bind's visibility.
        AutoRVAdapter.ViewHolder row = books.onCreateViewHolder(list, 0);
        books.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getTextView(R.id.text_hot).getVisibility());
        books.setData(Collections.singletonList(new GroupVo()));
        books.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.getTextView(R.id.text_hot).getVisibility());
    }

    @Test
    public void booksFinishActivityTabsAndPages() {
        BooksFinishActivity activity = open(BooksFinishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BooksFinishActivity.class).putExtra("title", "排行榜"));
        View root = activity.getWindow().getDecorView();
        ListView list = activity.findViewById(R.id.swipe_target);
        // The adapter's item 0 is not a book (titles starts at 1), so a count above 1 means page 1
        // has arrived.
        waitUntil("tabs and page 1", () -> shows(root, "完结榜") && list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("星河旅人,江南雨巷,青云剑歌,宫墙月", titles(list));

        loadMore(activity);
        waitUntil("page 2", () -> titles(list).equals("星河旅人,江南雨巷,青云剑歌,宫墙月,城南旧事集,少年与猫"));

        // a tab after load-more lists that group from page 1; load-more then stays in that group
        find(root, "完结榜").performClick();
        // After a load-more, the tab lists its group from page 1: three finished books, not the
        // six loaded before.
        waitUntil("finished group", () -> titles(list).equals("江南雨巷,青云剑歌,少年与猫"));
        ShadowToast.reset();
        loadMore(activity);
        waitUntil("empty page 2", () -> "无更多数据".equals(lastToast()));
        assertEquals("江南雨巷,青云剑歌,少年与猫", titles(list));
        // The chosen tab's text turns 0xFFF7234B.
        assertEquals(0xFFF7234B, find(root, "完结榜").getCurrentTextColor());

        // Position 1 is the tab's first book, 江南雨巷, because position 0 is not a book.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertStarted(BookDetailsActivity.class, "title", "江南雨巷", "author", "苏晚晴");

        // opened with sort 1, the second tab is chosen and its group listed
        BooksFinishActivity sorted = open(BooksFinishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BooksFinishActivity.class).putExtra("title", "排行榜").putExtra("sort", 1));
        ListView sortedList = sorted.findViewById(R.id.swipe_target);
        waitUntil("page 1 at sort 1", () -> sortedList.getAdapter() != null && sortedList.getAdapter().getCount() > 1);
        assertEquals("江南雨巷,青云剑歌,少年与猫", titles(sortedList));
        assertEquals(0xFFF7234B, find(sorted.getWindow().getDecorView(), "完结榜").getCurrentTextColor());
    }
}
