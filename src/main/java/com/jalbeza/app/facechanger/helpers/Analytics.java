/*
 * Records user actions to Firebase Analytics. The string fields are event labels grouped by
 * screen. Each static log method wraps one label in a fresh Bundle under a single parameter and
 * passes it to FirebaseAnalytics.getInstance(context).logEvent. The methods keep no state of their
 * own; the only shared object is the library's instance, fetched anew on every call. Six methods
 * log the SHARE event with CONTENT_TYPE, three log SELECT_CONTENT with CONTENT_TYPE, and the two
 * in-app methods use PRESENT_OFFER with ITEM_ID and ADD_PAYMENT_INFO with VALUE. Callers choose
 * the label, and nothing checks that it belongs to the method's group.
 */
package com.jalbeza.app.facechanger.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The launcher, toolbar, second-menu and purchase labels are public static but not final, so they
 * are assignable fields rather than compile-time constants and cannot serve as switch case labels.
 */
public class Analytics {


    // LAUNCHER
    public static String
            LauncherClickGallery = "Launcher click: gallery",
            LauncherClickPublicGallery = "Launcher click: public gallery",
            LauncherClickNoAds = "Launcher click: no ads",
            LauncherClickFunnyApps = "Launcher click: funny apps",
            LauncherClickGoogleInvite = "Launcher click: google invite",
            LauncherClickShareApp = "Launcher click: share app",
            LauncherClickInviteFacebook = "Launcher click: facebook invite",
            LauncherClickStart = "Launcher click: start",
            LauncherClickRecommendedApps = "Launcher click: recommended apps",
            LauncherClickMoreTemplates = "Launcher click: more templates";



    // TOOLBAR
    public static String
            ToolbarUndo = "Toolbar click: undo",
            ToolbarRedo = "Toolbar click: redo",
            ToolbarWarpImage = "Toolbar click: warp image",
            ToolbarAddons = "Toolbar click: addons",
            ToolbarText = "Toolbar click: text",
            ToolbarFunnySounds = "Toolbar click: funny sounds",
            ToolbarLines = "Toolbar click: lines",
            ToolbarSettings = "Toolbar click: settings",
            SettingsSharePhoto = "Settings click: share photo",
            SettingsSetAsWallpaper = "Settings click: set as wallpaper",
            SettingsSaveAsPhoto = "Settings click: save as photo",
            SettingsSaveAsMp4 = "Settings click: save as mp4",
            SettingsMoreApps = "Settings click: more apps",
            SettingsSharePhotoFB = "Settings click: share photo to fb",
            SettingsShareVideoFB = "Settings click: sahre video to fb",
            SettingsShareAppFB = "Settings click: share app to fb";





    // SECOND MENU
    public static String
            SecondMenuClickTakePicture = "Launcher click: take picture",
            SecondMenuClickGallery = "Second menu click: gallery";





    // SHARE
    public static final String ShareLink = "https://app-link.example/share";
    public static final String FBSharePublicGallery = "FB share picture from PG";
    public static final String FBVideoShare = "FB video share";
    public static final String FBSharePublicGalleryPreview = "FB share picture from PG preview";
    public static final String FBShareSettings = "FB share picture from settings";
    public static final String SharePhotoClick = "Share photo click from settings";
    public static final String ShareText = "Great app, I highly recommend you. ";
    public static final String AppShare = "App share";
    public static final String LauncherShare = "Launcher share";
    public static final String WallpaperShare = "Wallpaper share";

    // PUSH NOTIFICATIONS
    public static final String Push_NotificationReceived = "push_notification_received";
    public static final String Push_NotificationShown = "push_notification_shown";
    public static final String Push_DownloadActivityLaunched = "download_activity_launched";
    public static final String Push_ButtonDownload = "button_download_content";
    public static final String Push_ButtonGoToApp = "button_download_gotoapp";


    // DOWNLOAD
    public static final String DOWNLOAD_ACTION_TEMPLATE = "download_action_template";

    // PURCHASE TRACKING
    public static String
            Purchase_Click_Game = "Purchase_click_game",
            Purchase_Click_Launcher = "Purchase_click_launcher",
            Purchase_Completed = "Purchase_completed";

    /**
     * Logs a SHARE event, not a click-specific one. The bodies of this method and the other five
     * SHARE methods are identical, so the label under CONTENT_TYPE is the only thing that tells
     * their events apart.
     */
    public static void logLauncherClick(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Sends event_id as the CONTENT_TYPE of a SELECT_CONTENT event. logDownloadContentEvent and
     * logContentSelectEvent use the same event and parameter, so in reports these three are told
     * apart only by the string passed.
     */
    public static void logPushEvent(Context context, String event_id){

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event_id);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Same body as logLauncherClick: a SHARE event with the label under CONTENT_TYPE.
     */
    public static void logToolbarClick(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Also a SHARE event keyed by CONTENT_TYPE; the method name itself is never sent.
     */
    public static void logSettingsClick(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Identical to logLauncherClick apart from its name.
     */
    public static void logSharePictureEvent(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Identical to logLauncherClick; only the content string distinguishes its events.
     */
    public static void logShareAppEvent(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Unlike the other methods, this one puts the label under ITEM_ID and logs PRESENT_OFFER, so
     * the label is reported as an item id, not a content type.
     */
    public static void logInAppEvent(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PRESENT_OFFER, bundle);
    }

    /**
     * Stores the content string under the VALUE parameter of an ADD_PAYMENT_INFO event.
     */
    public static void logInAppEventSku(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.VALUE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);
    }

    /**
     * Another SHARE event with CONTENT_TYPE, indistinguishable from a launcher click except by its
     * label.
     */
    public static void logSecondMenuClick(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Same event and parameter as logPushEvent: SELECT_CONTENT with CONTENT_TYPE.
     */
    public static void logDownloadContentEvent(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    /**
     * Also SELECT_CONTENT with CONTENT_TYPE, matching logPushEvent and logDownloadContentEvent.
     */
    public static void logContentSelectEvent(Context context, String content){
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content);

        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
