/*
 * Base class for the app's Volley requests. It holds a form-parameter map, a header map, a result
 * listener, a tag number and a fixed retry policy, and subclasses supply parsing and the shared
 * parameters. Callers fill parameters with addParams before the request is queued. When Volley
 * builds the body, getParams calls addDefaultParams on that same map and returns it, and
 * deliverResponse passes the parsed result to the listener.
 */
package com.zalvetec.verification.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.basesupport.logutils.LogUtil;
import com.zalvetec.verification.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {

    /**
     * Constructors overwrite this default. getMethod reports this field, not the value given to
     * the Volley superclass, so setMethod changes the verb actually used.
     */
    private int method = Method.POST;
    /**
     * -1 means no tag was set. JsonRequest copies this onto a parsed ResponseBean so a shared
     * listener can tell requests apart.
     */
    private int requestTag = -1;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> mHeaders = new HashMap<String, String>();// 请求头部
    private final Response.Listener<T> mListener;
    /**
     * Settings are a 15 s first timeout, one retry and a backoff of 1.0. Volley adds the timeout
     * times the multiplier on a retry, so the retry waits 15000 + 15000 × 1.0 = 30000 ms.
     */
    private final RetryPolicy mRetryPolicy = new DefaultRetryPolicy(15 * 1000, 1, 1.0F);


    public BaseRequest(int method, String url, Response.Listener<T> listenr, Response.ErrorListener errlistener) {
        super(method, url, errlistener);
        this.method = method;
        this.mListener = listenr;
        LogUtil.d(url);
    }

    public BaseRequest(String url, Response.Listener<T> listenr, Response.ErrorListener errlistener) {
        this(Method.GET, url, listenr, errlistener);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    public void setRequestTag(int tag) {
        requestTag = tag;
    }

    public int getRequestTag() {
        return requestTag;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    protected String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> param = null;
        // If no parameter was added, defaults are not merged and Volley's own getParams is used.
        // Otherwise the defaults are written into this same map, so a caller's key with one of
        // those names is overwritten.
        if (!MapUtils.isEmpty(params)) {
            addDefaultParams(params);
            LogUtil.d(params);
            param = params;
        } else {
            param = super.getParams();
        }
        return param;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public abstract void addDefaultParams(Map<String, String> params);

    public void addHeader(String key, String value) {
        this.mHeaders.put(key, value);
    }

    /**
     * Null or empty keys are ignored. String.valueOf turns a null value into the text "null"
     * rather than skipping the key.
     */
    public void addParams(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            params.put(key, String.valueOf(value));
            Log.i("params", params.toString());
        }
    }

    public void delParams(String key) {
        if (params.containsKey(key)) {
            params.remove(key);
        }
    }

    public void clearParams() {
        if (!MapUtils.isEmpty(params)) {
            params.clear();
        }
    }

    public boolean containsKey(Object object) {
        return params.containsKey(object);
    }

}
