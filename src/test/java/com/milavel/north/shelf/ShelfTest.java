/*
 * Exercises the 书架 tab against the stub server's shelf API. It covers the shelf grid fed from the
 * server and the disk cache, opening books into ContentActivity or ReadBookActivity depending on
 * the stored sort preference, and the management screen's selection and deletion. It also covers
 * the reading history list and its clearing. serverShelf sets up server state by calling the shelf
 * endpoints directly with this device's phone_code, and returns the parsed list so tests can also
 * fill the north_book cache. The grid ends with an extra tile whose name is empty, and tapping it
 * switches to tab 1.
 */
package com.milavel.north.shelf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.MainActivity;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.ui.BookHistoryActivity;
import com.milavel.north.ui.ContentActivity;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.ui.fragment.BookFragment;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.weight.PreferenceUtils;
import com.north.xstt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** 书架 tab: the shelf (BookFragment), its management (BookHistoryActivity) and the history (ReadFragment). */
public class ShelfTest extends AppTest {

    /**
     * Text the history page shows when nothing has been read; it is checked both before any
     * reading and after clearing.
     */
    private static final String NO_HISTORY = "您还没有阅读记录，快去阅读书城阅读吧~~";

    /** Puts the books of these aids on this phone's server shelf and gives that shelf as the app reads it. */
    private List<InfoBean> serverShelf(String aids) throws Exception {
        // Server base and device query part; port is the stub server port set up in AppTest.
        String base = "http://127.0.0.1:" + port + "/api/shelf/", phone = "phone_code=" + OsUtil.getDeviceId();
        // Adds the given comma-separated aids to this device's server shelf; the response body is
        // not read.
        new URL(base + "update?type=add&aids=" + aids + "&" + phone).openStream().close();
        // Reads the list endpoint and parses it with the app's own JsonParse, so the test gets the
        // same InfoBean list the app builds.
        return JsonParse.getInfoBeanJson(new JSONObject(new String(new URL(base + "list?" + phone).openStream().readAllBytes(), "UTF-8")));
    }

    private static View shelfPage(MainActivity main, int page) {
        // Page 0 is the shelf and page 1 the history, both child fragments of the 书架 tab fragment.
        return main.getSupportFragmentManager().findFragmentByTag("书架").getChildFragmentManager().getFragments().get(page).getView();
    }

    /**
     * Names of the currently attached rows only, in child order; the trailing add tile gives an
     * empty string.
     */
    private static List<String> names(RecyclerView list) {
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText().toString();
        }
        return Arrays.asList(names);
    }

    @Test
    public void shelfShowsTheServerShelfAndOpensBooks() throws Exception {
        // Two books go on the server before the activity opens, so the first shelf request returns
        // them.
        serverShelf("1,3");
        MainActivity main = open(MainActivity.class);
        View shelf = shelfPage(main, 0);
        waitUntil("the server shelf", () -> shows(shelf, "共2本"));
        RecyclerView grid = shelf.findViewById(R.id.swipe_target);
        // The two server books, then the add tile with its empty name.
        assertEquals(Arrays.asList("星河旅人", "城南旧事集", ""), names(grid));
        ImageView cover = grid.getChildAt(1).findViewById(R.id.iv_logo);
        // Covers load asynchronously, so the test waits for a drawable.
        waitUntil("a cover", () -> cover.getDrawable() != null);

        // Without a sort preference the first book opens in ContentActivity, with the book passed
        // as the infoBean extra.
        grid.getChildAt(0).findViewById(R.id.ll_msg).performClick();
        Intent next = nextStarted();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("星河旅人", ((InfoBean) next.getSerializableExtra("infoBean")).getBookName());
        // With sort set to 2 the next book opens in ReadBookActivity instead.
        PreferenceUtils.setPrefString(main, "sort", "2");
        grid.getChildAt(1).findViewById(R.id.ll_msg).performClick();
        assertEquals(ReadBookActivity.class.getName(), nextStarted().getComponent().getClassName());

        // right_title opens the drawer. The loop advances the looper in 50 ms steps and draws a
        // frame each time, one second in all, so the slide finishes before isDrawerOpen is
        // checked.
        main.findViewById(R.id.right_title).performClick();
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.LEFT));

        // The add tile switches the main screen to the 精选 tab at index 1.
        grid.getChildAt(2).findViewById(R.id.ll_msg).performClick();
        waitUntil("精选", () -> main.mTabHost.getCurrentTab() == 1);
    }

    @Test
    public void localShelfComesFirstAndAnEmptyShelfShowsTheAddTile() throws Exception {
        // The controller is kept so the test can pause and resume the activity, which reloads the
        // shelf.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View shelf = shelfPage(controller.get(), 0);
        RecyclerView grid = shelf.findViewById(R.id.swipe_target);
        waitUntil("an empty shelf", () -> shows(shelf, "共0本"));
        // An empty shelf still has one item, the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());

        // Books 2, 4 and 5 are cached locally, then the server shelf is changed again; the
        // assertions below show the shelf drawn from the three cached books.
        CacheDiskUtils.getInstance().put("north_book", (Serializable) serverShelf("2,4,5"));
        serverShelf("1");
        // Clearing createTime lets the wait below detect the server shelf reply, since the app
        // stores a value again when the reply arrives.
        PreferenceUtils.setPrefString(controller.get(), "createTime", "");
        controller.pause().resume();
        waitUntil("the server shelf reply", () -> !PreferenceUtils.getPrefString(controller.get(), "createTime", "").isEmpty());
        assertTrue(shows(shelf, "共3本"));
        assertEquals(Arrays.asList("青云剑歌", "江南雨巷", "宫墙月", ""), names(grid));
        // The cache still holds exactly the three books after the reload.
        assertEquals(3, ((List<?>) CacheDiskUtils.getInstance().getSerializable("north_book")).size());

        // cached books and an empty server shelf: the shelf is drawn once, by onResume
        controller.pause().resume();
        // Adapter captured before the empty reply, to show that the reply does not replace it.
        RecyclerView.Adapter<?> drawn = grid.getAdapter();
        // An empty server list delivered straight to BookFragment as request 100007.
        reply((BookFragment) controller.get().getSupportFragmentManager().findFragmentByTag("书架").getChildFragmentManager()
                .getFragments().get(0), 100007, new JSONObject("{\"status\":\"200\",\"data\":{\"list\":[]}}"));
        assertSame(drawn, grid.getAdapter());
        // Posted work runs here, and afterwards the cached names are still shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("青云剑歌", "江南雨巷", "宫墙月", ""), names(grid));
    }

    @Test
    public void managementDeletesTheSelectedBooks() throws Exception {
        // Device id used to read this phone's stored shelf from the stub server.
        String phone = OsUtil.getDeviceId();
        CacheDiskUtils.getInstance().put("north_book", (Serializable) serverShelf("1,2,4"));
        MainActivity main = open(MainActivity.class);
        shelfPage(main, 0).findViewById(R.id.text_administration).performClick();
        // text_administration starts BookHistoryActivity; that started intent is reused to build
        // it under a controller.
        ActivityController<BookHistoryActivity> controller = Robolectric.buildActivity(BookHistoryActivity.class, nextStarted()).setup();
        BookHistoryActivity manage = controller.get();
        RecyclerView grid = manage.findViewById(R.id.swipe_target);
        assertEquals(Arrays.asList("星河旅人", "青云剑歌", "江南雨巷"), names(grid));

        manage.title_delete.performClick();
        // Delete with nothing selected only shows a toast.
        assertEquals("请选择您要删除的书籍", lastToast());
        manage.title_all.performClick();
        assertEquals("取消全选", manage.title_all.getText().toString());
        // Cancel clears the selection and resets the delete label; the cache still holds all three
        // books.
        manage.title_cancel.performClick();
        assertEquals("删除", manage.title_delete.getText().toString());
        assertEquals(3, ((List<?>) CacheDiskUtils.getInstance().getSerializable("north_book")).size());

        grid.getChildAt(0).findViewById(R.id.ll_book).performClick();
        grid.getChildAt(2).findViewById(R.id.ll_book).performClick();
        // The delete label counts the selected books, two here.
        assertEquals("删除(2)", manage.title_delete.getText().toString());
        manage.title_delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除已选书籍?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // The deletion reaches the server asynchronously; only aid 2 remains, matching the one
        // book left in the cache.
        waitUntil("the server shelf", () -> StubServer.shelf(phone).equals(Arrays.asList("2")));
        List<InfoBean> left = (List<InfoBean>) CacheDiskUtils.getInstance().getSerializable("north_book");
        assertEquals("青云剑歌", left.get(0).getBookName());
        assertEquals(1, left.size());
        // Select-all then delete empties both the server shelf and the cached list.
        manage.title_all.performClick();
        manage.title_delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitUntil("an empty server shelf", () -> StubServer.shelf(phone).isEmpty());
        assertTrue(((List<?>) CacheDiskUtils.getInstance().getSerializable("north_book")).isEmpty());

        // With main on another tab, pausing the management screen switches main back to the shelf
        // tab.
        main.mTabHost.setCurrentTab(1);
        controller.pause();
        waitUntil("the shelf tab", () -> main.mTabHost.getCurrentTab() == 0);
    }

    /**
     * Opens a reader for the book, waits until its chapter list has loaded, then destroys it; that
     * visit is what puts the book into the history.
     */
    private static void read(Class<? extends Activity> reader, InfoBean book) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(reader,
                new Intent(RuntimeEnvironment.getApplication(), reader).putExtra("infoBean", book)).setup();
        Activity activity = controller.get();
        // Both reader classes have a books field, but as separate fields, so the activity is cast
        // by its type.
        waitUntil("the chapter list", () -> !(activity instanceof ContentActivity ? ((ContentActivity) activity).books
                : ((ReadBookActivity) activity).books).isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void historyListsTheBooksReadAndClears() throws Exception {
        List<InfoBean> books = serverShelf("1,3");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // tv_read switches the 书架 tab to the history page, where the text_search button then reads
        // 清空.
        main.findViewById(R.id.tv_read).performClick();
        View history = shelfPage(main, 1);
        waitUntil("no history", () -> shows(history, NO_HISTORY) && shows(main.findViewById(R.id.text_search), "清空"));

        // main is paused while the readers run and resumed afterwards, so the history reloads on
        // resume.
        controller.pause();
        read(ContentActivity.class, books.get(0));
        read(ReadBookActivity.class, books.get(1));
        // Reading book 0 a second time still leaves two entries, so a repeated read is not listed
        // twice.
        read(ContentActivity.class, books.get(0));
        controller.resume();
        RecyclerView list = history.findViewById(R.id.swipe_target);
        waitUntil("the history", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("星河旅人", "城南旧事集"), names(list));

        // The second history row opens its book in ContentActivity.
        list.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("城南旧事集", ((InfoBean) next.getSerializableExtra("infoBean")).getBookName());

        main.findViewById(R.id.text_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清空阅读记录？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Confirming clears the list at once and removes the north_keep cache entry.
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(shows(history, NO_HISTORY));
        assertNull(CacheDiskUtils.getInstance().getSerializable("north_keep"));
    }
}
