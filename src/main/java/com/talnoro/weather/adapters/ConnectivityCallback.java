/*
 * Single-method hook through which connectivity is reported to a listener.
 */
package com.talnoro.weather.adapters;

/**
 * Callback that UpdateReceiver calls with true when a network is connected; it never passes false.
 */
public interface ConnectivityCallback {
    void success(boolean status);
}
