/*
 * Holds a review's author and text, both fixed at construction and returned unchanged by the
 * getters.
 */
package com.welledor.lightroompresets.ui.model;

/**
 * A user review of a category.
 */
public class Review {

    private String mAuthor;
    private String mReview;

    public Review(String author, String review) {
        mAuthor = author;
        mReview = review;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getReview() {
        return mReview;
    }
}
