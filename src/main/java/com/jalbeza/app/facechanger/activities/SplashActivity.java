/*
 * Shows the splash layout, starts ads and home-key watching, and after a 3-second delay checks
 * GDPR consent, then opens either the consent screen or the menu. onResume schedules the delayed
 * check only while no handler exists. Back, home, long-home and destroy all call removeHandler,
 * which cancels a pending check, so leaving the splash stops the menu from opening later. The
 * consent screen is started for result with request code 1, and only a RESULT_OK reply opens the
 * menu. Opening the menu also finishes the splash.
 */
package com.jalbeza.app.facechanger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camocode.android.ads.AdsManager;
import com.camocode.android.ads.gdpr.GdprActivity;
import com.camocode.android.ads.gdpr.GdprHelper;
import com.camocode.android.ads.homewatcher.HomeWatcher;
import com.camocode.android.ads.homewatcher.OnHomePressedListener;
import com.camocode.android.common.tools.CMLog;
import com.camocode.android.common.tools.CMTools;
import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;
import com.google.ads.consent.ConsentStatus;

public class SplashActivity extends AppCompatActivity
        implements Const, OnHomePressedListener {
    /**
     * Receives this activity's resume, pause and destroy calls in step with the lifecycle.
     */
    private AdsManager adsManager;
    private HomeWatcher homeWatcher;
    /**
     * A non-null handler means a delayed check has already been posted. removeHandler sets it back
     * to null so that a later resume posts a fresh check.
     */
    private Handler handler;

    @BindView(R.id.splashScreen)
    RelativeLayout splashScreen;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);

        // Ads initialization
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        // Watching starts here and stops in onDestroy, so home-key callbacks reach only a live
        // splash.
        homeWatcher.startWatch();

        // Logging is switched off before the helpers and the ads manager are created.
        CMLog.setLoggerEnabled(false);
        CMTools.init(this);
        adsManager = new AdsManager(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);

        // Runs on every resume, but the null-handler guard stops repeated resumes from stacking
        // delayed launches. After a home press clears the handler, coming back restarts the full
        // 3-second wait.
        startFirstInterstitial();
    }

    @Override
    protected void onPause() {
        // Ads are paused before the superclass call, matching the order of the other lifecycle
        // forwards.
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adsManager.onDestroy(this);
        homeWatcher.stopWatch();
        // A pending launch goes with this instance; a recreated splash schedules its own.
        removeHandler();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The pending check is cancelled before the activity goes away, so the menu does not open
        // after the user has backed out.
        removeHandler();

        super.onBackPressed();
    }

    @Override
    public void onHomePressed() {
        removeHandler();
    }

    @Override
    public void onHomeLongPressed() {
        removeHandler();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one launchGdpr uses. A canceled consent screen, or any other
        // result, opens nothing here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            launchMenu();
        }
    }


    // After a delay, asks for GDPR consent where needed, otherwise opens the menu
    private void startFirstInterstitial() {
        // Guard so that only one delayed consent check exists per handler.
        if (handler == null) {
            handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Opens the menu unless the device is in EEA territory and the status is
                    // UNKNOWN. For example, a non-EEA user with any status goes to the menu, while
                    // an EEA user with UNKNOWN sees the consent screen. If the update fails, the
                    // menu still opens.
                    GdprHelper.updateConsentStatus(SplashActivity.this, new GdprHelper.OnRequestConsentCallback() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            if (!GdprHelper.isEEATeritory(SplashActivity.this)
                                    || !ConsentStatus.UNKNOWN.equals(consentStatus)) {
                                launchMenu();
                            } else {
                                launchGdpr();
                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String s) {
                            launchMenu();
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Request code 1 links this launch to the check in onActivityResult.
     */
    private void launchGdpr() {
        Intent intent = new Intent(this, GdprActivity.class);
        startActivityForResult(intent, 1);
    }

    private void launchMenu() {
        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the menu does not return
        // here.
        finish();
    }

    /**
     * Passing null to removeCallbacksAndMessages removes every pending post on this handler. The
     * handler is then set to null so startFirstInterstitial can post again.
     */
    private void removeHandler() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        handler = null;
    }
}
