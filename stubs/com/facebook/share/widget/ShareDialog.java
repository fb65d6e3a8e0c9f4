// Stand-in for the Facebook SDK's share dialog: no Facebook app here, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // Nothing is shared here, so the callback is never called.
    }

    public void show(ShareContent content) {
        // Does nothing: there is no Facebook app to hand the content to (canShow is always false).
    }
}
