// Stand-in for the crash and analytics service's entry point (the service is not rebuilt):
// with marks it initialised.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean initialized;

    /**
     * Kits are ignored; the real call starts them.
     */
    public static void with(Context context, Object... kits) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
