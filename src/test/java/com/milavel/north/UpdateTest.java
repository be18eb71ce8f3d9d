/*
 * Tests the update check that MainActivity runs when it opens: the prompt's text, the download
 * shown in a progress dialog, and the install intent for the downloaded package. A second test
 * covers the once-a-day rule: skipping sets the cached compel flag; later automatic replies with
 * data status 2 stay silent and other statuses prompt without the skip button. The drawer's
 * rl_download check asks for storage permission and then prompts anyway, or shows a toast when the
 * server's version is current. A third test checks that a reply to request 100006 with an empty
 * newsdate stores days as 0.
 */
package com.milavel.north;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;

import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.weight.PreferenceUtils;
import com.north.xstt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UpdateTest extends AppTest {

    /**
     * Storage permissions for the drawer's check, used both as a granted request result and as
     * permissions granted to the application.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * A dialog counts as an update prompt only if it differs from after, is showing and contains
     * dialog_center_btn; otherwise null, so waitUntil keeps polling.
     */
    private static Dialog prompt(Dialog after) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != after && d != null && d.isShowing() && d.findViewById(R.id.dialog_center_btn) != null ? d : null;
    }

    @Test
    public void updateCheckDownloadsAndInstalls() {
        open(MainActivity.class);
        waitUntil("update dialog", () -> prompt(null) != null);
        Dialog prompt = prompt(null);
        View root = prompt.getWindow().getDecorView();
        assertTrue(shows(root, "最新版本: 1.0.1"));
        assertTrue(shows(root, "应用大小: 0.06M"));
        assertTrue(shows(root, "1. 修复已知问题\n2. 优化阅读体验"));

        // Starting the download closes the prompt and opens a progress dialog holding
        // mProgressBar.
        prompt.findViewById(R.id.dialog_center_btn).performClick();
        assertFalse(prompt.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        ProgressBar bar = progress.findViewById(R.id.mProgressBar);
        final Intent[] install = new Intent[1];
        // Other started intents are skipped; only an ACTION_VIEW intent counts as the install.
        waitUntil("install", () -> {
            Intent started = nextStarted();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
            return install[0] != null;
        });
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
        // After the download the latest dialog shows the unknown-sources permission message.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安装应用需要打开未知来源权限，请去设置中开启权限"));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over through the app's file provider as a content URI.
        assertEquals("content://com.north.xstt.fileprovider/external/download/north-1.0.1.apk", install[0].getData().toString());
    }

    @Test
    public void promptsOnceADayButAlwaysOnRequest() throws Exception {
        MainActivity main = open(MainActivity.class);
        waitUntil("automatic prompt", () -> prompt(null) != null);
        Dialog first = prompt(null);
        // Skipping the automatic prompt stores compel as the string true in the disk cache.
        first.findViewById(R.id.dialog_cancel_btn).performClick();
        assertFalse(first.isShowing());
        assertEquals("true", CacheDiskUtils.getInstance().getString("compel"));

        // a later automatic reply with status "2" stays silent, any other status prompts without the skip button
        JSONObject reply = new JSONObject("{\"status\":\"200\",\"data\":{\"url\":\"http://127.0.0.1/a.apk\",\"status\":\"2\",\"versionName\":\"1.0.1\"}}");
        // reply gives MainActivity, as the network listener, a made-up reply to request 100004
        // without any network call.
        reply(main, 100004, reply);
        // The latest dialog is unchanged, so status 2 prompted nothing.
        assertSame(first, ShadowDialog.getLatestDialog());
        reply.getJSONObject("data").put("status", "1");
        reply(main, 100004, reply);
        Dialog plain = prompt(first);
        // A later automatic prompt hides the skip button.
        assertEquals(View.GONE, plain.findViewById(R.id.dialog_cancel_btn).getVisibility());
        plain.findViewById(R.id.dialog_center_btn).performClick(); // a.apk is not on the server
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes when the download fails, and a toast reports it.
        waitUntil("the failed download", () -> !progress.isShowing());
        assertEquals("下载失败", lastToast());

        // the drawer's check asks for storage first, then prompts although "compel" is set
        main.findViewById(R.id.rl_download).performClick();
        // The check first requests storage with request code 3; the result is then delivered by
        // hand through onRequestPermissionsResult.
        assertEquals(3, Shadows.shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(3, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil("requested prompt", () -> prompt(plain) != null);
        // A check asked for from the drawer shows the skip button again.
        assertEquals(View.VISIBLE, prompt(plain).findViewById(R.id.dialog_cancel_btn).getVisibility());

        // With the server reporting the installed version, the check shows a toast instead of a
        // prompt; finally restores the version for later tests.
        StubServer.setLatestVersion("1.0.0");
        try {
            // Granted up front, so this click reaches the check without another permission
            // request.
            Shadows.shadowOf(main.getApplication()).grantPermissions(STORAGE);
            main.findViewById(R.id.rl_download).performClick();
            waitUntil("up to date toast", () -> "当前已经是最新版本".equals(lastToast()));
        } finally {
            StubServer.setLatestVersion("1.0.1");
        }
    }

    @Test
    public void queryCodeStoresTheAdFreeDays() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Opening the main screen already stores days as 0 once its request is answered.
        waitUntil("days", () -> "0".equals(PreferenceUtils.getPrefString(main, "days", null)));
        // A non-zero value first, so the effect of the made-up reply can be seen.
        PreferenceUtils.setPrefString(main, "days", "5");
        reply(main, 100006, new JSONObject("{\"status\":\"200\",\"data\":{\"newsdate\":\"\"}}"));
        assertEquals("0", PreferenceUtils.getPrefString(main, "days", null));
    }
}
