/*
 * Gson writes this as the request body {"id": n}, which likePreset posts.
 */
package com.welledor.lightroompresets.core.rest.forms;

import com.google.gson.annotations.SerializedName;

public class IdForm {

    @SerializedName("id")
    private int mId;

    public IdForm(int id) {
        mId = id;
    }
}
