/*
 * Base for tests of ContentActivity, the paged reader, on the book 星河旅人. source takes a listed
 * source from ReadBookActivityTest.sources. read builds and sets up the activity, keeps its
 * controller in reader for later lifecycle steps, and waits until text_page is non-empty. text,
 * page, tap and menu locate views and click them for subclasses.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.milavel.north.AppTest;
import com.milavel.north.bean.InfoBean;
import com.north.xstt.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The book 星河旅人 (8 chapters, the 2nd long) in the reader. */
public abstract class ReaderTest extends AppTest {

    /** Source i as GET_SELCHER_TXT lists it: 0 青木书站, 1 白露文库. */
    protected InfoBean source(int i) throws Exception {
        return ReadBookActivityTest.sources("星河旅人", "林远舟").get(i);
    }

    protected ActivityController<ContentActivity> reader;

    protected ContentActivity read(InfoBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        reader = Robolectric.buildActivity(ContentActivity.class, intent.putExtra("infoBean", bean)).setup();
        waitUntil("a page", () -> text(reader.get(), R.id.text_page).length() > 0);
        return reader.get();
    }

    protected static String text(Object root, int id) {
        // Either a view or a ContentActivity is accepted, and an activity is searched from its
        // decor view.
        View v = root instanceof View ? (View) root : ((ContentActivity) root).getWindow().getDecorView();
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static View page(ContentActivity a) throws Exception {
        // views is a private field of ContentActivity read by reflection. The page returned is the
        // entry at the ViewPager's current item.
        Field f = ContentActivity.class.getDeclaredField("views");
        f.setAccessible(true);
        return ((List<View>) f.get(a)).get(((ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    protected static void tap(View v) {
        v.performClick();
        // Idling the main looper runs the click's queued work before tap returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu's 上一章 / 下一章 (pages have a text_next too). */
    protected static View menu(ContentActivity a, int id) {
        // Searching inside ll_set picks the menu's button and not a page's view with the same id.
        return a.findViewById(R.id.ll_set).findViewById(id);
    }
}
