/*
 * Wraps its children in a rounded card that draws a soft shadow behind them and a tinted overlay
 * above them. The card is the view's bounds minus padding, so the padding leaves room for the
 * shadow. A press inside the card animates the blur radius up and the overlay in, and release or
 * cancel animates both back. onLayout builds the clip path that dispatchDraw uses, and the
 * animator feeds dispatchDraw through mCurrentShadowP and mTouchP.
 */
package com.welledor.lightroompresets.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.welledor.lightroompresets.R;

public class ShadowView extends FrameLayout {
    /**
     * One duration for both the press and release animations.
     */
    private final long ANIM_ELEVATION_TIME = 300; //ms

    /**
     * Multipliers of mShadowRadius: idle keeps it as is, pressed scales it by 1.5, so a 10 px blur
     * grows to 15 px.
     */
    private final float SHADOW_IDLE_P = 1.f;
    private final float SHADOW_ACTIVE_P = 1.5f;

    private Paint mShadowPaint;
    private Paint mOverlayPaint;
    private int mCurrentShadowColor;
    private float mShadowRadius;
    private float mShadowOffsetX;
    private float mShadowOffsetY;
    /**
     * Blur multiplier that dispatchDraw reads, moving between SHADOW_IDLE_P and SHADOW_ACTIVE_P
     * while animating.
     */
    private float mCurrentShadowP;
    /**
     * Overlay strength from 0 (hidden) to 1 (full pressed tint), starting at 0.
     */
    private float mTouchP;

    private float mCornersRadius;
    private boolean mClipContent;
    private Path mClipPath;

    private ValueAnimator mValueAnimator;

    public ShadowView(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int color;
        float radius;
        float offsetX;
        float offsetY;
        boolean full;
        float corners;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ShadowView,
                0, 0);

        try {
            color = typedArray.getColor(R.styleable.ShadowView_sv_shadowColor, Color.BLACK);
            // getDimension defaults are raw pixels, not dp, so an unset radius or corner radius is
            // 10 px on any screen.
            radius = typedArray.getDimension(R.styleable.ShadowView_sv_shadowRadius, 10);
            offsetX = typedArray.getDimension(R.styleable.ShadowView_sv_shadowOffsetX, 0);
            offsetY = typedArray.getDimension(R.styleable.ShadowView_sv_shadowOffsetY, 0);
            full = typedArray.getBoolean(R.styleable.ShadowView_sv_clipContent, true);
            corners = typedArray.getDimension(R.styleable.ShadowView_sv_cornersRadius, 10);
        } finally {
            typedArray.recycle();
        }

        mClipPath = new Path();

        mCurrentShadowP = SHADOW_IDLE_P;
        mCurrentShadowColor = color;
        mShadowOffsetX = offsetX;
        mShadowOffsetY = offsetY;
        mShadowRadius = radius;

        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setColor(color);
        mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The alpha set here is replaced in dispatchDraw, so only the RGB bits matter; with the
        // default black the OR gives gray 0x444444.
        mOverlayPaint.setColor(Color.argb(68, 68, 68, 68) | color);

        mClipContent = full;
        mCornersRadius = corners;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the padding, where only the shadow is drawn, do not count as hitting the
        // card.
        boolean inside = event.getX() >= getPaddingLeft()
                && event.getX() <= getWidth() - getPaddingRight()
                && event.getY() >= getPaddingTop()
                && event.getY() <= getHeight() - getPaddingBottom();

        // Refusing ACTION_DOWN means the rest of that gesture is not delivered here, so no shadow
        // animation starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !inside) {
            return false;
        }

        // Animation runs only when the base handling consumes the event, for example when the view
        // is clickable.
        boolean result = super.onTouchEvent(event);

        if (result) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animateShadow(SHADOW_ACTIVE_P, 1.0f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    animateShadow(SHADOW_IDLE_P, 0.0f);
                    break;
            }
        }

        return result;
    }

    private void animateShadow(float toShadowP, float toTouchP) {

        // Cancel the running animation so two animators never write the shared fields at once.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        // Start from the current values, not the idle ones, so a release mid-press reverses
        // smoothly: released at 1.25, the blur goes 1.25 to 1.0 over 300 ms.
        final float shadowP = mCurrentShadowP;
        final float touchP = mTouchP;
        mValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mCurrentShadowP = shadowP + (toShadowP - shadowP) * value;
            mTouchP = touchP + (toTouchP - touchP) * value;
            invalidate();
        });

        mValueAnimator.setDuration(ANIM_ELEVATION_TIME);
        mValueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mValueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop frame updates and invalidate calls once the view has left the window.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The clip path is rebuilt after each layout because size and padding can change, and it
        // must match the rect that dispatchDraw fills.
        mClipPath.reset();
        mClipPath.addRoundRect(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(),
                mCornersRadius,
                mCornersRadius,
                Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the blur grows with pressure; the offsets and color stay fixed.
        mShadowPaint.setShadowLayer(mShadowRadius * mCurrentShadowP, mShadowOffsetX, mShadowOffsetY, mCurrentShadowColor);
        // The filled card is drawn before the children so its shadow sits behind them.
        canvas.drawRoundRect(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(),
                mCornersRadius,
                mCornersRadius,
                mShadowPaint);

        if (mClipContent) {
            // The clip is not restored, so the overlay drawn below is also limited to the rounded
            // card.
            canvas.clipPath(mClipPath);
        }

        super.dispatchDraw(canvas);

        // Alpha runs from 0 to 100 out of 255, so at touchP 0.5 the overlay is drawn at alpha 50.
        mOverlayPaint.setAlpha((int) (100 * mTouchP));
        canvas.drawRoundRect(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(),
                mCornersRadius,
                mCornersRadius,
                mOverlayPaint);
    }
}
