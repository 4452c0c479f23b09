/*
 * Gson fills the author name and review text from the JSON into read-only fields, which the two
 * getters expose.
 */
package com.welledor.lightroompresets.core.rest.entities;

import com.google.gson.annotations.SerializedName;

public class Review {

    @SerializedName("author")
    private String mAuthor;

    @SerializedName("review")
    private String mReview;

    public String getAuthor() {
        return mAuthor;
    }

    public String getReview() {
        return mReview;
    }
}
