// Stand-in for the maker's ads library: listener for HomeWatcher.
package com.camocode.android.ads.homewatcher;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
