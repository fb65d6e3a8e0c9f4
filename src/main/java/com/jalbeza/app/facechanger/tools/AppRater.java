/*
 * Decides at each app start whether to ask the user to rate the app in the store, and builds that
 * prompt. app_launched is the entry point. It refreshes the static title and package name,
 * increments a launch counter, records the first-launch time in the "WALLPAINTER_STATE"
 * preferences, and calls showRateDialog once both thresholds are met. The dialog receives
 * app_launched's editor, so "No, thanks" writes the stop flag through that same editor and commits
 * it again. showRateDialog reads the static strings, so calling it before app_launched shows an
 * empty title and package name.
 */
package com.jalbeza.app.facechanger.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;

public class AppRater implements Const {
    /**
     * Zero days makes the time check pass on any launch whose clock is not earlier than the
     * recorded first launch.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    /**
     * With 7, the prompt first appears on the seventh launch and then on every later launch until
     * the stop flag is set.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 7;
    private static String APP_TITLE="";
    private static String APP_PNAME = "";

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("WALLPAINTER_STATE", Context.MODE_PRIVATE);
        APP_TITLE = context.getString(R.string.app_name);
        APP_PNAME = context.getPackageName();

        // Once the flag is set, the counter and first-launch time are never touched again, because
        // nothing below runs or commits.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        Log.i("AppRater", "Lauch count: " + launchCount);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            // The day offset is computed in int before it is added to the long, so it stays in
            // range only up to 24 days (24 × 86,400,000 = 2,073,600,000).
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {

                showRateDialog(context, editor);
            }
        }

        // This commits as soon as show returns, because the dialog does not block, so the new
        // count and first-launch time are saved whatever the user taps.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();

            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This only dismisses, and so does the rate button, so the stop flag stays unset
                // and the dialog comes back on the next launch.
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();

    }
}
