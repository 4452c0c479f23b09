package com.welledor.lightroompresets.ui.presets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks the pages beside the current one and pulls them back towards it by half of the space
 * the shrinking opened, so they peek out of the pager's side padding with a small gap.
 */
class PresetsPageTransformer implements ViewPager2.PageTransformer {

    private static final float SIDE_PAGE_SCALE = 0.9f;

    private ViewPager2 mViewPager;

    PresetsPageTransformer(ViewPager2 viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 0 for the current page, 1 from one page away on.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - SIDE_PAGE_SCALE) * distance;

        page.setScaleX(scale);
        page.setScaleY(scale);

        if (mViewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.setTranslationX(-position * page.getWidth() * (1f - scale) / 4f);
        } else {
            page.setTranslationY(-position * page.getHeight() * (1f - scale) / 4f);
        }
    }
}
