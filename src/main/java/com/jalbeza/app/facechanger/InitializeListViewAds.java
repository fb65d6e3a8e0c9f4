package com.jalbeza.app.facechanger;

import android.app.Activity;
import android.widget.ListView;

import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsRx;

/**
 * Promo list shown in the main menu. It hands itself to the crosspromo, which fills it the way
 * AdsViewActivity's list is filled.
 */
public class InitializeListViewAds extends ListView {

    public InitializeListViewAds(Activity activity) {
        super(activity);

        new DownloadAdsRx(this, activity, AdLocations.offerwall, null, R.layout.item_ad_dark);
    }
}
