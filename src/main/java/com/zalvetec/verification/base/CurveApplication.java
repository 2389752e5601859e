/*
 * Holds the app-wide Application singleton and a shared Volley request queue. onCreate stores the
 * instance and initialises BaseAppInfo before any screen runs. Screens then queue requests through
 * addToRequestQueue and cancel them by tag. The queue is built on first use, and its HTTP stack
 * can send every request to the server named in app.server.
 */
package com.zalvetec.verification.base;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.zalvetec.verification.common.BaseAppInfo;

import java.net.URI;

public class CurveApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static CurveApplication instance;
    private RequestQueue mRequestQueue;

    public static CurveApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseAppInfo.initAppInfo(this);
    }

    public RequestQueue getRequestQueue() {
        // Built on first use only, so cancelPendingRequests does nothing before the first request
        // is queued.
        if (mRequestQueue == null) {
            // 设置 app.server (如 http://127.0.0.1:8182) 时, 所有请求改发到该服务器
            final String server = System.getProperty("app.server");
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(TextUtils.isEmpty(server) ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    URI target = URI.create(server);
                    URI uri = URI.create(originalUrl);
                    return target.getScheme() + "://" + target.getRawAuthority() + uri.getRawPath()
                            + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to "CurveApplication", so untagged requests can still be
        // cancelled together with that tag.
        req.setTag(TextUtils.isEmpty(tag) ? "CurveApplication" : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
