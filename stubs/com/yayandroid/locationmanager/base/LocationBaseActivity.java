// Small working replacement of the location library's base activity (the library is not served),
// over android.location.LocationManager: getLocation asks for the fine location permission when it
// isn't granted, then hands the last known fix of an enabled provider, else that provider's next
// fix, to onLocationChanged. Failures go to onLocationFailed: 2 when the permission is refused,
// 7 when no provider is enabled.
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

import java.util.List;

public abstract class LocationBaseActivity extends AppCompatActivity {
    private static final int REQUEST_LOCATION_PERMISSION = 23;
    private static final int FAIL_PERMISSION_DENIED = 2;
    private static final int FAIL_NO_PROVIDER = 7;

    /**
     * This replacement never reads the configuration, whereas the library's base activity sets up
     * its location manager from it.
     */
    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    public void getLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
        if (providers.isEmpty()) {
            onLocationFailed(FAIL_NO_PROVIDER);
        } else {
            // Waits for one fix with no time limit, whereas the library's configuration sets a
            // wait period and reports a timeout failure.
            locationManager.requestSingleUpdate(providers.get(0), this::onLocationChanged, getMainLooper());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                onLocationFailed(FAIL_PERMISSION_DENIED);
            }
        }
    }
}
