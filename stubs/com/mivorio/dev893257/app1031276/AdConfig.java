/*
 * Stand-in for the ad service's configuration: only the ad kind that the app names.
 */
package com.mivorio.dev893257.app1031276;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdType {
        BOTTOM_NATIVE_MOBIAN
    }
}
