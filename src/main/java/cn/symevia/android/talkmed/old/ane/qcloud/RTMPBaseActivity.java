package cn.symevia.android.talkmed.old.ane.qcloud;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Base of the RTMP test pages of the push test screen: 1 publish, 2 live play, 3 VOD play.
 * Each page has an address field, a start/stop button and the video view.
 */
public class RTMPBaseActivity extends Fragment {
    /**
     * Defaults to 1 (publish). Set it before the view is created, because subclasses read it in
     * onCreateView.
     */
    public int type = 1;
    public EditText urlEdit;
    public Button startButton;
    public TXCloudVideoView videoView;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Assigns urlEdit, startButton and videoView; subclasses must call this before touching them.
     */
    public LinearLayout buildPage(Context context, String hint) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        urlEdit = new EditText(context);
        urlEdit.setHint(hint);
        urlEdit.setSingleLine(true);
        page.addView(urlEdit);
        startButton = new Button(context);
        startButton.setText("开始");
        page.addView(startButton);
        videoView = new TXCloudVideoView(context);
        // Height 0 with weight 1 lets the video take all the space below the field and the button.
        page.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }
}
