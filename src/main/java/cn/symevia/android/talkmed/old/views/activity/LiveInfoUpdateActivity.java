/*
 * Shows a single text field for editing one value and returns the edited text to the activity that
 * started it. start packs the title, the initial text and the input type into the intent. onCreate
 * reads these back, configures the field, and places the cursor at the end. afterTextChanged keeps
 * the content field current and enables the toolbar's right button only while the text is
 * non-empty. Pressing that button returns content as RESULT_OK with the key KEY_CONTENT_VALUE and
 * closes the screen.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;

/**
 * Registers itself as the text watcher; only afterTextChanged does anything.
 */
public class LiveInfoUpdateActivity extends BaseActivity implements TextWatcher {

    public static final String TAG = "UserInfoUpdateActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.et_content)
    public EditText mEtContent;

    public String title;
    /**
     * Holds the text that confirm returns: the initial extra until the first edit, then the
     * field's latest text.
     */
    public String content;
    public int textType;

    public static final String EXTRA_TITLE = "parameterTitle";
    public static final String EXTRA_CONTENT = "parameterContent";
    public static final String EXTRA_TEXT_TYPE = "parameterTextType";
    public static final String KEY_CONTENT_VALUE = "key_content_value";

    /**
     * textType picks the keyboard: 0 number, 1 phone, 2 URI, anything else multi-line free text.
     * The edited text comes back to the activity's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String title, String content, int textType, int requestCode)
    {
        Intent intent = new Intent(activity, LiveInfoUpdateActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TEXT_TYPE, textType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_info_update);
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        // The right toolbar button is the confirm action, and confirmListener handles its clicks.
        setRightBtn(getString(R.string.sure), confirmListener);

        title = getIntent().getStringExtra(EXTRA_TITLE);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        // Setting the text and placing the selection need a non-null string, so a missing extra
        // becomes empty.
        if (content == null) {
            content = "";
        }
        // A missing extra gives -1, which falls to the multi-line branch below.
        textType = getIntent().getIntExtra(EXTRA_TEXT_TYPE, -1);

        // The title extra is appended to the localized "change" prefix and also used as the hint.
        setTitle(getString(R.string.liveinfoupdate_activity_change) + title);
        mEtContent.setHint(title);
        //设置输入类型
        if (textType == 0) {
            mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (textType == 1) {
            mEtContent.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (textType == 2) {
            mEtContent.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        } else {
            mEtContent.setSingleLine(false);
        }

        mEtContent.setText(content);
        // Puts the cursor after the existing text. For example, an initial "abc" gives selection
        // 3.
        mEtContent.setSelection(content.length());
        // Added after setText, so loading the initial text does not run afterTextChanged. The
        // button's enabled state is first updated by the user's first edit.
        mEtContent.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        content = mEtContent.getText().toString();
        // An empty field disables confirm, so an empty string is never returned after an edit.
        rightBtn.setEnabled(!TextUtils.isEmpty(content));
    }

    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a click on the base_btn view returns a result. Any other view passed in is
            // ignored.
            if (v.getId() == R.id.base_btn) {
                Intent intent = new Intent();
                intent.putExtra(KEY_CONTENT_VALUE, content);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

}
