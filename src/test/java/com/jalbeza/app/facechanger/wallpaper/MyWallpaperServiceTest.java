/*
 * Runs the editor activity end to end to build a wallpaper state, then drives MyWallpaperService's
 * engine on a surface backed by a bitmap to check what it draws and plays. The editor adds
 * blinking eyes, a text and a brush line over a photo and sets the result as wallpaper. The
 * positions of the eyes and the text are read from the editor's views, so the wallpaper can be
 * checked at the same spots. A second state with a mouth and a sound is then set while the
 * wallpaper runs, a touch must play that sound once, and a state without a photo must keep the
 * photo that was shown.
 */
package com.jalbeza.app.facechanger.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.BaseSurfaceHolder;
import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.activities.SecondActivity;
import com.jalbeza.app.facechanger.domain.AnimatedAddon;
import com.jalbeza.app.facechanger.view.ScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Job 14: the live wallpaper draws and plays what the editor set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
    /**
     * The running editor, used by addAddon.
     */
    private SecondActivity editor;

    /**
     * Clicks each row of the latest alert dialog's list whose addon name, or whose item itself,
     * equals name, then idles 100 ms.
     */
    private static void pick(String name) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows are either AnimatedAddon objects or plain values, and this one comparison
            // covers both.
            if (name.equals(item instanceof AnimatedAddon ? ((AnimatedAddon) item).getName() : item)) {
                list.performItemClick(null, i, i);
            }
        }
        Phone.idleFor(100);
    }

    /**
     * Opens the addon picker, picks the category and then the item in the dialogs that follow, and
     * confirms the placement.
     */
    private void addAddon(String category, String item) {
        Phone.click(editor.findViewById(R.id.buttonAnimatedAddons));
        pick(category);
        pick(item);
        Phone.click(editor.findViewById(R.id.buttonConfirm));
    }

    /** A point inside a black stroke of what the overlay shows over the photo. */
    private static int[] inkOf(View overlay) {
        Bitmap shown = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shown));
        // Scans from 2 to 297 so every neighbour up to 2 px away stays inside the 300 px overlay;
        // a point counts as ink when all five offsets from -2 to 2 are black both across and down,
        // a solid plus shape 5 px wide.
        for (int y = 2; y < 298; y++) {
            for (int x = 2; x < 298; x++) {
                int ink = 0;
                for (int d = -2; d <= 2; d++) {
                    ink += shown.getPixel(x + d, y) == Color.BLACK && shown.getPixel(x, y + d) == Color.BLACK ? 1 : 0;
                }
                if (ink == 5) {
                    return new int[] {x, y};
                }
            }
        }
        throw new AssertionError("nothing drawn");
    }

    @Test
    public void drawsAndPlaysTheSavedWallpaper() throws Exception {
        // A 300x300 photo in external storage, which the editor opens through the option and
        // photopath extras.
        File photo = Phone.photo(new File(Phone.mountStorage(), "in"), 300, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("option", 0).putExtra("photopath", photo.getPath());
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        editor = controller.get();
        Phone.idleFor(100);
        addAddon("Eyes", "Blinking eyes");
        Phone.click(editor.findViewById(R.id.buttonText));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Phone.tap(editor.findViewById(R.id.drawingView), 150, 290);
        Phone.idleFor(100);
        Phone.click(editor.findViewById(R.id.buttonConfirm));
        Phone.click(editor.findViewById(R.id.buttonBrush));
        ViewGroup layoutMain = editor.findViewById(R.id.layoutMain);
        // Drags across the last child added to the main layout from (20, 20) to (200, 20) in 10
        // steps; this is the line later checked at x 110.
        Phone.drag(layoutMain.getChildAt(layoutMain.getChildCount() - 1), 20, 20, 200, 20, 10);
        Phone.click(editor.findViewById(R.id.buttonSettings));
        pick("set as wallpaper");
        // Child 1 of the main layout is used as the eyes view; its matrix maps the frame middle to
        // photo coordinates.
        float[] eyes = {64, 64}; // the middle of the 128 px frames, where each frame differs
        ((ScaleImageView) layoutMain.getChildAt(1)).getCurrentMatrix().mapPoints(eyes);
        // Child 2 is used as the text overlay; a solid point of its strokes is found here for the
        // later check.
        int[] text = inkOf(layoutMain.getChildAt(2));

        // The service is created directly, and its engine gets a surface by hand below.
        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The system's surface, as attaching the engine would give it: Robolectric can't attach one
        // (WallpaperManager fails to load) and its Surface locks only a 0x0 software canvas.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        ((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        };
        // No attach step runs here, so the engine's private mDrawingAllowed flag is set through
        // reflection.
        Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        allowed.setAccessible(true);
        allowed.setBoolean(engine, true);
        // A size change followed by visibility starts drawing on a 320x470 screen.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 470);
        engine.onVisibilityChanged(true);

        int top = 50; // the photo starts 50 dp down, below a black border
        // Above the photo there is black border.
        assertEquals(Color.BLACK, screen.getPixel(160, 25));
        // At the photo's middle row, the left side is red and the right side blue, both shifted
        // down by top.
        assertEquals(Color.RED, screen.getPixel(60, top + 150));
        assertEquals(Color.BLUE, screen.getPixel(240, top + 150));
        assertEquals(Color.BLACK, screen.getPixel(160, top + 310)); // border below the photo
        assertEquals(Color.BLACK, screen.getPixel(110, top + 20)); // the line
        assertEquals(Color.BLACK, screen.getPixel(text[0], top + text[1]));
        // Sampling the eyes point three times, 200 ms apart, must give three different colours,
        // one for each frame.
        Set<Integer> frames = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            frames.add(screen.getPixel((int) eyes[0], top + (int) eyes[1]));
            Phone.idleFor(200);
        }
        assertEquals(3, frames.size()); // each frame in turn

        // A new state: a mouth that talks with the bear sound.
        addAddon("Mouths", "Red mouth");
        // Sound, then funny sounds, then Bear picks the sound for the new state.
        Phone.click(editor.findViewById(R.id.buttonSound));
        Phone.click(editor.findViewById(R.id.buttonFunnySounds));
        pick("Bear");
        Phone.click(editor.findViewById(R.id.buttonSettings2));
        pick("set as wallpaper");
        // With the editor destroyed only the wallpaper is running, and it must still pick up the
        // newly saved state.
        controller.pause().stop().destroy();
        Phone.idleFor(200);
        int mouth = screen.getPixel((int) eyes[0], top + (int) eyes[1]); // placed over the eyes
        // The colour at that point differs from every eye frame, so the new state has replaced the
        // old one.
        assertFalse(frames.contains(mouth));
        Phone.idleFor(200);
        assertEquals(mouth, screen.getPixel((int) eyes[0], top + (int) eyes[1])); // still while no sound plays

        // The service's private soundPool is read through reflection, so Robolectric's shadow can
        // report what was played.
        Field pool = MyWallpaperService.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(service);
        long now = SystemClock.uptimeMillis();
        // A tap, down and then up 50 ms later, must play the bear sound exactly once with loop 0.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.bear).size());
        assertEquals(0, shadowOf(sounds).getResourcePlaybacks(R.raw.bear).get(0).loop);

        // a state without a photo keeps the photo shown
        service.getSharedPreferences("WALLPAINTER_STATE", 0).edit().putString("CURRENT_LIVE_WALLPAPER", "{}").commit();
        screen.eraseColor(Color.WHITE);
        Phone.idleFor(200);
        assertEquals(Color.RED, screen.getPixel(60, top + 150));
    }
}
