/*
 * Implemented by DefaultIndicatorController, whose dots match the count given to initialize and
 * highlight the selected index.
 */
package com.talnoro.weather.widgets;

import android.content.Context;
import android.view.View;

/**
 * A page indicator: its view, made once, then sized to the page count and told each selected page.
 */
public interface IndicatorController {
    View newInstance(Context context);

    void initialize(int slideCount);

    void selectPosition(int index);
}
