package com.welledor.lightroompresets.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.google.gson.Gson;

/**
 * Keeps every value as its Gson JSON string in SharedPreferences, so a value reads back under
 * whichever class the caller asks for.
 */
public class PrefsObjectsStorage implements ObjectsStorage {

    private static final String PrefsName = "objects-storage";

    private SharedPreferences mPreferences;
    private Gson mGson;

    public PrefsObjectsStorage(Context context) {
        mPreferences = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        mGson = new Gson();
    }

    @Override
    public <T> Optional<T> read(String key, Class<T> cls) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(mGson.fromJson(json, cls));
    }

    @Override
    public void write(String key, Object value) {
        mPreferences.edit().putString(key, mGson.toJson(value)).apply();
    }
}
