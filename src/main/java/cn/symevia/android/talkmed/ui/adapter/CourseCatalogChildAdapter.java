/*
 * Binds one course chapter per row: title, formatted duration, a coloured tag, a highlighted
 * background for the chapter in play, and a progress bar. The colours come from the chapter's
 * watch strategy action and from the progress colour set by the parent adapter, where 0 means
 * theme colours. A click on the content area reports the position, the chapter, and the action's
 * before and after actions to the listener. Progress is the learned time divided by the duration,
 * set after layout; a missing progress record resets the bar to 0.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CourseCatalogApi;
import cn.symevia.android.talkmed.http.api.LearnProgressApi;
import cn.symevia.android.talkmed.test.bean.MessageEvent;

import cn.symevia.android.talkmed.widget.RadiusProgressView;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCatalogChildAdapter extends AppAdapter<CourseCatalogApi.Chapter> {

    private OnListerner clickListener;
    private int status;
    private int mode;
    /**
     * 0 selects colorPrimary for the bar and colorPrimary_5 for the playing background; any other
     * value is used directly.
     */
    private int progressColor = 0;

    public void setListener(OnListerner listerner) {
        this.clickListener = listerner;
    }

    public interface OnListerner {
        void onChapterClick(int position, CourseCatalogApi.Chapter bean, BaseAction before_action, BaseAction after_action);
    }


    public CourseCatalogChildAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent event) {
        StringUtils.equals(event.getMessage(), "msg_refresh_chapter_progress");
    }


    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView nameText = findViewById(R.id.tv_name);
        private final TextView timeText = findViewById(R.id.tv_time);
        private final ShapeTextView tagText = findViewById(R.id.shapeView);
        private final ImageView playIcon = findViewById(R.id.iv_play);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);
        private final ShapeRelativeLayout backgroundLayout = findViewById(R.id.shape_bg);
        private final RadiusProgressView progressView = findViewById(R.id.progressBar_horizontal);

        /**
         * Refreshed on every bind, so the getter reports the chapter this holder currently shows.
         */
        private int chapterId;

        ViewHolder() {
            super(R.layout.catalog_child_item);
        }
        public int getChapterId() {
            return this.chapterId;
        }


        @Override
        public void onBindView(int position) {
            CourseCatalogApi.Chapter chapter = getData().get(position);
               this.chapterId = chapter.getId();

            int strategy = chapter.getWatch_strategy();

            CourseCatalogApi.Watch_Strategy_Action watch_Strategy_Action = chapter.getWatch_strategy_action();
            // getWatch_strategy_action() is dereferenced without a check, so each chapter must
            // carry a non-null action.
            String right_color = watch_Strategy_Action.getRight_color();


            //课程章节学习进度
            LearnProgressApi.CourseChapterLearnProgress courseChapterLearnProgress = chapter.getCourseChapterLearnProgress();

            //视频名称
            nameText.setText(chapter.getTitle());
            //视频时长
            timeText.setText(formatDuration(chapter.getDuration()));

            new StringBuilder().append(watch_Strategy_Action.toString()).append("");
            //当前已看  标记
            backgroundLayout.getShapeDrawableBuilder().setSolidColor(chapter.getIsPlay() ? progressColor == 0 ? getColor(R.color.colorPrimary_5) : ColorUtils.setAlphaComponent(progressColor, 0.05f) : getColor(R.color.home_live_shape)).intoBackground();

            // A null or empty right_txt hides the tag entirely.
            boolean isRight_txtEmpty = StringUtils.isEmpty(watch_Strategy_Action.getRight_txt());
            tagText.setVisibility(isRight_txtEmpty ? View.GONE : View.VISIBLE);
            tagText.setText(isRight_txtEmpty ? "" : watch_Strategy_Action.getRight_txt());

            //视频 tag标记颜色
            int parseColor = StringUtils.isEmpty(right_color) ? getColor(R.color.colorPrimary) : Color.parseColor(right_color);
            tagText.getShapeDrawableBuilder().setStrokeColor(parseColor).intoBackground();
            tagText.setTextColor(parseColor);













            //后端配置视频播放策略
            if (strategy == 0) {
                nameText.setTextColor(getColor(R.color.home_course_numbers));

            } else if (strategy == 1) {
                nameText.setTextColor(getColor(R.color.home_live));

            } else if (strategy == 2) {
                nameText.setTextColor(getColor(R.color.home_live));
            }


            // The listener captures this bind's position and chapter, so a click reports the
            // values the row was bound with.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onChapterClick(position, chapter, watch_Strategy_Action.getBefore_action(), watch_Strategy_Action.getAfter_action());
                    }
                }
            });

            // Colours are set before the early return below, so rows without progress still
            // restyle the bar.
            progressView.setProgressColor(progressColor == 0 ? getColor(R.color.colorPrimary) : progressColor);
            progressView.setTrackColor(getColor(R.color.black10));


            //播放进度
            if (courseChapterLearnProgress == null) {
                progressView.setProgress(0);
                return;
            }

            // Posting defers the update to the UI thread's queue, so it runs after this bind
            // returns.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    long learn_at = courseChapterLearnProgress.getLearn_at();
                    long duration = courseChapterLearnProgress.getDuration();

                    new StringBuilder().append(learn_at).append(":").append(duration);

                    // Float division, so for example 90 of 360 gives 0.25, which becomes 25 after
                    // scaling. A duration of 0 makes the value Infinity or NaN, and the int cast
                    // turns these into Integer.MAX_VALUE or 0.
                    float progress = (float) learn_at / duration;
                    progress *= 100;

                    progressView.setProgress((int) progress);

                    new StringBuilder().append(progress).append(":").append((int) progress);

                }
            });



        }


        /**
         * Whole units only, and zero units are dropped. For example, 3725 seconds gives 1小时2分5秒,
         * 3605 gives 1小时5秒, and 0 or a negative value gives an empty string.
         */
        private String formatDuration(int totalSeconds) {
            int hours = totalSeconds / 3600;
            int minutes = totalSeconds % 3600 / 60;
            int seconds = totalSeconds % 60;

            StringBuffer timeText = new StringBuffer();

            if (hours > 0) {
                timeText.append(hours + "小时");
            }
            if (minutes > 0) {
                timeText.append(minutes + "分");
            }

            if (seconds > 0) {
                timeText.append(seconds + "秒");
            }

            return timeText.toString();
        }

        /**
         * Leftover seconds are truncated and both fields are padded to two digits. For example,
         * 3900 seconds is 65 minutes, which gives 01小时05分.
         */
        private String formatHourMinutes(int totalSeconds) {
            int minutesTotal = totalSeconds / 60;
            int hours = minutesTotal / 60;
            int minutes = minutesTotal % 60;

            String hoursStr = String.valueOf(hours);
            // 如果小时数只有一位数字，前面添加一个0
            if (hoursStr.length() < 2) {
                hoursStr = "0" + hoursStr;
            }

            String minutesText = String.valueOf(minutes);
            // 如果分钟数只有一位数字，前面添加一个0
            if (minutesText.length() < 2) {
                minutesText = "0" + minutesText;
            }

            return hoursStr + "小时" + minutesText + "分";
        }


    }
}
