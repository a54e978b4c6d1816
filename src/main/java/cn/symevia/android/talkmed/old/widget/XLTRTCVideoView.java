/*
 * A RelativeLayout that inflates xl_trtcvideo_layout around a TXCloudVideoView, a centre icon, a
 * bottom-right icon and a name label, all bound through ButterKnife. Callers toggle the parts with
 * onVideoStatus, onMicStatus and onCamStatus, and assign an id and name through onSwapVideoStatus.
 * onDownToNorMember hides everything and clears the state. videoId marks whether a stream is
 * assigned: onCamStatus and setAdvancedInit do nothing while it is null. resetLayoutParams resizes
 * the children based on the room layout mode and this view's top margin.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class XLTRTCVideoView extends RelativeLayout {

    private static final String TAG = "XLVideoView";
    /**
     * The bound fields are public so the generated binding class can assign them; they are filled
     * once initView has run.
     */
    @BindView(R.id.i_live_root_view)
    public TXCloudVideoView iLiveRootView;

    @BindView(R.id.icon_in_center)
    public ImageView iconInCenter;

    @BindView(R.id.icon_in_bottom_right)
    public ImageView iconInBottomRight;

    @BindView(R.id.tv_name)
    public TextView tvName;

    /**
     * Null means no stream is assigned; it is set by setVideoId and cleared by onDownToNorMember.
     */
    private String videoId;

    /**
     * Written only by its setter; getXlvideoViewId derives its value from videoId instead.
     */
    private String xlvideoViewId;
    /** 是否高级设置初始化过 (advancedInit) */
    private boolean isAdvancedInit;

    private int srcType;
    /**
     * Kept for the dp-to-px conversions in resetLayoutParams.
     */
    private Context mContext;

    public ImageView getIconInBottomRight() {
        return iconInBottomRight;
    }

    public ImageView getIconInCenter() {
        return iconInCenter;
    }

    public String getIdentifier() {
        return iLiveRootView.getUserId();
    }

    public int getSrcType() {
        return srcType;
    }

    public TextView getTvName() {
        return tvName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getXlvideoViewId() {
        // Falls back to the render view's user id when videoId is null or empty.
        return TextUtils.isEmpty(videoId) == true ? iLiveRootView.getUserId() : videoId;
    }

    public TXCloudVideoView getiLiveRootView(){
        return iLiveRootView;
    }

    public boolean isAdvancedInit() {
        return isAdvancedInit;
    }

    public void onCamStatus(boolean camOn) {
        // Ignored until a videoId is set, so the centre icon is not changed for an unassigned
        // view.
        if (videoId == null) return;
        if (camOn) {
            iconInCenter.setVisibility(VISIBLE);
        } else {
            iconInCenter.setVisibility(INVISIBLE);
        }
    }

    public void onDestory() {
        iLiveRootView.onDestroy();
    }


    /**
     * Hides all four children and clears the id and the init flag; after this, onCamStatus and
     * setAdvancedInit are ignored until setVideoId is called.
     */
    public void onDownToNorMember() {
        iLiveRootView.setVisibility(INVISIBLE);
        iconInBottomRight.setVisibility(INVISIBLE);
        iconInCenter.setVisibility(INVISIBLE);
        tvName.setVisibility(INVISIBLE);
        isAdvancedInit = false;
        videoId = null;
    }

    public void onDownToNorMemberCloseVideo() {
        onDownToNorMember();
    }

    public void onMicStatus(boolean micOn) {
        if (micOn) {
            iconInBottomRight.setVisibility(VISIBLE);
        } else {
            iconInBottomRight.setVisibility(INVISIBLE);
        }
    }

    public void onSwapVideoStatus(boolean micOn, boolean camOn, String name,String id) {
        // The id must be set before onCamStatus, otherwise the camera update would be skipped. If
        // id is null, the centre icon stays unchanged while the mic icon and name are still
        // updated.
        setVideoId(id);
        onMicStatus(micOn);
        onCamStatus(camOn);
        setName(name);
    }

    public void onVideoStatus(boolean vedioOn) {
        if (vedioOn) {
            iLiveRootView.setVisibility(VISIBLE);
        } else {
            iLiveRootView.setVisibility(INVISIBLE);
        }
    }

    public void resetLayoutParams() {
        // This view's layout params and those of the three children must all be
        // FrameLayout.LayoutParams, or these casts throw ClassCastException.
        FrameLayout.LayoutParams xlHolder = (FrameLayout.LayoutParams) this.getLayoutParams();
        XLog.e(TAG, "resetLayoutParams topMargin:" + xlHolder.topMargin);
        // Base sizes are 60dp and 40dp converted to pixels; at density 2 they become 120px and
        // 80px.
        int iconCenterSize_1 = DensityUtil.dip2px(mContext, 60);
        int iconRightBottomSize_1 = DensityUtil.dip2px(mContext, 40);

        // Layout mode 2 is checked before the margin, so it gets the large sizes even when the top
        // margin is positive.
        if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
            FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) iconInCenter.getLayoutParams();
            centerIconParams.width = iconCenterSize_1;
            centerIconParams.height = iconCenterSize_1;
            iconInCenter.setLayoutParams(centerIconParams);

            FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) iconInBottomRight.getLayoutParams();
            // Corner icon edge is half the 40dp size minus 5px; at density 2, 80/2-5 gives 35px.
            cornerIconParams.height = iconRightBottomSize_1/2-5;
            cornerIconParams.width = cornerIconParams.height;
            iconInBottomRight.setLayoutParams(cornerIconParams);

            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) tvName.getLayoutParams();
            l.height = iconRightBottomSize_1 / 2;
            tvName.setLayoutParams(l);
            tvName.setGravity(Gravity.RIGHT);
            tvName.setPadding(0, 0, iconRightBottomSize_1, 0);
            // setTextSize(float) takes scaled pixels (sp).
            tvName.setTextSize(12);
        }else if (xlHolder.topMargin > 0){
            //小屏
            FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) iconInCenter.getLayoutParams();
            // The small-screen branch halves the centre icon; at density 2, 120px becomes 60px.
            centerIconParams.width = iconCenterSize_1/2;
            centerIconParams.height = iconCenterSize_1/2;
            iconInCenter.setLayoutParams(centerIconParams);

            FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) iconInBottomRight.getLayoutParams();
            // At density 2 the corner icon here is 80/2-12, which gives 28px.
            cornerIconParams.height = iconRightBottomSize_1/2-12;
            cornerIconParams.width = cornerIconParams.height;
            iconInBottomRight.setLayoutParams(cornerIconParams);

            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) tvName.getLayoutParams();
            // The name spans the full width.
            l.width = FrameLayout.LayoutParams.MATCH_PARENT;
            l.height = iconRightBottomSize_1 / 2;
            tvName.setLayoutParams(l);
            // Centred text with padding cleared, unlike the right-aligned text of the other two
            // branches.
            tvName.setGravity(Gravity.CENTER);
            tvName.setPadding(0, 0, 0, 0);
            tvName.setTextSize(10);
        }else {
            //大屏
            FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) iconInCenter.getLayoutParams();
            centerIconParams.width = iconCenterSize_1;
            centerIconParams.height = iconCenterSize_1;
            iconInCenter.setLayoutParams(centerIconParams);

            FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) iconInBottomRight.getLayoutParams();
            cornerIconParams.height = iconRightBottomSize_1/2-5;
            cornerIconParams.width = cornerIconParams.height;
            iconInBottomRight.setLayoutParams(cornerIconParams);

            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) tvName.getLayoutParams();
            l.height = iconRightBottomSize_1 / 2;
            tvName.setLayoutParams(l);
            // Right-aligned text with right padding equal to the full 40dp base size.
            tvName.setGravity(Gravity.RIGHT);
            tvName.setPadding(0, 0, iconRightBottomSize_1, 0);
            tvName.setTextSize(12);
        }
    }

    public void setAdvancedInit(boolean advancedInit) {
        if (videoId == null) return;//没有视频时不标注初始化
        isAdvancedInit = advancedInit;
    }



    public void setName(String name) {
        // Always makes the label visible, even for a null or empty name.
        tvName.setVisibility(VISIBLE);
        tvName.setText(name);
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setXlvideoViewId(String xlvideoViewId) {
        this.xlvideoViewId = xlvideoViewId;
    }

    public XLTRTCVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public XLTRTCVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XLTRTCVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors route here. The layout is inflated with this view as root so its
     * children attach directly, and binding must follow inflation because the bound fields are
     * null until then.
     */
    private void initView(Context context) {
        mContext = context;
        ButterKnife.bind(this, View.inflate(context, R.layout.xl_trtcvideo_layout,this));
        iLiveRootView.setRenderMode(0);
    }
}
