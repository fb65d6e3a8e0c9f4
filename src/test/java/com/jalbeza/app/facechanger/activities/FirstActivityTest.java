/*
 * Drives FirstActivity, the photo preview that leads into the editor. start opens it with the
 * photo's absolute path under KEY_FILEPATH and drains pending work before returning. One test
 * rotates and confirms, then decodes the file handed to SecondActivity to check that the saved
 * picture is turned. The other test covers three cases: back, a file that holds no image, and
 * confirm after storage is unmounted. Every outcome is read from the activity shadow's
 * started-intent queue, the latest toast and isFinishing.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private static ActivityController<FirstActivity> start(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class)
                .putExtra(FirstActivity.KEY_FILEPATH, file.getAbsolutePath());
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class, intent).setup();
        // Idling here runs the work that setup posted, so callers see the loaded image sizes or
        // the error toast straight away.
        Phone.idle();
        return controller;
    }

    /** Photo shown scaled to 2048 wide, turned right, confirmed: the saved PNG shows it turned. */
    @Test
    public void rotatedPhotoIsSavedAndHandedToTheEditor() throws Exception {
        File root = Phone.mountStorage();
        FirstActivity activity = start(Phone.photo(new File(root, "in"), 300, 200)).get();
        // A 300x200 photo scaled to 2048 wide gets 200 * 2048 / 300 = 1365.33 rows, kept as 1365.
        assertEquals(2048, activity.scaleImageView.getSWidth());
        assertEquals(1365, activity.scaleImageView.getSHeight());

        Phone.click(activity.findViewById(R.id.buttonRotateLeft));
        // Orientation is in clockwise degrees: one left turn from 0 gives 270, and two right turns
        // from 270 give 450, wrapped to 90.
        assertEquals(270, activity.scaleImageView.getOrientation());
        Phone.click(activity.findViewById(R.id.buttonRotateRight));
        Phone.click(activity.findViewById(R.id.buttonRotateRight));
        assertEquals(90, activity.scaleImageView.getOrientation());

        Phone.click(activity.findViewById(R.id.buttonConfirm));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        // A fresh photo goes to the editor with option 0. The gallery test expects 1 when a saved
        // edit is reopened.
        assertEquals(0, next.getIntExtra("option", -1));
        File saved = new File(next.getStringExtra("photopath"));
        // The temporary copy lives under Face_Changer/temp on the root that mountStorage returned.
        assertEquals(new File(root, "Face_Changer/temp"), saved.getParentFile());
        assertTrue(saved.getName().startsWith("TEMP_"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(png);
        // Turned a quarter right, the red left half is on top and the blue right half below.
        int x = png.getWidth() / 2;
        assertEquals(Color.RED, png.getPixel(x, png.getHeight() / 4));
        assertEquals(Color.GREEN, png.getPixel(x, png.getHeight() / 2));
        assertEquals(Color.BLUE, png.getPixel(x, png.getHeight() * 3 / 4));
        // Confirm does two things: it starts the editor and it finishes the preview.
        assertTrue(activity.isFinishing());
    }

    /** Back closes once the interstitial is done; a file that is no image gives the toast and closes. */
    @Test
    public void backAndUnreadableFileClose() throws Exception {
        File root = Phone.mountStorage();
        FirstActivity activity = start(Phone.photo(new File(root, "in"), 300, 200)).get();
        // The preview is still open before back is pressed, so the finish below comes from the
        // click.
        assertFalse(activity.isFinishing());
        Phone.click(activity.findViewById(R.id.buttonBack));
        assertTrue(activity.isFinishing());
        // Back only closes the preview; it must not start any other screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        File text = new File(root, "note.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // The file is named .png but holds text bytes, so only the decode attempt can reject
            // it.
            out.write("not a picture".getBytes("UTF-8"));
        }
        FirstActivity broken = start(text).get();
        assertEquals("Error during loading image. Please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());

        // with the storage gone, confirm says the photo was not saved and stays
        FirstActivity unsaved = start(Phone.photo(new File(root, "in"), 300, 200)).get();
        // Storage is unmounted after the photo has loaded, so only the save step on confirm sees
        // it missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Phone.click(unsaved.findViewById(R.id.buttonConfirm));
        assertEquals(unsaved.getString(R.string.failed_saved_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(unsaved).getNextStartedActivity());
        // The preview stays open after the failed save, with no hand-over queued.
        assertFalse(unsaved.isFinishing());
    }
}
