/*
 * Drives the end-of-book screen. It opens a reader first, then EndPageActivity with the first
 * source the server lists for one book. It then checks the source list, the related-books list and
 * where each tap leads. Sources start at three rows, and text_more expands them to four and hides
 * itself. A source row starts ContentActivity with that source, a related book starts
 * BookDetailsActivity, and text_add starts MainActivity and finishes both screens.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.MainActivity;
import com.milavel.north.bean.InfoBean;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EndPageActivityTest extends AppTest {

    @Test
    public void showsSourcesAndRelatedBooksAndLeadsOn() {
        // The reader is opened first only so that the last assertion can check that text_add
        // finishes it too.
        ReadBookActivity reader = open(ReadBookActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndPageActivity.class);
        intent.putExtra("infoBean", ReadBookActivityTest.sources("宫墙月", "顾清欢").get(0));
        EndPageActivity a = open(EndPageActivity.class, intent);
        RecyclerView sources = a.findViewById(R.id.mRecyclerView);
        RecyclerView related = a.findViewById(R.id.rv_love);
        waitUntil("sources and related books", () -> sources.getChildCount() == 3 && related.getChildCount() > 0);
        assertTrue(shows(sources, "来源:墨香书阁"));
        // 听雨小说 must be absent before expanding, so that its later presence proves text_more added
        // it.
        assertFalse(shows(sources, "来源:听雨小说"));
        assertTrue(shows(related, "星河旅人"));

        a.findViewById(R.id.text_more).performClick();
        waitUntil("all sources", () -> sources.getChildCount() == 4);
        assertTrue(shows(sources, "来源:听雨小说"));
        assertEquals(View.GONE, a.findViewById(R.id.text_more).getVisibility());
        // Child 3 is the fourth row, which the next assertion expects to carry the source 听雨小说.
        sources.getChildAt(3).performClick();
        Intent next = nextStarted();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("听雨小说", ((InfoBean) next.getSerializableExtra("infoBean")).getSourceName());

        // The related row is found by its text rather than by a fixed index.
        for (int i = 0; i < related.getChildCount(); i++) {
            if (shows(related.getChildAt(i), "星河旅人")) related.getChildAt(i).performClick();
        }
        next = nextStarted();
        assertEquals(BookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("星河旅人 林远舟", next.getStringExtra("title") + " " + next.getStringExtra("author"));

        a.findViewById(R.id.text_add).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(reader.isFinishing() && a.isFinishing());
    }
}
