/*
 * Shows a short toast with the text of a string resource.
 */
package com.obvalia.liaobao.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }
}
