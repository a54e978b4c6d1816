/*
 * Collects an account holder name and an account or card number, then posts them to the server
 * either as a new account or as an edit of an existing card. onCreate binds the views and calls
 * initFromIntent, which reads the type, action, name, account and card id extras and sets the
 * title, labels, hints and prefilled text. The commit button's onClick checks that both fields are
 * non-empty and then calls submitAddAccount or submitEditAccount, chosen by the action extra. On a
 * 200 response either submit shows a tip and calls finishWithResult, which after one second sets
 * result code 1 and closes the screen.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BaseActivity;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v2.TipDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "AddAccountActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_account_name)
    public TextView tv_account_name;
    @BindView(R.id.et_account_name)
    public EditText etAccountName;
    @BindView(R.id.tv_account_number)
    public TextView tvAccountNumber;
    @BindView(R.id.et_account_number)
    public EditText etAccountNumber;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    /**
     * Type extra as the caller gave it: "1" selects the Alipay labels and "2" the bank card
     * labels, and an edit sends it to the server unchanged.
     */
    public String accountType;
    public String extraName;
    public String extraAccount;
    /**
     * Server id of the card being edited; it is 0 when the extra is absent, as it is for an add.
     */
    public int cardId;
    /**
     * Holds CardManagementActivity.ACTION_EDIT (17) or ACTION_ADD (18); with any other value the
     * commit button does nothing after validation.
     */
    public int action;

    /**
     * 提交添加账户
     */
    public final void submitAddAccount(String type) {
        // The wait dialog is dismissed on every outcome: code 200, a non-200 code or an onError.
        WaitDialog.show(this, "");
        // Both fields are read when the request is built, so the current text is what gets posted;
        // the access token comes from the user preferences.
        OkGo.post(ApiUrl.CARDADD)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("type", type)
            .params("real_name", etAccountName.getText().toString())
            .params("account", etAccountNumber.getText().toString())
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    WaitDialog.dismiss();
                    ToastUtils.showLong("网络错误，请重试");
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    XLog.e(TAG, "CARDADD onSuccess:$response|s" + s);
                    // The body is parsed as JSON: code 200 counts as success, and any other code
                    // shows the server's error_msg.
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        WaitDialog.dismiss();
                        TipDialog.show(AddAccountActivity.this, "添加完成", 0, 2);
                        // finishWithResult waits one second before closing, which keeps the tip
                        // dialog visible.
                        finishWithResult();

                    } else {
                        WaitDialog.dismiss();
                        ToastUtils.showLong(jsonObject.getString("error_msg"));
                    }
                }
            });
    }

    /**
     * 提交编辑账户
     */
    public final void submitEditAccount(String type, int id) {
        WaitDialog.show(this, "");
        // Same request shape as submitAddAccount plus an id field naming the card to change; type
        // is passed on exactly as received.
        OkGo.post(ApiUrl.CARDEDIT)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("id", id)
            .params("type", type)
            .params("real_name", etAccountName.getText().toString())
            .params("account", etAccountNumber.getText().toString())
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    WaitDialog.dismiss();
                    ToastUtils.showLong("网络错误，请重试");
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    XLog.e(TAG, "WALLET_INFO onSuccess:$response|s" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        WaitDialog.dismiss();
                        TipDialog.show(AddAccountActivity.this, "修改完成", 0, 2);
                        finishWithResult();
                    } else {
                        WaitDialog.dismiss();
                        ToastUtils.showLong(jsonObject.getString("error_msg"));
                    }
                }
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Must run after ButterKnife.bind, because it writes to the bound label and edit fields.
        initFromIntent();
    }

    /**
     * 根据intent初始化界面
     */
    public final void initFromIntent() {
        accountType = getIntent().getStringExtra("type");
        extraName = getIntent().getStringExtra("name");
        extraAccount = getIntent().getStringExtra("account");
        action = getIntent().getIntExtra("action", 0);
        cardId = getIntent().getIntExtra("cardId", 0);

        // The caller must pass a type extra, because switching on a null String throws
        // NullPointerException; types other than "1" and "2" keep the layout's default labels.
        switch (accountType) {
            case "1":
                setTitle(getString(R.string.add_ali_account_title));
                tv_account_name.setText("姓名：");
                etAccountName.setHint("请输入账户姓名");
                tvAccountNumber.setText("账号：");
                etAccountNumber.setHint("请输入账号");
                break;
            case "2":
                setTitle(getString( R.string.add_bank_account_title));
                tv_account_name.setText("持卡人：");
                etAccountName.setHint("请输入开户人姓名");
                tvAccountNumber.setText("卡　号：");
                etAccountNumber.setHint("请输入卡号");
                break;
            default:
                break;
        }
        // 17 is CardManagementActivity.ACTION_EDIT: an edit overrides the title chosen above and
        // prefills both fields from the name and account extras.
        if (action == 17) {
            setTitle(getString( R.string.edit_bank_account_title));
            etAccountName.setText(extraName);
            etAccountNumber.setText(extraAccount);
        }
    }

    @OnClick({R.id.btn_commit})
    @Override
    public void onClick(View v) {
        // Only btn_commit is routed here by the @OnClick binding, but the check also covers use as
        // a plain View.OnClickListener.
        if (v.getId() == R.id.btn_commit) {
            if (TextUtils.isEmpty(etAccountName.getText().toString())) {
                TipDialog.show(this, "请输入姓名或持卡人", 0, 0);
                return;
            }
            if (TextUtils.isEmpty(etAccountNumber.getText().toString())) {
                TipDialog.show(this, "请输入账号或卡号", 0, 0);
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("type:");
            stringBuilder.append(accountType);
            // For an add, type "1" is sent as alipay and every other value as bank; for example,
            // type "2" posts type=bank.
            if (action == CardManagementActivity.ACTION_ADD) {
                // 添加账号
                submitAddAccount(accountType.equals("1") ? "alipay" : "bank");
            } else if (action == CardManagementActivity.ACTION_EDIT) {
                // 编辑账号
                submitEditAccount(accountType, cardId);
            }
        }
    }

    /**
     * Static handler shared by all instances; a posted runnable keeps a reference to its activity
     * until it runs.
     */
    public static final Handler handler = new Handler();

    /**
     * 延迟一秒，回传结果并关闭页面
     */
    public final void finishWithResult() {
        // CardManagementActivity.onActivityResult looks for result code 1 with request code 18
        // before reloading its list; the returned Intent carries no extras.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        }, 1000);
    }
}
