/*
 * Inflates the live-play overlay and lets ButterKnife bind its four icon views and their click
 * handler. Each click then goes to the MediaLiveControllerListener, and clicks that arrive before
 * a listener is set are dropped. setExpandIcon can replace the expand icon.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;

public class MediaLiveController extends FrameLayout {
    private static final String TAG = "MediaLiveController";
    private MediaLiveControllerListener mediaLiveControllerListener;
    public MediaLiveController(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.media_live_controller_layout, this);
        // Binding must come after inflation so that the annotated fields and the @OnClick method
        // find their views in this subtree.
        ButterKnife.bind(this,view);

        initData();
    }

    private void initData() {

    }

    public MediaLiveControllerListener getMediaLiveControllerListener() {
        return mediaLiveControllerListener;
    }

    @Nullable
    @BindView(R.id.iv_share)
    public
    ImageView ivShare;
    @Nullable
    @BindView(R.id.iv_praise)
    public
    ImageView ivPraise;
    @Nullable
    @BindView(R.id.iv_reward)
    public
    ImageView ivReward;
    @Nullable
    @BindView(R.id.iv_expand)
    public
    ImageView ivExpand;




    @OnClick({R.id.iv_expand, R.id.iv_praise, R.id.iv_reward, R.id.iv_share})
    public void onViewClicked(View view) {
        // Each of the four ids maps to exactly one listener method.
        switch (view.getId()) {
            case R.id.iv_expand:
                if(mediaLiveControllerListener!=null){
                    mediaLiveControllerListener.onExpand();
                }
                break;
            case R.id.iv_praise:
                if(mediaLiveControllerListener!=null){
                    mediaLiveControllerListener.onPraise();
                }
                break;
            case R.id.iv_reward:
                if(mediaLiveControllerListener!=null){
                    mediaLiveControllerListener.onReward();
                }
                break;
            case R.id.iv_share:
                if(mediaLiveControllerListener!=null){
                    mediaLiveControllerListener.onShare();
                }
                break;
        }
    }
    public void setExpandIcon(int id){
        if(ivExpand!= null) {
            // The argument is a drawable resource id, resolved through this view's Resources.
            ivExpand.setImageDrawable(getResources().getDrawable(id));
        }
    }

    public void setMediaLiveControllerListener(MediaLiveControllerListener mediaLiveControllerListener) {
        this.mediaLiveControllerListener = mediaLiveControllerListener;
    }

    public MediaLiveController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaLiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * One callback for each of the four overlay buttons handled in onViewClicked.
     */
    public interface MediaLiveControllerListener{
        void onShare();
        void onPraise();
        void onReward();
        void onExpand();
    }
}
