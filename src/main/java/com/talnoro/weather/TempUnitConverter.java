/*
 * Converts Kelvin text to Celsius or Fahrenheit, and rethrows the NumberFormatException that
 * unparsable text raises; for example 300 becomes 26.85 °C or 80.33 °F.
 */
package com.talnoro.weather;

import android.util.Log;

public class TempUnitConverter {

    public static Double convertToCelsius(String kelvinTemp) throws NumberFormatException {
        try {
            Double kelvin = Double.parseDouble(kelvinTemp);
            Double celsius = kelvin - 273.15;
            Log.e("TAG", "convertToCelsius: "+kelvinTemp +" >> "+ celsius);
            return celsius;
        } catch(NumberFormatException e) {
            throw e;
        }
    }

    public static Double convertToFahrenheit(String kelvinTemp) throws NumberFormatException {
        try {
            Double kelvin = Double.parseDouble(kelvinTemp);
            // Casting 9 first makes the division floating-point, giving 1.8; integer 9/5 would
            // give 1.
            return (kelvin -  273.15) * ((double) 9/5) + 32;
        } catch(NumberFormatException e) {
            throw e;
        }
    }
}
