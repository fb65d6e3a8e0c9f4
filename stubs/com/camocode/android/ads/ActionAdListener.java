// Stand-in for the maker's ads library: callback run once an interstitial is done (or skipped).
package com.camocode.android.ads;

public interface ActionAdListener {
    void startAction();
}
