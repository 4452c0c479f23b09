package com.welledor.lightroompresets.core.db.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a list of strings in one column as a JSON array; null stays null.
 */
public class DbTypeConverters {

    private static final Gson sGson = new Gson();
    private static final Type sListOfStringsType = new TypeToken<List<String>>() {}.getType();

    @TypeConverter
    public String listOfStringsToString(List<String> strings) {
        return strings == null ? null : sGson.toJson(strings, sListOfStringsType);
    }

    @TypeConverter
    public List<String> stringsToListOfStrings(String value) {
        return value == null ? null : sGson.fromJson(value, sListOfStringsType);
    }
}
