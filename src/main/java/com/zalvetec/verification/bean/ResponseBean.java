/*
 * Envelope of every server reply. data stays untyped after Gson parsing and is converted on demand
 * into a bean or a list.
 */
package com.zalvetec.verification.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 接口返回: resCode 为 "0000" 表示成功, data 为对象、列表或字符串
 */
public class ResponseBean extends BaseResponseBean {
    private static final long serialVersionUID = 1L;
    public static final String SUCCESS = "0000";
    private String tranCode;
    private String resCode;
    private String resMsg;
    private String sid;
    private Object data;

    public boolean isSuccess() {
        return SUCCESS.equals(resCode);
    }

    public String getTranCode() {
        return tranCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public String getSid() {
        return sid;
    }

    public Object getData() {
        return data;
    }

    /**
     * Round-trips data through a Gson tree, so the maps and lists Gson built for the untyped field
     * become a typed object; returns null when data is absent.
     */
    public <T> T parseDataToBean(Class<T> clazz) {
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(data), clazz);
    }

    public <T> List<T> parseDataToList(Class<T> clazz) {
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        // getParameterized builds List<clazz> at runtime, so elements become clazz instances
        // rather than generic maps.
        return gson.fromJson(gson.toJsonTree(data), TypeToken.getParameterized(List.class, clazz).getType());
    }
}
