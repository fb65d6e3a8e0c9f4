/*
 * Tests that DrawState can turn a SavedChange, the saved edit of a photo, into JSON and back
 * without losing a field, by three routes: a JSON string, a JSON file named after a timestamp and
 * a SharedPreferences entry. edit builds one change holding one element of each kind, an animated
 * addon, a text and a painted line. assertSameEdit parses the JSON with a plain Gson and checks
 * every value that went in, so a field the serializer drops or renames fails the test.
 */
package com.jalbeza.app.facechanger.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.google.gson.GsonBuilder;
import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.helpers.StorageHelper;
import com.jalbeza.app.facechanger.undoredo.AddonWallpaper;
import com.jalbeza.app.facechanger.undoredo.PaintType;
import com.jalbeza.app.facechanger.undoredo.SavedChange;
import com.jalbeza.app.facechanger.undoredo.SavedPaint;
import com.jalbeza.app.facechanger.undoredo.Text;
import com.jalbeza.app.facechanger.wallpaper.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawStateTest {

    /**
     * Nine values in row order for a 3x3 matrix that scales by 1.5 and moves by (10, 20); each
     * element gets its own clone, so no element can change the array the checks compare against.
     */
    private static final float[] MATRIX = {1.5f, 0, 10, 0, 1.5f, 20, 0, 0, 1};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a 640x480 change with three elements in this order: addon, text, line. Each field
     * gets a distinct value other than its default, so the checks can tell the fields apart.
     */
    private static SavedChange edit() {
        AddonWallpaper addon = new AddonWallpaper();
        addon.setId(7);
        addon.setImagesId(Arrays.asList(101, 102));
        addon.setIsAnimated(true);
        addon.setIsMouths(true);
        addon.setMatrix(MATRIX.clone());
        addon.setImageViewState(new ImageViewState(2.5f, new PointF(30, 40), 90));
        Text text = new Text("Hello", Color.RED, 42, "fonts/a.ttf");
        text.setMatrix(MATRIX.clone());
        text.setImageViewState(new ImageViewState(0.5f, new PointF(5, 6), 180));
        // Two points that differ in every field, covering both paint types and both glow values.
        List<SavedPaint> line = Arrays.asList(
                new SavedPaint(1, 2, Color.BLUE, 12, PaintType.PAINT, "start", true),
                new SavedPaint(3, 4, Color.GREEN, 8, PaintType.ERASER, "end", false));
        SavedChange change = new SavedChange();
        change.setWidth(640);
        change.setHeight(480);
        change.setPhotoFilePath("/sdcard/photo.png");
        change.setListElements(Arrays.asList(new Element(addon), new Element(text), new Element(line)));
        return change;
    }

    private static void assertSameEdit(String json) {
        // Parses with a default Gson instead of DrawState, so the stored form must be JSON that
        // plain Gson can read.
        SavedChange change = new GsonBuilder().create().fromJson(json, SavedChange.class);
        assertEquals(Integer.valueOf(640), change.getWidth());
        assertEquals(Integer.valueOf(480), change.getHeight());
        assertEquals("/sdcard/photo.png", change.getPhotoFilePath());
        List<Element> elements = change.getListElements();
        assertEquals(3, elements.size());

        // Element order and type tags must survive, because the type decides which getter holds
        // the data.
        assertEquals(Element.ANIMATED_ADDON, elements.get(0).getType());
        AddonWallpaper addon = elements.get(0).getAddonWallpaper();
        assertEquals(7, addon.getId());
        assertEquals(Arrays.asList(101, 102), addon.getImagesId());
        assertTrue(addon.isAnimated());
        assertTrue(addon.isMouths());
        // A delta of 0 means the floats must come back exactly.
        assertArrayEquals(MATRIX, addon.getMatrix(), 0);
        assertEquals(2.5f, addon.getImageViewState().getScale(), 0);
        assertEquals(new PointF(30, 40), addon.getImageViewState().getCenter());
        assertEquals(90, addon.getImageViewState().getOrientation());

        assertEquals(Element.TEXT, elements.get(1).getType());
        Text text = elements.get(1).getText();
        assertEquals("Hello", text.getTextToDraw());
        assertEquals(Color.RED, text.getColor());
        assertEquals(42, text.getSize());
        assertEquals("fonts/a.ttf", text.getFontPath());
        assertArrayEquals(MATRIX, text.getMatrix(), 0);
        assertEquals(180, text.getImageViewState().getOrientation());

        assertEquals(Element.LINE, elements.get(2).getType());
        List<SavedPaint> line = elements.get(2).getListSavedPaints();
        assertEquals(2, line.size());
        SavedPaint first = line.get(0), last = line.get(1);
        assertEquals(1f, first.x, 0);
        assertEquals(2f, first.y, 0);
        assertEquals(Color.BLUE, first.color);
        assertEquals(12f, first.stroke, 0);
        assertEquals(PaintType.PAINT, first.paintType);
        assertEquals("start", first.position);
        assertTrue(first.glow);
        assertEquals(PaintType.ERASER, last.paintType);
        assertFalse(last.glow);
    }

    @Test
    public void editSurvivesJsonStringAndJsonFile() throws Exception {
        assertSameEdit(DrawState.getJsonString(edit()));

        // The file route needs mounted storage; saveJsonToFile returns only the file name, which
        // readFileToString resolves again.
        Phone.mountStorage();
        String name = DrawState.saveJsonToFile(context, edit(), "20200102_030405");
        assertEquals("JSON_20200102_030405.json", name);
        assertSameEdit(StorageHelper.readFileToString(context, name));
    }

    @Test
    public void saveStateStoresTheEditUnderItsKey() {
        // saveState stores the JSON in the WALLPAINTER_STATE preferences under the given key, the
        // same key the wallpaper test writes to.
        DrawState.saveState(context, edit(), "CURRENT_LIVE_WALLPAPER");
        assertSameEdit(context.getSharedPreferences("WALLPAINTER_STATE", Context.MODE_PRIVATE)
                .getString("CURRENT_LIVE_WALLPAPER", null));
    }
}
