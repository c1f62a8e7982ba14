/*
 * Builds the intent that shares the app: a plain-text send, wrapped in a system chooser titled
 * from resources.
 */
package com.mivorio.dev893257.app1031276;

import android.app.Activity;
import android.content.Intent;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * A text that names the app and links to it by its package, offered through a chooser.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        intent.putExtra(Intent.EXTRA_SUBJECT, label.toString());
        // The label comes first, so the text reads as the app's name, a colon, and a link ending
        // in the package name.
        intent.putExtra(Intent.EXTRA_TEXT, label + ": market://details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
