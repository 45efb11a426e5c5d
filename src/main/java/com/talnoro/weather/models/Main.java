/*
 * Temperature part of a reading, parsed from text by TempUnitConverter when shown.
 */
package com.talnoro.weather.models;

public class Main {
    /** Kelvin, as text. */
    private String temp;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
