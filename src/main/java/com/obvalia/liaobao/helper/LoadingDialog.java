/*
 * Keeps at most one progress dialog in a static field. show dismisses any earlier dialog first,
 * and dismiss does nothing when none is showing.
 */
package com.obvalia.liaobao.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context ctx) {
        dismiss();
        dialog = ProgressDialog.show(ctx, null, null, true);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
