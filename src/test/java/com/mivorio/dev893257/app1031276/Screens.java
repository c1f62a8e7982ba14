/*
 * Test helpers that start a screen in Robolectric and pump the main looper until its images
 * appear. Every start first clears Glide's static state, so Glide is rebuilt for the current
 * test's application. settle and waitFor poll a condition between looper runs. The remaining
 * helpers reach action-bar menu items and a view's long-press menu.
 */
package com.mivorio.dev893257.app1031276;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens in Robolectric and lets their images load.
 */
final class Screens {
    private Screens() {
    }

    /** The activity that the launcher's intent starts, shown, with its images loaded. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the activity that the manifest marks for the launcher.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static <T extends Activity> T start(Intent intent) {
        forgetGlide();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            settle(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test rather than escaping as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The item with this id in the action bar's menu, as the user sees it. */
    static MenuItem actionBarItem(Activity activity, int id) {
        // AppCompat puts its action bar in a Toolbar with this id, and that Toolbar's menu holds
        // the items as laid out on screen.
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    /** The context menu that a long press on view opens. */
    static ContextMenu longPress(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the menu as a long press would, through the listener that
        // registerForContextMenu set on the view.
        view.createContextMenu(menu);
        return menu;
    }

    /**
     * Glide 3 keeps itself in statics, tied to the application of the test that first used it:
     * each start makes it anew from this application's manifest.
     */
    static void forgetGlide() {
        try {
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            manager.setAccessible(true);
            // applicationManager holds a request manager bound to the earlier application, so it
            // is cleared along with the Glide instance.
            manager.set(RequestManagerRetriever.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every image view on the screen has its image. */
    static void settle(final Activity activity) {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return imagesLoaded(activity.getWindow().getDecorView());
            }
        });
    }

    /** Runs the main looper until done holds, for 5 s at most. */
    static void waitFor(BooleanSupplier done) {
        // 250 rounds of 20 ms give about 5 s. On timeout the method returns quietly, and the
        // assertion that follows fails instead.
        for (int i = 0; i < 250; i++) {
            // Idling runs what background work has posted to the main thread, such as AsyncTask
            // results and Glide's deliveries.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean imagesLoaded(View view) {
        // Only a shown image view must have a drawable; hidden ones, other leaves and empty groups
        // count as loaded.
        if (view instanceof ImageView && view.isShown()) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!imagesLoaded(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
