/*
 * A Dialog that can carry an optional label string given to its third constructor; otherwise it
 * behaves as a plain Dialog.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.app.Dialog;
import android.content.Context;

public class ANEDialog extends Dialog{

    /**
     * Stays null unless the three-argument constructor is used.
     */
    public String label = null;

    public ANEDialog(Context context) {
        super(context);
    }
    public ANEDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public ANEDialog(Context context, int themeResId, String label) {
        super(context, themeResId);
        this.label = label;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
