/*
 * Tests StorageHelper's path building and file reading, and ImageHelper's gallery listing, on
 * Robolectric external storage that Phone.mountStorage prepares and whose root it returns. Files
 * go under a Face_Changer folder with one subfolder and name prefix per type, and the
 * yyyyMMdd_HHmmss timestamp becomes part of the name. When the storage is not mounted, the getters
 * return null instead of a path.
 */
package com.jalbeza.app.facechanger.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.domain.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getFileNamesFoldersPerTypeOnlyWhenMounted() throws Exception {
        File app = new File(Phone.mountStorage(), "Face_Changer");
        String stamp = "20200102_030405";
        File photo = StorageHelper.getFile(context, stamp, StorageHelper.TYPE_PHOTO);
        assertEquals(new File(app, "photos/IMG_20200102_030405.jpg"), photo);
        // The photo folder is the same string path the gallery listing reads from.
        assertEquals(Const.PHOTO_DIRECTORY_GALLERY, photo.getParent());
        assertEquals(new File(app, "videos/VID_20200102_030405.mp4"), StorageHelper.getFile(context, stamp, StorageHelper.TYPE_MP4));
        assertEquals(new File(app, "temp/TEMP_20200102_030405.jpg"), StorageHelper.getFile(context, stamp, StorageHelper.TYPE_TEMP_PHOTO));
        File record = StorageHelper.getFile(context, stamp, StorageHelper.TYPE_AUDIO_RECORD);
        // The record name leaves the timestamp out, so every stamp gives REC_VOICE.3gp; getFile
        // has also created the records folder, as the next check shows.
        assertEquals(new File(app, "records/REC_VOICE.3gp"), record);
        assertTrue(record.getParentFile().isDirectory());
        // A null timestamp makes getFile use a fresh one: eight digits, an underscore, six digits.
        assertTrue(StorageHelper.getFile(context, null, StorageHelper.TYPE_PHOTO).getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // Type 2 gives null.
        assertNull(StorageHelper.getFile(context, stamp, 2));

        // With the shadow storage state set to unmounted, getFile and getJsonFile both return
        // null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(StorageHelper.getFile(context, stamp, StorageHelper.TYPE_PHOTO));
        assertNull(StorageHelper.getJsonFile(context, stamp));
    }

    @Test
    public void jsonFileRoundTripAndMissingFile() throws Exception {
        File app = new File(Phone.mountStorage(), "Face_Changer");
        File json = StorageHelper.getJsonFile(context, "20200102_030405");
        // JSON files go to json/ with the prefix JSON_ and the timestamp.
        assertEquals(new File(app, "json/JSON_20200102_030405.json"), json);
        try (FileOutputStream out = new FileOutputStream(json)) {
            out.write("{\"a\":1}".getBytes("UTF-8"));
        }
        // readFileToString is given only the file name and finds it in the json folder; a name
        // with no file behind it gives null.
        assertEquals("{\"a\":1}", StorageHelper.readFileToString(context, json.getName()));
        assertNull(StorageHelper.readFileToString(context, "JSON_missing.json"));
    }

    @Test
    public void galleryListsJpgPhotosWithTheirJsonNames() throws Exception {
        Phone.mountStorage();
        File gallery = new File(Const.PHOTO_DIRECTORY_GALLERY);
        // With no gallery folder yet, the listing is empty.
        assertTrue(ImageHelper.getData(context).isEmpty());

        // Four entries: two photos whose extensions differ only in case, a .png and a directory
        // named like a jpg; only the first two may be listed.
        gallery.mkdirs();
        new File(gallery, "IMG_20200101_101010.jpg").createNewFile();
        new File(gallery, "IMG_20211231_235959.JPG").createNewFile();
        new File(gallery, "IMG_20200101_101010.png").createNewFile();
        new File(gallery, "IMG_20190101_000000.jpg").mkdir();
        List<ImageItem> items = ImageHelper.getData(context);
        Set<String> names = new HashSet<>();
        for (ImageItem item : items) {
            // Each item pairs the photo path with its JSON name, formed by swapping IMG_ for JSON_
            // and the extension for .json, e.g. IMG_20200101_101010.jpg to
            // JSON_20200101_101010.json.
            names.add(item.getPathJSON() + " " + item.getPath().substring(item.getPath().lastIndexOf('/') + 1));
            assertEquals("file:///" + gallery, item.getPath().substring(0, item.getPath().lastIndexOf('/')));
        }
        Set<String> expected = new HashSet<>();
        expected.add("JSON_20200101_101010.json IMG_20200101_101010.jpg");
        expected.add("JSON_20211231_235959.json IMG_20211231_235959.JPG");
        assertEquals(expected, names);
    }
}
