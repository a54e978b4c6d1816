/*
 * A popup that runs a live survey session one question at a time, taken from a GetSurveyDetail
 * bean. The host can step between questions, set a countdown, release the question and then
 * release and close its answer, while answer statistics and a shared chat list are shown
 * alongside. The constructor stores the bean and flags, then calls initView. initView binds the
 * views, picks the start question from the hosting LiveAnswerActivity and wires the chat list. It
 * then either starts the countdown at once (sync mode) or restores the activity's step. Every
 * outgoing message is a JSON string passed to TempClass.handleCommand. The flags answered,
 * answerReleased and answerPublished decide whether leaving or navigating first asks for
 * confirmation.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.AnswerLiveDetailAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.StringUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.LiveAnswerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The Context given to the constructor must be a LiveAnswerActivity. Many methods cast it to reach
 * the current question, step, countdown and chat adapter, and any other Context would throw
 * ClassCastException.
 */
public class AnswerLiveDetailPopupWindow extends PopupWindow {
    public static final String TAG = "AnswerLiveDetailPopupWindow";

    @BindView(R.id.iv_chat)
    public ImageView ivChat;
    @BindView(R.id.tv_last)
    public TextView tvLast;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    @BindView(R.id.tv_num)
    public TextView tvNum;

    @BindView(R.id.tv_close_select)
    public TextView tvCloseSelect;
    @BindView(R.id.tv_title_select)
    public TextView tvTitleSelect;
    @BindView(R.id.listview)
    public ListView listview;
    /**
     * Holds choice questions (types 1 and 2). showCurrentQuestion makes it and llInputView
     * mutually exclusive, showing this one for choices and llInputView for types 3 and 4.
     */
    @BindView(R.id.ll_select_view)
    public RelativeLayout llSelectView;

    @BindView(R.id.tv_close_input)
    public TextView tvCloseInput;
    @BindView(R.id.tv_title_input)
    public TextView tvTitleInput;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.ll_input_view)
    public RelativeLayout llInputView;
    @BindView(R.id.tv_online_user)
    public TextView tvOnlineUser;
    @BindView(R.id.tv_desc_select)
    public TextView tvDescSelect;
    @BindView(R.id.tv_desc_input)
    public TextView tvDescInput;


    /**
     * Hidden each time a question is shown and made visible by updateStatistics once a statistics
     * object arrives.
     */
    @BindView(R.id.ll_answer_result)
    public LinearLayout llAnswerResult;
    @BindView(R.id.tv_true_user)
    public TextView tvTrueUser;
    @BindView(R.id.tv_false_user)
    public TextView tvFalseUser;
    @BindView(R.id.tv_count_user)
    public TextView tvCountUser;

    @BindView(R.id.list_message)
    public ListView listMessage;
    @BindView(R.id.swiperefreshlayout_msglist)
    public SwipeRefreshLayout swiperefreshlayoutMsglist;
    /**
     * Its text is the countdown length in seconds and is parsed with Integer.parseInt in several
     * places, so it must always hold a plain integer.
     */
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_add_time)
    public TextView tvAddTime;
    @BindView(R.id.tv_delete_time)
    public TextView tvDeleteTime;
    @BindView(R.id.ll_countdown)
    public LinearLayout llCountdown;
    @BindView(R.id.tv_countdown)
    public TextView tvCountdown;
    @BindView(R.id.tv_release_answer)
    public TextView tvReleaseAnswer;
    @BindView(R.id.tv_release)
    public TextView tvRelease;
    public OnItemClickListener onItemClickListener;

    public GetSurveyDetail.DataBean surveyDetail;
    public GetSurveyDetail.DataBean.QuestionsBean currentQuestion;
    /**
     * Same list as surveyDetail.getQuestions(). Edits made through setAnswer on its beans persist
     * while the popup moves between questions.
     */
    public List<GetSurveyDetail.DataBean.QuestionsBean> questionList; // 问题list
    /**
     * Set once in initView from the size of the question list.
     */
    public int questionCount; // 问题总数
    /**
     * Zero-based. nextQuestion and previousQuestion clamp it to 0..questionCount-1.
     */
    public int currentIndex; // 当前显示的index
    /**
     * Re-read from tvTime before each use, and sent as validitytime in the release payloads.
     */
    public int countdownSeconds;

    /**
     * Recreated for each choice question. Types 3 and 4 keep whichever adapter was last created.
     */
    public AnswerLiveDetailAdapter optionsAdapter;

    public Context context;
    public View contentView;
    /**
     * At most one timer runs at a time, because releaseQuestion cancels the previous one before
     * creating another. Both close dialogs cancel it as well.
     */
    public CountDownTimer countDownTimer;

    /**
     * Server time minus local time, in seconds. It stays 0 until fetchServerTime succeeds; for
     * example, server 1000 and local 990 give 10.
     */
    public long serverTimeOffset = 0;
    /**
     * Set true by releaseQuestion and reset by showCurrentQuestion. While true, closing or
     * navigating asks for confirmation unless the answer has been both released and published.
     */
    public boolean answered = false;
    public boolean answerReleased = false;
    public boolean answerPublished = false;
    public int onlineCount;
    /**
     * When true, releaseQuestion skips sending the title and takes its countdown from the
     * activity. A click on tv_release turns it off.
     */
    public boolean isSyncMode;
    /**
     * Records the direction of the last navigation click, so the confirm button in showExitDialog
     * moves the right way.
     */
    public boolean navigatingNext = false;

    /**
     * isHost must be assigned before initView, because initView can reach restoreState, which
     * reads it.
     */
    public AnswerLiveDetailPopupWindow(Context context, GetSurveyDetail.DataBean surveyDetail, boolean isSyncMode, int onlineCount, boolean isHost) {
        this.context = context;
        this.surveyDetail = surveyDetail;
        this.isSyncMode = isSyncMode;
        this.isHost = isHost;
        this.onlineCount = onlineCount;
        questionList = surveyDetail.getQuestions();
        initView();
    }

    @SuppressLint("LongLogTag")
    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.answer_live_detail_popup, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        // Takes the layout's default countdown. Non-numeric text here would throw
        // NumberFormatException.
        countdownSeconds = Integer.parseInt(tvTime.getText().toString());
        questionCount = surveyDetail.getQuestions().size();
        if (questionCount > 0) {
            currentIndex = 0;
            // The activity reports a one-based question number, and only values above 1 move the
            // start. For example, 3 gives currentIndex 2, while 0 or 1 leave it at 0.
            int syncIndex = ((LiveAnswerActivity) context).getCurrentQuestion();

            if (syncIndex > 1) {
                currentIndex = syncIndex - 1;
            }
            showCurrentQuestion();
        } else {
            // With no questions, currentQuestion stays null.
            tvNum.setText("");
        }

        // Only the anchor sees the online count; other users keep the layout's text.
        if (RoomUserInfo.getInstance().isAnchor()) {
            tvOnlineUser.setText("在线人数：" + onlineCount);
        }

        // Looks up the same id that ButterKnife already bound, so the field is simply reassigned
        // to the same view.
        swiperefreshlayoutMsglist = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefreshlayout_msglist);
        swiperefreshlayoutMsglist.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swiperefreshlayoutMsglist.setColorSchemeResources(R.color.colorPrimary);
        // A pull-to-refresh asks for older history only if some messages already exist. After 600
        // ms it refreshes the shared adapter and stops the spinner, whether or not the pull
        // finished.
        swiperefreshlayoutMsglist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int messageSize = ((LiveAnswerActivity) context).getChatMessages().size();
                if (messageSize > 0) {
                    ((LiveAnswerActivity) context).pullHistoryMessages();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveAnswerActivity) context).getMessageAdapter().notifyDataSetChanged();
                        if (swiperefreshlayoutMsglist != null) {
                            swiperefreshlayoutMsglist.setRefreshing(false);
                        }
                    }
                }, 600);
            }
        });

        // Uses the activity's own message adapter, so chat shown here and in the activity comes
        // from one data set.
        listMessage.setAdapter(((LiveAnswerActivity) context).getMessageAdapter());
        ((LiveAnswerActivity) context).pullHistoryMessages();


        // Asynchronous. Payloads built before the response arrives use an offset of 0.
        fetchServerTime();

        // Sync mode starts the countdown immediately for the question already chosen. Otherwise
        // the activity's step decides which answer buttons are active.
        if (isSyncMode) {
            releaseQuestion();
        } else {
            restoreState();
        }
    }

    public boolean isHost;

    /**
     * Step 1 puts the buttons into the answer-released state and step 2 into the answer-published
     * state. Any other step leaves the fresh-question state from showCurrentQuestion. A non-host
     * also asks for statistics first.
     */
    @SuppressLint("LongLogTag")
    public void restoreState() {
        int currentStep = ((LiveAnswerActivity) context).getCurrentStep();
        if (!isHost) {
            pullStatistics();
        }
        if (currentStep == 1) {
            answerReleased = false;
            showAnswerReleased();
        } else if (currentStep == 2) {
            answerReleased = true;
            showAnswerPublished();
        }
    }


    /**
     * Resets the three flags and both release buttons, then redraws the navigation arrows and the
     * question body for currentIndex. currentIndex must already be in range, because
     * questionList.get would throw otherwise.
     */
    public final void showCurrentQuestion() {
        answered = false;
        answerReleased = false;
        answerPublished = false;

        tvRelease.setClickable(true);
        tvReleaseAnswer.setClickable(false);
        tvRelease.setBackgroundResource(R.drawable.bg_white_80_transform_border);
        tvReleaseAnswer.setBackgroundResource(R.drawable.bg_white_transform_border);

        llAnswerResult.setVisibility(View.GONE);
        etContent.setText("");
        // Removing the watcher first prevents a stored answer from being clamped or toasted while
        // it is restored. It also keeps type-4 questions from stacking one listener per visit,
        // since the watcher is re-added only at the end of case 4.
        etContent.removeTextChangedListener(textWatcher);
        // The first question hides "last", the final question hides "next", and a single question
        // hides both. For example, with 3 questions, index 1 shows both.
        if (currentIndex == 0) {
            tvLast.setVisibility(View.INVISIBLE);
            tvNext.setVisibility(View.VISIBLE);
            if (questionCount == 1) {
                tvNext.setVisibility(View.INVISIBLE);
                tvLast.setVisibility(View.INVISIBLE);
            }
        } else if (currentIndex == questionCount - 1) {
            tvNext.setVisibility(View.INVISIBLE);
            tvLast.setVisibility(View.VISIBLE);
        } else {
            tvLast.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        }
        // Later methods such as pullStatistics, releaseTitle and releaseAnswer all read
        // currentQuestion, so it must be refreshed here before they run.
        currentQuestion = questionList.get(currentIndex);
        tvNum.setText((currentIndex + 1) + "/" + questionCount);
        tvDescSelect.setText(questionList.get(currentIndex).getIntroduction());
        tvDescInput.setText(questionList.get(currentIndex).getIntroduction());
        // Type values other than 1 to 4 change neither container and leave the previous question's
        // layout visible.
        switch (currentQuestion.getType()) {
            case 1://单选
                llSelectView.setVisibility(View.VISIBLE);
                llInputView.setVisibility(View.GONE);
                tvTitleSelect.setText((currentIndex + 1) + ".(单选)" + currentQuestion.getTitle());
                optionsAdapter = new AnswerLiveDetailAdapter(context, currentQuestion.getOptions());
                listview.setAdapter(optionsAdapter);
                break;
            case 2://多选
                llSelectView.setVisibility(View.VISIBLE);
                llInputView.setVisibility(View.GONE);
                tvTitleSelect.setText((currentIndex + 1) + ".(多选)" + currentQuestion.getTitle());
                optionsAdapter = new AnswerLiveDetailAdapter(context, currentQuestion.getOptions());
                listview.setAdapter(optionsAdapter);
                break;
            case 3://问答
                llSelectView.setVisibility(View.GONE);
                llInputView.setVisibility(View.VISIBLE);
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                // Restores text that previousQuestion or nextQuestion saved into the bean.
                etContent.setText(currentQuestion.getAnswer());
                tvTitleInput.setText((currentIndex + 1) + ".(问答)" + currentQuestion.getTitle());
                break;
            case 4://评分
                llSelectView.setVisibility(View.GONE);
                llInputView.setVisibility(View.VISIBLE);
                // A stored score is restored only if it parses as a number. The watcher is added
                // afterwards, so restoring it is never clamped.
                if (StringUtil.isNumType(currentQuestion.getAnswer())) {
                    etContent.setText(currentQuestion.getAnswer());
                }
                // An is_only_int value of 1 allows signed integers only; any other value also
                // allows decimals.
                if (currentQuestion.getIs_only_int() == 1) {
                    etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                } else {
                    etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
                etContent.addTextChangedListener(textWatcher);
                tvTitleInput.setText((currentIndex + 1) + ".(问答)" + currentQuestion.getTitle());
                break;
        }
    }


    /**
     * Clamps score input for type-4 questions to the question's min and max range. Each correction
     * writes the bound back and shows a toast with the range.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            XLog.e(TAG, "onTextChanged:" + s + ",isNumType:" + StringUtil.isNumType(s + ""));
            // A min and max of 0 together mean the question has no range.
            if (currentQuestion.getMin_num() == 0 && currentQuestion.getMax_num() == 0) {
                XLog.e(TAG, "没有限制，直接return");
                return;
            }
            // Empty or non-numeric text, such as a lone minus sign while typing, is left alone.
            if (!TextUtils.isEmpty(s) && StringUtil.isNumType(s + "")) {
                String tip = String.format("评分范围是%s - %s",
                        currentQuestion.getMin_num() + "",
                        currentQuestion.getMax_num() + ""
                );
                double inputNum = Double.parseDouble(s.toString());
                // For example, with a range of 1 to 10, typing 0 replaces the text with 1. The
                // replacement text re-enters this method but is in range, so the clamping does not
                // repeat.
                if (inputNum < currentQuestion.getMin_num()) {
                    if (currentQuestion.getIs_only_int() == 1) {
                        // With integer-only input, a min of 2.5 is written as 3, the smallest
                        // whole number inside the range.
                        etContent.setText((int) Math.ceil((double) currentQuestion.getMin_num()) + "");
                    } else {
                        etContent.setText(currentQuestion.getMin_num() + "");
                    }
                    ToastUtils.showShort(tip);
                } else if (inputNum > currentQuestion.getMax_num()) {
                    if (currentQuestion.getMax_num() > 0) {
                        if (currentQuestion.getIs_only_int() == 1) {
                            // Integer-only input rounds the max down, so a max of 7.5 becomes 7.
                            etContent.setText((int) Math.floor((double) currentQuestion.getMax_num()) + "");
                        } else {
                            etContent.setText(currentQuestion.getMax_num() + "");
                        }
                        ToastUtils.showShort(tip);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @OnClick({R.id.iv_back, R.id.tv_close_select, R.id.tv_close_input, R.id.tv_next, R.id.tv_last, R.id.iv_chat,
            R.id.tv_add_time, R.id.tv_delete_time, R.id.tv_release_answer, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_close_input:
            case R.id.tv_close_select:
                if (answered && (!answerPublished || !answerReleased)) {
                    showExitDialog(1);
                } else showCloseDialog();
                break;
            case R.id.iv_chat:
                // Toggles the chat panel. When it opens, history is pulled again and the list is
                // refreshed after 600 ms.
                if (swiperefreshlayoutMsglist.getVisibility() == View.VISIBLE) {
                    swiperefreshlayoutMsglist.setVisibility(View.GONE);
                } else {
                    ((LiveAnswerActivity) context).pullHistoryMessages();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LiveAnswerActivity) context).getMessageAdapter().notifyDataSetChanged();
                        }
                    }, 600);

                    swiperefreshlayoutMsglist.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next:
                // Set before any dialog opens, because the dialog's confirm handler reads it to
                // choose the direction.
                navigatingNext = true;
                if (answered && (!answerPublished || !answerReleased)) {
                    showExitDialog(0);
                } else nextQuestion();
                break;
            case R.id.tv_last:
                navigatingNext = false;
                if (answered && (!answerPublished || !answerReleased)) {
                    showExitDialog(0);
                } else previousQuestion();
                break;
            case R.id.tv_add_time:
                // Reads the current text rather than the field, so edits from elsewhere are
                // respected. There is no upper limit.
                countdownSeconds = Integer.parseInt(tvTime.getText().toString());
                countdownSeconds++;
                tvTime.setText(countdownSeconds + "");
                break;
            case R.id.tv_delete_time:
                countdownSeconds = Integer.parseInt(tvTime.getText().toString());
                // Keeps the countdown at 1 second or more.
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    tvTime.setText(countdownSeconds + "");
                } else {
                    ToastUtils.showLong("不能再少了");
                }
                break;
            // A two-stage button. The first press sends the answer payload and switches the label
            // to "关闭答案". The next press sends layout step 2 and switches the label back to "公布答案".
            case R.id.tv_release_answer:
                if (answerReleased) {
                    sendLayoutSync(2);
                    showAnswerPublished();
                } else {
                    releaseAnswer();
                    showAnswerReleased();
                }
                break;
            case R.id.tv_release:
                // A manual release always sends the title and, when the countdown ends, schedules
                // one more statistics pull.
                isSyncMode = false;
                releaseQuestion();
                break;
        }
    }

    /**
     * Turns off question release and turns on the answer button. It only changes the interface and
     * sends nothing itself.
     */
    public final void showAnswerReleased() {
        answerReleased = true;
        tvRelease.setClickable(false);
        tvRelease.setBackgroundResource(R.drawable.bg_white_transform_border);
        tvReleaseAnswer.setClickable(true);
        tvReleaseAnswer.setBackgroundResource(R.drawable.bg_white_80_transform_border);
        ToastUtils.showShort("已发送答案");
        tvReleaseAnswer.setText("关闭答案");
    }

    /**
     * Turns question release back on and disables the answer button until the next release.
     */
    public final void showAnswerPublished() {
        answerPublished = true;
        tvRelease.setClickable(true);
        tvRelease.setBackgroundResource(R.drawable.bg_white_80_transform_border);
        tvReleaseAnswer.setClickable(false);
        tvReleaseAnswer.setBackgroundResource(R.drawable.bg_white_transform_border);
        tvReleaseAnswer.setText("公布答案");
        ToastUtils.showShort("已关闭答案");
    }

    /**
     * On confirm, layout step 0 is sent first. Type 1 then closes the popup and stops its timers;
     * any other type moves to the next or previous question according to navigatingNext.
     */
    public final void showExitDialog(int type) { // 0加载上一题或下一题，1退出本页
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您确定要退出本次答题吗？结果会被清空")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendLayoutSync(0);
                if (type == 1) {
                    dismiss();
                    if (countDownTimer != null) countDownTimer.cancel();
                    // mainHandler is static, so this clears every pending runnable on it,
                    // including ones posted by other instances of this popup.
                    mainHandler.removeCallbacksAndMessages(null);
                } else if (navigatingNext) {
                    nextQuestion();
                } else {
                    previousQuestion();
                }
            }
        }).show();
    }

    /**
     * Confirmation used when nothing needs discarding. It closes the popup, stops the countdown
     * and clears pending posts on mainHandler.
     */
    public final void showCloseDialog() {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您确定要退出本次调研吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                dialog.dismiss();
                if (countDownTimer != null) countDownTimer.cancel();
                mainHandler.removeCallbacksAndMessages(null);
            }
        }).show();
    }

    public interface OnItemClickListener {
        void onItemClick(GetSurveyList.DataBean item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Types 3 and 4 save the typed text into the bean before the index changes, so it is restored
     * on a later visit. The index stops at 0.
     */
    public final void previousQuestion() {
        if (currentQuestion != null) {
            if (currentQuestion.getType() == 3 || currentQuestion.getType() == 4) {
                currentQuestion.setAnswer(etContent.getText().toString());
            }
        }
        currentIndex--;
        if (currentIndex < 0) currentIndex = 0;
        showCurrentQuestion();
    }

    /**
     * At the last question the index stays put and the same question is redrawn. Redrawing still
     * resets its flags and buttons; for example, with 3 questions, index 2 stays at 2.
     */
    public final void nextQuestion() {
        if (currentQuestion != null) {
            if (currentQuestion.getType() == 3 || currentQuestion.getType() == 4) {
                currentQuestion.setAnswer(etContent.getText().toString());
            }
        }
        currentIndex++;
        if (currentIndex >= questionCount)
            currentIndex = questionCount - 1;
        showCurrentQuestion();
    }

    /**
     * Sends a push_layout_sync message with the normal layout and the given current_step. The step
     * values used are 0 when leaving or navigating after confirmation, 1 when the countdown ends
     * and 2 when the answer is closed.
     */
    @SuppressLint("LongLogTag")
    public void sendLayoutSync(int step) {
        JSONObject json = new JSONObject();
        json.put("type", "room");
        json.put("room_id", RoomUserInfo.getInstance().getRoomId());
        json.put("action", "push_layout_sync");
        JSONObject params = new JSONObject();
        JSONObject raw = new JSONObject();
        raw.put("send_user_id", PreferencesFactory.getsUserPreferences().getUserId());
        raw.put("layout", "normal");
        raw.put("current_step", step);
        // Each nested object is serialized and parsed again, so the outer message holds a fresh
        // JSONObject rather than the builder it came from.
        params.put("raw", JSON.parseObject(raw.toString()));
        json.put("params", JSON.parseObject(params.toString()));
        final String data = json.toJSONString();

        TempClass.handleCommand("webscoketdata", data);
    }

    /**
     * Order matters here. The old timer is cancelled before a new one is built, the title goes out
     * before the first statistics pull, and the buttons are locked so navigation cannot happen
     * while the countdown runs.
     */
    public void releaseQuestion() {

        countdownSeconds = Integer.parseInt(tvTime.getText().toString());
        if (countDownTimer != null) countDownTimer.cancel();

        if (!isSyncMode) {
            releaseTitle();
        }

        pullStatistics();

        llCountdown.setVisibility(View.VISIBLE);
        tvNext.setClickable(false);
        tvLast.setClickable(false);
        tvRelease.setBackgroundResource(R.drawable.bg_white_transform_border);
        tvRelease.setClickable(false);
        // Marks the question as live, so closing or navigating now asks for confirmation.
        answered = true;

        answerReleased = false;
        answerPublished = false;
        tvReleaseAnswer.setClickable(true);
        tvReleaseAnswer.setBackgroundResource(R.drawable.bg_white_80_transform_border);

        // In sync mode, the activity's remaining seconds override the text when they exceed 1. For
        // example, 25 from the activity wins over a tvTime of 30.
        if (isSyncMode && ((LiveAnswerActivity) context).getCountdownSeconds() > 1) {
            countdownSeconds = (int) ((LiveAnswerActivity) context).getCountdownSeconds();
        }
        // Duration in milliseconds with one-second ticks; for example, 30 seconds gives 30000 ms.
        countDownTimer = new CountDownTimer(countdownSeconds * 1 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Whole seconds, truncated. Every tick also polls statistics, so results are
                // refreshed about once per second while the countdown runs.
                int secondsUntilFinished = (int) (millisUntilFinished / 1000);
                tvCountdown.setText("倒计时   " + secondsUntilFinished + "   秒");
                pullStatistics();
            }

            @Override
            public void onFinish() {
                llCountdown.setVisibility(View.GONE);
                tvNext.setClickable(true);
                tvLast.setClickable(true);
                sendLayoutSync(1);
                cancel();
                if (!isSyncMode)
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullStatistics();
                        }
                    }, 2000);

            }
        };
        countDownTimer.start();
    }

    /**
     * Created once for the class and shared by every instance. Clearing it in one popup affects
     * posts made by another.
     */
    public final static Handler mainHandler = new Handler();

    @SuppressLint("LongLogTag")
    public void pullStatistics() {
        JSONObject json = new JSONObject();
        json.put("type", "room");
        json.put("room_id", RoomUserInfo.getInstance().getRoomId());
        json.put("action", "pull_live_survey_statistics");
        JSONObject params = new JSONObject();
        params.put("survey_id", currentQuestion.getSurvey_id() + "");
        params.put("question_id", currentQuestion.getId() + "");
        json.put("params", JSON.parseObject(params.toString()));
        final String data = json.toJSONString();

        TempClass.handleCommand("webscoketdata", data);
    }


    /**
     * Reads data.statistics from the message. For example, yes_count 3 and wrong_count 2 show a
     * total of 5, and that total is the denominator handed to the adapter with options_count.
     * Without statistics, the adapter's figures are cleared.
     */
    public void updateStatistics(String message) {
        JSONObject json = JSON.parseObject(message);
        JSONObject data = json.getJSONObject("data");
        JSONObject statistics = data.getJSONObject("statistics");
        if (statistics != null) {
            int yesCount = statistics.getIntValue("yes_count");
            int wrongCount = statistics.getIntValue("wrong_count");
            llAnswerResult.setVisibility(View.VISIBLE);
            tvTrueUser.setText("答对：" + yesCount + "人");
            tvFalseUser.setText("答错：" + wrongCount + "人");
            int total = yesCount + wrongCount;
            tvCountUser.setText("总人数：" + total);
            try {
                JSONObject optionsCount = statistics.getJSONObject("options_count");
                // optionsAdapter is only created for choice questions (types 1 and 2), so it may
                // still be null here.
                if (optionsAdapter != null) {
                    optionsAdapter.setStatistics(optionsCount, total, true);
                    optionsAdapter.notifyDataSetChanged();
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        } else {
            if (optionsAdapter != null) {
                optionsAdapter.setStatistics(null, 0, true);
                optionsAdapter.notifyDataSetChanged();
            }
        }

    }

    public void setOnlineUsers(int count) {
        tvOnlineUser.setText("在线人数：" + count);
    }


    /**
     * Posts to ApiUrl.TIMESTAMP and expects code 200 with the server's time in seconds in data.
     * Any other code leaves serverTimeOffset unchanged.
     */
    public final void fetchServerTime() {
        OkGo.post(ApiUrl.TIMESTAMP).execute(new StringCallback() {
            @Override
            public void onSuccess(String readData, Call call, Response response) {
                XLog.e(TAG, "TIMESTAMP onSuccess:" + response + "|" + readData);
                JSONObject record = JSON.parseObject(readData);
                int code = record.getIntValue("code");
                if (code == 200) {
                    long serverTimestamp = record.getLong("data");
                    serverTimeOffset = serverTimestamp - System.currentTimeMillis() / 1000L;
                }
            }
        });
    }

    @SuppressLint("LongLogTag")
    public void releaseAnswer() {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        json.put("type", "room");
        json.put("room_id", RoomUserInfo.getInstance().getRoomId());
        json.put("action", "push_layout_sync");
        JSONObject raw = new JSONObject();
        JSONObject question = new JSONObject();
        raw.put("send_user_id", PreferencesFactory.getsUserPreferences().getUserId());
        raw.put("layout", "livequestionresult");
        question.put("current", currentIndex + 1);
        question.put("introduction", currentQuestion.getIntroduction());

        JSONArray options = new JSONArray();
        int N = currentQuestion.getOptions().size();
        for (int i = 0; i < N; i++) {
            JSONObject option = new JSONObject();
            option.put("id", (currentQuestion.getOptions().get(i).getId() + ""));
            option.put("title", currentQuestion.getOptions().get(i).getTitle());
            option.put("sort", (currentQuestion.getOptions().get(i).getSort() + ""));
            option.put("isrightkey", (currentQuestion.getOptions().get(i).getIsrightkey()));

            option.put("ratio", currentQuestion.getOptions().get(i).getRatio());
            options.add(option);
        }

        question.put("options", JSON.parseArray(options.toString()));
        question.put("question_id", currentQuestion.getId());
        question.put("result", 1);
        // Local seconds corrected by the offset. For example, local 990 with an offset of 10 sends
        // 1000.
        question.put("servertime", System.currentTimeMillis() / 1000L + serverTimeOffset);
        question.put("survey_id", currentQuestion.getSurvey_id());
        question.put("title", currentQuestion.getTitle());
        question.put("total", currentQuestion.getOptions().size());
        question.put("current", currentIndex + 1);

        JSONObject tscore = new JSONObject();
        tscore.put("yes", currentQuestion.getYes_t_score());
        tscore.put("no", currentQuestion.getWrong_t_score());
        question.put("tscore", tscore);
        question.put("type", 1);
        // Uses the countdown length in effect at release. Extra or fewer seconds added since then
        // are also reflected.
        question.put("validitytime", countdownSeconds);
        raw.put("question", JSON.parseObject(question.toJSONString()));
        params.put("raw", JSON.parseObject(raw.toJSONString()));
        json.put("params", JSON.parseObject(params.toJSONString()));
        final String data = json.toJSONString();

        TempClass.handleCommand("webscoketdata", data);
    }

    @SuppressLint("LongLogTag")
    public void releaseTitle() {
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        json.put("type", "room");
        json.put("room_id", RoomUserInfo.getInstance().getRoomId() + "");
        json.put("action", "push_layout_sync");

        JSONObject raw = new JSONObject();
        raw.put("send_user_id", PreferencesFactory.getsUserPreferences().getUserId());
        raw.put("layout", "livequestion");
        JSONObject quesInfo = new JSONObject();
        quesInfo.put("introduction", currentQuestion.getIntroduction());
        JSONObject tscore = new JSONObject();
        tscore.put("yes", currentQuestion.getYes_t_score());
        tscore.put("no", currentQuestion.getWrong_t_score());
        quesInfo.put("tscore", tscore);
        quesInfo.put("current", currentIndex + 1);
        quesInfo.put("servertime", System.currentTimeMillis() / 1000L + serverTimeOffset);
        quesInfo.put("title", currentQuestion.getTitle());
        quesInfo.put("validitytime", countdownSeconds);

        quesInfo.put("question_id", currentQuestion.getId() + "");
        quesInfo.put("type", 1);
        quesInfo.put("survey_id", currentQuestion.getSurvey_id() + "");
        quesInfo.put("total", currentQuestion.getOptions().size());
        JSONArray options = new JSONArray();
        int N = currentQuestion.getOptions().size();
        for (int i = 0; i < N; i++) {
            JSONObject ii = new JSONObject();
            ii.put("id", (currentQuestion.getOptions().get(i).getId() + ""));
            ii.put("title", currentQuestion.getOptions().get(i).getTitle());
            ii.put("sort", (currentQuestion.getOptions().get(i).getSort() + ""));
            options.add(ii);
        }
        quesInfo.put("options", JSON.parseArray(options.toString()));
        raw.put("question", JSON.parseObject(quesInfo.toJSONString()));
        params.put("raw", JSON.parseObject(raw.toJSONString()));
        json.put("params", JSON.parseObject(params.toJSONString()));
        final String data = json.toJSONString();

        TempClass.handleCommand("webscoketdata", data);
    }

}
