// Stand-in for the maker's cross-promotion library: no crosspromo server here, so the
// list gets an empty adapter and the preference category gets no entries.
package com.camocode.android.crosspromo;

import android.app.Activity;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class DownloadAdsRx {

    public DownloadAdsRx(ListView listView, Activity activity, AdLocations location, View emptyView,
                         int layout) {
        if (listView != null && activity != null) {
            listView.setAdapter(new ArrayAdapter<String>(activity, layout, new ArrayList<String>()));
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }
    }

    public DownloadAdsRx(PreferenceCategory category, Activity activity, AdLocations location) {
        // Nothing to add: no promoted apps without the server.
    }
}
