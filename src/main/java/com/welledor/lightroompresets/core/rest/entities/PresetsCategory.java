/*
 * Gson maps the API's preset-category JSON onto this class, including its presets, reviews and
 * display URLs. Equality rests on the numeric id_bit, not the string id.
 */
package com.welledor.lightroompresets.core.rest.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class PresetsCategory {

    @SerializedName("id")
    private String mCategoryId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("portrait_url")
    private String mPortraitUrl;

    @SerializedName("preview_url")
    private String mPreviewUrl;

    /**
     * A numeric key, separate from the string "id". It alone drives equals and hashCode, and if
     * id_bit is absent from the JSON, Gson leaves it at 0.
     */
    @SerializedName("id_bit")
    private int mId;

    @SerializedName("is_free")
    private Boolean mIsFree;


    @SerializedName("presets")
    private List<Preset> mPresets;

    @SerializedName("reviews")
    private List<Review> mReviews;

    public List<Review> getReviews(){
        return mReviews;
    }

    public int getId() {
        return mId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * A missing or null is_free is treated as not free.
     */
    public boolean getFree() {
        return mIsFree == null ? false : mIsFree;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public String getPortraitUrl() {
        return mPortraitUrl;
    }

    /**
     * Gson leaves this null when the JSON has no presets array, so callers should expect null as
     * well as empty.
     */
    public List<Preset> getPresets() {
        return mPresets;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PresetsCategory that = (PresetsCategory) o;
        // Two categories with the same id_bit but different titles or presets count as equal, as
        // do any two that both lack id_bit, since both hold 0.
        return mId == that.mId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId);
    }
}
