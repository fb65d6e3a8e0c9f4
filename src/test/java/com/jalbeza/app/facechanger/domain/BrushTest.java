/*
 * Tests two animation helpers on Robolectric bitmaps: RandomPaintTool, which hands out names in a
 * cycle, and Brush.draw, which adds the elapsed milliseconds, steps to the next frame once the
 * current frame's duration has passed, keeps the leftover time and wraps after the last frame.
 */
package com.jalbeza.app.facechanger.domain;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    /**
     * Builds a 10x10 frame of one colour lasting 100 ms, so the pixel at (5, 5) tells which frame
     * was drawn.
     */
    private static Frame frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new Frame(bitmap, 100);
    }

    @Test
    public void randomPaintToolCyclesFromTheSecondName() {
        RandomPaintTool tool = new RandomPaintTool(Arrays.asList("a", "b", "c", "d"));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            names.append(tool.getSelectedAnim());
        }
        // The first call gives the second name and then the list wraps, so a, b, c, d read as b c
        // d a over and over.
        assertEquals("bcdabcdab", names.toString());
    }

    @Test
    public void drawAdvancesFramesByElapsedTime() {
        Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);

        Brush single = new Brush();
        single.frames.add(frame(Color.RED));
        single.init();
        // With a single frame, even 1000 ms leaves the brush on frame 0.
        single.draw(canvas, 1000, null);
        assertEquals(0, single.getCurrentFrame());

        Brush brush = new Brush();
        brush.frames.addAll(Arrays.asList(frame(Color.RED), frame(Color.GREEN), frame(Color.BLUE)));
        brush.init();
        brush.draw(canvas, 100, null);
        assertEquals(0, brush.getCurrentFrame());
        // The canvas shows the frame drawn before the step: after 100 then 150 ms it is red while
        // the brush is already on frame 1 with 50 ms left over; adding 60 gives 110, so frame 2
        // with 10 left; adding 95 gives 105 and wraps to frame 0.
        brush.draw(canvas, 150, null);
        assertEquals(Color.RED, screen.getPixel(5, 5));
        assertEquals(1, brush.getCurrentFrame());
        assertEquals(50, brush.getElapsedTime());
        brush.draw(canvas, 60, null);
        assertEquals(Color.GREEN, screen.getPixel(5, 5));
        assertEquals(2, brush.getCurrentFrame());
        assertEquals(10, brush.getElapsedTime());
        brush.draw(canvas, 95, null);
        assertEquals(Color.BLUE, screen.getPixel(5, 5));
        assertEquals(0, brush.getCurrentFrame());
        // A draw of 0 ms still paints the current frame.
        brush.draw(canvas, 0, null);
        assertEquals(Color.RED, screen.getPixel(5, 5));
    }
}
