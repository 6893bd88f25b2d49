/*
 * Writes errors and their stack traces to the Android log at error level, all under one fixed tag.
 */
package com.obvalia.liaobao;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "liaobao";

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
