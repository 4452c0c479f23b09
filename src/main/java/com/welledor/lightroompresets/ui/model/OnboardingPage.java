/*
 * Holds an onboarding page's title, description and a before/after pair of drawables; values are
 * set only through the constructor and read back through the getters, with no setters.
 */
package com.welledor.lightroompresets.ui.model;

import android.graphics.drawable.Drawable;

public class OnboardingPage {

    private String mTitle;
    private String mDescription;
    private Drawable mImageBefore;
    private Drawable mImageAfter;

    public OnboardingPage(String title, String description, Drawable imageBefore, Drawable imageAfter) {
        mTitle = title;
        mDescription = description;
        mImageBefore = imageBefore;
        mImageAfter = imageAfter;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Drawable getImageBefore() {
        return mImageBefore;
    }

    public Drawable getImageAfter() {
        return mImageAfter;
    }

}
