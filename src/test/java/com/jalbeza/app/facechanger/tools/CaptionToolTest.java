/*
 * Tests CaptionTool.convertToBrush, which turns typed text into a set of brush stamps. Each stamp
 * shares the frame list of the named brush from the map, sits on the strokes of the text inside a
 * square three quarters of the screen width wide, and overlaps any other stamp by no more than
 * SPACING percent of its area. With the name random heart, the stamps get heart brushes from the
 * list instead of one name for all.
 */
package com.jalbeza.app.facechanger.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.jalbeza.app.facechanger.domain.Brush;
import com.jalbeza.app.facechanger.domain.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CaptionToolTest {

    /**
     * The names random heart is expected to draw from.
     */
    private static final String[] HEARTS = {"blue heart", "orange heart", "pink heart", "violet heart"};

    @Test
    public void captionBecomesSpacedBrushesAlongTheText() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Brush> brushMap = new HashMap<>();
        for (String name : new String[]{"star", HEARTS[0], HEARTS[1], HEARTS[2], HEARTS[3]}) {
            Brush brush = new Brush();
            // One 100 ms frame per brush is enough, since only the identity of the frame list is
            // checked.
            brush.frames.add(new Frame(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 100));
            brushMap.put(name, brush);
        }
        // Side of the square the text is laid in: three quarters of the screen width in pixels.
        int side = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;

        // "I" is one thin upright stroke, so the brushes line up along the middle of the square.
        List<Brush> brushes = CaptionTool.convertToBrush(context, "star", brushMap, "I").brushes;
        assertTrue("brushes: " + brushes.size(), brushes.size() >= 5);
        float top = side, bottom = 0;
        for (Brush b : brushes) {
            assertEquals("star", b.selectedAnim);
            assertSame(brushMap.get("star").frames, b.frames);
            // Adding 10 to x and y gives the point used here as the stamp centre; it must lie
            // within 8 px of the square's middle column.
            float cx = b.x + 10, cy = b.y + 10;
            assertEquals(side / 2f, cx, 8);
            top = Math.min(top, cy);
            bottom = Math.max(bottom, cy);
        }
        // The stamps must span more than a third of the square's height, so the letter is a stroke
        // and not a dot.
        assertTrue("stroke " + top + ".." + bottom, bottom - top > side / 3f);
        for (int i = 0; i < brushes.size(); i++) {
            for (int j = i + 1; j < brushes.size(); j++) {
                Rect a = brushes.get(i).screenRect, b = brushes.get(j).screenRect;
                Rect in = new Rect();
                // Overlap as a whole percentage of a's area, e.g. two 20x20 rects sharing a 4x20
                // strip give 80 * 100 / 400 = 20.
                int overlap = in.setIntersect(a, b) ? in.width() * in.height() * 100 / (a.width() * a.height()) : 0;
                assertTrue("overlap " + overlap, overlap <= CaptionTool.SPACING);
            }
        }

        // "random heart" gives the brushes hearts from its list, not one name for all.
        Set<String> used = new HashSet<>();
        for (Brush b : CaptionTool.convertToBrush(context, "random heart", brushMap, "I").brushes) {
            assertTrue(b.selectedAnim, Arrays.asList(HEARTS).contains(b.selectedAnim));
            assertSame(brushMap.get(b.selectedAnim).frames, b.frames);
            used.add(b.selectedAnim);
        }
        // More than one distinct heart shows that the choice is made per stamp.
        assertTrue("used " + used, used.size() > 1);
    }
}
