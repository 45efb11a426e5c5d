// Stand-in for the crash reporting kit (the service is not rebuilt): it reports nothing.
package com.crashlytics.android;

/**
 * Empty here, unlike the real kit, which offers static calls such as logException.
 */
public class Crashlytics {
}
