/*
 * Main menu. Each button logs an Analytics click and then opens the gallery, Menu2Activity, the
 * cross-promotion screen, or one of three invite flows: Google App Invites, a Facebook invite
 * dialog, or a plain-text share chooser. onCreate binds the views and adds an
 * InitializeListViewAds view to the listViewFreeApps container. It then enables the banner, adds
 * the GDPR icon and reports a launch to AppRater.
 */
package com.jalbeza.app.facechanger.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.camocode.android.ads.gdpr.GdprHelper;
import com.jalbeza.app.facechanger.InitializeListViewAds;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.helpers.Analytics;
import com.jalbeza.app.facechanger.tools.AppRater;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;

public class MenuActivity extends BaseActivity {

    @BindView(R.id.buttonGiftForYou)
    Button buttonGiftForYou;

    @BindView(R.id.listViewFreeApps)
    RelativeLayout listViewFreeApps;

    @BindView(R.id.layoutBannerContainer)
    RelativeLayout layoutBannerContainer;

    @OnClick(R.id.buttonGallery)
    void buttonGallery() {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickGallery);
        startActivity(new Intent(this, GalleryActivity.class));
    }

    @OnClick(R.id.buttonStart)
    void buttonStart() {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickStart);
        startActivity(new Intent(this, Menu2Activity.class));
    }

    @OnClick(R.id.buttonViewMyOtherApps)
    void buttonViewMyOtherApps() {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickFunnyApps);
        Intent intent = new Intent(this, AdsViewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_1);
        ButterKnife.bind(this);

        // listViewFreeApps is a RelativeLayout container; the promotional view is created here and
        // added as its child.
        listViewFreeApps.addView(new InitializeListViewAds(this));

        enableAdmob(layoutBannerContainer);

        GdprHelper.addGdprIcon(this);

        // AppRater is called each time onCreate runs, which includes recreation after a
        // configuration change.
        AppRater.app_launched(this);
    }

    @OnClick(R.id.buttonInviteGoogle)
    public void onInviteClick(View view) {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickGoogleInvite);
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        // This goes through BaseActivity.startActivityForResult, so a NullPointerException thrown
        // while launching is swallowed.
        startActivityForResult(intent, 2344);
    }

    @OnClick(R.id.buttonInviteFB)
    public void onInviteFBClick(View view) {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickInviteFacebook);
        String appLinkUrl = getString(R.string.invitation_fb_link);
        String previewImage = getString(R.string.invitation_custom_image);

        // If the dialog cannot be shown, the click does nothing beyond the analytics log.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImage)
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

    @OnClick(R.id.buttonInvite)
    public void onInviteShareClick(View view) {
        Analytics.logLauncherClick(MenuActivity.this, Analytics.LauncherClickShareApp);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The recipient list is empty, so the user picks recipients in the app they choose. The
        // body is the invitation message, a space, and then the store link.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message) + " " + getString(R.string.invitation_gp_link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.invitation_title)));
    }
}
