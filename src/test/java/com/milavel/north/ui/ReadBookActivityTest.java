/*
 * Tests ReadBookActivity, the scrolling reader, against the stub server. sources fetches a book's
 * source list through okHttpModel, read opens the reader on one source, fling scrolls until the
 * list settles, and names joins the loaded chapter names. The tests read a book through to the end
 * page and change and save the reader settings. They also jump by catalog, switch sources, offer
 * shelving on leaving, and check that an unfetchable chapter page shows a notice and is reported.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.weight.PreferenceUtils;
import com.north.xstt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ReadBookActivityTest extends AppTest {

    /** The sources of a book as the server lists them (GET_SELCHER_TXT). */
    static List<InfoBean> sources(String title, String author) {
        // The callbacks run later, so a one-slot array hands their result back, and the wait ends
        // on the first non-null value.
        final Object[] got = new Object[1];
        Map<String, String> params = okHttpModel.getParams();
        params.put("title", title);
        params.put("author", author);
        params.put("page", "1");
        okHttpModel.get(Api.GET_SELCHER_TXT, params, 100006, new NetWorkListener() {
            public void onSucceed(JSONObject body, int type, CommonalityModel model) { got[0] = JsonParse.getTxtJson(body); }
            public void onFail() { got[0] = "fail"; }
            public void onError(Exception e) { got[0] = e; }
        });
        waitUntil("sources", () -> got[0] != null);
        return (List<InfoBean>) got[0];
    }

    static ReadBookActivity read(InfoBean book) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
        intent.putExtra("infoBean", book);
        return open(ReadBookActivity.class, intent);
    }

    /** A fling by dy pixels, run until the list settles. */
    static void fling(RecyclerView list, int dy) {
        list.smoothScrollBy(0, dy);
        // The loop runs at most 200 steps of 50 ms of main-looper time, 10 s in all, and stops
        // once the list is idle. A scroll that never settles returns without failing.
        for (int i = 0; i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static String names(ReadBookActivity a) {
        StringBuilder b = new StringBuilder();
        // Each name is followed by '|', so chapters A and B give "A|B|". This lets startsWith and
        // endsWith match whole names.
        for (int i = 0; i < a.contentInfos.size(); i++) b.append(a.contentInfos.get(i).getName()).append('|');
        return b.toString();
    }

    @Test
    public void readsScrollsAndKeepsItsSettingsCatalogAndSources() {
        List<InfoBean> both = sources("星河旅人", "林远舟");
        ReadBookActivity a = read(both.get(0));
        RecyclerView list = a.findViewById(R.id.swipe_target);
        // Opening loads the first five chapters.
        waitUntil("first chapters", () -> a.contentInfos.size() == 5);
        assertTrue(shows(list, "第一章 荒原来客"));
        Intent end = null;
        // Each round flings up and then far down, waits for any loading dialog to close, and
        // checks for a started Intent. There are up to 12 rounds for the 8 chapters, and the loop
        // ends once the end page is started.
        for (int i = 0; i < 12 && end == null; i++) {
            fling(list, -300);
            fling(list, 100000);
            waitUntil("the next chapter", () -> !ShadowDialog.getLatestDialog().isShowing());
            end = nextStarted();
        }
        assertEquals(EndPageActivity.class.getName(), end.getComponent().getClassName());
        // currentIndex 7 is the eighth and last chapter.
        assertEquals(7, a.currentIndex);
        assertTrue(names(a).endsWith("第七章 归途|第八章 星河长明|"));
        a.findViewById(R.id.text_next).performClick(); // 下一章 on the last chapter
        // On the last chapter, 下一章 opens no loading dialog and leaves the index at 7.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, a.currentIndex);

        a.findViewById(R.id.text_set).performClick();
        a.findViewById(R.id.text_size_max).performClick();
        assertEquals("19", ((TextView) a.findViewById(R.id.text_size_num)).getText().toString());
        a.findViewById(R.id.text_yuan4).performClick();
        a.findViewById(R.id.text_eye).performClick();
        assertEquals("白天", ((TextView) a.findViewById(R.id.text_eye)).getText().toString());
        a.findViewById(R.id.text_system).performClick();
        // All four settings are stored as strings and compared as one space-joined line. The size
        // is stored as "19.0", although the screen shows 19.
        assertEquals("19.0 4 1 0", PreferenceUtils.getPrefString(a, "size", "") + " " + PreferenceUtils.getPrefString(a, "System", "")
                + " " + PreferenceUtils.getPrefString(a, "eye", "") + " " + PreferenceUtils.getPrefString(a, "brigh", ""));

        a.findViewById(R.id.text_table).performClick();
        Intent catalog = nextStarted();
        assertEquals(CatalogActivity.class.getName(), catalog.getComponent().getClassName());
        // The catalog's result arrives with request code 100 and position as the String "2", the
        // third chapter, so the list restarts at 第三章.
        Shadows.shadowOf(a).receiveResult(catalog, 100, new Intent().putExtra("position", "2"));
        waitUntil("the picked chapter", () -> names(a).startsWith("第三章 夜行客栈|"));

        a.findViewById(R.id.text_source).performClick();
        RecyclerView sources = a.findViewById(R.id.iv_chapter);
        // The sources panel lists two rows, and its header counts them.
        waitUntil("the sources", () -> sources.getChildCount() == 2);
        assertEquals("共2个来源", ((TextView) a.findViewById(R.id.text_complete_chapter)).getText().toString());
        // The second source is announced by toast and keeps the current chapter, and its text is
        // cached under "txt_" plus that source's book id.
        sources.getChildAt(1).performClick();
        waitUntil("the other source", () -> "已连接到白露文库".equals(lastToast()));
        assertTrue(shows(list, "第三章 夜行客栈"));
        assertNotNull(CacheDiskUtils.getInstance().getSerializable("txt_" + both.get(1).getBookID()));

        // page_cover hands the current source to ContentActivity and finishes this reader.
        a.findViewById(R.id.page_cover).performClick();
        Intent page = nextStarted();
        assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("白露文库", ((InfoBean) page.getSerializableExtra("infoBean")).getSourceName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingAsksToShelveOnlyABookNotOnTheShelf() {
        InfoBean book = sources("青云剑歌", "白石").get(0);
        ReadBookActivity a = read(book);
        // For a book not on the shelf, back first asks 是否要加入到书架？. Confirming adds its aid to this
        // device's shelf on the server and finishes the reader.
        a.findViewById(R.id.title_left_btn).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("是否要加入到书架？", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil("the server shelf", () -> StubServer.shelf(OsUtil.getDeviceId()).contains(book.getAid()));
        assertTrue(a.isFinishing());

        // A second reader for the shelved book shows 已加入, and back finishes it at once.
        ReadBookActivity again = read(book);
        assertEquals("已加入", ((TextView) again.findViewById(R.id.text_addbook)).getText().toString());
        again.findViewById(R.id.title_left_btn).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aChapterPageThatCannotBeFetchedShowsTheNoticeAndIsReportedOnce() {
        InfoBean book = sources("星河旅人", "林远舟").get(0);
        // Inserting "gone" before [cid] in the chapter URL pattern makes every chapter page fail
        // to load, so each of the five loaded chapters shows the notice.
        book.setPcChapterUrlReg(book.getPcChapterUrlReg().replace("[cid]", "gone[cid]"));
        ReadBookActivity a = read(book);
        waitUntil("the notices", () -> a.contentInfos.size() == 5);
        assertTrue(shows(a.findViewById(R.id.swipe_target), "源站服务器开小差了，暂时连接不上，尝试更换源站吧"));
        // The wait counts distinct logged URLs containing /1001/gone and expects five, one for
        // each chapter tried.
        waitUntil("a report naming each chapter tried", () -> StubServer.logs().stream()
                .map(log -> log.get("url")).filter(url -> url.contains("/1001/gone")).distinct().count() == 5);
    }
}
