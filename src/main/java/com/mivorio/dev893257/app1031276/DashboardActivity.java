/*
 * An abstract base for dashboard screens whose subclasses choose whether to hide the up button and
 * whether to show a content ad. When the up button stays visible, onCreate records where the
 * activity's own class appears in getActivityNames. The options menu adds a share action. That
 * action starts PermissionHelper's share intent, and other items go to MenuActionHandler before
 * falling back to the superclass. onDestroy drops the drawables of an ad image view if one is
 * held.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    protected abstract boolean shouldHideHomeButton();

    protected abstract boolean shouldShowContentAd();

    /**
     * The position of this activity in getActivityNames, or -1 when there is no match. It is only
     * computed when the home button is shown.
     */
    int matchedIndex = -1;
    private ImageView adImageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideHomeButton()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
            }
        } else {
            // The -1 check limits the lookup to the case where no index has been set yet.
            if (matchedIndex == -1) {
                String[] items = getActivityNames();

                final String current = this.getClass().getName();
                final String pkgName = this.getPackageName() + ".";
                // Find the position of this activity among the configured activity names
                int index = -1;
                for (int i = 0; i < items.length; i++) {
                    // Names in the list are relative to the package. For example, with package
                    // "a.b" the entry "Main" matches the class a.b.Main.
                    if (current.equals(pkgName + items[i])) {
                        index = i;
                        break;
                    }
                }
                matchedIndex = index;
            }
        }

        if (shouldShowContentAd()) {
            // The lookup depends on the content view already containing R.id.contentAdLayout at
            // this point.
            LinearLayout bottomAdLayout = findViewById(R.id.contentAdLayout);
            AdHelper.loadContentAd(this, bottomAdLayout);
        }

        // Called whether or not a content ad was requested.
        AdHelper.onCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code, in group 0 with order 0, after the XML menu has been
        // inflated.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the foreground and background drawables lets the image view stop holding on to
        // the ad's images.
        if (adImageView != null) {
            adImageView.setImageDrawable(null);
            adImageView.setBackgroundDrawable(null);
            adImageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent i = PermissionHelper.createShareIntent(this);
            startActivity(i);
            return true;
        }
        // A false return means MenuActionHandler did not handle the item, so the superclass gets a
        // chance to handle it.
        if (!MenuActionHandler.handleMenuItem(this, item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
