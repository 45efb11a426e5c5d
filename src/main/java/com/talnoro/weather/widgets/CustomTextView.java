/*
 * TextView subclass with only the two-argument constructor, so instances come from inflated
 * layouts rather than from code.
 */
package com.talnoro.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view, used by the layouts and looked up by the code.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
