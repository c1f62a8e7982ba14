/*
 * Answers two questions about the display: whether an activity is in multi-window mode, and how
 * wide the full physical screen is.
 */
package com.mivorio.dev893257.app1031276;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean isInMultiWindowMode(Context context) {
        // The version check comes first because isInMultiWindowMode exists only from API level N.
        // A context that is not an Activity always gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof Activity
                && ((Activity) context).isInMultiWindowMode();
    }

    /**
     * The width of the whole screen in pixels, whatever part of it the window has.
     */
    public static int getScreenWidth(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size.x;
    }
}
