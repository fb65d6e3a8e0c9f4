/*
 * Walks the app's screens in the order the app opens them, saving a picture of each one. The
 * package manager's launch intent names the first activity, which Robolectric builds and sets up.
 * The main looper is then drained and the window's decor view is drawn into an ARGB bitmap, saved
 * as a PNG. After three more seconds of looper time, whatever activity that screen started becomes
 * the next intent. The loop therefore follows each hand-over until a screen starts nothing. The
 * counter i leads each file name, so the PNGs sort in the order the screens were visited.
 */
package com.jalbeza.app.facechanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host (mvn -B test -Dtest=Start): the launcher activity from the
 * manifest, then each activity it hands over to, with a PNG of every screen in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage state is set before any screen is built, so every screen that checks it sees
        // external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This is null when the manifest has no launcher activity; the loop then runs zero times
        // and no PNG is written.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int i = 1; intent != null; i++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the decor view must already be
            // measured and laid out by setup and the idle above.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(screens, i + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen shown: " + png);
            // Three seconds of looper time lets delayed hand-overs fire, such as the splash delay
            // that LaunchTest pins at 3000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // This consumes the started intent and returns null when nothing was started, which
            // ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
