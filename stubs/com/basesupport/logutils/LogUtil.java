// Stands in for an unknown private logging library: writes to android.util.Log with tag "LogUtil".
package com.basesupport.logutils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
