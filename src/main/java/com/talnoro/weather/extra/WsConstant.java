package com.talnoro.weather.extra;

/**
 * Preference key strings. The valid and find coordinate pairs are stored under separate keys.
 */
public class WsConstant {
    public static final String PRF_VALID_LATITUDE = "latitude";
    public static final String PRF_VALID_LONGITUDE = "longitude";


    public static final String PRF_FIND_LATITUDE = "findlatitude";
    public static final String PRF_FIND_LONGITUDE = "findlongitude";

    /**
     * Address of the weather service that every page calls. The start and the tests point it at
     * the replacement service.
     */
    public static String WEATHER_URL = "http://api.openweathermap.org/data/2.5/";
}
