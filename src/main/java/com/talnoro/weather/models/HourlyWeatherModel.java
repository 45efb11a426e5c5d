/*
 * Gson target for the 3-hour forecast: a text status code and a list of List readings.
 */
package com.talnoro.weather.models;

import java.util.ArrayList;

/**
 * The 3-hour forecast reply.
 */
public class HourlyWeatherModel {
    private String cod;
    private ArrayList<List> list;

    public String getCod() {
        return cod;
    }

    public ArrayList<List> getList() {
        return list;
    }
}
