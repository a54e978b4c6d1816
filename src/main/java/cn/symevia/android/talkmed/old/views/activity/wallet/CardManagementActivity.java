/*
 * Lists the user's saved Alipay and bank card accounts and lets the user add, edit, delete or pick
 * one. initRecyclerView wires up the adapter and a RecyclerViewRefresh helper whose layout-loaded
 * callback runs loadCards, which stores the server's list in cards. Row 0 of the adapter is the
 * add entry, so a card's index in cards is its row position minus one. Tapping row 0 or
 * long-pressing a card sets pendingAction and opens a two-option popup; the choice arrives in
 * onItemSelected, which either deletes the card or starts AddAccountActivity with request code 18,
 * and a returned result code of 1 triggers a refresh. Tapping a card returns its type, account and
 * id with result code 2.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.CardManagementAdapter;
import cn.symevia.android.talkmed.old.model.bean.CardListBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BaseActivity;
import cn.symevia.android.talkmed.old.views.listener.LoadLayoutListener;
import cn.symevia.android.talkmed.old.views.popuplayout.CardManagementPopupWindow;
import androidx.recyclerview.widget.DividerItemDecoration;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;
import cn.symevia.android.talkmed.old.widget.RecyclerViewRefresh;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v2.TipDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CardManagementActivity extends BaseActivity implements View.OnClickListener, CardManagementAdapter.OnItemClickListener, LoadLayoutListener, CardManagementPopupWindow.OnItemClickListener {
    public static final String TAG = "CardManagementActivity";

    /**
     * Sent to AddAccountActivity as the action extra and also stored in pendingAction to record
     * which popup is open; the edit value covers delete as well.
     */
    public static final int ACTION_ADD = 18;
    public static final int ACTION_EDIT = 17;

    @BindView(R.id.base_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.base_btn)
    public TextView baseBtn;
    /**
     * 当前弹出框对应的操作：添加或编辑/删除
     */
    public int pendingAction;
    /**
     * 第三方账号列表
     */
    public List<CardListBean.DataBean> cards;
    /**
     * 选中账户的类型，支付宝或银行卡
     */
    public String selectedType;
    /**
     * Copied from the long-pressed card before the popup opens, because a refresh can replace
     * cards before an option is chosen.
     */
    public String selectedRealName;
    public String selectedAccount;
    public int selectedCardId;

    @BindView(R.id.rv_card_manage)
    public RecyclerView rvCardManage;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    public RecyclerViewRefresh refreshHelper;
    public CardManagementAdapter adapter;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new CardManagementAdapter(this);
        adapter.setOnItemClickListener(this);
        rvCardManage.setAdapter(adapter);
        rvCardManage.setLayoutManager(linearLayoutManager);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which matches the vertical layout
        // manager.
        rvCardManage.addItemDecoration(new DividerItemDecoration(this, 1));
        // Registering this activity as the helper's listener is what makes onLayoutLoaded, and
        // therefore loadCards, run.
        refreshHelper = new RecyclerViewRefresh(this, swipeRefreshWidget, loadingLayout, rvCardManage, adapter);
        refreshHelper.addLoadLayoutListener(this);
    }

    /**
     * 删除银行卡操作
     *
     * @param id 卡id
     */
    public final void deleteCard(int id) {
        // The caller shows the wait dialog before this request, and both callbacks dismiss it; on
        // success the list is reloaded through the refresh helper so the deleted card disappears.
        OkGo.post(ApiUrl.CARDDEL)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .params("id", id)
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    WaitDialog.dismiss();
                    ToastUtils.showLong("删除失败");
                    if (response != null && response.body() != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(response.message());
                        sb.append("__");
                        sb.append(response.body().toString());
                        sb.append("__");
                        sb.append(response.code());
                    }
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    XLog.e(TAG, "CARDDEL onSuccess:$response|s" + s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        //删除成功
                        WaitDialog.dismiss();
                        TipDialog.show(CardManagementActivity.this, "删除成功", 0, 2);
                        refreshHelper.onRefresh();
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
        setContentView(R.layout.activity_card_management);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString( R.string.card_title));
        initRecyclerView();
    }

    @Override
    public void onLayoutLoaded() {
        loadCards();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 加载银行卡列表
     */
    public final void loadCards() {

        XLog.e(TAG, "page:" + refreshHelper.getPageSize() + "lastId:" + refreshHelper.getLastId());

        // Only the token and platform are sent; the page size and last id appear only in the log
        // line above.
        OkGo.post(ApiUrl.CARDLIST)
            .tag(this)
            .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
            .params("platform", "android")
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    loadingLayout.showEmpty();
                    ToastUtils.showLong("加载失败");
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    XLog.e(TAG, "WALLET_TRANSACTION onSuccess:$response|s" + s);
                    // The response is mapped onto CardListBean: code 200 hands the list to the
                    // refresh helper as page 0, and any other code shows the empty layout.
                    CardListBean cardListBean = JSON.parseObject(s, CardListBean.class);
                    int code = cardListBean.getCode();
                    if (code == 200) {
                        cards = cardListBean.getData();
                        refreshHelper.sendHandlerSuccessMessage(0, cards);
                        // The last card's id becomes the helper's last id; an empty list leaves
                        // the previous value in place.
                        if (cards.size() > 0) {
                            refreshHelper.setLastId(cards.get(cards.size() - 1).getId());
                        }
                    } else {
                        loadingLayout.showEmpty();
                    }
                }
            });

    }

    /**
     * 弹出popup操作对话框，显示两个操作选项
     *
     * @param title1 操作选项1
     * @param title2 操作选项2
     */
    public final void showActionPopup(String title1, String title2) {
        // Nothing is shown when ClickUtil.isValidClick returns false.
        if (ClickUtil.isValidClick()) {
            CardManagementPopupWindow directionDownPopup = new CardManagementPopupWindow(this, title1, title2);
            directionDownPopup.setOnItemClickListener(this);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window is dimmed to 0.7 alpha while the popup is open, and the dismiss listener
            // below restores it to 1.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            directionDownPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(toolbar, directionDownPopup);
            popupWindowHelper.setCancelAndOutSideOnClick(true, false);
            popupWindowHelper.showFromBottom(getWindow().getDecorView(), 7);
            directionDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
    }

    /**
     * 点击列表中账户的更多按钮，记录选中账户并弹出删除/编辑操作框
     *
     * @param position 列表位置，0为添加账户项
     */
    @Override
    public void onItemLongClick(View view, int position, int data) {
        // Row 0 is the add entry, so a long press there does nothing; for example, position 3
        // selects cards.get(2).
        if (position > 0) {
            selectedCardId = cards.get(position - 1).getId();
            selectedType = cards.get(position - 1).getType();
            selectedRealName = cards.get(position - 1).getReal_name();
            selectedAccount = cards.get(position - 1).getAccount();
            /// 弹出编辑或删除确认
            pendingAction = ACTION_EDIT; // 正在执行的操作为编辑或删除
            showActionPopup("删除账户", "编辑账户");
        }
    }

    /**
     * 点击列表项：第0项弹出添加支付宝或银行卡的选择，其余项返回选中的账户
     */
    @Override
    public void onItemClick(View view, int position, int data) {
        if (position == 0) {
            pendingAction = ACTION_ADD; // 正在执行的操作为添加。
            showActionPopup("支付宝", "银行卡");
        } else {
            // 返回选中的账户
            Intent intent = new Intent();
            intent.putExtra("type", cards.get(position - 1).getType());
            intent.putExtra("account", cards.get(position - 1).getAccount());
            intent.putExtra("cardId", cards.get(position - 1).getId());
            // Result code 2 returns the chosen card to the caller; the intent carries type,
            // account and cardId but not the holder name.
            setResult(2, intent);
            finish();
        }
    }

    /**
     * 当在弹出操作框中，点击列表中的更多按钮弹出的编辑或删除栏目点击后，根据点击事件调用相对应的请求。
     *
     * @param type 1：删除账户 2：编辑账户
     *             点击“添加账户”按钮弹出的支付宝或银行卡点击后，根据点击事件打开添加账户操作activity。
     * @see AddAccountActivity
     */
    @Override
    public void onItemSelected(String type) {
        // The chosen option string is compared with "1" and "2"; in the add case it is passed on
        // unchanged as AddAccountActivity's type extra, where "1" picks the Alipay labels and "2"
        // the bank labels.
        if (pendingAction == ACTION_EDIT) {
            // 编辑操作。
            if (type.equals("1")) {
                // 点击1事件，删除列表中选中账户。
                WaitDialog.show(this, "");
                // The wait dialog shown just before this call is dismissed when the delete
                // request completes.
                deleteCard(selectedCardId);
            } else if (type.equals("2")) {
                // 点击2事件，编辑列表中选中的账户
                Intent intent = new Intent(this, AddAccountActivity.class);
                intent.putExtra("action", ACTION_EDIT);
                intent.putExtra("cardId", selectedCardId);
                intent.putExtra("type", selectedType);
                intent.putExtra("name", selectedRealName);
                intent.putExtra("account", selectedAccount);
                // onActivityResult checks request code 18; the selected card's fields go in as
                // extras so AddAccountActivity can prefill them and send the card id.
                startActivityForResult(intent, 18);
            }
        } else if (pendingAction == ACTION_ADD) {
            // 添加操作。
            // 根据请求类型type:1支付宝 2银行卡
            Intent intent = new Intent(this, AddAccountActivity.class);
            intent.putExtra("action", ACTION_ADD);
            intent.putExtra("type", type);
            startActivityForResult(intent, 18);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, which AddAccountActivity sets after a successful save, reloads the
        // list; backing out of that screen leaves the list unchanged.
        if (requestCode == 18 && resultCode == 1) {
            // 添加或修改完成，重新刷新账户列表
            refreshHelper.onRefresh();
        }
    }
}
