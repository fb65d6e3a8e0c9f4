/*
 * Checks the splash screen that the launcher intent opens, and how it hands over to the menu.
 * splash asserts that the manifest's launch intent names SplashActivity and builds it with that
 * intent. The tests advance the main looper to pin the delay: no menu at 2.9 s, and the menu at 3
 * s. With a German locale, a consent screen is started for result first, and the menu follows only
 * after RESULT_OK comes back. Back, a home-key broadcast or a recreate during the wait must each
 * stop or replace the pending hand-over, so the menu opens at most once.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.camocode.android.ads.gdpr.GdprActivity;
import com.jalbeza.app.facechanger.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static SplashActivity splash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The test fails here if the manifest's launcher activity is no longer the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void splashOpensMenuAfterThreeSeconds() {
        SplashActivity splash = splash();
        // 2900 ms and then 100 more gives 3000 in all, so the hand-over must come within the last
        // 100 ms.
        Phone.idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());

        Phone.idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaConsentIsAskedFirstAndAcceptingOpensMenu() {
        SplashActivity splash = splash();
        Phone.idleFor(3000);
        ShadowActivity.IntentForResult gdpr = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(GdprActivity.class.getName(), gdpr.intent.getComponent().getClassName());
        // The result below must come back with this request code 1 for the splash to act on it.
        assertEquals(1, gdpr.requestCode);
        // An activity started for result also appears in the plain started queue. Consuming it
        // there shows that nothing else, in particular no menu, was started yet.
        assertEquals(gdpr.intent, shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());

        GdprActivity consent = Robolectric.buildActivity(GdprActivity.class, gdpr.intent).setup().get();
        ViewGroup content = consent.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());

        // The consent result is handed back to the splash on the same intent it started.
        shadowOf(splash).receiveResult(gdpr.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOrHomeDuringSplashCancelsTheHandOver() {
        SplashActivity back = splash();
        Phone.idleFor(1000);
        back.onBackPressed();
        // 5000 ms runs well past the 3-second mark, so any timer still pending would have fired by
        // now.
        Phone.idleFor(5000);
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());

        SplashActivity home = splash();
        Phone.idleFor(1000);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Phone.idleFor(5000);
        assertNull(shadowOf(home).getNextStartedActivity());

        // the phone turned during the splash: the menu opens once, from the new splash
        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).setup();
        Phone.idleFor(1000);
        // recreate replaces the activity. From here turned.get() returns the new instance, whose
        // queue must hold exactly one menu intent.
        turned.recreate();
        Phone.idleFor(5000);
        assertEquals(MenuActivity.class.getName(), shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }
}
