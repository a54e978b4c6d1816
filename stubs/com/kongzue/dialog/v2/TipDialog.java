// Stand-in for DialogV2 (com.kongzue.dialog.v2), not served here: a short message with a warning, error or done mark that closes
// itself after about 1.5 s (SHOW_TIME_SHORT) or 3 s (SHOW_TIME_LONG).
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipDialog {
    public static final int SHOW_TIME_SHORT = 0, SHOW_TIME_LONG = 1;
    public static final int TYPE_WARNING = 0, TYPE_ERROR = 1, TYPE_FINISH = 2;

    static Dialog build(Context context, String tip, View icon) {
        boolean dark = DialogSettings.tip_theme == DialogSettings.THEME_DARK;
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (20 * d), (int) (20 * d), (int) (20 * d), (int) (20 * d));
        box.setMinimumWidth((int) (120 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? 0xE6000000 : Color.WHITE);
        bg.setCornerRadius(10 * d);
        box.setBackground(bg);
        box.addView(icon);
        TextView text = new TextView(context);
        text.setText(tip);
        text.setTextColor(dark ? Color.WHITE : Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        box.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public static void show(Context context, String tip, int type) { show(context, tip, SHOW_TIME_SHORT, type); }

    public static void show(Context context, String tip, int howLong, int type) {
        TextView mark = new TextView(context);
        mark.setTextSize(32);
        mark.setGravity(Gravity.CENTER);
        // The mark is a text glyph here, "!" for any type other than finish or error, while the
        // library shows an image icon for each type.
        mark.setText(type == TYPE_FINISH ? "\u2713" : type == TYPE_ERROR ? "\u2717" : "!");
        mark.setTextColor(DialogSettings.tip_theme == DialogSettings.THEME_DARK ? Color.WHITE : Color.DKGRAY);
        Dialog dialog = build(context, tip, mark);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) dialog.dismiss();
        }, howLong == SHOW_TIME_LONG ? 3000 : 1500);
    }
}
