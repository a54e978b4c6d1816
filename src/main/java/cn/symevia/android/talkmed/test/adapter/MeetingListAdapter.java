/*
 * Binds course items into meeting cards with a banner, title, optional subtitle, a live-status
 * badge and an optional day header. Each ViewHolder inflates item_meeting_list once and fills it
 * in onBindView. onBindView reads the adapter's shared date formatters and its showDate flag. When
 * showDate is on, the day header is hidden for any item whose start day matches the item above it,
 * so consecutive items on one day appear under one header.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.SizeUtil;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 会议列表适配器
 */
public class MeetingListAdapter extends AppAdapter<CourseApi.Items> {

    /**
     * Shared by every holder of this adapter: formatDate parses start times with this pattern,
     * then reformats them with monthDayFormat, which prints month and day without leading zeros.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日", Locale.getDefault());

    /**
     * Read on every bind; while false, no day header is shown on any row.
     */
    public boolean showDate = false;



    public RequestOptions requestOptions;

    public String text = "";


    public MeetingListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MeetingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeetingListAdapter.ViewHolder();
    }

    /**
     * Returns the adapter for chaining; the new value only shows on items bound after the call.
     */
    public MeetingListAdapter setShowDate(boolean showDate) {
        this.showDate = showDate;
        return this;
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView image;
        public final ImageView markImage;
        public final TextView titleText;
        public final TextView infoText;
        public final TextView markText;
        public final ShapeLinearLayout markLayout;
        public final TextView timeText;
        public final TextView dateText;

        public ViewHolder() {
            super(R.layout.item_meeting_list);
            image = findViewById(R.id.iv_img);
            markImage = findViewById(R.id.iv_mark);
            titleText = findViewById(R.id.tv_title);
            infoText = findViewById(R.id.tv_info);
            markText = findViewById(R.id.tv_mark);
            markLayout = findViewById(R.id.sl_mark);
            timeText = findViewById(R.id.tv_time);
            dateText = findViewById(R.id.tv_date);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Items items = getData().get(position);
            titleText.setText(items.getTitle());
            infoText.setText(items.getSub_title());
            // StringUtils.isEmpty is true for null or empty text, so the subtitle row collapses
            // instead of leaving a blank line.
            infoText.setVisibility(StringUtils.isEmpty(items.getSub_title()) ? View.GONE : View.VISIBLE);
            // The default image shows until the banner loads, and dontAnimate drops the transition
            // when the banner replaces it.
            GlideApp.with(getContext())
                    .load(items.getBanner())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_image)
                            .dontAnimate())
                    .into(image);

            SizeUtil.resizeImage(image);
            image.setTag("shared_element_view");

            int statusInt;
            statusInt = items.getLive_status();

            // Status 1 gets the ongoing color and an animated GIF icon, while 0 and 2 share the
            // primary color and a static clock icon. Any other value leaves the badge background
            // and icon as last set on this recycled holder.
            switch (statusInt) {
                case 1:
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.common_ongoing))
                            .intoBackground();
                    GlideApp.with(getContext()).asGif().load(R.drawable.live_status_white).into(markImage);
                    break;
                case 0:
                case 2:
                    markLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.colorPrimary))
                            .intoBackground();
                    markImage.setImageResource(R.mipmap.clock);
                    break;
            }

            markText.setText(items.getLive_status_text());
            // The first row has no item above it, so its header also depends on the item's own
            // show_date_time flag. Other rows show the header whenever showDate is on, until the
            // same-day check below may hide it.
            if (position == 0) {
                dateText.setVisibility(showDate && items.getShow_date_time() ? View.VISIBLE : View.GONE);
            } else {
                dateText.setVisibility(showDate ? View.VISIBLE : View.GONE);
            }

            // 与上一项同一天时不重复显示日期
            if (showDate && position > 0 && formatDate(items.getStart_at()).equals(formatDate(getData().get(position - 1).getStart_at()))) {
                // Both start times go through formatDate, so two items match when they share month
                // and day. Values that fail to parse compare by their first ten characters, and
                // all null or empty values map to an empty string, so they match each other.
                dateText.setVisibility(View.GONE);
            }

            dateText.setText(formatDate(items.getStart_at()));

        }

        /**
         * Returns month and day for a start time written in the dateTimeFormat pattern. Null or
         * empty input gives an empty string. Input that fails to parse falls back to its first ten
         * characters, or to an empty string when it is shorter than ten, so a malformed
         * nine-character value yields no header text.
         */
        public final String formatDate(String dateTimeStr) {
            if (dateTimeStr == null || dateTimeStr.isEmpty()) {
                return "";
            }

            try {
                // 解析完整的日期时间格式
                Date date = dateTimeFormat.parse(dateTimeStr);
                // 格式化为月日格式
                return monthDayFormat.format(date);
            } catch (Exception e) {
                // 如果解析失败，尝试提取前10个字符（日期部分）
                if (dateTimeStr.length() >= 10) {
                    String dateOnly = dateTimeStr.substring(0, 10);
                    return dateOnly;
                }
                return "";
            }
        }
    }
}
