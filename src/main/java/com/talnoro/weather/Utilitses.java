/*
 * Stateless helpers that the pages share: formatting Unix-second time stamps, upper-casing the
 * first letter of a description, and turning a service icon code into a glyph of the weather font.
 */
package com.talnoro.weather;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utilitses {

    /**
     * Formats a Unix-seconds value in the device time zone, e.g. "EEEE" gives the day name.
     */
    public static String getDate(long seconds, String dateFormat) {
        // Date takes milliseconds, so seconds are scaled by 1000: 86400 becomes 86,400,000 ms, one
        // day after the epoch.
        return new SimpleDateFormat(dateFormat).format(new Date(seconds * 1000));
    }

    public static String capitalize(String text) {
        // Null and the empty string are returned unchanged, since charAt(0) would throw on an
        // empty string.
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes, so "light rain" becomes "Light rain".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Puts the weather font's glyph for the service's icon code ("01d", "10n", ...) on the view.
     * The first two digits name the kind; only clear sky ("01") differs by day and night.
     */
    public static void setWeatherTypeFace(TextView view, String icon) {
        int glyph;
        // A code shorter than two characters makes substring throw here.
        switch (icon.substring(0, 2)) {
            case "01":
                glyph = icon.endsWith("n") ? R.string.weather_clear_night : R.string.weather_sunny;
                break;
            case "09":
                glyph = R.string.weather_drizzle;
                break;
            case "10":
                glyph = R.string.weather_rainy;
                break;
            case "11":
                glyph = R.string.weather_thunder;
                break;
            case "13":
                glyph = R.string.weather_snowy;
                break;
            case "50":
                glyph = R.string.weather_foggy;
                break;
            // Codes "02", "03" and "04" and any unmatched prefix show the cloudy glyph.
            default:
                glyph = R.string.weather_cloudy;
                break;
        }
        view.setText(glyph);
    }
}
