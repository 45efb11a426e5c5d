/*
 * Gson target for the daily forecast reply: a status code kept as text, and one entry a day with
 * its time stamp, minimum and maximum, and conditions.
 */
package com.talnoro.weather.models;

import java.util.ArrayList;

/**
 * The daily forecast reply.
 */
public class DailyWeatherModel {
    /**
     * Kept as text so that ThirdFragment can compare it to "200" as a string.
     */
    private String cod;
    private ArrayList<List> list;

    public String getCod() {
        return cod;
    }

    public ArrayList<List> getList() {
        return list;
    }

    /**
     * Inside this file, List means this nested class, not com.talnoro.weather.models.List.
     */
    public static class List {
        /** Unix seconds, as text. */
        private String dt;
        private Temp temp;
        private ArrayList<Weather> weather;

        public String getDt() {
            return dt;
        }

        public Temp getTemp() {
            return temp;
        }

        public ArrayList<Weather> getWeather() {
            return weather;
        }
    }

    /** Kelvin, as text. */
    public static class Temp {
        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
