/*
 * Starts the given intent from the given activity, so the app's screens are opened in one place.
 */
package com.mivorio.dev893257.app1031276;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void open(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
