/*
 * Builds loading dialogs from the progress_dialog_loding layout and shows simple message alerts.
 * The static loader creates a new dialog on each call. The instance loader keeps one dialog per
 * DialogUtil and rebuilds its content and message on every call; CDNUtil holds one such instance.
 * Both loaders make the window non-focusable and cancelable by an outside touch.
 */
package cn.symevia.android.talkmed.old.utils;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;

public class DialogUtil {
    /**
     * Created on the first createLoadingDialog(context, msg) call and reused after, so it stays
     * bound to the first context even when later calls pass another.
     */
    private Dialog loadingDialog = null;

    /**
     * 加载显示进度框 静态
     *
     * @param context
     * @return
     */
    public static Dialog createLoadingDialog(Context context) {
        // No message is set here, so the text shown is whatever the layout defines.
        Dialog dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog_loding, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_wrap);// 加载布局
        dialog.setContentView(layout, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));// 设置布局
        // 设置dialog的弹出大小 WRAP_CONTENT
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);// 设置dialog的Flag
        dialog.setCanceledOnTouchOutside(true);// 点击外部可取消
        return dialog;
    }

    /**
     * 加载显示进度框 类型
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog_loding, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_wrap);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tv_dialog);// 提示文字

        tipTextView.setText(msg);// 设置加载信息

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));// 设置布局
        // 设置dialog的弹出大小 WRAP_CONTENT
        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);// 设置dialog的Flag
        loadingDialog.setCanceledOnTouchOutside(true);// 点击外部可取消

        return loadingDialog;
    }

    /**
     * Shows an alert with the given message; the title is set only when non-empty, otherwise the
     * dialog has none.
     */
    public static void DefaultTextDialog(Context context, String title, String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {//标题
            dialog.setTitle(title);
        }
        dialog.setMessage(text);
        dialog.create();
        dialog.show();
    }
}
