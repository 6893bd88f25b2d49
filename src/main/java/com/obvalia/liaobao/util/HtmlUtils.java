/*
 * Renders text as HTML with line breaks turned into <br>, and when asked cuts the rendered result
 * to its first 200 characters.
 */
package com.obvalia.liaobao.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

    public static CharSequence transform200SpanString(String text, boolean cut200) {
        Spanned spanned = Html.fromHtml(text.replaceAll("\r?\n", "<br>"), Html.FROM_HTML_MODE_LEGACY);
        return cut200 && spanned.length() > 200 ? spanned.subSequence(0, 200) : spanned;
    }
}
