/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves each ad
 * layout empty, so that the screens that call it run.
 */
package com.mivorio.dev893257.app1031276;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    private AdHelper() {
    }

    public static void onCreate() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.AdType adType) {
    }
}
