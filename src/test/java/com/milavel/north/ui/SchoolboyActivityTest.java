/*
 * Tests SchoolboyActivity, which fills three lists: recommended, new and ranking. The boys' books
 * load when the type extra is "0" and the girls' books load without the extra. Each test waits for
 * the ranking list, then checks rows and the detail intents that taps start. It then follows
 * text_more into LikeActivity and text_more1 into LikeBookActivity. moreList checks each of those
 * screens' title and first row and returns its list for taps.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.milavel.north.AppTest;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SchoolboyActivityTest extends AppTest {

    private static void assertDetails(Intent intent, String author, String title) {
        assertEquals(BookDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(author, intent.getStringExtra("author"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * The row at this adapter position must already be laid out. The method returns the Intent
     * started by the click.
     */
    private static Intent click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    /**
     * First checks that the intent targets cls, then opens it and waits for three rows in rv_list.
     */
    private static ListView moreList(Class<? extends LikeActivity> cls, Intent intent, String title, String first) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        LikeActivity more = open(cls, intent);
        ListView rows = more.findViewById(R.id.rv_list);
        waitUntil(title, () -> rows.getChildCount() == 3);
        assertTrue(shows(more.findViewById(R.id.title_text_tv), title));
        assertTrue(shows(rows.getChildAt(0), first));
        return rows;
    }

    @Test
    public void boySectionsLoadInChainAndOpenDetailsAndMore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolboyActivity.class).putExtra("type", "0");
        SchoolboyActivity activity = open(SchoolboyActivity.class, intent);
        RecyclerView recommend = activity.findViewById(R.id.rv_recommend);
        RecyclerView news = activity.findViewById(R.id.rv_new);
        RecyclerView ranking = activity.findViewById(R.id.rv_list);
        // Only the ranking list is awaited, and the other two lists are checked straight after, so
        // they must be filled by then.
        waitUntil("ranking section", () -> ranking.getChildCount() == 3);
        assertTrue(shows(activity.findViewById(R.id.title_text_tv), "男生"));
        // 主编推荐: the boys' books by favourites, with the author line and the blurb placeholder
        assertEquals(3, recommend.getChildCount());
        View row = recommend.getChildAt(0);
        assertTrue(shows(row, "星河旅人") && shows(row, "作者 林远舟") && shows(row, "暂无简介"));
        // Recommended row 1 is 青云剑歌. New row 0 and ranking row 2 both open 城南旧事集 by 周野.
        assertDetails(click(recommend, 1), "白石", "青云剑歌");
        assertDetails(click(news, 0), "周野", "城南旧事集");
        assertDetails(click(ranking, 2), "周野", "城南旧事集");

        activity.findViewById(R.id.text_more).performClick();
        Intent more = nextStarted();
        // The more link passes on the same type "0", so the new-books screen lists the boys'
        // books.
        assertEquals("0", more.getStringExtra("type"));
        ListView rows = moreList(LikeActivity.class, more, "新书榜", "城南旧事集");
        // Row 2 of that list is 青云剑歌.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertDetails(nextStarted(), "白石", "青云剑歌");

        activity.findViewById(R.id.text_more1).performClick();
        rows = moreList(LikeBookActivity.class, nextStarted(), "排行榜", "星河旅人");
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertDetails(nextStarted(), "林远舟", "星河旅人");
    }

    @Test
    public void withoutATypeTheGirlsListsLoad() {
        // Opened without a type extra, the screen is titled 女生 and each list starts with a girls'
        // book.
        SchoolboyActivity activity = open(SchoolboyActivity.class);
        RecyclerView ranking = activity.findViewById(R.id.rv_list);
        waitUntil("ranking section", () -> ranking.getChildCount() == 3);
        assertTrue(shows(activity.findViewById(R.id.title_text_tv), "女生"));
        assertTrue(shows(((RecyclerView) activity.findViewById(R.id.rv_recommend)).getChildAt(0), "江南雨巷"));
        assertTrue(shows(((RecyclerView) activity.findViewById(R.id.rv_new)).getChildAt(0), "少年与猫"));
        activity.findViewById(R.id.text_more).performClick();
        moreList(LikeActivity.class, nextStarted(), "新书榜", "少年与猫");
        activity.findViewById(R.id.text_more1).performClick();
        moreList(LikeBookActivity.class, nextStarted(), "排行榜", "江南雨巷");
    }
}
