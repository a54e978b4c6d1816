/*
 * Lets the user type an id and opens the matching live session through LiveOpenUtil.enterLiveInfo,
 * then closes. Once the first layout pass is done, the input gets focus and the soft keyboard
 * opens, so the user can type straight away.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 快捷进入直播界面
 */
public class QuikEnterLIveActivity extends BaseActivity {

    @BindView(R.id.base_title)
    public TextView baseTitle;
    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.enter_btn)
    public Button enterBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quik_enter_live);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        // Focusing is queued on the view with post rather than done here, so it runs after the
        // field is laid out.
        setTitle(getString(R.string.quik_enter_live));
        //界面布局完成后 EditText获取焦点
        etContent.post(() -> focusInput());
    }

    /**
     * EditText获取焦点并显示软件盘
     */
    private void focusInput() {
        //获取焦点
        etContent.requestFocus();
        //显示软件盘
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // getSystemService may return null, and then the field keeps focus without a keyboard.
        if (imm != null) {
            // SHOW_IMPLICIT is only a request, and the system may decline to show the keyboard.
            imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.enter_btn)
    public void onViewClicked() {
        String input = etContent.getText().toString();
        // Only an empty field is rejected; spaces are passed on untrimmed as typed.
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShort("请输入Id");
            return;
        }
        LiveOpenUtil.enterLiveInfo(this, input);
        // Closing after the hand-off means Back does not return to this screen.
        finish();
    }
}
