/*
 * Reports whether setting a photo as the wallpaper is restricted on the device; here it never is.
 */
package com.mivorio.dev893257.app1031276;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * This app allows setting its photos as the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        return false;
    }
}
