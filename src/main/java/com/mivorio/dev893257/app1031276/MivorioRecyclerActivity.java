/*
 * Gives list screens the names of the app's activities, read from a string-array resource through
 * MivorioActivity.getActivityClasses.
 */
package com.mivorio.dev893257.app1031276;

/**
 * Base of the screens that list the app's activities.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * The app's activity class names, relative to its package.
     */
    protected String[] getActivityNames() {
        return getActivityClasses();
    }
}
