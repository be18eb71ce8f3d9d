/*
 * Drives MainActivity under Robolectric: tab text colours before and after switching, the drawer's
 * channel and version labels, the long-press toggle of rl_tab, the disclaimer screen, and back-key
 * handling with the drawer open and closed. The last part checks the exit dialog. Confirming it
 * finishes both MainActivity and an open StartActivity, resets the long named system in the
 * setting file to 0, and ends in Process.killProcess. The KilledProcess shadow turns that call
 * into a Killed exception, so the test JVM keeps running.
 */
package com.milavel.north;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.milavel.north.ui.HelpActivity;
import com.milavel.north.ui.StartActivity;
import com.milavel.north.weight.ActivityTaskManager;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Installs the KilledProcess shadow for the test in this class.
 */
@Config(shadows = MainTest.KilledProcess.class)
public class MainTest extends AppTest {

    /** The process kill of the exit ends here instead of in the JVM's exit. */
    @Implements(android.os.Process.class)
    public static class KilledProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // Thrown instead of ending the process, so assertThrows can detect that the kill was
            // requested.
            throw new Killed();
        }
    }

    static class Killed extends RuntimeException {
    }

    /**
     * Reads the text colour of the textview label inside tab i's indicator.
     */
    private static int colorOf(TabWidget tabs, int i) {
        return ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getCurrentTextColor();
    }

    @Test
    public void tabsDrawerAndExitDialog() {
        MainActivity main = open(MainActivity.class);
        TabWidget tabs = main.mTabHost.getTabWidget();
        // Tab 0 starts selected and tab 2 unselected; after the click tab 2 has a selected colour
        // different from tab 0's, so each tab has its own selected colour.
        assertEquals(Color.parseColor("#F7234b"), colorOf(tabs, 0));
        assertEquals(Color.parseColor("#999999"), colorOf(tabs, 2));
        tabs.getChildTabViewAt(2).performClick();
        // The fragment is added by tag after the click, so the test runs the main looper until it
        // appears.
        waitUntil("分类 page", () -> main.getSupportFragmentManager().findFragmentByTag("分类") != null);
        assertEquals(2, main.mTabHost.getCurrentTab());
        assertEquals(Color.parseColor("#ff5438"), colorOf(tabs, 2));
        assertEquals(Color.parseColor("#999999"), colorOf(tabs, 0));

        assertEquals("north", main.text_channe.getText().toString());
        assertEquals("1.0.0", main.text_verison.getText().toString());
        View rlTab = main.findViewById(R.id.rl_tab);
        assertEquals(View.GONE, rlTab.getVisibility());
        // Each long press flips rl_tab between GONE and VISIBLE.
        main.text_exemption.performLongClick();
        assertEquals(View.VISIBLE, rlTab.getVisibility());
        main.text_exemption.performLongClick();
        assertEquals(View.GONE, rlTab.getVisibility());
        // A plain click starts HelpActivity; the intent is taken from the shadow application and
        // then opened for real.
        main.text_exemption.performClick();
        Intent help = nextStarted();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(shows(open(HelpActivity.class, help).getWindow().getDecorView(), "免责声明"));

        // Keeping the latest dialog lets the next assertion show that back with the drawer open
        // opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        main.mDrawerLayout.openDrawer(Gravity.LEFT, false);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(before, ShadowDialog.getLatestDialog());
        main.mDrawerLayout.closeDrawer(Gravity.LEFT, false);
        // With the drawer closed, back shows the exit dialog; cancel hides it and leaves the
        // activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        StartActivity start = open(StartActivity.class);
        // A non-zero value, so reading 0 afterwards shows that the exit path reset it.
        main.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong("system", 5).apply();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The confirm click reaches killProcess, so Killed escapes performClick.
        assertThrows(Killed.class, () -> exit.findViewById(R.id.confirm).performClick());
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
        assertTrue(start.isFinishing());
        assertEquals(0, main.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong("system", -1));
    }
}
