/*
 * Drives SecondActivity under Robolectric, opened on a fresh 300x300 photo, through three editing
 * features. These are placing, styling, moving, confirming, undoing and re-editing text and an
 * animated mouth addon, and making the mouth move with funny sounds or a recorded voice. Edits are
 * checked in three ways: on screen through bitmaps drawn from the views; by position, mapping the
 * image centre through each ScaleImageView's matrix; and in the saved state, by choosing the first
 * settings entry and parsing the JSON it writes to preferences with Gson. Animation runs on a
 * separate thread that posts frames to the main looper, so several checks sleep in real time and
 * then idle the looper. The static helpers are package-visible and take no state from an instance.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.domain.Font;
import com.jalbeza.app.facechanger.helpers.StorageHelper;
import com.jalbeza.app.facechanger.undoredo.AddonWallpaper;
import com.jalbeza.app.facechanger.undoredo.SavedChange;
import com.jalbeza.app.facechanger.undoredo.Text;
import com.jalbeza.app.facechanger.view.ScaleImageView;
import com.jalbeza.app.facechanger.wallpaper.Element;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** Jobs 8 (text), 9 (addons) and 10 (sounds) in SecondActivity, opened on a new 300x300 photo. */
@RunWith(RobolectricTestRunner.class)
public class TextAddonsAndSoundsTest {
    private ActivityController<SecondActivity> controller;
    /**
     * The activity under test, taken from controller once setup has run.
     */
    private SecondActivity activity;

    @Before
    public void open() throws Exception {
        controller = openOnPhoto();
        activity = controller.get();
    }

    @After
    public void close() {
        // stops the animation thread started in onResume
        controller.pause().stop().destroy();
    }

    @Test
    public void textIsWrittenStyledPlacedMovedConfirmedUndoneAndReEdited() {
        // This first text is only placed and then cancelled, showing that cancel removes an
        // unconfirmed text view.
        write("Gone");
        // a colour dialog opened and closed untouched keeps the text black
        Phone.click(activity.buttonTextColor);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOkColor).performClick();
        ScaleImageView cancelled = tapPhoto(150, 100);
        // count matches exact colours, so black anti-aliased edge pixels of other shades are left
        // out; a small threshold is enough to show the text was drawn.
        assertTrue(count(shot(activity.layoutMain), Color.BLACK) > 20);
        Phone.click(activity.buttonCancel);
        assertEquals(View.GONE, cancelled.getVisibility());

        write("Hi");
        Phone.click(activity.buttonFont);
        ListView fonts = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The font is picked by asset path, not by list position, so a change in the list order
        // does not affect the test.
        for (int i = 0; i < fonts.getCount(); i++) {
            if (((Font) fonts.getItemAtPosition(i)).getPath().equals("fonts/DejaVuSerif.ttf")) {
                fonts.performItemClick(null, i, i);
            }
        }
        Phone.click(activity.buttonFontSize);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.dialogSeekBar)).setProgress(20);
        Phone.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Phone.click(activity.buttonTextColor);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xFFFF00FF);
        dialog.findViewById(R.id.buttonOkColor).performClick();

        // placed where the photo was tapped, at size 20 (scale 2), drawn in magenta
        ScaleImageView text = tapPhoto(150, 100);
        assertArrayEquals(new float[] {150, 100}, centre(text), 2);
        assertEquals(2f, text.getScale(), 0.01f);
        // Magenta pixels in the drawn layout show the colour chosen in the picker reached the
        // text.
        assertTrue(count(shot(activity.layoutMain), 0xFFFF00FF) > 100);

        // follows drags until confirmed
        float[] moved = drag(text, 40, 30);
        // Dragging by (40, 30) moves the centre from (150, 100) to (190, 130).
        assertArrayEquals(new float[] {190, 130}, moved, 2);
        Phone.click(activity.buttonConfirm);
        // After confirm, the same drag leaves the centre where it was, within 0.5 px.
        assertArrayEquals(moved, drag(text, 40, 30), 0.5f);
        // saved reads the state back through the settings dialog, so this checks what would be
        // stored, not only what is shown.
        List<Element> saved = saved(activity);
        assertEquals(1, saved.size());
        Text savedText = saved.get(0).getText();
        assertEquals("Hi", savedText.getTextToDraw());
        assertEquals("fonts/DejaVuSerif.ttf", savedText.getFontPath());
        assertEquals(20, savedText.getSize());
        assertEquals(0xFFFF00FF, savedText.getColor());

        // Undo hides the view and drops its element; redo restores both.
        Phone.click(activity.buttonUndo);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(0, saved(activity).size());
        Phone.click(activity.buttonRedo);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(1, saved(activity).size());

        // a double tap re-edits it: it follows drags again, and cancel removes it
        Phone.tap(text, moved[0], moved[1]);
        Phone.tap(text, moved[0], moved[1]);
        assertEquals(View.VISIBLE, activity.buttonConfirm.getVisibility());
        // Back in edit mode the text follows drags again: (190, 130) minus (40, 30) is the
        // original tap point.
        assertArrayEquals(new float[] {150, 100}, drag(text, -40, -30), 2);
        Phone.click(activity.buttonCancel);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(0, saved(activity).size());
    }

    @Test
    public void animatedAddonIsPlacedMovedConfirmedUndoneAndReEdited() throws Exception {
        Phone.click(activity.buttonAnimatedAddons);
        ListView categories = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Eight categories; the last one, index 7, opens the ads screen instead of a list of
        // addons.
        assertEquals(8, categories.getCount());
        categories.performItemClick(null, 7, 7);
        assertEquals(AdsViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ScaleImageView cancelled = placeMouth(activity);
        Phone.click(activity.buttonCancel);
        assertEquals(View.GONE, cancelled.getVisibility());

        ScaleImageView mouth = placeMouth(activity);
        assertEquals(View.VISIBLE, activity.buttonConfirm.getVisibility());
        // An animated mouth moves on its own while still being placed, within five seconds of real
        // time.
        assertTrue(changes(mouth, 5000));
        float[] placed = centre(mouth);
        float[] moved = drag(mouth, 40, 30);
        assertArrayEquals(new float[] {placed[0] + 40, placed[1] + 30}, moved, 2);
        Phone.click(activity.buttonConfirm);
        assertArrayEquals(moved, drag(mouth, 40, 30), 0.5f);
        // Confirming a mouth shows the sound button, and undo and redo hide and show it with the
        // addon.
        assertEquals(View.VISIBLE, activity.buttonSound.getVisibility());
        List<Element> saved = saved(activity);
        assertEquals(1, saved.size());
        AddonWallpaper addon = saved.get(0).getAddonWallpaper();
        // The saved addon keeps three frame images and is marked animated and as a mouth.
        assertEquals(3, addon.getImagesId().size());
        assertTrue(addon.isAnimated() && addon.isMouths());

        Phone.click(activity.buttonUndo);
        assertEquals(View.GONE, mouth.getVisibility());
        assertEquals(View.GONE, activity.buttonSound.getVisibility());
        assertEquals(0, saved(activity).size());
        Phone.click(activity.buttonRedo);
        assertEquals(View.VISIBLE, mouth.getVisibility());
        assertEquals(View.VISIBLE, activity.buttonSound.getVisibility());
        assertEquals(1, saved(activity).size());

        Phone.tap(mouth, moved[0], moved[1]);
        Phone.tap(mouth, moved[0], moved[1]);
        assertEquals(View.VISIBLE, activity.buttonConfirm.getVisibility());
        assertArrayEquals(placed, drag(mouth, -40, -30), 2);
        Phone.click(activity.buttonCancel);
        assertEquals(View.GONE, mouth.getVisibility());
        assertEquals(0, saved(activity).size());
    }

    /** Text, then the text typed in the edit text dialog and OK. */
    @Test
    public void mouthSpeaksFunnySoundsAndTheRecordedVoice() throws Exception {
        // every raw sound lasts 500 ms for the media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // the app's own SoundPool, read from its private field `soundPool` by reflection
        Field field = SecondActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        // The shadow of the activity's own pool lets the test finish loading and see what was
        // played.
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(activity));

        ScaleImageView mouth = placeMouth(activity);
        Phone.click(activity.buttonConfirm);
        Phone.click(activity.buttonSound);
        // Without a sound the confirmed mouth stays still; settle first lets earlier frames show
        // so they are not taken as motion.
        settle();
        assertFalse(changes(mouth, 1000));

        // a funny sound plays once loaded, and the mouth moves while it lasts
        Phone.click(activity.buttonFunnySounds);
        ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Twenty sound names; the one at index 5 is "Dog".
        assertEquals(20, names.getCount());
        assertEquals("Dog", names.getItemAtPosition(5));
        names.performItemClick(null, 5, 5);
        // Playback waits for the load to finish, which the test reports through the shadow pool.
        pool.notifyResourceLoaded(R.raw.dog, true);
        assertTrue(pool.wasResourcePlayed(R.raw.dog));
        assertTrue(changes(mouth, 5000));
        // Running the looper past the 500 ms length ends the sound, and the mouth stops.
        Phone.idleFor(600);
        settle();
        assertFalse(changes(mouth, 1000));

        // recording asks for the microphone
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Phone.click(activity.buttonRecordSound);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Cannot record audio without recording permission.", ShadowToast.getTextOfLatestToast());
        // A denied answer shows a toast and leaves the recording controls hidden.
        assertEquals(View.GONE, activity.buttonStartRecording.getVisibility());
        Phone.click(activity.buttonRecordSound);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission is granted before the answer is sent, so the activity's own check agrees
        // with the result it receives.
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, activity.buttonStartRecording.getVisibility());
        Phone.click(activity.buttonConfirmRecording);
        // Confirming before anything is recorded only shows a toast.
        assertEquals("Yo need to record something first!", ShadowToast.getTextOfLatestToast());

        // the recording stops by itself after 15 s and is loaded, then plays on a tap on the mouth
        Phone.click(activity.buttonStartRecording);
        // The active-microphone image is recognised by its shared constant state.
        Drawable.ConstantState recording = activity.getDrawable(R.drawable.microphone_active).getConstantState();
        // At 14.9 s the microphone still shows as active; 0.1 s later it has changed, so recording
        // stops at 15 s.
        Phone.idleFor(14_900);
        assertSame(recording, activity.imageViewMicrophone.getBackground().getConstantState());
        Phone.idleFor(100);
        assertFalse(recording == activity.imageViewMicrophone.getBackground().getConstantState());
        // The recording's path comes from StorageHelper, so this is where the pool is expected to
        // load the voice from.
        String voice = StorageHelper.getFile(activity, null, StorageHelper.TYPE_AUDIO_RECORD).getAbsolutePath();
        pool.notifyPathLoaded(voice, true);
        Phone.click(activity.buttonConfirmRecording);
        assertEquals(View.VISIBLE, activity.seekBarVoice.getVisibility());
        // Clearing the played record ensures the next check sees only playback caused by the tap.
        pool.clearPlayed();
        float[] at = centre(mouth);
        Phone.tap(mouth, at[0], at[1]);
        assertTrue(pool.wasPathPlayed(voice));
    }

    /** Lets frames the animation thread sent before the last change of state show. */
    private static void settle() throws InterruptedException {
        // 300 ms is more than the animation thread's 250 ms between frames, so a frame it sent is
        // posted by then and runs on idle.
        Thread.sleep(300);
        Phone.idle();
    }

    /** The person's answer on the system's permission screen, as the system hands it back. */
    private void answer(int result) {
        // The permission request shows up as an activity started for a result; the reply goes back
        // to that same intent.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries the requested names and a matching result array, the extras the
        // system's permission screen returns.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[] {Manifest.permission.RECORD_AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    /**
     * Opens the text dialog, enters words and presses OK, leaving the text ready to be placed by a
     * tap on the photo.
     */
    private void write(String words) {
        Phone.click(activity.buttonText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText(words);
        Phone.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A tap on the photo: the view it adds to layoutMain. */
    private ScaleImageView tapPhoto(float x, float y) {
        // The new view is added at the end of layoutMain, so the child count before the tap is its
        // index.
        int count = activity.layoutMain.getChildCount();
        Phone.tap(activity.drawingView, x, y);
        Phone.idle();
        return (ScaleImageView) activity.layoutMain.getChildAt(count);
    }

    static ActivityController<SecondActivity> openOnPhoto() throws Exception {
        File photo = Phone.photo(new File(Phone.mountStorage(), "in"), 300, 300);
        // The constants choose a new edit of the given photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra(SecondActivity.KEY_OPTION, SecondActivity.OPTION_NEW)
                .putExtra(SecondActivity.KEY_PHOTO_PATH, photo.getAbsolutePath());
        ActivityController<SecondActivity> controller =
                Robolectric.buildActivity(SecondActivity.class, intent).setup();
        // Runs work posted during setup so the editor is ready before the test starts.
        Phone.idle();
        return controller;
    }

    /** Addons, the 7th category (mouths), its first mouth: the view it adds to layoutMain. */
    static ScaleImageView placeMouth(SecondActivity activity) {
        Phone.click(activity.buttonAnimatedAddons);
        // Category index 6 holds the mouths; the child count is read before the first mouth is
        // picked so the view it adds can be found.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 6, 6);
        int count = activity.layoutMain.getChildCount();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Phone.idle();
        return (ScaleImageView) activity.layoutMain.getChildAt(count);
    }

    /** The image centre as drawn, in the view's coordinates. */
    static float[] centre(ScaleImageView view) {
        // Maps the centre of the source image through the current matrix. Example: a 100x40 image
        // with scale 2 and translation (50, 80) gives (150, 120).
        float[] point = {view.getSWidth() / 2f, view.getSHeight() / 2f};
        view.getCurrentMatrix().mapPoints(point);
        return point;
    }

    /** A finger drags the image by (dx, dy): its centre afterwards. */
    static float[] drag(ScaleImageView view, float dx, float dy) {
        // Starting at the drawn centre makes the finger land on the image.
        float[] from = centre(view);
        Phone.drag(view, from[0], from[1], from[0] + dx, from[1] + dy, 5);
        return centre(view);
    }

    static Bitmap shot(View view) {
        // createBitmap throws if the view has zero width or height, so the view must be laid out
        // before a shot.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, int colour) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads all pixels row by row, using the width as the stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            // Only exact ARGB matches count.
            n += pixel == colour ? 1 : 0;
        }
        return n;
    }

    /**
     * Whether the view as drawn changes within ms of real time: the animation thread sleeps 250 ms
     * of real time between frames and posts each frame to the main looper.
     */
    static boolean changes(View view, long ms) throws InterruptedException {
        Bitmap first = shot(view);
        // Compares a fresh shot every 50 ms with the first one and returns at the first
        // difference; with frames 250 ms apart, 1000 ms allows about four frames.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Phone.idle();
            if (!first.sameAs(shot(view))) {
                return true;
            }
        }
        return false;
    }

    /** The elements of the edit as Settings, "set as wallpaper" saves them. */
    static List<Element> saved(SecondActivity activity) {
        Phone.click(activity.buttonSettings);
        // The first settings entry writes the current edit to preferences.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        String json = activity.getSharedPreferences("WALLPAINTER_STATE", Context.MODE_PRIVATE)
                .getString("CURRENT_LIVE_WALLPAPER", null);
        // If the preference is missing, Gson returns null for a null string and this throws, so
        // the entry must have stored its state.
        return new Gson().fromJson(json, SavedChange.class).getListElements();
    }
}
