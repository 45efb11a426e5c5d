package com.talnoro.weather.models;

/**
 * Carried from each 3-hour entry to the hourly rows made from it; the app reads none of its fields.
 */
public class Clouds {
}
