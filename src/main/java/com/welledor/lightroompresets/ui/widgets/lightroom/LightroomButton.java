package com.welledor.lightroompresets.ui.widgets.lightroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Clickable text label used as the app's main call-to-action button; the label comes from
 * android:text.
 */
public class LightroomButton extends AppCompatTextView {

    public LightroomButton(Context context) {
        this(context, null);
    }

    public LightroomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightroomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }
}
