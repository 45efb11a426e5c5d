/*
 * Draws a centered row of dot images, one per page, and repaints them when the page changes.
 * newInstance must run first, since it creates the layout and keeps the context that initialize
 * and selectPosition use.
 */
package com.talnoro.weather.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnoro.weather.R;

/**
 * One dot a page; the selected page's dot is drawn in another colour.
 */
public class DefaultIndicatorController implements IndicatorController {
    private Context mContext;
    private LinearLayout mDotLayout;

    @Override
    public View newInstance(Context context) {
        mContext = context;
        mDotLayout = new LinearLayout(context);
        mDotLayout.setGravity(Gravity.CENTER);
        return mDotLayout;
    }

    @Override
    public void initialize(int slideCount) {
        // Dots are appended without clearing, so a second call doubles them.
        for (int i = 0; i < slideCount; i++) {
            ImageView dot = new ImageView(mContext);
            // Padding values are raw pixels.
            dot.setPadding(8, 16, 8, 16);
            mDotLayout.addView(dot);
        }
        selectPosition(0);
    }

    @Override
    public void selectPosition(int index) {
        // Every dot is repainted on each call; an index out of range leaves all of them
        // unselected.
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            ((ImageView) mDotLayout.getChildAt(i)).setImageResource(i == index ? R.drawable.dot_selected : R.drawable.dot_unselected);
        }
    }
}
