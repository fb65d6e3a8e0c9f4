// Stand-in for the maker's GDPR helper (over Google's consent SDK): no consent server here,
// so the consent is the one GdprActivity stored in SharedPreferences, UNKNOWN until then.
package com.camocode.android.ads.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GdprHelper {

    public static final String PREFS_NAME = "gdpr_consent";
    public static final String KEY_CONSENT_STATUS = "consent_status";

    // EU 27 + IS, LI, NO, plus GB as the consent SDK listed it.
    private static final Set<String> EEA_COUNTRIES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"));

    public interface OnRequestConsentCallback {
        void onConsentInfoUpdated(ConsentStatus consentStatus);

        void onFailedToUpdateConsentInfo(String reason);
    }

    private GdprHelper() {
    }

    public static void updateConsentStatus(Activity activity, OnRequestConsentCallback callback) {
        if (callback != null) {
            callback.onConsentInfoUpdated(getStoredStatus(activity));
        }
    }

    static ConsentStatus getStoredStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String name = prefs.getString(KEY_CONSENT_STATUS, null);
        if (name != null) {
            try {
                return ConsentStatus.valueOf(name);
            } catch (IllegalArgumentException e) {
                // Unknown stored value: treat as no consent yet.
            }
        }
        return ConsentStatus.UNKNOWN;
    }

    static void storeStatus(Context context, ConsentStatus status) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CONSENT_STATUS, status.name())
                .apply();
    }

    public static boolean isEEATeritory(Context context) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country != null && EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public static void addGdprIcon(Activity activity) {
        // No-op: the real icon only opened the consent provider's settings, which do not exist here.
    }
}
