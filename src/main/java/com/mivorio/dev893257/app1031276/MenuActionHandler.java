/*
 * Holds the theme lookup and options-item handling that every screen calls into; home closes the
 * current screen.
 */
package com.mivorio.dev893257.app1031276;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The theme and the options items that every screen shares.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * The application's theme, as the manifest gives it.
     */
    public static int getThemeId(Context context) {
        // This is the theme attribute of the manifest's application element, or 0 when it sets
        // none.
        return context.getApplicationInfo().theme;
    }

    /**
     * Home (up) closes the screen. Returns true when the item was handled.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // Any other item goes back to the caller to handle.
        return false;
    }
}
