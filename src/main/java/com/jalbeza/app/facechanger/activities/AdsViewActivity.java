/*
 * Shows a list view and a close button; the list, the activity, the offerwall ad location, a null
 * argument and the dark row layout are all passed to a new DownloadAdsRx, and the close button
 * finishes the activity.
 */
package com.jalbeza.app.facechanger.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsRx;
import com.jalbeza.app.facechanger.R;

public class AdsViewActivity extends BaseActivity {

    private ListView listViewFreeApps;
    private Button buttonCloseAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_view);

        // Portrait is forced only on releases before Android 8.0 (O); from O on, no orientation
        // request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        listViewFreeApps = findViewById(R.id.listViewFreeAppsActivity);
        buttonCloseAds = findViewById(R.id.buttonExit);

        buttonCloseAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity, which returns to whatever screen started
                // it.
                finish();
            }
        });

        new DownloadAdsRx(listViewFreeApps,
                AdsViewActivity.this,
                AdLocations.offerwall,
                null,
                R.layout.item_ad_dark);
    }
}
