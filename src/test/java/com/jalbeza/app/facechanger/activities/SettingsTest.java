package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.ListView;

import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.domain.AnimatedAddon;
import com.jalbeza.app.facechanger.wallpaper.MyWallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Job 11: the editor's settings menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Toast text expected whenever a Facebook entry is chosen and the Facebook app is not
     * installed, as in the test environment.
     */
    private static final String NO_FACEBOOK = "You need the latest version of Facebook App";
    /**
     * Mounted external storage root; the app writes its photos, videos and JSON under
     * root/Face_Changer.
     */
    private File root;
    /**
     * Source photo, whose path the saved JSON and the wallpaper state must contain.
     */
    private File photo;
    private ActivityController<SecondActivity> controller;
    private SecondActivity editor;

    @Before
    public void openEditor() throws Exception {
        // Storage is mounted before the activity starts, so the editor can read the photo and
        // later write its outputs.
        root = Phone.mountStorage();
        photo = Phone.photo(new File(root, "in"), 300, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("option", 0).putExtra("photopath", photo.getPath());
        controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        editor = controller.get();
        // Lets delayed layout work run, so layoutMain has its final size before a test compares
        // the saved image with it.
        Phone.idleFor(100);
    }

    @After
    public void closeEditor() {
        // StrictMode is process-wide and savesAndSharesMp4 turns this check on, so it is turned
        // off here to keep it from staying on for the next test.
        StrictMode.disableDeathOnFileUriExposure();
        // Destroying the activity stops the work it started in onResume, so it does not run on
        // into the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Opens the settings dialog and clicks every entry whose AnimatedAddon name equals name; if
     * none matches, nothing is clicked and the test fails on its next check.
     */
    private void choose(String name) {
        editor.buttonSettings.performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Clearing toasts before the click means getTextOfLatestToast afterwards can only return a
        // toast caused by this choice.
        ShadowToast.reset();
        for (int i = 0; i < list.getCount(); i++) {
            if (((AnimatedAddon) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(null, i, i);
            }
        }
        // Runs what the click posted to the main looper, so synchronous results such as toasts and
        // started intents are ready on return.
        Phone.idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 6000 times at 20 ms, about two minutes, and stops as soon as done is true.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20); // the app works on its own threads and hands results to the main looper
            Phone.idle();
        }
        // Checked once more, so a timeout fails the test here instead of letting a later assertion
        // fail less clearly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Passes when the decoded JPEG pixel is close to expected. Green is compared against zero,
     * which holds for the two colours used, RED and BLUE. Example: 0xFFF00508 against RED gives
     * |255-240| + |0-8| + 5 = 28, under 60.
     */
    private static void assertNear(int expected, int jpeg) {
        assertTrue(Integer.toHexString(jpeg), Math.abs(Color.red(expected) - Color.red(jpeg))
                + Math.abs(Color.blue(expected) - Color.blue(jpeg)) + Math.abs(Color.green(jpeg)) < 60);
    }

    @Test
    public void savesSharesAndSetsAsWallpaper() throws Exception {
        choose("save as photo");
        assertEquals(editor.getString(R.string.saved_photo), ShadowToast.getTextOfLatestToast());
        // Saving must create exactly one file; listFiles returns null if the folder was never
        // made, and the next line then throws.
        File[] photos = new File(root, "Face_Changer/photos").listFiles();
        assertEquals(1, photos.length);
        String name = photos[0].getName();
        // The name carries an 8-digit and a 6-digit stamp, which the JSON file name reuses.
        assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(photos[0].getPath());
        // The saved image has the size of layoutMain, the view the edit is shown in, not the size
        // of the source photo.
        assertEquals(editor.layoutMain.getWidth(), saved.getWidth());
        assertEquals(editor.layoutMain.getHeight(), saved.getHeight());
        assertNear(Color.RED, saved.getPixel(60, 150));
        assertNear(Color.BLUE, saved.getPixel(240, 150));
        // substring(4, 19) cuts the 15-character stamp out of the name, for example
        // "IMG_12345678_123456.jpg" gives "12345678_123456", which locates the matching
        // JSON_<stamp>.json.
        File json = new File(root, "Face_Changer/json/JSON_" + name.substring(4, 19) + ".json");
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"photoFilePath\":\"" + photo.getPath()));

        choose("set as wallpaper");
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // The wallpaper entry starts the system picker for this app's live wallpaper service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(editor, MyWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The edit handed to the wallpaper is stored as JSON in private preferences and still
        // refers to the source photo.
        assertTrue(editor.getSharedPreferences("WALLPAINTER_STATE", Context.MODE_PRIVATE)
                .getString("CURRENT_LIVE_WALLPAPER", "").contains("\"photoFilePath\":\"" + photo.getPath()));

        choose("share a photo"); // through the MediaStore entry the app adds
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // Sharing goes through a chooser; the actual ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri opens through the content resolver and decodes to an image as wide as the
        // saved one.
        assertEquals(saved.getWidth(), BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(uri)).getWidth());

        choose("share app to FB");
        assertEquals(NO_FACEBOOK, ShadowToast.getTextOfLatestToast());
        choose("share photo to FB");
        // Sharing a photo to Facebook finishes off the main thread, so the toast is awaited
        // instead of read at once.
        waitFor(() -> NO_FACEBOOK.equals(ShadowToast.getTextOfLatestToast()));
        choose("More apps");
        // More apps opens the app's own ads screen.
        assertEquals(new ComponentName(editor, AdsViewActivity.class), shadowOf(editor).getNextStartedActivity().getComponent());
    }

    /** What a phone does with an intent that starts another app's activity. */
    private Intent leave(Intent intent) {
        // Moves EXTRA_STREAM into the intent's ClipData and adds grant flags, as the platform does
        // before sending an intent out of the app.
        intent.migrateExtraStreamToClipData(editor);
        intent.prepareToLeaveProcess(editor);
        return intent;
    }

    @Test
    public void savesAndSharesMp4() throws Exception {
        // as on a phone: a video player and a chooser, and a file:// uri leaving the app throws (SDK 24+)
        shadowOf(editor.getApplication()).checkActivities(true);
        IntentFilter player = new IntentFilter(Intent.ACTION_VIEW);
        player.addDataScheme("content");
        player.addDataScheme("file");
        player.addDataType("video/*");
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        for (IntentFilter filter : new IntentFilter[] {player, chooser}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ComponentName app = new ComponentName("other.app", filter.getAction(0));
            shadowOf(editor.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(editor.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        StrictMode.enableDeathOnFileUriExposure();

        choose("save as mp4");
        // The export ends with a dialog whose title reports success; the wait polls its title
        // until it does.
        waitFor(() -> "MP4 was created and saved!".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        File[] videos = new File(root, "Face_Changer/videos").listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        // An MP4 file begins with a box whose type sits at bytes 4 to 7 after its 4-byte size, so
        // reading "ftyp" there shows the file is an MP4 container.
        assertEquals("ftyp", new String(Files.readAllBytes(videos[0].toPath()), 4, 4, "US-ASCII"));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.findViewById(R.id.dialogButtonPlay).performClick();
        // The play button must start an intent that survives leave, that is, one with a content
        // uri.
        Intent play = leave(shadowOf(editor).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("content", play.getData().getScheme());
        // The read grant lets the player open the uri without holding the app's storage access.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The content uri serves exactly the bytes of the saved video.
        try (InputStream in = editor.getContentResolver().openInputStream(play.getData())) {
            assertArrayEquals(Files.readAllBytes(videos[0].toPath()), in.readAllBytes());
        }
        done.findViewById(R.id.dialogButtonShare).performClick();
        Intent send = leave(shadowOf(editor).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // Sharing the video sends the same content uri the player received.
        assertEquals(play.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        done.dismiss();

        choose("share video to FB");
        waitFor(() -> NO_FACEBOOK.equals(ShadowToast.getTextOfLatestToast()));

        // with the storage gone nothing can be written, and the app says so
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, saving a photo reports failure in a toast instead of writing.
        choose("save as photo");
        assertEquals(editor.getString(R.string.failed_saved_photo), ShadowToast.getTextOfLatestToast());
        choose("share photo to FB");
        // The Facebook photo share shows a progress dialog; the wait ends once that dialog is
        // dismissed, whatever the failure.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its progress dialog goes
        choose("save as mp4");
        // The MP4 export fails on its worker and reports it with a toast.
        waitFor(() -> "Error! Video was not created!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
