/*
 * Escapes HTML special characters such as < and & in a string.
 */
package com.obvalia.liaobao.util;

import android.text.TextUtils;

public class StringUtils {

    public static String replaceSpecialChar(String s) {
        return TextUtils.htmlEncode(s);
    }
}
