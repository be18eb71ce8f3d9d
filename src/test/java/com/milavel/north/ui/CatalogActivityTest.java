/*
 * Opens the chapter catalog for a source bean, starting at index 3 given as a string. The first
 * test checks the listed and cached chapters, that the sort button reverses the list, and that
 * picking a row returns the chapter's index in the original order and finishes. The second points
 * the catalog at a missing page to check that it is reported. It then uses a selector that matches
 * nothing to check that the loading dialog still closes.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.widget.ListView;

import com.milavel.north.bean.Book;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.utils.CacheDiskUtils;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CatalogActivityTest extends ReaderTest {

    static CatalogActivity catalog(InfoBean bean) {
        return open(CatalogActivity.class, new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class)
                .putExtra("infoBean", bean).putExtra("currentIndex", "3"));
    }

    @Test
    public void listsTheChaptersSortsThemAndReturnsThePickedOne() throws Exception {
        InfoBean bean = source(1);
        CatalogActivity c = catalog(bean);
        ListView list = c.findViewById(R.id.swipe_target);
        waitUntil("the chapters", () -> list.getAdapter() != null);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("第一章 荒原来客", ((Book) list.getAdapter().getItem(0)).getContent());
        // The fetched list is also cached under chapter_ plus the book id.
        assertEquals(8, ((List<?>) CacheDiskUtils.getInstance().getSerializable("chapter_" + bean.getBookID())).size());
        c.findViewById(R.id.text_sort).performClick();
        assertEquals("第八章 星河长明", ((Book) list.getAdapter().getItem(0)).getContent());
        shadowOf(list).performItemClick(0);
        // After reversing, row 0 is the last of eight chapters, so its original index 8 - 1 = 7
        // comes back.
        assertEquals("7", shadowOf(c).getResultIntent().getStringExtra("position"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void aCatalogPageThatCannotBeFetchedIsReported() throws Exception {
        InfoBean bean = source(1);
        // The [bid] placeholder takes the book id, giving the /gone/7001/ path built on the next
        // line.
        bean.setPcBookUrlReg("/gone/[bid]/");
        String url = bean.getDomainPc() + "/gone/7001/";
        catalog(bean);
        waitUntil("the report", () -> StubServer.logs().stream().anyMatch(l -> url.equals(l.get("url"))));

        InfoBean none = source(0);
        none.setListChapterReg("div.none>dl,dd,a,href"); // the page lists no chapters under it
        catalog(none);
        // Even with no chapters found, the dialog must not stay open.
        waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
