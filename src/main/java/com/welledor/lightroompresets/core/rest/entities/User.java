/*
 * Gson maps the user response onto this class, keeping only its numeric id.
 */
package com.welledor.lightroompresets.core.rest.entities;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    private int mId;

    public int getId(){
        return mId;
    }

}
