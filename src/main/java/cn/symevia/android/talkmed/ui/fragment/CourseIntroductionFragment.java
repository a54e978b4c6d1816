/*
 * Renders a course's HTML introduction into a text view with RichText; tapping an image opens it
 * in a full-screen XPopup viewer on black. The content is kept in the fragment's arguments under
 * "content", so a recreated fragment reads it back in onCreate.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.List;

public class CourseIntroductionFragment extends TitleBarFragment<CourseDetailActivity> implements StatusAction{
    public StatusLayout statusLayout;
    public TextView infoView;
    public ImageView imageView;
    public String htmlContent;
    /**
     * The content is kept in the arguments, so the system can recreate this fragment through the
     * no-argument constructor.
     */
    public CourseIntroductionFragment(String content){
        this();
        setContent(content);
    }

    public CourseIntroductionFragment(){
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation this restores the content from the arguments; on a first creation it
        // reads back the value that setContent stored.
        htmlContent = getString("content");
    }

    public static CourseIntroductionFragment newInstance(String content){
        // Only this factory passes the content through StringUtil.toHttpsUrl; the public
        // constructor stores it as given.
        return new CourseIntroductionFragment(StringUtil.toHttpsUrl(content));
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_introduction_fragment;
    }

    @Override
    public void initView() {
        infoView = findViewById(R.id.tv_info);
        statusLayout = findViewById(R.id.hl_status_hint);
        imageView = findViewById(R.id.iv);

    }

    private void refreshContent(){
        onLazyLoad();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLazyLoad() {

        showLoading();

        RichText.initCacheDir(getContext());

        RichText.from(htmlContent).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> list, int i) {
                new StringBuilder().append(list.toString()).append("  ").append(i);
                // The viewer shows only the tapped image, list.get(i), with R.drawable.img as its
                // placeholder; a long press does nothing.
                new XPopup.Builder(getContext())
                        .asImageViewer(null, list.get(i), false, -1, -1, -1, false, Color.BLACK, new SmartGlideImageLoader(false,R.drawable.img), new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView basePopupView, int i) {
                            }
                        }
                        )
                        .show();
            }
        }).into(infoView);





        // Posted with zero delay, so the loading state lasts only until the queued message runs.
        postDelayed(this::showComplete,0);


    }

    public void postRefresh(){
        // Re-renders the current content by running onLazyLoad again.
        postDelayed(this::refreshContent,0);
    }



    public void onRetry() {
    }

    /**
     * Writes the field and the arguments together; it needs non-null arguments, which the
     * no-argument constructor always supplies.
     */
    public CourseIntroductionFragment setContent(String content){
        htmlContent = content;
        getArguments().putString("content", content);
        return this;
    }


}
