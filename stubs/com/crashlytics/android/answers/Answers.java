// Stand-in for the analytics service (the service is not rebuilt): each event's name goes to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        // Only logs the name, unlike the real kit, which sends the event and its attributes to the
        // analytics service.
        Log.i("Answers", event.name);
    }
}
