/*
 * Creates each screen in a fixed order of hooks: theme, framework creation, layout, action bar,
 * then ads. Subclasses override the hooks, not onCreate. The nested Preferences compares an ad
 * kind against the stored setting.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, sets its layout, titles or hides its
 * action bar and gives the ad hooks their turn.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * The app's stored settings. The ad kind is kept under "ad_type".
     */
    public static class Preferences {
        public boolean matches(Context context, String adType) {
            // When nothing is stored under the key, the stored side reads as empty, so any
            // non-empty adType fails to match.
            return adType.equals(PreferenceManager.getDefaultSharedPreferences(context).getString("ad_type", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before the window is made, so that the screen's own theme variant applies.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The layout goes in before setupToolbar reads the window's action bar.
        setLayout();
        setupToolbar();
        loadAds();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped screen returns, never on first creation, so ads are
        // reloaded here rather than loaded twice.
        reloadAds();
    }

    /**
     * Public, as the framework's ContextThemeWrapper declares it; the viewer overrides it.
     */
    @Override
    public int getThemeResId() {
        return MenuActionHandler.getThemeId(this);
    }

    protected void setLayout() {
        inflateLayout();
    }

    protected void inflateLayout() {
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null here, and then no title or up button is set.
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(getActivityTitle());
        // Up is always enabled; it pairs with MenuActionHandler.handleMenuItem, which finishes the
        // screen on home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (isActionBarVisible()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    protected boolean isActionBarVisible() {
        return true;
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getContentType() {
        return "";
    }

    protected boolean hasCustomAd() {
        return false;
    }

    public void loadAds() {
    }

    public void reloadAds() {
    }
}
