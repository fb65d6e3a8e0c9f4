// Stand-in for the maker's common tools: display size and rectangle overlap helpers.
package com.camocode.android.common.tools;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class Tools {

    private Tools() {
    }

    public static Point screenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The intersection area as a percentage (0..100) of the smaller of the two areas;
     * 0 when they do not intersect or either area is 0.
     */
    public static int calculatePercentOverlap(Rect a, Rect b) {
        if (a == null || b == null) {
            return 0;
        }
        long areaA = (long) Math.max(0, a.width()) * Math.max(0, a.height());
        long areaB = (long) Math.max(0, b.width()) * Math.max(0, b.height());
        long smaller = Math.min(areaA, areaB);
        if (smaller == 0) {
            return 0;
        }
        int w = Math.min(a.right, b.right) - Math.max(a.left, b.left);
        int h = Math.min(a.bottom, b.bottom) - Math.max(a.top, b.top);
        if (w <= 0 || h <= 0) {
            return 0;
        }
        long overlap = (long) w * h;
        return (int) (overlap * 100 / smaller);
    }
}
