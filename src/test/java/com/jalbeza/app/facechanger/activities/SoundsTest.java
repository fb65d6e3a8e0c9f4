package com.jalbeza.app.facechanger.activities;

import static com.jalbeza.app.facechanger.activities.TextAndAddonsTest.centre;
import static com.jalbeza.app.facechanger.activities.TextAndAddonsTest.changes;
import static com.jalbeza.app.facechanger.activities.TextAndAddonsTest.click;
import static com.jalbeza.app.facechanger.activities.TextAndAddonsTest.openOnPhoto;
import static com.jalbeza.app.facechanger.activities.TextAndAddonsTest.placeMouth;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListView;

import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.helpers.StorageHelper;
import com.jalbeza.app.facechanger.view.ScaleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Job 10: funny sounds and a recorded voice for a mouth addon placed in SecondActivity. */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    private ActivityController<SecondActivity> controller;
    private SecondActivity activity;

    @Before
    public void open() throws Exception {
        // every raw sound lasts 500 ms for the media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = openOnPhoto();
        activity = controller.get();
    }

    @After
    public void close() {
        // stops the animation thread started in onResume
        controller.pause().stop().destroy();
    }

    @Test
    public void mouthSpeaksFunnySoundsAndTheRecordedVoice() throws Exception {
        // the app's own SoundPool, read from its private field `soundPool` by reflection
        Field field = SecondActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(activity));

        ScaleImageView mouth = placeMouth(activity);
        click(activity.buttonConfirm);
        click(activity.buttonSound);
        settle();
        assertFalse(changes(mouth, 1000));

        // a funny sound plays once loaded, and the mouth moves while it lasts
        click(activity.buttonFunnySounds);
        ListView names = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(20, names.getCount());
        assertEquals("Dog", names.getItemAtPosition(5));
        names.performItemClick(null, 5, 5);
        pool.notifyResourceLoaded(R.raw.dog, true);
        assertTrue(pool.wasResourcePlayed(R.raw.dog));
        assertTrue(changes(mouth, 5000));
        Phone.idleFor(600);
        settle();
        assertFalse(changes(mouth, 1000));

        // recording asks for the microphone
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(activity.buttonRecordSound);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Cannot record audio without recording permission.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.buttonStartRecording.getVisibility());
        click(activity.buttonRecordSound);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, activity.buttonStartRecording.getVisibility());
        click(activity.buttonConfirmRecording);
        assertEquals("Yo need to record something first!", ShadowToast.getTextOfLatestToast());

        // the recording stops by itself after 15 s and is loaded, then plays on a tap on the mouth
        click(activity.buttonStartRecording);
        Drawable.ConstantState recording = activity.getDrawable(R.drawable.microphone_active).getConstantState();
        Phone.idleFor(14_900);
        assertSame(recording, activity.imageViewMicrophone.getBackground().getConstantState());
        Phone.idleFor(100);
        assertFalse(recording == activity.imageViewMicrophone.getBackground().getConstantState());
        String voice = StorageHelper.getFile(activity, null, StorageHelper.TYPE_AUDIO_RECORD).getAbsolutePath();
        pool.notifyPathLoaded(voice, true);
        click(activity.buttonConfirmRecording);
        assertEquals(View.VISIBLE, activity.seekBarVoice.getVisibility());
        pool.clearPlayed();
        float[] at = centre(mouth);
        Phone.tap(mouth, at[0], at[1]);
        assertTrue(pool.wasPathPlayed(voice));
    }

    /** Lets frames the animation thread sent before the last change of state show. */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        Phone.idle();
    }

    /** The person's answer on the system's permission screen, as the system hands it back. */
    private void answer(int result) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[] {Manifest.permission.RECORD_AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }
}
