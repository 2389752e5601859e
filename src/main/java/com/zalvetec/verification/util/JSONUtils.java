/*
 * Wraps the org.json parser; invalid input throws JSONException to the caller.
 */
package com.zalvetec.verification.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static JSONObject toJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
