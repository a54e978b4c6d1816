/*
 * Builds a withdrawal form in code inside the legacy container: an account row, the available
 * balance, an amount field and a submit button. Each onResume refetches the payout accounts
 * (CARDLIST) into cards, and the account row shows cards[cardIndex]. Tapping the row steps through
 * the accounts or, when there are none, opens account management. submit checks the account list
 * first, then the amount against canDepositMoney, and only then posts the chosen card id and the
 * amount in cents to CASHWITHDRAWAL; a code 200 reply finishes the screen with RESULT_OK.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.CardListBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BaseActivity;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Withdraws money from the wallet to one of the user's payout accounts (tap the account row to go
 * through them; none yet opens CardManagementActivity). The amount may not exceed the extra
 * "canDepositMoney" (yuan); the server takes it in cents.
 */
public class DepositActivity extends BaseActivity {

    /**
     * Upper bound for an amount, in yuan, read once from the launching intent. It is 0 when the
     * extra is absent, and then every positive amount is refused.
     */
    public double canDepositMoney;
    /**
     * Null until the first CARDLIST reply succeeds, and replaced as a whole by each later
     * successful reload.
     */
    public List<CardListBean.DataBean> cards;
    /**
     * Index into cards of the selected account. The wrap in the row's click handler and the clamp
     * after each reload keep it in range.
     */
    public int cardIndex;
    public TextView cardView;
    public EditText amountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_container);
        setSupportActionBar((Toolbar) findViewById(R.id.base_toolbar));
        setTitle("提现");
        canDepositMoney = getIntent().getDoubleExtra("canDepositMoney", 0);
        // 16dp in pixels (for example 48 px at density 3.0). It is used for the outer padding and
        // for the account row's vertical padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        cardView = new TextView(this);
        cardView.setPadding(0, pad, 0, pad);
        cardView.setText("选择到账账户");
        cardView.setOnClickListener(v -> {
            // When no accounts are loaded, or the server has none, the tap leads to adding one,
            // and onResume reloads the list when the user comes back.
            if (cards == null || cards.isEmpty()) {
                startActivity(new Intent(this, CardManagementActivity.class));
            } else {
                // Wraps around, so with 3 accounts the index goes 0, 1, 2, 0.
                cardIndex = (cardIndex + 1) % cards.size();
                showCard();
            }
        });
        TextView available = new TextView(this);
        available.setText(String.format("可提现金额 %.2f 元", canDepositMoney));
        amountView = new EditText(this);
        amountView.setHint("请输入提现金额");
        // Uses a decimal keypad, but the text can still be something Double.parseDouble rejects;
        // submit treats such text as 0.
        amountView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button submit = new Button(this);
        submit.setText("提现");
        submit.setOnClickListener(v -> submit());
        content.addView(cardView);
        content.addView(available);
        content.addView(amountView);
        content.addView(submit);
        ((ViewGroup) findViewById(R.id.fl_legacy_container)).addView(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, and not only once at creation, picks up accounts added in
        // CardManagementActivity when the user returns.
        loadCards();
    }

    /**
     * Precondition: cards is non-empty and cardIndex is within it, which every caller checks
     * first. Type "alipay" is labelled as Alipay; any other type is labelled as a bank card.
     */
    public void showCard() {
        CardListBean.DataBean card = cards.get(cardIndex);
        cardView.setText(("alipay".equals(card.getType()) ? "支付宝 " : "银行卡 ") + card.getAccount() + "  " + card.getReal_name());
    }

    public void loadCards() {
        OkGo.post(ApiUrl.CARDLIST).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CardListBean bean = JSON.parseObject(s, CardListBean.class);
                        // A failed parse or a non-200 code leaves both cards and the row text
                        // unchanged.
                        if (bean == null || bean.getCode() != 200) return;
                        cards = bean.getData();
                        if (cards != null && !cards.isEmpty()) {
                            // Clamps the index when the list has shrunk: index 4 with 3 accounts
                            // becomes 2.
                            cardIndex = Math.min(cardIndex, cards.size() - 1);
                            showCard();
                        } else {
                            // The row now invites the user to add an account, and since cards is
                            // empty, a tap opens account management.
                            cardView.setText("添加到账账户");
                        }
                    }
                });
    }

    public void submit() {
        String text = amountView.getText().toString().trim();
        double money;
        try {
            // Empty or unparsable text becomes 0, so it falls into the "enter an amount" check
            // below.
            money = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            money = 0;
        }
        // Accounts are checked before the amount, so with no account the user sees this message
        // even if the amount is also invalid.
        if (cards == null || cards.isEmpty()) {
            ToastUtils.showShort("请先添加到账账户");
            return;
        }
        if (money <= 0) {
            ToastUtils.showShort("请输入提现金额");
            return;
        }
        // An amount equal to the available balance is allowed; only a larger one is refused.
        if (money > canDepositMoney) {
            ToastUtils.showShort("超出可提现金额");
            return;
        }
        // The amount is sent in cents, and Math.round(money * 100) snaps floating-point products
        // that land just off a whole number; for example, 12.5 yuan is sent as 1250. The card id
        // is that of the account currently shown.
        OkGo.post(ApiUrl.CASHWITHDRAWAL).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("card_id", cards.get(cardIndex).getId())
                .params("money", Math.round(money * 100))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(DepositActivity.this, s);
                        JSONObject json = JSON.parseObject(s);
                        if (json == null) return;
                        // Only code 200 closes the screen with RESULT_OK. Any other code shows the
                        // server's error_msg and keeps the form open for another try.
                        if (json.getIntValue("code") == 200) {
                            ToastUtils.showShort("提现申请已提交");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort(json.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Reached only on transport failures; refusals from the server arrive in
                        // onSuccess with a non-200 code.
                        ToastUtils.showShort("网络连接失败");
                    }
                });
    }
}
