package com.zalvetec.verification.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "curve_user";
    private static final String KEY_FIRST_LOGIN = "user_is_first_login";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否第一次登录, 从未设置时返回 null
     */
    public static Boolean getUserIsFirstLogin(Context context) {
        SharedPreferences sp = getPreferences(context);
        return sp.contains(KEY_FIRST_LOGIN) ? sp.getBoolean(KEY_FIRST_LOGIN, true) : null;
    }

    public static void setUserIsFirstLogin(Context context, boolean isFirst) {
        getPreferences(context).edit().putBoolean(KEY_FIRST_LOGIN, isFirst).apply();
    }

    public static String getStringInfo(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setStringInfo(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
