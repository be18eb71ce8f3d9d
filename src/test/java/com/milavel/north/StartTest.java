/*
 * Checks the start flow. StartActivity, launched with another server URL set, ends with the API
 * base at the local stub server, starts MainActivity and finishes itself. The main screen then has
 * three tabs, with 精选 as the second.
 */
package com.milavel.north;

import android.content.Intent;
import android.widget.TextView;

import com.milavel.north.config.Config;
import com.milavel.north.ui.StartActivity;
import com.north.xstt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startResolvesTheHostAndOpensTheMainScreen() {
        // A URL other than the stub server's, so the later getOpenNewApi assertion shows the start
        // screen set the host itself.
        Config.PRODUCTION_PUBLIC_SERVER_URL = "http://203.0.113.10";
        StartActivity start = open(StartActivity.class);
        final Intent[] next = new Intent[1];
        // nextStarted consumes the intent, so it is kept in next for the assertions and for
        // opening MainActivity.
        waitUntil("MainActivity", () -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1", Config.getOpenNewApi());
        assertTrue(start.isFinishing());

        MainActivity main = open(MainActivity.class, next[0]);
        assertEquals(3, main.mTabHost.getTabWidget().getTabCount());
        assertEquals("精选", ((TextView) main.mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.textview)).getText());
    }
}
