// Stand-in for the location library's configuration factory (the library is not served).
package com.yayandroid.locationmanager.configuration;

public final class Configurations {

    /** Takes the permission rationale and the GPS prompt texts, which the replacement never shows. */
    public static LocationConfiguration defaultConfiguration(String rationalMessage, String gpsMessage) {
        // Both texts are ignored, unlike the library's factory.
        return new LocationConfiguration();
    }
}
