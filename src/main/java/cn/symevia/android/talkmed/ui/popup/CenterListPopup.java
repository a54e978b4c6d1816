/*
 * Centered dialog that shows an optional title and message above a list of action buttons. The
 * title, content and buttons come from the constructor and are applied when the popup library
 * calls initPopupContent. Tapping a row runs that row's BaseAction through ActionUtil when it has
 * one, and closes the dialog in either case. An item decoration draws a line in the home_live_line
 * color under each visible row.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.ui.adapter.ListPopupAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class CenterListPopup extends CenterPopupView {
    public TextView titleText, contentText;
    public String title, content;
    public RecyclerView recyclerView;
    public ListPopupAdapter adapter;
    public List<BaseAction.Buttons> actions;

    public CenterListPopup(@NonNull Context context, String title, String content, List<BaseAction.Buttons> actions) {
        super(context);
        this.title = title;
        this.content = content;
        this.actions = actions;

    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.recy);
        // Text is set only for a non-empty value. Each view is hidden below when its string is
        // null or empty, so a missing title or message leaves no blank gap.
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            contentText.setText(content);

        }
        titleText.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
        contentText.setVisibility(StringUtils.isEmpty(content) ? GONE : VISIBLE);
        adapter = new ListPopupAdapter(getContext());
        adapter.setData(actions);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // A button whose action is null still closes the dialog, just without starting
                // anything.
                BaseAction baseAction = adapter.getItem(position).getAction();
                if (baseAction != null) {
                    ActionUtil.startAction(getContext(), baseAction);
                }
                dismiss();

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Context.getColor needs API 23, which is why onDraw is marked RequiresApi M. A
                // new drawable is built on every draw pass.
                Drawable mDivider = new ColorDrawable(getContext().getColor(R.color.home_live_line));
                // The line spans the list's width inside its padding. For example, a width of 300
                // with 10 padding on each side draws from 10 to 290.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childSize = parent.getChildCount();
                // Every attached child gets a line, including the last one. Each line starts at
                // the child's bottom edge plus its bottom margin.
                for (int i = 0; i < childSize; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getBottom() + layoutParams.bottomMargin;
                    int buttom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, buttom);
                    mDivider.draw(c);
                }
            }
        });

    }

    @Override

    public int getImplLayoutId() {
        return R.layout.popup_center_list;
    }
}
