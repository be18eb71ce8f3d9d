/*
 * Opens the chapter list for a source bean and waits until rows are laid out. row reads a text
 * view in a shown row and gives "" when that view is hidden, so a missing mark compares as empty.
 * The first test stores a reading position, checks the mark follows it through both sort orders,
 * and checks a click saves the new position and opens the reader. With sort set to 2 that reader
 * is ReadBookActivity. The second test gives a book id that has no page and checks the fields of
 * the report that follows.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.weight.PreferenceUtils;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CatalogListTest extends AppTest {

    private static CatalogListActivity catalog(InfoBean book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogListActivity.class);
        intent.putExtra("infoBean", book);
        CatalogListActivity catalog = open(CatalogListActivity.class, intent);
        ListView list = catalog.findViewById(R.id.swipe_target);
        waitUntil("chapters", () -> list.getChildCount() > 0);
        return catalog;
    }

    private static String row(ListView list, int i, int id) {
        TextView view = list.getChildAt(i).findViewById(id);
        // Views that are not VISIBLE count as empty, so checks for no mark need not inspect
        // visibility.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void chaptersMarkedSortedAndOpenedInTheReader() throws Exception {
        InfoBean star = ReadBookActivityTest.sources("星河旅人", "林远舟").get(0);
        // The saved reading position is keyed by book id; index 2 marks the third chapter as being
        // read.
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), star.getBookID(), 2);
        CatalogListActivity c = catalog(star);
        ListView list = c.findViewById(R.id.swipe_target);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("第三章 夜行客栈", row(list, 2, R.id.text_name));
        assertEquals("阅读中", row(list, 2, R.id.text_delete));
        c.findViewById(R.id.title_right_tv).performClick();
        waitUntil("newest first", () -> "第八章 星河长明".equals(row(list, 0, R.id.text_name)));
        // In newest-first order, index 2 of eight chapters sits at row 8 - 1 - 2 = 5.
        assertEquals("阅读中", row(list, 5, R.id.text_delete));
        c.findViewById(R.id.title_right_tv).performClick();
        waitUntil("oldest first", () -> "第一章 荒原来客".equals(row(list, 0, R.id.text_name)));
        list.performItemClick(list.getChildAt(4), 4, 4);
        // Clicking row 4 in oldest-first order saves index 4 as the new position.
        assertEquals(4, PreferenceUtils.getPrefInt(c, star.getBookID(), 0));
        assertEquals(ContentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(c.isFinishing());

        PreferenceUtils.setPrefString(c, "sort", "2");
        CatalogListActivity c2 = catalog(ReadBookActivityTest.sources("城南旧事集", "周野").get(0));
        ListView list2 = c2.findViewById(R.id.swipe_target);
        assertEquals("第四章 钟声", row(list2, 3, R.id.text_name));
        // This book has no saved position, so the mark sits on row 0.
        assertEquals("阅读中", row(list2, 0, R.id.text_delete));
        list2.performItemClick(list2.getChildAt(3), 3, 3);
        Intent reader = nextStarted();
        assertEquals(ReadBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("城南旧事集", ((InfoBean) reader.getSerializableExtra("infoBean")).getBookName());
    }

    @Test
    public void aFailingSourcePageIsReported() throws Exception {
        InfoBean sword = ReadBookActivityTest.sources("青云剑歌", "白石").get(0);
        // Book id 9999 makes the catalog request fail with a 404.
        sword.setBookID("9999");
        int logs = StubServer.logs().size();
        catalog(sword);
        waitUntil("report", () -> StubServer.logs().size() > logs);
        // The first new entry sits at the index equal to the old log count.
        Map<String, String> log = StubServer.logs().get(logs);
        assertEquals("青云剑歌", log.get("title"));
        assertEquals("获取目录异常", log.get("opert_type"));
        assertTrue(log.get("desc"), log.get("desc").contains("404"));
        waitUntil("toast", () -> "错误日志已上报服务器".equals(lastToast()));
    }
}
