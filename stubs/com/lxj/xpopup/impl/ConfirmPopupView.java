// Stand-in for XPopup (com.lxj.xpopup), not served here: a title, a message and cancel/confirm buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    public TextView tv_title, tv_content, tv_cancel, tv_confirm;
    public boolean isHideCancel;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    CharSequence title, content, cancelText = "取消", confirmText = "确定";

    private final int bindLayoutId;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() { return bindLayoutId; }

    private TextView find(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence text) { if (!TextUtils.isEmpty(text)) cancelText = text; return this; }

    public ConfirmPopupView setConfirmText(CharSequence text) { if (!TextUtils.isEmpty(text)) confirmText = text; return this; }

    private TextView text(LinearLayout parent, CharSequence s, int sp, int color, LinearLayout.LayoutParams lp) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        int p = XPopupUtils.dp2px(getContext(), 12);
        t.setPadding(p, p, p, p);
        parent.addView(t, lp);
        return t;
    }

    @Override
    protected void initPopupContent() {
        if (bindLayoutId != 0) {
            super.initPopupContent();
            tv_title = find("tv_title");
            tv_content = find("tv_content");
            tv_cancel = find("tv_cancel");
            tv_confirm = find("tv_confirm");
            for (TextView t : new TextView[]{tv_title, tv_content, tv_cancel, tv_confirm})
                if (t != null) t.setText(t == tv_title ? title : t == tv_content ? content : t == tv_cancel ? cancelText : confirmText);
            if (tv_cancel != null) tv_cancel.setOnClickListener(this);
            if (tv_cancel != null && isHideCancel) tv_cancel.setVisibility(GONE);
            if (tv_confirm != null) tv_confirm.setOnClickListener(this);
            return;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(getContext(), 10));
        root.setBackground(bg);
        LinearLayout.LayoutParams full = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_title = text(root, title, 18, Color.BLACK, full);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tv_content = text(root, content, 15, Color.DKGRAY, full);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        LinearLayout buttons = new LinearLayout(getContext());
        root.addView(buttons, full);
        tv_cancel = text(buttons, cancelText, 16, Color.GRAY, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv_cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        tv_confirm = text(buttons, confirmText, 16, 0xFF2196F3, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        ((LayoutParams) getPopupContentView().getLayoutParams()).width = LayoutParams.MATCH_PARENT;
        ((android.view.ViewGroup) getPopupContentView()).addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel && cancelListener != null) cancelListener.onCancel();
        if (v == tv_confirm && confirmListener != null) confirmListener.onConfirm();
        // Here a tap on cancel closes the popup only when autoDismiss is set. XPopup's
        // ConfirmPopupView always dismisses after cancel and checks autoDismiss only for confirm.
        if (popupInfo.autoDismiss) dismiss();
    }
}
