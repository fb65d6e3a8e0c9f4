/*
 * Shows the wallpaper settings screen built from an XML preference resource. It writes
 * "prefSettingsShortcut" into the default shared preferences, which is the same key, with the same
 * default of true, that the wallpaper's double-tap handler reads. It also fills the
 * "recommendedApps" category through DownloadAdsRx and passes pause, resume and destroy on to the
 * ads manager. An intent action ending in SKIP_ADS sets mSkipAds.
 */
package com.jalbeza.app.facechanger.wallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.camocode.android.ads.AdsManager;
import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsRx;
import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;

/**
 * When the user selects "Wallpaper settings" from the menu that prefernces gets displayed.
 * 
 */
public class WallpaperPreferenceActivity extends PreferenceActivity implements Const {

	public AdsManager adsManager;
	SharedPreferences prefs;
	boolean mSkipAds = false;

	/**
	 * Sets the summary to the entry whose value matches newvalue, ignoring case, and relies on
	 * entries and values being parallel arrays. The first match wins, and no match leaves an empty
	 * summary. For example, values {"1","2"} with entries {"Low","High"} and newvalue "2" show
	 * High.
	 */
	private void setLabelForCustomListPreference(Preference pref, Object newvalue) {
		// Shows the label of the entry whose value matches the new value
		ListPreference lp = (ListPreference) pref;

		CharSequence[] values = lp.getEntryValues();
		CharSequence[] entries = lp.getEntries();
		String newEntry = "";
		for (int j = 0; j < entries.length; j++) {
			CharSequence entry = entries[j];
			CharSequence val = values[j];
			Log.i("face-changer", "Setting: " + entry + " val: " + val);

			if (val.toString().equalsIgnoreCase(newvalue.toString())) {
				newEntry = entry.toString();
				break;
			}
		}
		pref.setSummary(newEntry);
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adsManager = new AdsManager(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		addPreferencesFromResource(R.xml.wallpapper_settings);

		String action = getIntent().getAction();
		// getAction() can return null, so it is checked before equals.
		if (action != null) {
			if (action.equals("com.jalbeza.lw.videowallpaper.wallpaper.SKIP_ADS")) {
				mSkipAds = true;
			}
		}

		Preference customPref = getPreferenceScreen().findPreference("prefSettingsShortcut");
		customPref.setDefaultValue(prefs.getBoolean("prefSettingsShortcut", true));

		customPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The new value is cast to Boolean, so the preference must pass a Boolean.
				// Returning true lets the preference accept the change.
				prefs.edit().putBoolean("prefSettingsShortcut", (Boolean) newValue).apply();
				return true;
			}
		});

		PreferenceCategory pc = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");
		new DownloadAdsRx(pc, this, AdLocations.wallapaper_settings);
	}

	@Override
	public void onDestroy() {
		adsManager.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The ads manager is paused before the activity and resumed after it.
		adsManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adsManager.onResume(this);
	}

}
