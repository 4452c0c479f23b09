package com.welledor.lightroompresets.ui.widgets.lightroom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An "after" image with a "before" image over it, the before one clipped to the left share of the
 * width given by the progress (0..100). Dragging across the view moves the divide.
 * <p>
 * Inflated with two children, child 0 is the after view and child 1 the before view; otherwise
 * both image views are created here.
 */
public class LightroomImageViewBeforeAfter extends FrameLayout {

    private static final int DEFAULT_PROGRESS = 50;

    private ImageView mAfterImageView;
    private ImageView mBeforeImageView;
    private int mProgress = DEFAULT_PROGRESS;
    private OnViewChangesListener mOnViewChangesListener;

    public interface OnViewChangesListener {
        void onViewChanged(LightroomImageViewBeforeAfter view);
    }

    public LightroomImageViewBeforeAfter(Context context) {
        super(context);
        // No inflation follows, so onFinishInflate never runs: the images are made now.
        createImageViews();
    }

    public LightroomImageViewBeforeAfter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightroomImageViewBeforeAfter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() == 2) {
            mAfterImageView = (ImageView) getChildAt(0);
            mBeforeImageView = (ImageView) getChildAt(1);
        } else {
            createImageViews();
        }
    }

    private void createImageViews() {
        mAfterImageView = new ImageView(getContext());
        mBeforeImageView = new ImageView(getContext());
        mAfterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBeforeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mAfterImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mBeforeImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getAfterImageView() {
        return mAfterImageView;
    }

    public ImageView getBeforeImageView() {
        return mBeforeImageView;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setOnViewChangesListener(OnViewChangesListener onViewChangesListener) {
        mOnViewChangesListener = onViewChangesListener;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != mBeforeImageView) {
            return super.drawChild(canvas, child, drawingTime);
        }

        int save = canvas.save();
        canvas.clipRect(0, 0, getWidth() * mProgress / 100f, getHeight());
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a pager or list around this view from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    setProgress((int) (event.getX() * 100 / getWidth()));
                }
                if (mOnViewChangesListener != null) {
                    mOnViewChangesListener.onViewChanged(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
