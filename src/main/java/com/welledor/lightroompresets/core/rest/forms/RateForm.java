/*
 * ratePreset posts this body, for example {"id": 7, "rating": 4} for preset 7 rated 4.
 */
package com.welledor.lightroompresets.core.rest.forms;

import com.google.gson.annotations.SerializedName;

public class RateForm {

    @SerializedName("id")
    private int mId;

    @SerializedName("rating")
    private int mRating;

    public RateForm(int id, int rating) {
        mId = id;
        mRating = rating;
    }
}
