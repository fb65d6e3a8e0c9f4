/*
 * Exercises the photo editor SecondActivity on a 300x300 photo. It covers the warp tool with undo
 * and redo, drawing lines with a chosen size and colour, the back key through the sound modes, and
 * which panel controls show in each tool state. start opens the editor the way FirstActivity does
 * and keeps the controller, so tearDown can pause, stop and destroy it after every test. shown
 * collects the resource entry names of every visible leaf control in the bottom panel. names
 * builds the expected sets from MAIN or SOUND plus extras. Both sides are TreeSets, so the
 * comparisons ignore order and duplicates.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.undoredo.SavedPaint;
import com.jalbeza.app.facechanger.view.ScaleImageView;
import com.jalbeza.app.facechanger.wallpaper.Element;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    /**
     * Controls of the plain editor panel; every expected panel in the tests below is this or SOUND
     * plus extras.
     */
    private static final String[] MAIN = {"buttonBlur", "buttonBrush", "buttonText", "buttonAnimatedAddons",
            "buttonUndo", "buttonRedo", "buttonSettings"};
    /**
     * Controls shown in sound mode, replacing MAIN.
     */
    private static final String[] SOUND = {"buttonFunnySounds", "buttonRecordSound", "buttonSettings2"};

    /**
     * start sets this and tearDown reads it, so every test must call start.
     */
    private ActivityController<SecondActivity> controller;

    /** The editor opened as FirstActivity opens it, on a 300x300 photo. */
    private SecondActivity start() throws Exception {
        File root = Phone.mountStorage();
        File photo = Phone.photo(new File(root, "in"), 300, 300);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra(SecondActivity.KEY_OPTION, SecondActivity.OPTION_NEW)
                .putExtra(SecondActivity.KEY_PHOTO_PATH, photo.getAbsolutePath());
        controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        // Pending work from setup is drained so the photo is in place before the first tool is
        // used.
        Phone.idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Ends the animation thread started in onResume.
        controller.pause().stop().destroy();
        // Work posted during destroy runs here, inside the test.
        Phone.idle();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click applies the dialog's effect before the caller checks the panel.
        Phone.idle();
    }

    /** Ids of the controls of the bottom panel a person can see. */
    private static Set<String> shown(SecondActivity activity) {
        Set<String> names = new TreeSet<>();
        // The parent of viewButtonsMask is taken as the root of the bottom panel.
        List<View> views = new ArrayList<>(Arrays.asList((View) activity.viewButtonsMask.getParent()));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            // Only leaves are recorded; groups just add their children to the queue, which is
            // walked breadth first.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            } else if (view.isShown()) {
                names.add(activity.getResources().getResourceEntryName(view.getId()));
            }
        }
        return names;
    }

    private static Set<String> names(String[] group, String... more) {
        Set<String> names = new TreeSet<>(Arrays.asList(group));
        names.addAll(Arrays.asList(more));
        return names;
    }

    private static int[] pixels(Bitmap bitmap) {
        // Pixels are in row-major order, so index i holds x = i % width and y = i / width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** A drag on the warp tool bends a 250 px patch around the finger; undo and redo swap it exactly. */
    @Test
    public void warpWithUndoAndRedo() throws Exception {
        SecondActivity activity = start();
        // buttonBlur turns on the tool that the drag below warps with.
        Phone.click(activity.buttonBlur);
        // The same bitmap object is read before and after, so the warp and the undo and redo must
        // change it in place. pixels returns a copy each time.
        Bitmap photo = activity.drawingView.getBitmapPhoto();
        int[] before = pixels(photo);

        // A drag of 6 steps from (150, 150) to (180, 170).
        Phone.drag(activity.layoutMain, 150, 150, 180, 170, 6);

        int[] after = pixels(photo);
        int changed = 0;
        for (int i = 0; i < before.length; i++) {
            if (before[i] != after[i]) {
                changed++;
                // With a width of 300, index 45150 gives x = 150 and y = 150.
                int x = i % 300;
                int y = i / 300;
                // A 250 px patch around the start point spans 150 - 125 = 25 up to 150 + 125 =
                // 275, exclusive, on each axis.
                assertTrue("changed at " + x + "," + y, x >= 25 && x < 275 && y >= 25 && y < 275);
            }
        }
        // More than 100 changed pixels shows the drag warped a real area, not a stray pixel.
        assertTrue(changed > 100);

        Phone.click(activity.buttonUndo);
        assertArrayEquals(before, pixels(photo));
        Phone.click(activity.buttonRedo);
        assertArrayEquals(after, pixels(photo));
        // A second redo finds nothing left; it gives a toast and leaves the pixels alone.
        Phone.click(activity.buttonRedo);
        assertEquals("Nothing to redo", ShadowToast.getTextOfLatestToast());
        Phone.click(activity.buttonUndo);
        // The first of these undos reverts the warp, and the second finds nothing to undo.
        Phone.click(activity.buttonUndo);
        assertEquals("Nothing to undo", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, pixels(photo));

        // a tap warps nothing, and neither do its undo and redo
        Phone.tap(activity.layoutMain, 150, 150);
        Phone.click(activity.buttonUndo);
        Phone.click(activity.buttonRedo);
        assertArrayEquals(before, pixels(photo));
    }

    /** The colour a person sees at (x, y) of the view. */
    private static int seen(View view, int x, int y) {
        // The view is drawn afresh on each call, so the result shows its state at that moment,
        // including transparent areas.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** Lines: strokes on an overlay, the chosen size and colour for the next stroke, undo/redo per stroke. */
    @Test
    public void linesWithSizeColourAndUndo() throws Exception {
        SecondActivity activity = start();
        // The count is taken before the brush, so the new overlay's index is this old count.
        int children = activity.layoutMain.getChildCount();
        Phone.click(activity.buttonBrush);
        assertEquals(children + 1, activity.layoutMain.getChildCount());
        ScaleImageView lines = (ScaleImageView) activity.layoutMain.getChildAt(children);
        // a colour dialog opened and closed untouched keeps black
        Phone.click(activity.buttonLineColor);
        Phone.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOkColor));

        // A drag of 8 steps from (40, 40) to (200, 120); its middle is (120, 80).
        Phone.drag(activity.layoutMain, 40, 40, 200, 120, 8);
        Phone.idle();
        assertEquals(Color.BLACK, seen(lines, 120, 80));
        assertEquals(Element.LINE, lines.getElement().getType());
        List<SavedPaint> points = lines.getElement().getListSavedPaints();
        int first = points.size();
        // Each stroke is saved as a START point, MOVETO points and an END point.
        assertEquals("START", points.get(0).position);
        assertEquals("MOVETO", points.get(1).position);
        assertEquals("END", points.get(first - 1).position);

        Phone.click(activity.buttonBrushSize);
        AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) sizeDialog.findViewById(R.id.dialogSeekBar)).setProgress(40);
        confirm(sizeDialog);

        Phone.click(activity.buttonLineColor);
        AlertDialog colourDialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPicker picker = colourDialog.findViewById(R.id.picker);
        // A finger put on the colour ring (sought from the right edge inwards) and moved a quarter round.
        float cx = picker.getWidth() / 2f;
        float cy = picker.getHeight() / 2f;
        float x = picker.getWidth() - 1;
        // The search starts at the right edge and stops at the first x where the picker accepts a
        // down touch. If none accepts, it stops at the centre, and the assert below then fails.
        while (x > cx && !Phone.touch(picker, MotionEvent.ACTION_DOWN, x, cy)) {
            x--;
        }
        assertTrue(x > cx);
        // The move goes to a point straight below the centre at the same radius, a quarter turn
        // round the ring.
        Phone.touch(picker, MotionEvent.ACTION_MOVE, cx, cy + (x - cx));
        Phone.touch(picker, MotionEvent.ACTION_UP, cx, cy + (x - cx));
        int colour = picker.getColor();
        assertNotEquals(Color.BLACK, colour);
        Phone.click(colourDialog.findViewById(R.id.buttonOkColor));

        // A drag from x = 40 to x = 250 at y = 200 has its middle at x = 145.
        Phone.drag(activity.layoutMain, 40, 200, 250, 200, 8);
        Phone.idle();
        assertEquals(colour, seen(lines, 145, 200));
        int all = points.size();
        for (int i = 0; i < all; i++) {
            // Points of the first stroke keep black and 15, and every point after it has the new
            // colour and 40. A new setting applies only to strokes drawn after it.
            assertEquals(i < first ? Color.BLACK : colour, points.get(i).color);
            assertEquals(i < first ? 15f : 40f, points.get(i).stroke, 0f);
        }
        assertEquals("START", points.get(first).position);
        assertEquals("END", points.get(all - 1).position);

        Phone.click(activity.buttonUndo);
        // Undo removes exactly the second stroke's points, leaving the overlay transparent where
        // it lay.
        assertEquals(first, points.size());
        assertEquals(Color.TRANSPARENT, seen(lines, 145, 200));
        Phone.click(activity.buttonRedo);
        assertEquals(all, points.size());
        assertEquals(colour, seen(lines, 145, 200));

        // strokes after a redo and after an undo take the chosen size and colour
        Phone.drag(activity.layoutMain, 40, 240, 250, 240, 8);
        assertEquals(colour, seen(lines, 145, 240));
        Phone.click(activity.buttonUndo);
        // Two undos remove the strokes at y = 240 and y = 200. The stroke drawn next still takes
        // the chosen colour and width 40.
        Phone.click(activity.buttonUndo);
        Phone.drag(activity.layoutMain, 40, 200, 250, 200, 8);
        assertEquals(colour, seen(lines, 145, 200));
        assertEquals(40f, points.get(points.size() - 1).stroke, 0f);

        // a stroke on a new overlay goes with its own undo, after an older overlay was redrawn
        Phone.click(activity.buttonBrush);
        Phone.click(activity.buttonUndo);
        // This is the colour of the whole layout at (145, 240) after the undo, which the next
        // stroke's undo must bring back.
        int photo = seen(activity.layoutMain, 145, 240);
        Phone.drag(activity.layoutMain, 40, 240, 250, 240, 8);
        // The new overlay's stroke shows in black, not in the colour chosen on the old overlay.
        assertEquals(Color.BLACK, seen(activity.layoutMain, 145, 240));
        Phone.click(activity.buttonUndo);
        assertEquals(photo, seen(activity.layoutMain, 145, 240));
    }

    /**
     * Back: ignored while a mouth is placed; from recording to sound mode, from sound mode to the
     * plain editor, and from there out of the editor. The panel shows each state's controls.
     */
    @Test
    public void backStepsOutOfSoundModes() throws Exception {
        // RECORD_AUDIO is granted before the editor starts, so the recording step is reached with
        // the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SecondActivity activity = start();
        Phone.click(activity.buttonAnimatedAddons);
        // List entry 6 and then its entry 0 put an addon into the placing state, with confirm,
        // cancel and the mask shown.
        Phone.choose(6);
        Phone.choose(0);
        assertEquals(names(MAIN, "buttonConfirm", "buttonCancel", "viewButtonsMask"), shown(activity));
        // While the addon is being placed, back changes neither the panel nor the finishing state.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(names(MAIN, "buttonConfirm", "buttonCancel", "viewButtonsMask"), shown(activity));

        Phone.click(activity.buttonConfirm);
        // A confirmed addon of this kind adds buttonSound to the plain panel.
        assertEquals(names(MAIN, "buttonSound"), shown(activity));
        Phone.click(activity.buttonSound);
        assertEquals(names(SOUND), shown(activity));
        Phone.click(activity.buttonRecordSound);
        assertEquals(names(SOUND, "viewButtonsMask", "buttonStartRecording", "buttonStopRecording",
                "buttonConfirmRecording", "imageViewMicrophone"), shown(activity));

        // Back goes from recording to sound mode, then to the plain panel with buttonSound, and
        // only then finishes.
        activity.onBackPressed();
        assertEquals(names(SOUND), shown(activity));
        activity.onBackPressed();
        assertEquals(names(MAIN, "buttonSound"), shown(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The panel per state: plain, lines, text being edited, text being placed, and back to plain. */
    @Test
    public void panelFollowsTheTool() throws Exception {
        SecondActivity activity = start();
        assertEquals(names(MAIN), shown(activity));
        Phone.click(activity.buttonBrush);
        assertEquals(names(MAIN, "buttonBrushSize", "buttonLineColor"), shown(activity));
        activity.onBackPressed(); // back from a tool keeps the editor, on its plain panel
        assertFalse(activity.isFinishing());
        assertEquals(names(MAIN), shown(activity));
        // The brush is turned on again, so the text below is started while the line tool is
        // active.
        Phone.click(activity.buttonBrush);

        Phone.click(activity.buttonText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hi");
        confirm(dialog);
        assertEquals(names(MAIN, "buttonEditText", "buttonFont", "buttonFontSize", "buttonTextColor"),
                shown(activity));

        // A tap at (100, 100) places the edited text, and the panel switches to confirm, cancel
        // and the mask.
        Phone.tap(activity.layoutMain, 100, 100);
        Phone.idle();
        assertEquals(names(MAIN, "buttonConfirm", "buttonCancel", "viewButtonsMask"), shown(activity));
        // Cancel drops the placing state and restores the plain panel.
        Phone.click(activity.buttonCancel);
        assertEquals(names(MAIN), shown(activity));
    }
}
