/*
 * Holds permission and permission-group name strings as nested constants, two of them scoped to
 * this package's name.
 */
package com.talnoro.weather;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
        public static final String C2D_MESSAGE = "com.talnoro.weather.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.talnoro.weather.permission.MAPS_RECEIVE";
    }
    public static final class permission_group {
        public static final String LOCATION = "android.permission-group.LOCATION";
    }
}
