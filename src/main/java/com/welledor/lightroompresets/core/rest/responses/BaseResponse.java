package com.welledor.lightroompresets.core.rest.responses;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of a write call. A missing "success" gives an empty Optional.
 */
public class BaseResponse {

    @SerializedName("success")
    private Boolean mSuccess;

    public Optional<Boolean> getSuccess() {
        return Optional.ofNullable(mSuccess);
    }
}
