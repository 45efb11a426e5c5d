// Stand-in for the analytics service's event (the service is not rebuilt).
package com.crashlytics.android.answers;

/**
 * Holds only the name, while the real class also takes attributes through putCustomAttribute.
 */
public class CustomEvent {
    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
