/*
 * Volley request that decodes the reply body as JSON into a class given by the caller. It adds
 * app-wide parameters to every non-empty parameter map: version, OS details, device id and, once
 * logged in, sid. The request's tag is copied onto ResponseBean results so listeners can match
 * replies to requests.
 */
package com.zalvetec.verification.http;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.basesupport.logutils.LogUtil;
import com.zalvetec.verification.bean.ResponseBean;
import com.zalvetec.verification.common.AppHost;
import com.zalvetec.verification.common.BaseAppInfo;
import com.zalvetec.verification.common.LoginHelper;
import com.zalvetec.verification.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonRequest<T> extends BaseRequest<T> {

    private Class<T> responseClazz;

    public JsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.setResponseClazz(clazz);
    }

    public JsonRequest(int method, String url, Class<T> clazz,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.setResponseClazz(clazz);
    }

    public void setResponseClazz(Class<T> clazz) {
        this.responseClazz = clazz;
    }

    public Class<T> getResponseClazz() {
        return responseClazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        // Decodes with the charset from the Content-Type header. If that throws, it falls back to
        // the platform default charset, and the text is printed either way.
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            LogUtil.d(e);
            parsed = new String(response.data);
        } finally {
            System.out.print(parsed);
        }

        T result = GsonUtils.jsonStringToBean(parsed, getResponseClazz());
        // Only ResponseBean results get the tag; other classes pass through unchanged.
        if (result instanceof ResponseBean) {
            ((ResponseBean) result).setResponseTag(getRequestTag());
        }
        return Response.success(result,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void addDefaultParams(Map<String, String> params) {
        // A fresh map is built on each call, so a sid stored after this request was created is
        // still read when the body is built.
        params.putAll(getDefaultParams());
    }

    /**
     * 获取公共参数 sid为登录后返回的sid号，登录请求的公共参数不需要sid
     */
    public final Map<String, String> getDefaultParams() {
        // 公共请求参数
        Map<String, String> defaultParams = new HashMap<String, String>();
        defaultParams.put("version", AppHost.VERSION);
        defaultParams.put("osType", "android");
        defaultParams.put("osVersion", BaseAppInfo.getDeviceOsVersion());
        defaultParams.put("clientSeqId", BaseAppInfo.getDeviceId());
        // With no stored sid, as for the login request itself, the sid key is left out entirely
        // rather than sent empty.
        if (!TextUtils.isEmpty(LoginHelper.getSid())) {
            defaultParams.put("sid", LoginHelper.getSid());
        }
        return defaultParams;
    }

}
