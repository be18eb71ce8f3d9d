package com.milavel.north;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.network.NetWorkListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;

/**
 * Base of the job tests: the stub server runs on 127.0.0.1 and the app is pointed at it the way
 * StartActivity does it, before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp-xxhdpi")
public abstract class AppTest {

    protected int port;

    @Before
    public void pointAtStubServer() throws Exception {
        port = StubServer.start(Integer.getInteger("stub.port", 80));
        com.milavel.north.config.Config.PRODUCTION_PUBLIC_SERVER_URL = "http://127.0.0.1" + (port == 80 ? "" : ":" + port);
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the listener a reply with the status and msg that okHttpModel reads from it. */
    protected static void reply(NetWorkListener listener, int requestCode, JSONObject reply) {
        CommonalityModel model = new CommonalityModel();
        model.setStatusCode(reply.optString("status"));
        model.setErrorDesc(reply.optString("msg"));
        listener.onSucceed(reply, requestCode, model);
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A fragment in a FragmentActivity as the tab host holds it; returns the window's view. */
    protected static View host(Fragment fragment) {
        FragmentActivity activity = open(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity.getWindow().getDecorView();
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a shown TextView under root has exactly this text. */
    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The first shown TextView under root that has exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
