/*
 * Shows a survey question's options as list rows. Each row has a title, and its background is
 * highlighted when the option is checked. When result statistics are supplied, the row also gets a
 * proportional bar and a count-and-percentage label. getView reuses rows through the MyHolder
 * stored as each view's tag, then looks the option up in the statistics by question id and option
 * id. Bar sizing is deferred with post, and the first measured bar width is cached in
 * progressWidth and reused for later rows.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends BaseAdapter {
    public static final String TAG = "AnswerListAdapter";

    /**
     * Replaced by the constructor and by setOptions, which hold the caller's list by reference and
     * do not notify the list, so callers must call notifyDataSetChanged themselves.
     */
    public List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> options =
            new ArrayList<>();
    public Context context;
    /**
     * Zero until a posted sizing step first reads a nonzero bar width; after that, each later row
     * is scaled against that one cached width.
     */
    public int progressWidth;

    /**
     * May be null. In that case getView sets only the title and background, and a recycled row
     * keeps whatever bar visibility and title color it had before.
     */
    public JSONObject statistics;

    public AnswerListAdapter(Context context, List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> options, JSONObject statistics) {
        this.options = options;
        this.context = context;
        this.statistics = statistics;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public GetSurveyDetail.DataBean.QuestionsBean.OptionsBean getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    public List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> options) {
        this.options = options;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyHolder viewHolder;
        if (view == null) {
            // Inflates against the parent so the row gets proper layout params, but with attach
            // false because the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_popup_answer,viewGroup,false);
            viewHolder = new MyHolder();
            viewHolder.titleView = view.findViewById(R.id.tv_title);
            viewHolder.progressView = view.findViewById(R.id.view_progress);
            viewHolder.percentView = view.findViewById(R.id.tv_per);
            viewHolder.titleLayout = view.findViewById(R.id.ll_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyHolder) view.getTag();
        }
        final GetSurveyDetail.DataBean.QuestionsBean.OptionsBean optionsBean = options.get(position);
        viewHolder.titleView.setText(optionsBean.getTitle());
        if (optionsBean.isChecked()) {
            viewHolder.titleLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_colorprimary_transform_border));
        } else {
            viewHolder.titleLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_white_transform_border));
        }

        if (statistics != null) {
            // statistics: question id -> JSON of option id -> {"count", "per"}
            String s = statistics.getString("" + optionsBean.getQuestion_id());
            if (s != null) {
                JSONObject obj = JSON.parseObject(statistics.getString("" + optionsBean.getQuestion_id()));
                // Option ids are keys inside the question's entry. A missing key means this option
                // has no result, so the else branch hides the bar and percentage and turns the
                // title white.
                final JSONObject object = obj.getJSONObject("" + optionsBean.getId());
                if (object != null) {
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.percentView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    // Posting defers sizing until after getView returns and the row has been
                    // attached and laid out, so getWidth and getHeight return measured sizes
                    // rather than the zeros of a freshly inflated view.
                    viewHolder.progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.progressView.getLayoutParams();
                            if (progressWidth == 0) {
                                progressWidth = viewHolder.progressView.getWidth();
                            }
                            // per is a percentage. For example, per 37.5 with a cached width of
                            // 400 gives d 0.375 and a bar 150 pixels wide, stretched to the title
                            // row's height.
                            double d = object.getDoubleValue("per") / 100;
                            layoutParams.height = viewHolder.titleLayout.getHeight();
                            new StringBuilder().append("width:").append(progressWidth * d)
                                    .append("__view_progressWidth:").append(progressWidth).append("d:").append(d);
                            layoutParams.width = (int) (d * progressWidth);
                            viewHolder.progressView.setLayoutParams(layoutParams);
                            // Puts the integer vote count in parentheses, followed by the
                            // unrounded percentage. For example, count 3 and per 37.5 show 3 in
                            // the parentheses and then 37.5%.
                            viewHolder.percentView.setText("(" + object.getIntValue("count") + "票)" + object.getDoubleValue("per") + "%");
                        }
                    });
                } else {
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.percentView.setVisibility(View.GONE);
                }
            } else {
                // The question has no entry at all, so every option row takes the same
                // hidden-result state as an option without an entry.
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.percentView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the four row views found once per inflated row, so recycled rows skip findViewById.
     */
    public class MyHolder {
        public TextView titleView;
        public View progressView;
        public TextView percentView;
        public LinearLayout titleLayout;
    }



}
