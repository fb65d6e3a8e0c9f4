// Stand-in for the maker's ads library: no ad network here, so banners report "no fill"
// at once and interstitials go straight on to the caller's action.
package com.camocode.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

public class AdsManager {

    /** AdMob's ERROR_CODE_NO_FILL. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public AdsManager(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void loadAdmobBanner(Activity activity, RelativeLayout layout, AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public void showInterstitial(Activity activity, ActionAdListener listener) {
        if (listener != null) {
            listener.startAction();
        }
    }
}
