/*
 * Shared helpers for the list screens' tests: click by shown text, assert the next started
 * activity and its String extras, read a ListView's book titles and start a load-more.
 */
package com.milavel.north.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.milavel.north.AppTest;
import com.milavel.north.bean.GroupVo;
import com.north.xstt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Helpers of the list screens' tests. */
abstract class ScreenTest extends AppTest {

    /** Clicks the grid item (the text's parent) that shows this text. */
    static void clickItem(View root, String text) {
        ((View) find(root, text).getParent()).performClick();
    }

    /**
     * extras are name/value pairs, so ("title", "江南雨巷") compares getStringExtra("title") with
     * 江南雨巷. A missing intent fails with the class's simple name.
     */
    static void assertStarted(Class<?> cls, String... extras) {
        Intent intent = nextStarted();
        assertNotNull(cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
    }

    static String titles(ListView list) {
        StringBuilder b = new StringBuilder();
        // Position 0 is skipped as not a GroupVo. Three books give "a,b,c", with commas only
        // between titles.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            b.append(i > 1 ? "," : "").append(((GroupVo) list.getAdapter().getItem(i)).getTitle());
        }
        return b.toString();
    }

    /**
     * Setting loading-more on the screen's SwipeToLoadLayout starts its load of the next page.
     */
    static void loadMore(Activity activity) {
        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
    }
}
