package com.talnoro.weather.extra;

/**
 * Preference key strings. The valid and find coordinate pairs are stored under separate keys.
 */
public class WsConstant {
    public static final String PRF_VALID_LATITUDE = "latitude";
    public static final String PRF_VALID_LONGITUDE = "longitude";


    public static final String PRF_FIND_LATITUDE = "findlatitude";
    public static final String PRF_FIND_LONGITUDE = "findlongitude";
}
