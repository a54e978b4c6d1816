/*
 * Shows a popup where the user picks a preset score amount or types one, checks it against the
 * stored available score and posts it to the reward endpoint for a given live id. Clicks on the
 * preset labels, the input field and the commit button all go to onViewClicked, which keeps the
 * chosen amount as a string in rewardAmount and highlights the matching label. On commit,
 * submitReward validates the amount and sends the request through OkGo. On a 200 code it stores
 * the new score, pushes a room text message through TempClass.handleCommand and dismisses the
 * window.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class RewardPopupWindow extends PopupWindow {
    private static final String TAG = "RewardPopupWindow";

    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_5t)
    TextView tv5t;
    @BindView(R.id.tv_10t)
    TextView tv10t;
    @BindView(R.id.tv_50t)
    TextView tv50t;
    @BindView(R.id.tv_1t)
    TextView tv1t;
    @BindView(R.id.et_other_num)
    EditText etOtherNum;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private Context context;
    /**
     * Holds the chosen amount as text: null until a choice is made, a preset value after a label
     * tap, empty after tapping the input field, and replaced by the typed text on commit.
     */
    private String rewardAmount;
    private String liveId;
    private View contentView;

    public RewardPopupWindow(Context context, String liveId) {
        this.context = context;
        this.liveId = liveId;
        initView();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.reward_popup_layout, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // The content panel is set to 80% of the screen width; a 1080 px wide screen gives 864 px.
        // The cast requires llContent's parent in the layout to be a RelativeLayout.
        int widthInPx = (int) DensityUtil.getWidthInPx(context);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        params.width = (int) (widthInPx * 0.8);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        llContent.setLayoutParams(params);

        // The balance is read once, here, so this label does not change while the popup stays
        // open.
        tvTotal.setText(context.getString(R.string.reward_popup_you_have) + PreferencesFactory.getsUserPreferences().getUserAvailatalscore() + context.getString(R.string.myscoreactivity_title));
    }

    /**
     * Builds {type: room, action: push_message_text, params: {message}, room_id} and hands it as a
     * JSON string to handleCommand. room_id goes through Integer.valueOf so it is serialized as a
     * number.
     */
    private void sendRoomMessage(String message) {
        JSONObject obj = new JSONObject();
        obj.put("type", "room");
        obj.put("action", "push_message_text");
        JSONObject params = new JSONObject();
        params.put("message", message);
        obj.put("params", JSON.parseObject(params.toJSONString()));
        obj.put("room_id", Integer.valueOf(RoomUserInfo.getInstance().getRoomId()));
        TempClass.handleCommand("webscoketdata", obj.toJSONString());
    }

    /**
     * 提交打赏
     */
    public void submitReward() {
        // Text that is not an integer makes Integer.valueOf throw NumberFormatException;
        // onViewClicked only checks that the amount is non-empty.
        int score = Integer.valueOf(rewardAmount);
        int myScore = PreferencesFactory.getsUserPreferences().getUserAvailatalscore();
        // The balance check comes first. With a balance of 20, an amount of 50 gets the not-enough
        // toast, while 0 passes this check and is rejected by the next one.
        if (score > myScore) {
            ToastUtils.showShort(context.getString(R.string.reward_popup_score_not_enough));
            return;
        }
        if (score < 1) {
            ToastUtils.showShort("请选择或输入合适的金额");
            return;
        }
        String doctorVideoStr = rewardAmount + "__^^_" + liveId;
        // tag(this) marks the request with this window so OkGo can cancel it by tag. The amount is
        // sent as the same string that was validated.
        OkGo.post(ApiUrl.VIDEO_REWARD)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("score", rewardAmount)
                .params("live_id", liveId)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "VIDEO_REWARD onError:"+e);
                        ToastUtils.showShort(context.getString(R.string.reward_popup_reward_fail));
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "VIDEO_REWARD onSuccess:"+response+"|"+s);
                        // The body is expected to be JSON with an integer code. On 200 it must
                        // also hold data.availablescore; any other code shows the server's
                        // error_msg and leaves the window open.
                        JSONObject jsonObject = JSON.parseObject(s);
                        int code = jsonObject.getIntValue("code");
                        if(code == 200) {
                            ToastUtils.showShort(context.getString(R.string.reward_popup_reward_ok));
                            sendRoomMessage("打赏了 " + rewardAmount + " 积分");
                            // The server's remaining score replaces the stored value instead of a
                            // local subtraction, which keeps the balance in line with the server.
                            PreferencesFactory.getsUserPreferences().setUserAvailatalscore(jsonObject.getJSONObject("data").getIntValue("availablescore"));
                            dismiss();
                        } else{
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }
                });
    }

    @OnClick({R.id.tv_close, R.id.tv_5t, R.id.tv_10t, R.id.tv_50t, R.id.tv_1t, R.id.et_other_num, R.id.btn_commit})
    public void onViewClicked(View view) {
        // Each preset case clears the typed text, sets the amount, highlights its own label and
        // resets the other three, so only one source of the amount is active at a time.
        switch (view.getId()) {
            case R.id.tv_close:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_5t:
                etOtherNum.setText("");
                rewardAmount = "5";
                tv5t.setBackgroundResource(R.drawable.bg_colorprimary_with_border);
                tv1t.setBackgroundResource(R.color.line);
                tv10t.setBackgroundResource(R.color.line);
                tv50t.setBackgroundResource(R.color.line);
                break;
            case R.id.tv_10t:
                etOtherNum.setText("");
                rewardAmount = "10";
                tv10t.setBackgroundResource(R.drawable.bg_colorprimary_with_border);
                tv1t.setBackgroundResource(R.color.line);
                tv5t.setBackgroundResource(R.color.line);
                tv50t.setBackgroundResource(R.color.line);
                break;
            case R.id.tv_50t:
                etOtherNum.setText("");
                rewardAmount = "50";
                tv50t.setBackgroundResource(R.drawable.bg_colorprimary_with_border);
                tv1t.setBackgroundResource(R.color.line);
                tv10t.setBackgroundResource(R.color.line);
                tv5t.setBackgroundResource(R.color.line);
                break;
            case R.id.tv_1t:
                etOtherNum.setText("");
                rewardAmount = "1";
                tv1t.setBackgroundResource(R.drawable.bg_colorprimary_with_border);
                tv5t.setBackgroundResource(R.color.line);
                tv10t.setBackgroundResource(R.color.line);
                tv50t.setBackgroundResource(R.color.line);
                break;
            case R.id.et_other_num:
                // Tapping the field drops any preset and its highlight; the amount is then taken
                // from the typed text when commit is pressed.
                rewardAmount = "";
                tv50t.setBackgroundResource(R.color.line);
                tv1t.setBackgroundResource(R.color.line);
                tv10t.setBackgroundResource(R.color.line);
                tv5t.setBackgroundResource(R.color.line);
                break;
            case R.id.btn_commit:
                // Presets clear the input field, so any typed text present now is the current amount.
                if (!TextUtils.isEmpty(etOtherNum.getText())) {
                    rewardAmount = etOtherNum.getText().toString();
                }
                // For example, tapping the field and pressing commit without typing leaves the
                // amount empty, so the empty-score toast shows and no request is made.
                if (TextUtils.isEmpty(rewardAmount)) {
                    ToastUtils.showShort(context.getString(R.string.reward_popup_score_empty));
                    return;
                }
                submitReward();
                break;
        }
    }
}
