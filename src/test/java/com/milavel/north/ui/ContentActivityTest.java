/*
 * Opens the chapter reader for a source bean and drives it by taps, menu buttons, the chapter seek
 * bar and back. The helpers read the current page's text view and the title, send a back key, and
 * find a chapter in the txt_ cache by index. The tests cover paging within and across chapters,
 * the style and brightness menu, switching source, and the web view. They also cover the shelf
 * prompt on leaving, bounds at the first and last chapter, and splitting a long chapter into
 * pages. Further tests cover resuming where the reader left off, chapters fetched ahead and kept
 * under their own index, and a missing chapter page that shows DOWN and is reported.
 */
package com.milavel.north.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavel.north.bean.Book;
import com.milavel.north.bean.ContentInfo;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.weight.PreferenceUtils;
import com.north.xstt.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContentActivityTest extends ReaderTest {

    /**
     * Text the reader shows in place of a chapter whose page could not be fetched.
     */
    static final String DOWN = "源站服务器开小差了，暂时连接不上，尝试更换源站吧";

    static TextView content(ContentActivity a) throws Exception {
        return page(a).findViewById(R.id.text_content);
    }

    static String title(ContentActivity a) {
        return text(a, R.id.title_title);
    }

    static void back(ContentActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Scans the txt_ cache for the chapter with this index; gives null when nothing is cached yet
     * or that chapter is absent.
     */
    static ContentInfo cached(InfoBean bean, int chapter) {
        Object infos = CacheDiskUtils.getInstance().getSerializable("txt_" + bean.getBookID());
        for (ContentInfo info : infos == null ? new ArrayList<ContentInfo>() : (List<ContentInfo>) infos) {
            if (info.getChapterIndex() == chapter) return info;
        }
        return null;
    }

    @Test
    public void readsPagesAndChaptersAndTheMenuWorks() throws Exception {
        ContentActivity a = read(source(0));
        assertEquals("第一章 荒原来客", title(a));
        assertEquals("1/2", text(a, R.id.text_page)); // the text, then the page of the ad that never comes
        tap(page(a).findViewById(R.id.text_right));
        assertEquals("2/2", text(a, R.id.text_page));
        tap(page(a).findViewById(R.id.text_right));
        // A right tap on the last page of a chapter opens the next chapter.
        waitUntil("chapter 2", () -> title(a).equals("第二章 星门初开"));

        tap(a.findViewById(R.id.text_size_max));
        assertEquals(19 * 3f, content(a).getTextSize(), 0.01);
        tap(a.findViewById(R.id.text_yuan1));
        assertEquals(0xff343325, content(a).getCurrentTextColor());
        tap(a.findViewById(R.id.text_eye));
        assertEquals(0xff878787, content(a).getCurrentTextColor());
        assertEquals(0xff878787, ((TextView) a.findViewById(R.id.title_title)).getCurrentTextColor());
        tap(a.findViewById(R.id.text_system));
        // Choosing system brightness sets the window brightness to 90 / 255.
        assertEquals(90 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001);

        tap(a.findViewById(R.id.text_source));
        RecyclerView sources = a.findViewById(R.id.iv_chapter);
        waitUntil("the sources", () -> sources.getAdapter() != null);
        assertEquals("共2个来源", text(a, R.id.text_complete_chapter));
        sources.measure(0, 0); // lays out the rows
        sources.layout(0, 0, 1000, 2000);
        tap(sources.getChildAt(1));
        waitUntil("the switch", () -> "已连接到白露文库".equals(lastToast()));
        InfoBean other = source(1); // its chapters are kept under its own id, without the first source's
        waitUntil("chapters ahead from the new source", () -> cached(other, 5) != null);
        assertNull(cached(other, 0));

        tap(a.findViewById(R.id.title_text_tv));
        WebView web = a.findViewById(R.id.mWebView);
        // After the switch the reader is on the second chapter, index 1, so the web view loads the
        // new source's 2.html.
        assertEquals(source(1).getDomainWap() + "/wap/7001/2.html", web.getUrl());
        back(a);
        // The first back only hides the web view and keeps the activity open.
        assertEquals(View.GONE, web.getVisibility());

        // The second back asks whether to add the book to the shelf; confirming adds it on the
        // server and finishes.
        back(a);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否要加入到书架？", text(ask.getWindow().getDecorView(), R.id.message));
        tap(ask.findViewById(R.id.confirm));
        waitUntil("the shelf", () -> StubServer.shelf(OsUtil.getDeviceId()).contains("1"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLastChapterIsReadBeforeTheEndPageAndTheFirstIsTheLowerBound() throws Exception {
        InfoBean bean = source(0);
        // Saved index 6 opens the seventh chapter, one before the last of eight.
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), bean.getBookID(), 6);
        ContentActivity a = read(bean);
        assertEquals("第七章 归途", title(a));
        tap(menu(a, R.id.text_next));
        waitUntil("the last chapter", () -> title(a).equals("第八章 星河长明"));
        tap(menu(a, R.id.text_next));
        // Next on the last chapter starts the end page instead of fetching further.
        assertEquals(EndPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(menu(a, R.id.text_last));
        waitUntil("back from the end", () -> title(a).equals("第七章 归途"));

        tap(a.findViewById(R.id.text_table));
        Intent catalog = nextStarted();
        // The catalog gets the current index as a string, here 6 after returning from the end
        // page.
        assertEquals("6", catalog.getStringExtra("currentIndex"));
        shadowOf(a).receiveResult(catalog, 100, new Intent().putExtra("position", "0"));
        waitUntil("the picked chapter", () -> title(a).equals("第一章 荒原来客"));
        tap(menu(a, R.id.text_last));
        tap(page(a).findViewById(R.id.text_left));
        // On the first page of the first chapter, neither last chapter nor a left tap moves below
        // it.
        assertEquals("第一章 荒原来客", title(a));
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-xxhdpi")
    public void aLongChapterIsSplitIntoPagesThatHoldAllItsText() throws Exception {
        InfoBean bean = source(0);
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), bean.getBookID(), 1);
        ContentActivity a = read(bean);
        // The page label reads k/n; n is the total page count.
        int n = Integer.parseInt(text(a, R.id.text_page).split("/")[1]);
        assertTrue(n > 2);
        StringBuilder all = new StringBuilder();
        for (int k = 1; k <= n; k++) {
            assertEquals(k + "/" + n, text(a, R.id.text_page));
            all.append(text(page(a), R.id.text_content));
            if (k < n) tap(page(a).findViewById(R.id.text_right));
        }
        // Joined in order, the pages hold exactly the cached chapter text, ignoring line breaks.
        assertEquals(cached(bean, 1).getContent().replace("\n", ""), all.toString().replace("\n", ""));
    }

    @Test
    public void followingChaptersAreCachedAndAReopenedBookStartsWhereItWasLeft() throws Exception {
        InfoBean bean = source(0);
        ContentActivity a = read(bean);
        waitUntil("four chapters ahead", () -> cached(bean, 4) != null);
        // Three right taps go from 1/2 to 2/2, to chapter 2 at 1/2, then to 2/2.
        for (int k = 0; k < 3; k++) tap(page(a).findViewById(R.id.text_right));
        assertEquals("第二章 星门初开", title(a));
        assertEquals("2/2", text(a, R.id.text_page));
        // Ending the activity saves the chapter and page, which the next read restores.
        reader.pause().stop().destroy();

        ContentActivity b = read(bean);
        assertEquals("第二章 星门初开", title(b));
        assertEquals("2/2", text(b, R.id.text_page));
        SeekBar chapters = b.findViewById(R.id.seekBar1);
        // Progress 4 picks index 4, the fifth chapter, shown from its first page.
        chapters.setProgress(4);
        shadowOf(chapters).getOnSeekBarChangeListener().onStopTrackingTouch(chapters);
        waitUntil("the chapter sought", () -> title(b).equals("第五章 风起云涌"));
        assertEquals(0, ((ViewPager) b.findViewById(R.id.mViewPager)).getCurrentItem());
        reader.pause().stop().destroy();

        ContentActivity c = read(bean);
        assertEquals("第五章 风起云涌", title(c));
        // This button leaves for ReadBookActivity and finishes the reader.
        tap(c.findViewById(R.id.page_down));
        assertEquals(ReadBookActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }

    @Test
    public void aChapterFetchedAheadIsKeptAsItselfWhenTheReaderHasMovedOn() throws Exception {
        InfoBean bean = source(0);
        ContentActivity a = read(bean);
        waitUntil("four chapters ahead", () -> cached(bean, 4) != null);
        tap(a.findViewById(R.id.text_table));
        Intent catalog = nextStarted();
        SeekBar chapters = a.findViewById(R.id.seekBar1);
        chapters.setProgress(2);
        shadowOf(chapters).getOnSeekBarChangeListener().onStopTrackingTouch(chapters);
        // Polls for up to 1500 × 10 ms, 15 seconds, until message 2 is queued.
        for (int i = 0; i < 1500 && !a.mHandler.hasMessages(2); i++) Thread.sleep(10);
        while (a.mHandler.hasMessages(2)) shadowOf(Looper.getMainLooper()).runOneTask(); // shown, the next asked for
        // Waits the same way for message 3 before the catalog pick arrives.
        for (int i = 0; i < 1500 && !a.mHandler.hasMessages(3); i++) Thread.sleep(10);
        shadowOf(a).receiveResult(catalog, 100, new Intent().putExtra("position", "3")); // picked before it is in
        waitUntil("the chapters after the picked one", () -> cached(bean, 7) != null);
        List<Book> books = (List<Book>) CacheDiskUtils.getInstance().getSerializable("chapter_" + bean.getBookID());
        // Each cached chapter's name must match the catalog title at its own index, even though
        // the pick changed chapters while it was being fetched.
        for (ContentInfo info : (List<ContentInfo>) CacheDiskUtils.getInstance().getSerializable("txt_" + bean.getBookID())) {
            assertEquals(books.get(info.getChapterIndex()).getContent(), info.getName());
        }
    }

    @Test
    public void aChapterPageThatCannotBeFetchedShowsTheErrorAndIsReported() throws Exception {
        InfoBean bean = source(0);
        List<Book> chapters = new ArrayList<>(); // the source lists a 2nd chapter whose page is gone
        // Index 1 gets chapter path 99, which the server does not serve.
        for (String cid : new String[]{"1", "99", "3"}) {
            Book book = new Book();
            book.setCurrentPage(chapters.size());
            book.setContent("第" + cid + "章");
            book.setName("/book/1/1001/" + cid + ".html");
            chapters.add(book);
        }
        // Seeding the chapter cache makes the reader use this list instead of fetching the
        // catalog.
        CacheDiskUtils.getInstance().put("chapter_" + bean.getBookID(), (Serializable) chapters);
        String gone = bean.getDomainPc() + "/book/1/1001/99.html";
        ContentActivity a = read(bean);
        waitUntil("the report", () -> StubServer.logs().stream().anyMatch(l -> gone.equals(l.get("url"))));
        waitUntil("the chapter after the gone one", () -> cached(bean, 2) != null);
        assertEquals("第1章", title(a));
        assertNotEquals(DOWN, content(a).getText().toString()); // a failed prefetch leaves it alone
        // The failed prefetch is reported exactly once.
        assertEquals(1, StubServer.logs().stream().filter(l -> gone.equals(l.get("url"))).count());

        tap(menu(a, R.id.text_next));
        // Moving onto the missing chapter shows a single error page holding DOWN.
        waitUntil("the error page", () -> text(a, R.id.text_page).equals("1/1"));
        assertEquals(DOWN, content(a).getText().toString());
        // Reaching the chapter reports it again, this time with its title as content.
        waitUntil("the report", () -> StubServer.logs().stream().anyMatch(l -> gone.equals(l.get("url")) && "第99章".equals(l.get("content"))));
    }
}
