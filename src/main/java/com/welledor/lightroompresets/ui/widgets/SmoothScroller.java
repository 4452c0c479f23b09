/*
 * Scrolls a ViewPager2 to a page over a chosen duration by running a fake drag from a
 * ValueAnimator. Each frame drags by the change in the eased target offset, and the fake drag is
 * ended when the animation ends or is cancelled.
 */
package com.welledor.lightroompresets.ui.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager2.widget.ViewPager2;

public class SmoothScroller {

    private ViewPager2 mViewPager2;
    private ValueAnimator mAnimator;

    public SmoothScroller(ViewPager2 viewPager2) {
        mViewPager2 = viewPager2;
    }

    public boolean isScrolling() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void smoothScrollTo(int position, int duration) {

        // Cancelling fires onAnimationCancel, which ends the old fake drag before a new one
        // begins.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        // fakeDragBy needs an active fake drag, and the listener below ends it.
        mViewPager2.beginFakeDrag();

        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mAnimator.setDuration(duration);

        // Negative offsets move forward: with width 1080, current page 0 and target 2, endScroll
        // is -2160; moving back gives a positive value.
        float endScroll = mViewPager2.getWidth() * Math.abs(position - mViewPager2.getCurrentItem()) * (position > mViewPager2.getCurrentItem() ? -1 : 1);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float currentScroll = 0;
            float startScroll = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Eased target offset for this frame, from 0 to endScroll.
                float scrollTo = startScroll + (endScroll - startScroll) * value;
                // fakeDragBy takes a delta, so only the part not yet applied is sent each frame.
                float scrollBy = scrollTo - currentScroll;
                currentScroll = scrollTo;
                mViewPager2.fakeDragBy(scrollBy);
            }
        });

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the drag hands control back to the pager so it settles on a page.
                mViewPager2.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mViewPager2.endFakeDrag();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

}
