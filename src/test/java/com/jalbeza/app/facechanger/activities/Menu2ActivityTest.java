/*
 * Tests Menu2Activity's two ways to get a photo, the camera and the image picker. Each ends in
 * FirstActivity opened on a TEMP_ file. menu2 mounts storage before building the activity. The
 * camera test takes the content uri that the capture intent offers under the app's provider
 * authority. It writes a picture through that uri as a camera app would, returns RESULT_OK, and
 * compares the handed-over file byte for byte. The picker test first returns a cancel, which must
 * start nothing. It then returns a file uri whose bytes must arrive unchanged in the TEMP_ copy.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalbeza.app.facechanger.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Menu2ActivityTest {

    private static Menu2Activity menu2() throws Exception {
        // Storage is mounted first because the TEMP_ files are expected under Face_Changer/temp on
        // it.
        Phone.mountStorage();
        return Robolectric.buildActivity(Menu2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Menu2Activity.class)).setup().get();
    }

    @Test
    public void cameraPictureOpensFirstActivityWithTheTempFile() throws Exception {
        Menu2Activity menu2 = menu2();
        menu2.buttonCamera.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(menu2).getNextStartedActivityForResult();
        // A start for result also fills the plain started queue; consuming it here leaves that
        // queue clear for the FirstActivity check.
        assertEquals(camera.intent, shadowOf(menu2).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The write below goes through this authority, so it must resolve to the provider that the
        // app's manifest declares.
        assertEquals("com.jalbeza.app.facechanger.provider", output.getAuthority());

        // The camera app writes the picture through the uri it was given.
        byte[] picture = Files.readAllBytes(Phone.photo(new File(menu2.getCacheDir(), "cam"), 40, 30).toPath());
        try (OutputStream out = menu2.getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
        // The result carries no data; the activity has to find the picture at the uri it handed
        // out.
        shadowOf(menu2).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent first = shadowOf(menu2).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        File file = new File(first.getStringExtra(FirstActivity.KEY_FILEPATH));
        assertTrue(file.getName().startsWith("TEMP_"));
        assertTrue(file.getParent().endsWith("Face_Changer/temp"));
        // Byte equality shows the temp file is the written picture itself, not a re-encoded one.
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pickedImageIsCopiedAndOpenedAndCancelOpensNothing() throws Exception {
        Menu2Activity menu2 = menu2();
        menu2.buttonGallery.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(menu2).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(picker.intent, shadowOf(menu2).getNextStartedActivity());

        shadowOf(menu2).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // A canceled pick returns no data and must not open the preview.
        assertNull(shadowOf(menu2).getNextStartedActivity());

        File photo = Phone.photo(new File(menu2.getCacheDir(), "picked"), 40, 30);
        // This time the picked image arrives as a file uri in the result's data.
        shadowOf(menu2).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent first = shadowOf(menu2).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        File copy = new File(first.getStringExtra(FirstActivity.KEY_FILEPATH));
        assertTrue(copy.getName().startsWith("TEMP_"));
        // The copy must match the picked file byte for byte, under a TEMP_ name.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
