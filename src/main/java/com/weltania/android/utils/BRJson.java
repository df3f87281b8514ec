/*
 * Serializes any object to JSON through one shared Gson instance; a null object gives the text
 * "null".
 */
package com.weltania.android.utils;

import com.google.gson.Gson;

public class BRJson {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
