/*
 * Sunrise and sunset of a reading, filled by Gson from the reply.
 */
package com.talnoro.weather.models;

public class Sys {
    /** Unix seconds. */
    private long sunrise;
    private long sunset;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
