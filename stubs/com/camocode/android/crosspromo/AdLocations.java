// Stand-in for the maker's cross-promotion library: where the promo list is shown.
package com.camocode.android.crosspromo;

public enum AdLocations {
    offerwall,
    wallapaper_settings
}
