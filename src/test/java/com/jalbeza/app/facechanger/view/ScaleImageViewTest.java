/*
 * Drives a ScaleImageView inside a real Robolectric activity with synthetic two-finger gestures. A
 * pinch that doubles the distance between the fingers and turns them a quarter turn must about
 * double the scale and rotate the view's matrix. The test then draws the bitmap with that matrix
 * itself and compares the result pixel by pixel with what the view renders. Last, it checks that
 * once touch is off the view ignores gestures.
 */
package com.jalbeza.app.facechanger.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalbeza.app.facechanger.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two fingers zoom and rotate a touchable view, and the matrix it gives draws what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ScaleImageViewTest {

    @Test
    public void twoFingersZoomAndRotateAndTheMatrixDrawsWhatIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ScaleImageView view = new ScaleImageView(activity);
        // A fixed 300x300 box, so the gesture centre (150, 150) is the view's middle.
        root.addView(view, 300, 300);
        activity.setContentView(root);
        // A red bar wider than it is tall, so after a quarter turn its mapped height exceeds its
        // width.
        Bitmap bar = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        bar.eraseColor(Color.RED);
        view.setMinimumScaleType(3);
        view.setMinScale(0.1f);
        view.setMaxScale(10f);
        view.setAllowRotate(true);
        view.setIsNeedToFitToBounds(true);
        view.setImageBitmap(bar);
        // Lets layout and image loading finish, so the starting scale is known.
        Phone.idle();
        float before = view.getScale();

        // fingers 100 px apart on a horizontal line turn to 200 px apart on a vertical one
        fingers(view, MotionEvent.ACTION_DOWN, 1, 100, 150, 200, 150);
        // Second finger down: pointer index 1 goes into the index bits of the action.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100, 150, 200, 150);
        // Each move turns the finger pair another 9 degrees about (150, 150) and widens the radius
        // by 5 px; at step 10 the angle is 90 and the radius 100, so the fingers are at (150, 50)
        // and (150, 250), 200 px apart, twice the starting 100.
        for (int i = 1; i <= 10; i++) {
            double a = Math.toRadians(9 * i);
            float r = 50 + 5 * i;
            fingers(view, MotionEvent.ACTION_MOVE, 2, 150 - r * (float) Math.cos(a), 150 - r * (float) Math.sin(a),
                    150 + r * (float) Math.cos(a), 150 + r * (float) Math.sin(a));
        }
        fingers(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 150, 50, 150, 250);
        fingers(view, MotionEvent.ACTION_UP, 1, 150, 50, 150, 250);
        // Doubling the distance must double the scale, within 20 percent.
        assertEquals(2 * before, view.getScale(), 0.2f * before);

        // the bar now stands upright: its mapped corners span more height than width
        Matrix matrix = view.getCurrentMatrix();
        float[] corners = {0, 0, 100, 20};
        matrix.mapPoints(corners);
        // After mapping the corners (0, 0) and (100, 20), their vertical span must exceed their
        // horizontal one.
        assertTrue(Math.abs(corners[3] - corners[1]) > Math.abs(corners[2] - corners[0]));

        // what the view shows is what the matrix draws, as the wallpaper draws the saved addon
        Bitmap shown = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Draws the bar with the view's matrix onto a blank bitmap, as the wallpaper draws a saved
        // addon.
        new Canvas(drawn).drawBitmap(bar, matrix, null);
        int differing = 0;
        int red = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Counts the strongly red pixels the view shows, and the pixels whose red channel
                // differs by more than 64 between the two renderings.
                red += Color.red(shown.getPixel(x, y)) > 200 ? 1 : 0;
                differing += Math.abs(Color.red(shown.getPixel(x, y)) - Color.red(drawn.getPixel(x, y))) > 64 ? 1 : 0;
            }
        }
        assertTrue(red > 1000);
        // More than 1000 red pixels rules out an empty view; differences must stay under 2 percent
        // of the red area, e.g. under 20 for 1000 red pixels.
        assertTrue(differing < red / 50);

        // not touchable: the same fingers leave it as it is
        view.setTouchable(false);
        // One finger down, then a drag through Phone.touch; the matrix must stay equal to the one
        // saved above.
        fingers(view, MotionEvent.ACTION_DOWN, 1, 150, 150, 0, 0);
        Phone.touch(view, MotionEvent.ACTION_MOVE, 250, 250);
        Phone.touch(view, MotionEvent.ACTION_UP, 250, 250);
        assertEquals(matrix, view.getCurrentMatrix());
        // A view that is not touchable does not consume even a fresh down event.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /**
     * Builds and sends one MotionEvent with count finger pointers, ids 0 and 1, using the first
     * count of the two points, then recycles the event.
     */
    private static void fingers(View view, int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
