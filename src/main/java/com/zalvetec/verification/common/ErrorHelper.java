/*
 * Turns a network error object into a message for the user, taken from string resources, or from
 * the server's reply for some HTTP codes.
 */
package com.zalvetec.verification.common;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zalvetec.verification.R;
import com.zalvetec.verification.util.JSONUtils;

import org.json.JSONObject;

public class ErrorHelper {
    /**
     * Checks run in this order: timeout, then server or auth errors, then network errors. Null or
     * any other object gets the generic http_error text, because instanceof is false for null.
     */
    public static String getMessage(Object error, Context mContext) {
        if (error instanceof TimeoutError) {
            return mContext.getResources().getString(R.string.http_server_off);
        } else if (isServerProblem(error)) {
            return handleServerError(error, mContext);
        } else if (isNetworkProblem(error)) {
            return mContext.getResources().getString(R.string.http_network_no);
        }
        return mContext.getResources().getString(R.string.http_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Only status codes 404, 422 and 401 read the reply body. It is parsed as JSON, and its
     * "error" field, turned into a string, is returned. For example, 422 with body {"error":"bad
     * code"} gives "bad code". With no such field or a failed parse, Volley's own message is used,
     * and that can be null. Any other code gives http_server_off, and no response at all gives
     * http_error.
     */
    private static String handleServerError(Object err, Context mContext) {
        String errorMessage = "";
        // The cast holds because getMessage sends only ServerError or AuthFailureError here.
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        JSONObject jsonObject = JSONUtils.toJSONObject(new String(response.data));
                        if (jsonObject != null && jsonObject.has("error")) {
                            errorMessage = String.valueOf(jsonObject.get("error"));
                        }else{
                            errorMessage = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = error.getMessage();
                    }
                    break;
                default:
                    errorMessage = mContext.getResources().getString(R.string.http_server_off);
                    break;
            }
        } else {
            errorMessage = mContext.getResources().getString(R.string.http_error);
        }

        return errorMessage;
    }
}
