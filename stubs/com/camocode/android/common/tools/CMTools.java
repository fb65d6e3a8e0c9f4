// Stand-in for the maker's common tools: init only keeps the application context.
package com.camocode.android.common.tools;

import android.content.Context;

public class CMTools {

    private static Context appContext;

    private CMTools() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
