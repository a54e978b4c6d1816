/*
 * Shows a live question's options with letter prefixes. Once statistics are set, each row also
 * gets a vote count, a percentage and a proportional bar, plus a check mark on the correct option.
 * The constructor takes only the options. setStatistics later supplies the option-id-to-votes map,
 * the total vote count and the correct-key flag, and rows change only when the caller notifies the
 * list. getView computes each option's share, writes it back onto the option bean with setRatio,
 * and sizes the bar against a width cached from the first row that reports one.
 */
package cn.symevia.android.talkmed.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;
import cn.symevia.android.talkmed.old.utils.DensityUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnswerLiveDetailAdapter extends BaseAdapter {
    public static final String TAG = "AnswerLiveDetailAdapter";

    public List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> options =
            new ArrayList<>();
    public Context context;
    /**
     * Zero until a bar reports a nonzero width. getView reads getWidth synchronously, so a row
     * that has not been laid out yet yields zero and a later row tries again.
     */
    public int progressWidth;
    public JSONObject statistics;
    /**
     * Denominator for every percentage. When it is zero, rows with votes leave their percentage
     * text and bar width as the recycled row had them.
     */
    public int totalCount;
    public boolean showCorrectKey;

    public AnswerLiveDetailAdapter(Context context, List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> options) {
        this.options = options;
        this.context = context;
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

    /**
     * Only stores the three values; rows are redrawn after the caller calls notifyDataSetChanged.
     */
    public void setStatistics(JSONObject statistics, int totalCount, boolean showCorrectKey) {
        this.statistics = statistics;
        this.totalCount = totalCount;
        this.showCorrectKey = showCorrectKey;
    }

    public void setOptions(List<GetSurveyDetail.DataBean.QuestionsBean.OptionsBean> options) {
        this.options = options;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final MyHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_answer_detail, null);
            viewHolder = new MyHolder();
            viewHolder.titleView = view.findViewById(R.id.tv_title);
            viewHolder.checkIcon = view.findViewById(R.id.iv_check);
            viewHolder.progressText = view.findViewById(R.id.tv_progress);
            viewHolder.joinUserText = view.findViewById(R.id.tv_join_user);
            viewHolder.progressView = view.findViewById(R.id.view_progress);

            view.setTag(viewHolder);
        } else {
            viewHolder = (MyHolder) view.getTag();
        }
        final GetSurveyDetail.DataBean.QuestionsBean.OptionsBean optionsBean = options.get(position);
        // Only the first four positions get a letter; later rows show the plain title.
        switch (position) {
            case 0:
                viewHolder.titleView.setText("A " + optionsBean.getTitle());
                break;
            case 1:
                viewHolder.titleView.setText("B " + optionsBean.getTitle());
                break;
            case 2:
                viewHolder.titleView.setText("C " + optionsBean.getTitle());
                break;
            case 3:
                viewHolder.titleView.setText("D " + optionsBean.getTitle());
                break;
            default:
                viewHolder.titleView.setText(optionsBean.getTitle());
                break;
        }
        // Lets the correct option be marked before any statistics arrive. Once statistics are
        // present, the block below shows the check mark on the correct option whatever this flag
        // says.
        if (showCorrectKey) {
            if (optionsBean.getIsrightkey() == 1) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
        }

        if (statistics != null) {
            if (optionsBean.getIsrightkey() == 1) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            viewHolder.progressText.setVisibility(View.VISIBLE);
            viewHolder.joinUserText.setVisibility(View.VISIBLE);
            // statistics: option id -> number of votes for that option
            int manNum = statistics.getIntValue("" + optionsBean.getId());
            new StringBuilder().append("manNum:").append(manNum).append("___").append(optionsBean.getId());
            ViewGroup.LayoutParams layoutParams = viewHolder.progressView.getLayoutParams();
            // fastjson's getIntValue returns 0 for an option id missing from statistics, so
            // options nobody chose take the else branch: 0% and an empty bar.
            if (manNum != 0) {
                if (totalCount != 0) {
                    // Truncates toward zero. For example, 3 votes out of 8 gives 37.5, shown as
                    // 37%; with a cached width of 400 the bar is (int)(400 × 0.375) = 150 pixels,
                    // and its height is fixed at 40 dp converted to pixels.
                    int i = (int)((double)(manNum) / (double)(totalCount) * 100);
                    // Stores the truncated percentage on the option bean itself, so the ratio is
                    // kept on the shared option object and not only in the row's views.
                    optionsBean.setRatio(i);
                    viewHolder.progressText.setText(""+i+"%");
                    if (progressWidth == 0) {
                        progressWidth = viewHolder.progressView.getWidth();
                    }
                    double d = (double)(manNum) / (double)totalCount;
                    layoutParams.width = (int) (progressWidth * d);
                    layoutParams.height = DensityUtil.dip2px(context, 40.0F);
                    viewHolder.progressView.setLayoutParams(layoutParams);
                }
            } else {
                viewHolder.progressText.setText("0%");
                layoutParams.width = 0;
                viewHolder.progressView.setLayoutParams(layoutParams);
            }
            // The raw vote count is shown whenever statistics exist, including when totalCount is
            // zero and the bar is left untouched.
            viewHolder.joinUserText.setText("" + manNum);
        }
        return view;
    }

    public class MyHolder {
        public TextView titleView;
        public ImageView checkIcon;
        public TextView progressText;
        public TextView joinUserText;
        public View progressView;
    }
}
