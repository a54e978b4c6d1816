/*
 * Shows a survey in a popup one question at a time and submits the answers when the user commits.
 * The constructor calls initView, which binds the views and then calls showQuestion. showQuestion
 * reads currentPosition, sets currentQuestion and picks the choice list or the text field by
 * question type. Navigation clicks first save the typed answer onto the current question bean,
 * then move currentPosition and call showQuestion again. Choice answers live as checked flags on
 * the option beans. On commit, all beans are checked for required answers, turned into a JSON
 * array and posted.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.AnswerListAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.StringUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SurveyDetailPopupWindow extends PopupWindow {
    public static final String TAG = "SurveyDetailPopupWindow";

    public OnItemClickListener onItemClickListener;
    public Context context;
    public View rootView;
    public GetSurveyDetail.DataBean surveyDetail;
    /**
     * The same list the survey detail holds. Answers and checked flags are written back onto these
     * beans, so they survive navigation and are read again at commit.
     */
    public List<GetSurveyDetail.DataBean.QuestionsBean> questions;
    /**
     * Null until showQuestion first runs, which never happens for an empty survey. The text
     * watcher and the commit branch both read it.
     */
    public GetSurveyDetail.DataBean.QuestionsBean currentQuestion;
    /**
     * Passed unchanged to every AnswerListAdapter created in showQuestion.
     */
    public JSONObject extras;
    @BindView(R.id.tv_close_select)
    public TextView tvCloseSelect;
    @BindView(R.id.tv_title_select)
    public TextView tvTitleSelect;
    @BindView(R.id.listview)
    public ListView listview;
    @BindView(R.id.tv_close_input)
    public TextView tvCloseInput;
    @BindView(R.id.tv_title_input)
    public TextView tvTitleInput;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_last)
    public TextView tvLast;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.tv_next)
    public TextView tvNext;
    @BindView(R.id.ll_select_view)
    public LinearLayout llSelectView;
    @BindView(R.id.ll_input_view)
    public LinearLayout llInputView;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    /**
     * Set once in initView from the question list size. currentPosition is kept between 0 and
     * questionCount - 1 by the navigation clicks.
     */
    public int questionCount;
    public int currentPosition;




    /**
     * surveyDetail.getQuestions() must be non-null, because initView calls size() on it straight
     * away.
     */
    public SurveyDetailPopupWindow(Context context, GetSurveyDetail.DataBean surveyDetail, JSONObject extras) {
        this.context = context;
        this.surveyDetail = surveyDetail;
        questions = surveyDetail.getQuestions();
        this.extras =extras;
        initView();
    }

    /**
     * Confirming closes the popup and then the dialog. Cancelling closes only the dialog, so the
     * survey stays open with its answers.
     */
    public final void showExitConfirmDialog() {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您确定要退出本次调研吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reads the system-wide display metrics, not the metrics of the popup's context.
     */
    public final int getScreenHeight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    public final int getScreenWidth() {
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    // Clamps numeric answers to the question's allowed range
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            XLog.e(TAG, "onTextChanged:" + s+",isNumType:"+ StringUtil.isNumType(s+""));

            // Zero for both bounds means the question has no range, so no clamping is done.
            if (currentQuestion.getMin_num() == 0 && currentQuestion.getMax_num() == 0) {
                XLog.e(TAG, "没有限制，直接return");
                return;
            }

            // Empty or non-numeric text is left alone, which also covers the empty text that
            // showQuestion sets.
            if (!TextUtils.isEmpty(s) && StringUtil.isNumType(s + "")) {
                String hintInfo =  String.format("评分范围是%s - %s",currentQuestion.getMin_num() + "",currentQuestion.getMax_num() + "");
                double inputValue = Double.parseDouble(s.toString());

                // Example with min 5 and max 10: typing "3" replaces the text with "5.0", or with
                // "5" when is_only_int is 1, and shows the range hint.
                if (inputValue < currentQuestion.getMin_num()) {
                    // For integer-only questions the bound is rounded up, e.g. a min of 2.5 is
                    // written as "3". That value is not below the min, so this branch does not
                    // run again.
                    if(currentQuestion.getIs_only_int() == 1)
                        etContent.setText(((int)Math.ceil(currentQuestion.getMin_num())+""));
                    else
                        etContent.setText(currentQuestion.getMin_num()+"");

                    ToastUtils.showShort(hintInfo);
                } else if (inputValue > currentQuestion.getMax_num() && currentQuestion.getMax_num() > 0) {
                    // The max is enforced only when it is above zero, so min 1 with max 0 limits
                    // only the low end. Example: with max 9.5 and is_only_int 1, typing "12"
                    // becomes "9". setText fires the watcher again, but the new value is in range,
                    // so it stops there.
                    if(currentQuestion.getIs_only_int() == 1)
                        etContent.setText(((int)Math.floor(currentQuestion.getMax_num())+""));
                    else
                        etContent.setText(currentQuestion.getMax_num()+"");

                    ToastUtils.showShort(hintInfo);
                }
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The field is cleared while the watcher may still be attached. That is harmless because the
     * watcher ignores empty text. Detaching it before restoring a saved answer stops the restore
     * from being clamped; only number questions attach it again.
     */
    public final void showQuestion() {
        etContent.setText("");
        etContent.removeTextChangedListener(textWatcher);
        tvCommit.setVisibility(View.GONE);
        // Previous is hidden on the first question and Next on the last. Commit appears only on
        // the last question, or on the only one. It also requires that the user is neither host
        // nor assistant and that show_result is 0.
        if (currentPosition == 0) {
            tvLast.setVisibility(View.INVISIBLE);
            tvNext.setVisibility(View.VISIBLE);
            if (questionCount == 1) {
                tvNext.setVisibility(View.INVISIBLE);
                tvLast.setVisibility(View.INVISIBLE);
                if(!RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isAssistant()) {
                    if(surveyDetail.getShow_result() == 0)
                        tvCommit.setVisibility(View.VISIBLE);
                }
            }
        } else if (currentPosition == questionCount - 1) {
            tvNext.setVisibility(View.INVISIBLE);
            tvLast.setVisibility(View.VISIBLE);
            if(!RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isAssistant()) {
                if(surveyDetail.getShow_result() == 0)
                    tvCommit.setVisibility(View.VISIBLE);
            }
        } else {
            tvLast.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        }

        // The counter is one-based, so the third of five questions reads "3/5".
        currentQuestion = questions.get(currentPosition);
        tvNum.setText((currentPosition + 1) + "/" + questionCount);
        // Type 1 is single choice, 2 multiple choice, 3 free text and 4 number. Any other type
        // leaves both panels as they were for the previous question.
        switch (currentQuestion.getType()) {
            case 1://单选
                llSelectView.setVisibility(View.VISIBLE);
                llInputView.setVisibility(View.GONE);

                tvTitleSelect.setText(currentPosition + 1 + ".(单选)" + currentQuestion.getTitle());
                // A new adapter is built over the question's own option list, so checked flags set
                // here stay on the beans when the user navigates away and back.
                AnswerListAdapter adapter = new AnswerListAdapter(context, currentQuestion.getOptions(),extras);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Every option is cleared first. The clicked option is therefore unchecked
                        // when tested below, so it always ends up the only checked option.
                        for(GetSurveyDetail.DataBean.QuestionsBean.OptionsBean op :adapter.getOptions())
                        {
                            op.setChecked(false);
                        }
                        if(adapter.getOptions().get(position).isChecked())
                        {
                            adapter.getOptions().get(position).setChecked(false);
                        }else
                        {
                            adapter.getOptions().get(position).setChecked(true);
                        }
                        // With show_result 1 the clicked option is unchecked again and the list is
                        // not refreshed. In single choice the other options were already cleared
                        // on the beans above.
                        if(surveyDetail.getShow_result() == 1)
                        {
                            adapter.getOptions().get(position).setChecked(false);
                            return;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case 2://多选
                llSelectView.setVisibility(View.VISIBLE);
                llInputView.setVisibility(View.GONE);
                tvTitleSelect.setText(currentPosition + 1 + ".(多选)" + currentQuestion.getTitle());
                AnswerListAdapter adapter2 = new AnswerListAdapter(context, currentQuestion.getOptions(),extras);
                listview.setAdapter(adapter2);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Multiple choice toggles only the clicked option and leaves the others as
                        // they are.
                        if(adapter2.getOptions().get(position).isChecked())
                        {
                            adapter2.getOptions().get(position).setChecked(false);
                        }else
                        {
                            adapter2.getOptions().get(position).setChecked(true);
                        }
                        if(surveyDetail.getShow_result() == 1)
                        {
                            adapter2.getOptions().get(position).setChecked(false);
                            return;
                        }
                        adapter2.notifyDataSetChanged();
                    }
                });
                break;
            case 3://文字
                llSelectView.setVisibility(View.GONE);
                llInputView.setVisibility(View.VISIBLE);
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                // Restores the answer saved by an earlier Previous or Next click.
                etContent.setText(currentQuestion.getAnswer());
                tvTitleInput.setText(currentPosition + 1 + ".(问答)" + currentQuestion.getTitle());
                break;
            case 4://数字
                llSelectView.setVisibility(View.GONE);
                llInputView.setVisibility(View.VISIBLE);
                // A saved answer is restored only if it parses as a number; otherwise the field
                // stays empty.
                if (StringUtil.isNumType(currentQuestion.getAnswer())) {

                    etContent.setText(currentQuestion.getAnswer());

                }
                // Integer-only questions leave out the decimal flag, so the keyboard offers no
                // decimal point.
                if(currentQuestion.getIs_only_int() == 1)
                {
                    etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }else
                {
                    etContent.setInputType(InputType.TYPE_CLASS_NUMBER |  InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                // Attached after the saved answer is restored, so only later typing is clamped.
                etContent.addTextChangedListener(textWatcher);

                tvTitleInput.setText(currentPosition + 1 + ".(问答)" + currentQuestion.getTitle());
                break;


        }
    }

    /**
     * ButterKnife.bind must run before showQuestion, because showQuestion uses the bound views.
     * With no questions only the counter is cleared and currentQuestion stays null.
     */
    public final void initView() {
        setContentView(rootView = LayoutInflater.from(context).inflate(R.layout.survey_detail_popup_layout, null));
        ButterKnife.bind(this, rootView);

        questionCount = surveyDetail.getQuestions().size();
        if (questionCount > 0) {
            currentPosition = 0;
            showQuestion();
        } else {
            tvNum.setText("");
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Handles the two close buttons, Previous, Next and Commit. ButterKnife routes all five here
     * by view id.
     */
    @OnClick({R.id.tv_close_select, R.id.tv_close_input, R.id.tv_commit, R.id.tv_last, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close_select:

                showExitConfirmDialog();
                break;
            case R.id.tv_close_input:
                showExitConfirmDialog();
                break;

            case R.id.tv_last:
                // Only text and number answers are copied from the field here. Choice answers are
                // already stored as checked flags on the option beans.
                if (currentQuestion != null && (currentQuestion.getType() == 3 || currentQuestion.getType() == 4)) {
                    currentQuestion.setAnswer(etContent.getText().toString());
                }
                // Moving past either end is clamped, so the same question is shown again.
                currentPosition--;
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                showQuestion();
                break;
            case R.id.tv_next:
                if (currentQuestion != null && (currentQuestion.getType() == 3 || currentQuestion.getType() == 4)) {
                    currentQuestion.setAnswer(etContent.getText().toString());
                }
                currentPosition++;
                if (currentPosition >= questionCount) {
                    currentPosition = questionCount - 1;
                }
                showQuestion();
                break;
            case R.id.tv_commit:
                // The field is saved into the current question whatever its type. Commit is only
                // shown on the last question, and on a choice question the field was cleared by
                // showQuestion.
                currentQuestion.setAnswer(etContent.getText().toString());
                JSONArray answers = new JSONArray();
                // Each question becomes {"qid": id, "answer": [...]}. The first required question
                // without an answer shows a toast with its one-based number and returns before any
                // request is sent.
                for (int i = 0; i < questions.size(); i++) {
                    GetSurveyDetail.DataBean.QuestionsBean questionsBean = questions.get(i);
                    switch (questionsBean.getType()) {
                        case 1://单选
                        case 2://多选
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("qid", questionsBean.getId());
                            JSONArray anwearOptions = new JSONArray();
                            for (GetSurveyDetail.DataBean.QuestionsBean.OptionsBean optionsBean : questionsBean.getOptions()) {
                                if (optionsBean.isChecked()) {
                                    anwearOptions.add(optionsBean.getId());
                                }
                            }
                            // For choice questions the answer array holds the ids of the checked
                            // options.
                            if (questionsBean.getIs_must() == 1 && anwearOptions.size() < 1) {
                                ToastUtils.showLong("第" + (i + 1) + "题为必答题，请先回答");
                                return;
                            }
                            jsonObject.put("answer", anwearOptions);
                            answers.add(jsonObject);
                            break;
                        case 3://文字
                        case 4://数字
                            JSONObject obj = new JSONObject();
                            obj.put("qid", questionsBean.getId());
                            JSONArray ans = new JSONArray();
                            // A text or number answer is wrapped as a one-item array. An optional
                            // question left empty is still sent with its empty or null answer.
                            ans.add(questionsBean.getAnswer());
                            if (questionsBean.getIs_must() == 1 && TextUtils.isEmpty(questionsBean.getAnswer())) {
                                ToastUtils.showLong("第" + (i + 1) + "题为必答题，请先回答");
                                return;
                            }
                            obj.put("answer", ans);
                            answers.add(obj);
                            break;


                    }
                }

                // The answers array is sent as a JSON string, together with the survey id, its
                // live id as model_id and the stored access token.
                HttpParams params = new HttpParams();
                params.put("type", 1);
                params.put("model_id", surveyDetail.getSurvey().getLiveId());
                params.put("survey_id", surveyDetail.getSurvey().getId());
                params.put("answers", answers.toJSONString());
                params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
                params.put("platform","android");

                XLog.e(TAG, "params:" + params);
                // The request is tagged with this popup. On a response with code 200 the popup
                // closes; any other code shows the server's error_msg and the popup stays open.
                OkGo.post(ApiUrl.SUBMITANSWERS)
                        .tag(this)
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                XLog.e(TAG, "SUBMITANSWERS onError:" + e);
                                ToastUtils.showShort("提交失败");
                            }

                            @Override
                            public void onSuccess(String bodyString, Call call, Response response) {
                                XLog.e(TAG, "SUBMITANSWERS onSuccess:" + response + "|" + bodyString);
                                JSONObject jsonObject = JSON.parseObject(bodyString);
                                if (jsonObject.getIntValue("code") == 200) {
                                    ToastUtils.showShort("提交成功");
                                    dismiss();

                                } else {
                                    ToastUtils.showShort(jsonObject.getString("error_msg"));
                                }
                            }
                        });

                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick2(GetSurveyList.DataBean item);
    }


}
