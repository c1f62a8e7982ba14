/*
 * Hooks that decide how setting a wallpaper proceeds; in this app each one gives the default
 * answer.
 */
package com.mivorio.dev893257.app1031276;

import android.app.Activity;

/**
 * How the wallpaper is handed on. The app has no wallpaper screen of its own, so when no
 * activity takes the chooser the photo is set directly with WallpaperManager.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * No preference of its own: the system version decides whether the chooser is used.
     */
    public static boolean isChooserPreferred() {
        return false;
    }

    public static boolean canHandleMissingChooser() {
        return false;
    }

    public static void handleMissingChooser(Activity activity) {
    }
}
