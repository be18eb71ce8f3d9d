/*
 * Drives the book details screen through a real launch. details opens it for an author and title
 * and waits until its source list has an adapter. pickSource opens the source panel and clicks a
 * row, and next names the activity most recently started. The first test checks the shown fields,
 * the cached chapters, switching source, adding to the local and server shelf, which reader the
 * sort preference picks, and opening a recommended book. The second reports a failed page, lets
 * its reply finish, and then switches source.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.bean.Book;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.weight.PreferenceUtils;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookDetailsTest extends AppTest {

    /**
     * Returns only once the source list has an adapter, so callers can read every field the load
     * fills in.
     */
    private static BookDetailsActivity details(String author, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        BookDetailsActivity details = open(BookDetailsActivity.class, intent);
        RecyclerView sources = details.findViewById(R.id.iv_chapter);
        waitUntil("book and its sources", () -> sources.getAdapter() != null);
        return details;
    }

    private static void pickSource(BookDetailsActivity details, int row) {
        details.findViewById(R.id.text_line).performClick();
        RecyclerView sources = details.findViewById(R.id.iv_chapter);
        // getChildAt returns null for a row not yet laid out, so the wait needs more children than
        // the row index, e.g. at least two for row 1.
        waitUntil("source panel", () -> sources.getChildCount() > row);
        sources.getChildAt(row).performClick();
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String next() {
        // Strips the package so tests compare simple names, e.g.
        // com.milavel.north.ui.ContentActivity becomes ContentActivity.
        return nextStarted().getComponent().getClassName().replace("com.milavel.north.ui.", "");
    }

    @Test
    public void detailsSourcesShelfReaderCatalogAndRecommendations() {
        BookDetailsActivity d = details("林远舟", "星河旅人");
        assertEquals("作者:林远舟", text(d, R.id.text_title));
        assertEquals("玄幻", text(d, R.id.text_type));
        assertEquals("来源:青木书站", text(d, R.id.text_source));
        assertTrue(text(d, R.id.text_content).startsWith("少年沈星河"));
        waitUntil("latest chapter", () -> "第八章 星河长明".equals(text(d, R.id.text_update)));
        // Loading the details also stores the eight-chapter list in the disk cache under this key.
        assertEquals(8, ((List<Book>) CacheDiskUtils.getInstance().getSerializable("chapter_1001")).size());

        assertEquals("共2个来源", text(d, R.id.text_num));
        pickSource(d, 1);
        waitUntil("switch", () -> "已连接到白露文库".equals(lastToast()));
        assertEquals("来源:白露文库", text(d, R.id.text_source));

        d.findViewById(R.id.text_addbook).performClick();
        assertEquals("星河旅人", ((List<InfoBean>) CacheDiskUtils.getInstance().getSerializable("north_book")).get(0).getBookName());
        waitUntil("server shelf", () -> StubServer.shelf(OsUtil.getDeviceId()).contains("1"));

        d.findViewById(R.id.text_book).performClick();
        assertEquals("ContentActivity", next());
        // With sort set to 2 the same button opens ReadBookActivity instead of ContentActivity.
        PreferenceUtils.setPrefString(d, "sort", "2");
        d.findViewById(R.id.text_book).performClick();
        assertEquals("ReadBookActivity", next());
        d.findViewById(R.id.rl_tab).performClick();
        assertEquals("CatalogListActivity", next());

        RecyclerView recommends = d.findViewById(R.id.mRecyclerView);
        assertEquals(5, recommends.getAdapter().getItemCount());
        recommends.getChildAt(0).performClick();
        Intent other = nextStarted();
        assertEquals("青云剑歌", other.getStringExtra("title"));
        // The recommended book opens through the same helper, using the author and title the click
        // put in its intent.
        BookDetailsActivity d2 = details(other.getStringExtra("author"), other.getStringExtra("title"));
        waitUntil("latest chapter", () -> "第五章 青云再会".equals(text(d2, R.id.text_update)));
        assertEquals("共1个来源", text(d2, R.id.text_num));
    }

    /** The report of a failed source page must not wipe the source list the user switches with. */
    @Test
    public void sourcesStillSwitchAfterAFailedPageIsReported() throws Exception {
        BookDetailsActivity d = details("林远舟", "星河旅人");
        int logs = StubServer.logs().size();
        // Asks for a chapter path the server does not have, which makes the app post an error
        // report.
        JsoupUtlis.resolvingPc(d.infoBean.getDomainPc() + "/book/1/9999/", d);
        waitUntil("report", () -> StubServer.logs().size() > logs);
        // The client is a private static field, read by reflection so the test can wait until it
        // has no call running.
        Field field = okHttpModel.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        // The reply callback is posted to the main looper only after the call ends, so the looper
        // is idled afterwards, not before; switching earlier would run before the report's reply
        // is handled.
        waitUntil("report reply", () -> client.dispatcher().runningCallsCount() == 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // delivers the report's reply

        pickSource(d, 1);
        waitUntil("switch", () -> "已连接到白露文库".equals(lastToast()));
    }
}
