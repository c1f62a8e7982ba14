/*
 * Runs DashboardActivity through small subclasses that fix its hooks, then checks the share item,
 * the home button and the options-item handling on the shown screen.
 */
package com.mivorio.dev893257.app1031276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Fixed answers for both hooks, so every test starts from the same screen configuration.
     */
    public static class Dashboard extends DashboardActivity {
        @Override
        protected boolean shouldHideHomeButton() {
            return false;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }
    }

    /**
     * Differs only in hiding home, for the home-button test.
     */
    public static class DashboardWithoutHome extends Dashboard {
        @Override
        protected boolean shouldHideHomeButton() {
            return true;
        }
    }

    private static <T extends DashboardActivity> T show(Class<T> type) {
        T dashboard = Robolectric.buildActivity(type).setup().visible().get();
        // Waits until every shown image view has an image before any assertion runs.
        Screens.settle(dashboard);
        return dashboard;
    }

    private static boolean homeShown(DashboardActivity dashboard) {
        // Tests the DISPLAY_HOME_AS_UP bit of the action bar's display options, which
        // setDisplayHomeAsUpEnabled sets.
        return (dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void theShareItemStandsInTheActionBarAndSharesTheApp() {
        Dashboard dashboard = show(Dashboard.class);
        MenuItem share = Screens.actionBarItem(dashboard, R.id.share);
        // requiresActionButton is true only for items that must always show as an action and never
        // go to the overflow.
        assertTrue(((MenuItemImpl) share).requiresActionButton());

        assertTrue(dashboard.onOptionsItemSelected(share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The started intent is the chooser; the send intent it offers travels in its EXTRA_INTENT
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(dashboard.getString(R.string.Gallery217006_activity_title)));
        // The text begins with the app's title and ends with the package name, the same shape that
        // PermissionHelper.createShareIntent builds.
        assertTrue(text, text.endsWith(dashboard.getPackageName()));
    }

    @Test
    public void theHomeButtonIsHiddenOnlyWhenTheScreenSaysSo() {
        assertTrue(homeShown(show(Dashboard.class)));
        assertFalse(homeShown(show(DashboardWithoutHome.class)));
    }

    @Test
    public void itemsThatMenuActionHandlerHandlesAreConsumedAndOthersGoOn() {
        Dashboard dashboard = show(Dashboard.class);
        // The captions item returns false and leaves the screen open, while home is consumed and
        // finishes it, as in MenuActionHandler.handleMenuItem.
        assertFalse(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(dashboard.isFinishing());
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());
    }
}
