/*
 * Immutable author and text of one review, built by DatabaseDataMapper from a stored category
 * review row.
 */
package com.welledor.lightroompresets.core.data.model;

/**
 * A user's review of a category.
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
