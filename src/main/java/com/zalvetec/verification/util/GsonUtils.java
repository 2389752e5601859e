/*
 * Parses a JSON string into an instance of the given class with a new default Gson.
 */
package com.zalvetec.verification.util;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T jsonStringToBean(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
