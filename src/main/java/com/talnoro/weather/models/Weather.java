/*
 * One condition: an id, text that FirstFragment capitalizes, and an icon code that Utilitses maps
 * to a glyph.
 */
package com.talnoro.weather.models;

public class Weather {
    private int id;
    private String description;
    private String icon;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
