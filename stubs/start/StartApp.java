/*
 * The host's part of a start: stands in for the Android device that launches the app. It starts
 * the stub server, launches StartActivity (the manifest's launcher) under Robolectric, follows it
 * to the activity it opens, saves a PNG of that screen and prints the texts shown on it (for the
 * main screen also after a tap on its 精选 tab).
 * Run through the README's start command; it is not a test.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavel.north.MainActivity;
import com.milavel.north.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start(Integer.getInteger("stub.port", 80));
        Activity shown = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(cls, next).setup().get();
            idle(60);
        }
        String file = System.getProperty("start.png", "target/screen.png");
        show(shown, file);
        if (shown instanceof MainActivity) {
            // A user's tap on the 精选 tab, to show the featured books as well.
            ((MainActivity) shown).mTabHost.getTabWidget().getChildAt(1).performClick();
            idle(60);
            show(shown, file.replace(".png", "-featured.png"));
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(Activity shown, String file) throws Exception {
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2100);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2100, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getName() + " saved to " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
