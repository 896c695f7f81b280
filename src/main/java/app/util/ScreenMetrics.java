/*
 * Reads the screen's pixel size from the context's DisplayMetrics on first request and caches it
 * in static fields. A cached zero means not loaded yet. Width and height load together and are not
 * reread afterwards, for example after a rotation or resize.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float density = 0;

    public ScreenMetrics() {
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            loadMetrics(context);
        }

        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            loadMetrics(context);
        }

        return screenWidth;
    }

    private static void loadMetrics(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }
}
