/*
 * Thin wrapper that sends requests to the application's shared Volley queue under a string tag, so
 * a screen can later cancel all its pending requests at once.
 */
package com.zalvetec.verification.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.zalvetec.verification.base.CurveApplication;

public class VolleyManager {

    public void startVolley() {
        CurveApplication.getInstance().getRequestQueue().start();
    }

    public <T> void addRequestQueue(Request<T> req, String tag) {
        CurveApplication.getInstance().addToRequestQueue(req, tag);
    }

    public void cancelAllRequest(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            CurveApplication.getInstance().cancelPendingRequests(tag);
        }
    }

}
