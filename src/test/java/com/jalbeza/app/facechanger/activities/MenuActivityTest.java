/*
 * Checks the main menu: its visible buttons and promo list, the rate prompt tied to a launch
 * count, and what each button starts and logs. launchMenu builds a fresh MenuActivity with an
 * explicit component in the app's package and drains the looper. The count behind the rate prompt
 * has to survive across these instances within one test. click compares the FirebaseAnalytics log
 * lines before and after a press and returns the one new line. Each menu test can therefore check
 * both the logged event and the intent taken from the activity shadow. The other-apps screen is
 * built from the intent the menu started and closed with its own button.
 */
package com.jalbeza.app.facechanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jalbeza.app.facechanger.InitializeListViewAds;
import com.jalbeza.app.facechanger.Phone;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.helpers.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static MenuActivity launchMenu() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class,
                new Intent().setClassName("com.jalbeza.app.facechanger", MenuActivity.class.getName())).setup();
        Phone.idle();
        return controller.get();
    }

    /** Clicks the button and returns the analytics line it logged. */
    private static String click(Activity activity, int id) {
        // Counting first skips lines logged by setup or by earlier clicks.
        int before = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        activity.findViewById(id).performClick();
        Phone.idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Exactly one more line is required, so a press that logs nothing or logs twice fails
        // here.
        assertEquals(before + 1, logs.size());
        // The entry at the old size is the first line this click added.
        return logs.get(before).msg;
    }

    @Test
    public void menuShowsButtonsPromoListAndRatePromptOnSeventhLaunchUntilNoThanks() {
        MenuActivity menu = launchMenu();
        for (int id : new int[]{R.id.buttonStart, R.id.buttonGallery, R.id.buttonViewMyOtherApps,
                R.id.buttonInviteGoogle, R.id.buttonInvite, R.id.buttonInviteFB}) {
            assertTrue(menu.findViewById(id).isShown());
        }
        // The first row of the free-apps list is itself a ListView, an InitializeListViewAds, with
        // its own adapter set.
        View promo = menu.listViewFreeApps.getChildAt(0);
        assertTrue(promo instanceof InitializeListViewAds);
        assertTrue(((ListView) promo).getAdapter() != null);
        // The banner container stays GONE in this setup.
        assertEquals(View.GONE, menu.layoutBannerContainer.getVisibility());

        // Launches 2 to 6 make six in all, none of which may show a dialog.
        for (int launch = 2; launch <= 6; launch++) {
            launchMenu();
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The seventh launch must show the rate prompt.
        launchMenu();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ArrayList<View> noThanks = new ArrayList<>();
        // The button is found by its visible text. get(0) throws when the text is missing, which
        // fails the test.
        rate.getWindow().getDecorView().findViewsWithText(noThanks, "No, thanks", View.FIND_VIEWS_WITH_TEXT);
        noThanks.get(0).performClick();
        assertFalse(rate.isShowing());

        // Launches 8 and 9 after No, thanks: the count of shown dialogs stays at the one from
        // launch 7.
        launchMenu();
        launchMenu();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndLogTheClick() {
        MenuActivity menu = launchMenu();
        ShadowActivity shadow = shadowOf(menu);

        assertTrue(click(menu, R.id.buttonStart).contains(Analytics.LauncherClickStart));
        assertEquals(Menu2Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertTrue(click(menu, R.id.buttonGallery).contains(Analytics.LauncherClickGallery));
        assertEquals(GalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertTrue(click(menu, R.id.buttonViewMyOtherApps).contains(Analytics.LauncherClickFunnyApps));
        assertEquals(AdsViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertTrue(click(menu, R.id.buttonInviteGoogle).contains(Analytics.LauncherClickGoogleInvite));
        // The Google invite is started for result, and the test fixes its request code at 2344.
        ShadowActivity.IntentForResult invite = shadow.getNextStartedActivityForResult();
        assertEquals(2344, invite.requestCode);
        assertEquals(invite.intent, shadow.getNextStartedActivity());
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.intent.getAction());
        assertEquals(menu.getString(R.string.invitation_message),
                invite.intent.getCharSequenceExtra(AppInviteInvitation.EXTRA_MESSAGE).toString());

        assertTrue(click(menu, R.id.buttonInviteFB).contains(Analytics.LauncherClickInviteFacebook));
        // The Facebook invite logs its event but starts no activity.
        assertNull(shadow.getNextStartedActivity());

        assertTrue(click(menu, R.id.buttonInvite).contains(Analytics.LauncherClickShareApp));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text carries both the invitation message and the
        // store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(menu.getString(R.string.invitation_message)));
        assertTrue(text.contains(menu.getString(R.string.invitation_gp_link)));
    }

    @Test
    public void otherAppsShowsThePromoListAndClosesOnItsButton() {
        MenuActivity menu = launchMenu();
        menu.findViewById(R.id.buttonViewMyOtherApps).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();

        AdsViewActivity ads = Robolectric.buildActivity(AdsViewActivity.class, intent).setup().get();
        ListView list = ads.findViewById(R.id.listViewFreeAppsActivity);
        assertTrue(list.isShown());
        // On its own screen the promo list is shown but its adapter holds no rows here.
        assertEquals(0, list.getAdapter().getCount());

        ads.findViewById(R.id.buttonExit).performClick();
        // The exit button finishes the screen.
        assertTrue(ads.isFinishing());
    }
}
