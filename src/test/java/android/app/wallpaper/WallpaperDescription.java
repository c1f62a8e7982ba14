/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * methods. The SDK 35 jar that the tests run on lacks it, and without it WallpaperManager cannot
 * load under Robolectric. Neither the app nor that shadow uses it on SDK 35.
 */
package android.app.wallpaper;

/**
 * Has no members; only its fully qualified name has to resolve when the shadow's methods are
 * linked.
 */
public final class WallpaperDescription {
}
