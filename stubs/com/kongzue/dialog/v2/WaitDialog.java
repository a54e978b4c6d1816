// Stand-in for DialogV2 (com.kongzue.dialog.v2), not served here: a spinner with a line of text that stays until dismiss().
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class WaitDialog {
    private static Dialog dialog;

    public static void show(Context context, String tip) {
        dismiss();
        dialog = TipDialog.build(context, tip, new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
