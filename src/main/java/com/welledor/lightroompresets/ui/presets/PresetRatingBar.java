package com.welledor.lightroompresets.ui.presets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The rating shown on a preset card. A plain RatingBar in indicator mode refuses every touch, so
 * its click listener never runs; this one turns a tap into a click and leaves the stars as they
 * are.
 */
public class PresetRatingBar extends AppCompatRatingBar {

    public PresetRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag that a parent pager takes over ends in ACTION_CANCEL, which is no click.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
