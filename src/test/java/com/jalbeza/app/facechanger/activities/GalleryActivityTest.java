/*
 * Runs an edit from start to finish and checks that the gallery lists it and can reopen it. An
 * empty gallery first shows its empty text instead of the grid. SecondActivity then edits a
 * 300x300 photo, adding an animated addon, a text and a brush stroke. The test records each
 * overlay's matrix and then saves the edit as a photo. The reopened gallery must list one
 * thumbnail, loaded through Picasso, and a tap must start the editor with option 1 and the edit's
 * JSON name. That name's stamp is cut from the saved photo's file name. The reopened editor must
 * rebuild the photo and the overlays in their order, each placed within half a pixel.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.view.ScaleImageView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** Job 12: the gallery lists what the editor saved, and a tap reopens the edit. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Matrix.getValues writes the nine values of the 3x3 transform in row-major order, so two
     * placements compare as float arrays. The view must be a ScaleImageView, or the cast throws.
     */
    private static float[] placeOf(View overlay) {
        float[] values = new float[9];
        ((ScaleImageView) overlay).getCurrentMatrix().getValues(values);
        return values;
    }

    @Test
    public void listsSavedEditAndReopensIt() throws Exception {
        File root = Phone.mountStorage();
        // The phone creates the providers of the app's manifest when the app starts.
        Robolectric.buildContentProvider(PicassoProvider.class).create();
        // No edit has been saved yet, so this gallery must show its empty state.
        GalleryActivity empty = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.textViewGalleryIsEmpty.getVisibility());
        assertEquals(View.GONE, empty.gridView.getVisibility());

        File photo = Phone.photo(new File(root, "in"), 300, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("option", 0).putExtra("photopath", photo.getPath());
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        SecondActivity editor = controller.get();
        Phone.idleFor(100);
        Phone.click(editor.buttonAnimatedAddons);
        Phone.choose(2); // eyes
        Phone.choose(1); // blinking eyes, 3 frames
        Phone.click(editor.buttonConfirm);
        Phone.click(editor.buttonText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hi");
        Phone.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The tap at (150, 250) places the text on the drawing view, and the next confirm fixes it
        // there.
        Phone.tap(editor.drawingView, 150, 250);
        Phone.idleFor(100);
        Phone.click(editor.buttonConfirm);
        Phone.click(editor.buttonBrush);
        // Overlays join layoutMain in the order they were made, with the photo at 0. The addon is
        // 1, the text is 2 and the brush overlay is 3. The drag runs from (20, 20) to (200, 20) in
        // 10 steps.
        Phone.drag(editor.layoutMain.getChildAt(3), 20, 20, 200, 20, 10);
        // Placements are read after every edit and before the save, so they are the values the
        // reopened editor must reproduce.
        float[] addonPlace = placeOf(editor.layoutMain.getChildAt(1));
        float[] textPlace = placeOf(editor.layoutMain.getChildAt(2));
        Phone.click(editor.buttonSettings);
        // The settings entry is found by its text, so reordering the settings array does not
        // change which action runs.
        Phone.choose(Arrays.asList(editor.getResources().getStringArray(R.array.settings)).indexOf("save as photo"));
        controller.pause().stop().destroy();
        // Characters 4 to 18 of the saved photo's name are the stamp, 15 characters long. The JSON
        // name must repeat it. It is read before me.jpg is added, from the first name listed.
        String stamp = new File(root, "Face_Changer/photos").list()[0].substring(4, 19);
        new File(root, "Face_Changer/photos/me.jpg").createNewFile(); // not the app's: not listed

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // One entry, not two: the hand-made me.jpg in the same folder is left out.
        assertEquals(1, gallery.gridView.getCount());
        ImageView thumbnail = (ImageView) gallery.gridView.getChildAt(0);
        // Up to 500 rounds are allowed, each 20 ms of real sleep plus 50 ms of looper time, until
        // the thumbnail has a drawable.
        for (int i = 0; i < 500 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20); // Picasso loads on its threads, then hands over in batches every 200 ms
            Phone.idleFor(50);
        }
        assertEquals(600, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        // The click is given position 0 and id 0 for the only grid item.
        gallery.gridView.performItemClick(thumbnail, 0, 0);
        Intent reopen = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), reopen.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against the expected 1.
        assertEquals(1, reopen.getIntExtra("option", 0));
        // The extra holds a bare file name, not a path.
        assertEquals("JSON_" + stamp + ".json", reopen.getStringExtra("jsonpath"));

        controller = Robolectric.buildActivity(SecondActivity.class, reopen).setup();
        SecondActivity again = controller.get();
        Phone.idleFor(100);
        Bitmap restored = again.drawingView.getBitmapPhoto();
        // In the 300-pixel-wide photo, x = 60 lies in the red left part, 240 in the blue right
        // part and 150 in the green centre.
        assertEquals(Color.RED, restored.getPixel(60, 150));
        assertEquals(Color.BLUE, restored.getPixel(240, 150));
        assertEquals(Color.GREEN, restored.getPixel(150, 150));
        assertEquals(4, again.layoutMain.getChildCount());
        ScaleImageView addon = (ScaleImageView) again.layoutMain.getChildAt(1);
        // The blinking eyes come back with all three frames.
        assertEquals(3, addon.getBitmaps().length);
        // Each of the nine matrix values may differ by at most 0.5.
        assertArrayEquals(addonPlace, placeOf(addon), 0.5f);
        ScaleImageView text = (ScaleImageView) again.layoutMain.getChildAt(2);
        assertEquals("Hi", text.getElement().getText().getTextToDraw());
        assertArrayEquals(textPlace, placeOf(text), 0.5f);
        // The line overlay shows the stroke: the middle of the drag, where its matrix puts it.
        View line = again.layoutMain.getChildAt(3);
        Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        // The drag ran from x = 20 to x = 200 at y = 20, so its middle is (20 + 200) / 2 = 110 in
        // the overlay's own coordinates.
        float[] middle = {110, 20};
        ((ScaleImageView) line).getCurrentMatrix().mapPoints(middle);
        assertEquals(Color.BLACK, drawn.getPixel((int) middle[0], (int) middle[1]));
        controller.pause().stop().destroy();
    }
}
