/*
 * Shows a speaker's information as rich text in a bottom sheet sized to 65% of the app screen
 * height; null info is treated as an empty string.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.zzhoujay.richtext.RichText;

public class SpeakerInfoPopup extends BottomPopupView{


    public TextView contentView;

    public final String info;

    public SpeakerInfoPopup(@NonNull Context context,String info) {
        super(context);
        this.info = info == null ?"":info;
    }

    @Override
    public int getPopupHeight() {
        // Example: a 2000-pixel screen gives 1300, and the cast truncates any fraction.
        return (int) ( ScreenUtils.getAppScreenHeight() * .65);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        contentView = findViewById(R.id.tv_info);
        // RichText's cache directory is initialised before rendering starts.
        RichText.initCacheDir(getContext());
        // Newlines are turned into <br/> tags so that line breaks survive the HTML rendering.
        RichText.from(info.replaceAll("\n", "<br/>"))
                .into(contentView);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.speaker_info_popup;
    }
}
