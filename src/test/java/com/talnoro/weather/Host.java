/*
 * Puts the location permission and a GPS fix into Robolectric's shadows before FirstActivity is
 * built, then pumps the main looper so replies posted to it get handled. launch must come first,
 * because the fix has to exist before setup() runs the activity.
 */
package com.talnoro.weather;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the host up as a device would be: the location permission granted, a GPS fix, and
 * FirstActivity created as Android launches it.
 */
class Host {

    static FirstActivity launch(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The shadow keeps this fix as the GPS provider's last known location, so a lookup of that
        // location returns it at once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** Lets the main looper run, where the weather replies arrive, until done or 20 s have passed. */
    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds with a 20 ms sleep each, so about 20 s. Each idle runs every task
        // already queued on the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so the caller learns whether done held or the time ran out.
        return done.getAsBoolean();
    }
}
