// Stand-in for the maker's common tools: only keeps the logger on/off flag.
package com.camocode.android.common.tools;

public class CMLog {

    private static boolean loggerEnabled = true;

    private CMLog() {
    }

    public static void setLoggerEnabled(boolean enabled) {
        loggerEnabled = enabled;
    }
}
