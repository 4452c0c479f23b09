/*
 * Vertical-line slider that draws a round pointer at a horizontal position given by a 0 to 100
 * progress value. The line is split into a part above and a part below the pointer. A drag that
 * starts near the pointer sets progress from the touch x, and every setProgress call redraws the
 * bar and notifies the listener.
 */
package com.welledor.lightroompresets.ui.widgets.lightroom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.welledor.lightroompresets.R;

public class LightroomSeekBar extends View {

    private Drawable mPointerDrawable;
    private float mLineWidth;
    private float mPointerSize;
    /**
     * Expected range is 0 to 100. It is 0 without attrs, and 100 when attrs are given but
     * seekProgress is unset.
     */
    private int mProgress;
    private Paint mLinePainter;
    private OnProgressChangedListener mOnProgressChangedListener;

    public interface OnProgressChangedListener {
        void onSeekBarProgressChanged(int progress);
    }

    public LightroomSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public LightroomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LightroomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.mOnProgressChangedListener = onProgressChangedListener;
    }

    /**
     * No clamping happens here; the touch path clamps before calling. The listener fires on every
     * call, including calls from code.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
        notifyProgressChanged();
    }

    private void init(Context context, AttributeSet attrs) {
        mPointerDrawable = context.getResources().getDrawable(R.drawable.lightroom_seek_bar_pointer);
        // Lines are 1 dp wide and the pointer is 32 dp square, converted once to pixels.
        mLineWidth = convertDpToPixel(1, context);
        mPointerSize = convertDpToPixel(32, context);

        mLinePainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePainter.setColor(Color.parseColor("#4DFFFFFF"));
        mLinePainter.setStyle(Paint.Style.FILL);

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.LightroomSeekBar,
                    0, 0);

            try {
                // Reading the start value from XML sets the field directly, so no listener is
                // notified.
                mProgress = typedArray.getInt(R.styleable.LightroomSeekBar_seekProgress, 100);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pointerX = getPointerX();
        // The hit zone reaches a full pointer size either side of the center: on a 1000 px bar at
        // progress 50 with a 96 px pointer it spans 404 to 596.
        boolean touchedPointer = event.getX() >= pointerX - mPointerSize && event.getX() <= pointerX + mPointerSize;

        // Refusing the down event drops the whole gesture, so a drag must start near the pointer.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !touchedPointer) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Progress follows the finger's absolute x: x 250 on a 1000 px bar gives 25, and
            // dragging past either edge clamps to 0 or 100.
            int progress = (int) (event.getX() / getWidth() * 100.0f);
            progress = Math.min(100, Math.max(0, progress));
            setProgress(progress);
        }

        // Every other event is consumed, so this view keeps the gesture once it is accepted.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float lineOffset = mLineWidth / 2f;
        int pointerOffset = (int) (mPointerSize / 2f);
        int pointerCenterX = (int) getPointerX();
        int pointerCenterY = getHeight() / 2;

        // The two segments leave a gap of one pointer size around the vertical center, where the
        // pointer drawable is drawn.
        canvas.drawRect(pointerCenterX - lineOffset, 0, pointerCenterX + lineOffset, pointerCenterY - pointerOffset, mLinePainter);
        canvas.drawRect(pointerCenterX - lineOffset, pointerCenterY + pointerOffset, pointerCenterX + lineOffset, getHeight(), mLinePainter);

        mPointerDrawable.setBounds(pointerCenterX - pointerOffset, pointerCenterY - pointerOffset, pointerCenterX + pointerOffset, pointerCenterY + pointerOffset);
        mPointerDrawable.draw(canvas);
    }


    private float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / DENSITY_DEFAULT (160) is the dp scale. At 480 dpi, 32 dp gives 96 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    private float getPointerX() {
        // Maps progress to x: progress 25 on a 1000 px bar gives 250.
        return getWidth() * mProgress / 100f;
    }

    private void notifyProgressChanged() {
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onSeekBarProgressChanged(mProgress);
        }
    }
}
