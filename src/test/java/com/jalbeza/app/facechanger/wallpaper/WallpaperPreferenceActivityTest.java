/*
 * Robolectric test that opens the wallpaper settings screen and checks that the shortcut checkbox
 * starts checked with its resource title and that the recommended-apps category is empty. It then
 * clicks the checkbox row twice and checks that each click flips the value in the default
 * SharedPreferences.
 */
package com.jalbeza.app.facechanger.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceActivityTest {

    @Test
    public void shortcutCheckboxIsStoredAndRecommendedAppsShown() {
        // setup() takes the activity through create, start and resume, so the preference list
        // exists before it is queried.
        ActivityController<WallpaperPreferenceActivity> controller = Robolectric.buildActivity(
                WallpaperPreferenceActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        WallpaperPreferenceActivity activity = controller.get();
        Phone.idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        CheckBoxPreference shortcut = (CheckBoxPreference) activity.findPreference("prefSettingsShortcut");
        assertEquals(activity.getString(R.string.pref_settings_shortcut), shortcut.getTitle().toString());
        // Nothing has been stored yet, so this checks the checkbox's default.
        assertTrue(shortcut.isChecked());
        PreferenceCategory apps = (PreferenceCategory) activity.findPreference("recommendedApps");
        assertEquals(0, apps.getPreferenceCount());

        // The user taps the checkbox row in the settings list: off, then on again.
        ListView list = activity.getListView();
        // The clicks below assume the checkbox is the row at position 0 of these two rows.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Phone.idle();
        assertFalse(shortcut.isChecked());
        // The fallback given is true, so false here can only come from a stored value.
        assertFalse(prefs.getBoolean("prefSettingsShortcut", true));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Phone.idle();
        // The fallback is now false, so true shows that the second click stored the value again.
        assertTrue(prefs.getBoolean("prefSettingsShortcut", false));
        controller.pause().stop().destroy();
    }
}
