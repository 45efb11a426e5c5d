/*
 * Runs the app end to end inside one Robolectric test method. The local server starts and its
 * address is stored before launch, and the looper is pumped until the pages show text. Then each
 * fragment's view tree is flattened to text and printed under the title.
 */
package com.talnoro.weather;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoro.weather.extra.WsConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherservice.WeatherServer;

/**
 * Not a test: the app's start in its host. It starts the weather service replacement, points the
 * app at it, gives the device a fix (-Dlat, -Dlon), launches FirstActivity and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which url() then reports.
        WeatherServer server = new WeatherServer(0);
        WsConstant.WEATHER_URL = server.url();
        FirstActivity activity = Host.launch(Double.parseDouble(System.getProperty("lat", "51.51")),
                Double.parseDouble(System.getProperty("lon", "-0.13")));
        // Done only when there are exactly three fragments and none shows blank text. A fragment
        // without a view gives an empty string, so it counts as blank. The screen is printed
        // whatever runUntil returns.
        Host.runUntil(() -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (texts(page.getView()).trim().isEmpty()) {
                    return false;
                }
            }
            return activity.getSupportFragmentManager().getFragments().size() == 3;
        });
        StringBuilder screen = new StringBuilder("\n== " + FirstActivity.tvTitle.getText() + " ==\n");
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            screen.append("-- ").append(page.getClass().getSimpleName()).append('\n').append(texts(page.getView())).append('\n');
        }
        System.out.println(screen);
        server.stop();
    }

    /** The texts of a view, a line for each list row. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "  ";
        }
        StringBuilder out = new StringBuilder();
        // List rows come from the adapter, not from child views, so rows that were never laid out
        // still appear. A null convertView makes the adapter build each row afresh. A row with the
        // texts Mon and 12 becomes the line "Mon  12" once trimmed.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)).trim()).append('\n');
            }
        } else if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
