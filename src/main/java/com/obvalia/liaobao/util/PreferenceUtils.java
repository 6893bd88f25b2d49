/*
 * Reads an int from the app's default shared preferences, returning defValue when the key is
 * absent.
 */
package com.obvalia.liaobao.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static int getInt(Context ctx, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
    }
}
