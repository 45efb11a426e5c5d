/*
 * Lets the user type a latitude and longitude and returns them to whichever activity started this
 * screen for a result. Both fields are trimmed when the button is tapped. If either is empty, a
 * toast appears and the screen stays open. Otherwise the two strings go back with RESULT_OK and
 * the screen closes.
 */
package com.talnoro.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Place picker. It returns the typed coordinates as the "Latitude" and "Longitude" extras.
 */
public class LocationActivity extends AppCompatActivity {
    EditText etLatitude, etLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        etLatitude = (EditText) findViewById(R.id.et_latitude);
        etLongitude = (EditText) findViewById(R.id.et_longitude);
        findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = etLatitude.getText().toString().trim();
                String longi = etLongitude.getText().toString().trim();
                // Only emptiness is checked, so text that is not a number, such as "abc" or "999",
                // is returned as it stands.
                if (lat.isEmpty() || longi.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_place), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("Latitude", lat);
                intent.putExtra("Longitude", longi);
                // The result must be set before finish; a result set after finishing is not
                // delivered to the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
