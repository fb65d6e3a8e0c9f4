/*
 * Base for the app's screens. onCreate initializes the Facebook SDK, a callback manager, a share
 * dialog and an AdsManager, and the pause, resume and destroy callbacks pass each event on to that
 * AdsManager. Subclasses call enableAdmob after setting their layout; it loads a banner into a
 * container that is shown on success and hidden on failure. adsManager is assigned only in
 * onCreate, so enableAdmob and the lifecycle callbacks depend on super.onCreate having run first.
 */
package com.jalbeza.app.facechanger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.camocode.android.ads.AdsManager;
import com.jalbeza.app.facechanger.Const;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;

public abstract class BaseActivity extends Activity implements Const {

    public AdsManager adsManager;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * A null container makes this a no-op. The load is posted with runOnUiThread, so callers on
     * any thread are fine, and the listener changes the visibility of that same container.
     */
    protected void enableAdmob(final RelativeLayout layout) {
        if (layout != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adsManager.loadAdmobBanner(BaseActivity.this, layout, new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.d("AdsManager", "Admob banner failed to load: " + i);
                            layout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            layout.setVisibility(View.VISIBLE);
                            Log.d("AdsManager", "Admob banner loaded");
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the callback manager and share dialog that use it are
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        adsManager = new AdsManager(this);
    }

    @Override
    public void onDestroy() {
        // The AdsManager is notified before the base class tears the activity down, but on resume
        // only after the base class has resumed.
        adsManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A NullPointerException thrown while starting the activity is swallowed. The request then
        // simply does not start and no result comes back.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (NullPointerException ignored) {
        }
    }
}
