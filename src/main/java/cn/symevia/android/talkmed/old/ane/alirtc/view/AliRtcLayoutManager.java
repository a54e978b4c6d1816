/*
 * Arranges the video tiles of a multi-user call inside one FrameLayout, and keeps a list of user
 * ids whose order always matches the child order, so list entry i is tile i on screen. Tiles hold
 * an RTC surface, a view supplied by the caller, or one pulled live stream used for screen
 * sharing, and each gets an inflated overlay with name, icons and network quality. After each add,
 * remove, swap or reorder, resetLayoutParams picks one of three arrangements: a PPT column only,
 * an equal grid (layout mode 2), or speaker mode with child 0 as the main screen. It then resizes
 * every overlay's icons to fit the tile's new size. Tile clicks either swap a tile into position 0
 * or notify a weakly held listener.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.bean.ChartUserBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSONArray;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcNetworkQuality;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack;
import com.alivc.rtc.AliRtcEngine.AliVideoCanvas;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.sdk.SophonSurfaceView;

/**
 * A RelativeLayout that inflates its own content; every constructor calls init so that mainLayout
 * exists before any other method runs.
 */
public class AliRtcLayoutManager extends RelativeLayout {

    public static final String TAG = AliRtcLayoutManager.class.getSimpleName();
    public Context                          context;
    /**
     * Container for all video tiles; its child order is kept in step with userIds.
     */
    public FrameLayout                      mainLayout;
    /**
     * Current rotation in degrees applied to the screen-share player; it is shared across calls
     * and starts at 0.
     */
    public int                              renderRotation;
    /**
     * Set by resetLayoutParams from its argument, so it always reflects the last layout applied;
     * bindSwapClick and refreshLayout read it back.
     */
    public boolean                          isPptmodel   = false;
    /**
     * One id per tile, in the same order as mainLayout's children; findViewByUid relies on this so
     * an index here is a child index there. Screen-share tiles use the key "9999" or an id with
     * the screen track value appended.
     */
    public List<String>                     userIds      = new ArrayList<>();
    /**
     * Weak, so the layout does not keep the listener alive; callers must null-check get() each
     * time.
     */
    public WeakReference<ALIRootVIewListener> listenerRef = new WeakReference<>(null);
    /**
     * One fit/fill toggle shared by every tile's fit button, so pressing the button on one tile
     * flips the state that the next press on any tile starts from.
     */
    public boolean                          isFitMode    = false;
    /**
     * Number of small tiles in the first right-hand column in speaker mode; resetLayoutParams
     * raises it to half the tile count above 11 tiles, and only the PPT branch sets it back to 5.
     */
    public int                              maxSmallview = 5;
    /**
     * Records, per user id, the shared fit flag at the moment that user's fit button was pressed.
     */
    public Map<String,Boolean>              isFitModeMap = new HashMap<>();
    /**
     * Held only so stopScreenSharePlayer can stop the stream when the share tile or all tiles are
     * removed.
     */
    private TXLivePlayer                    screenSharePlayer;

    public interface ALIRootVIewListener{
        void onViewClick();
    }
    public AliRtcLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AliRtcLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AliRtcLayoutManager(Context context) {
        super(context);
        init(context);
    }
    /**
     * Replaces the weak reference; passing null clears the listener.
     */
    public void setListener (ALIRootVIewListener listener){
        listenerRef = new WeakReference<>(listener);
    }



    /**
     * Wires the fit button of an existing tile to switch the engine render mode between clip and
     * fill. canvas_type picks the target: 1 is the local camera, 2 a remote camera, 3 a remote
     * screen track, whose tile key is the user id with the screen track value appended. Does
     * nothing if no tile matches the key.
     */
    public void bindVideoFitButton(final String userid, final int canvas_type, final AliVideoCanvas canvas, String userName, final AliRtcEngine mAliRtcEngine) {
        String key = userid;
        if(canvas_type == 3){
            key = userid+AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue();
        }
        View  mFrameLayout = findViewByUid(key);
        if(mFrameLayout != null) {
            setUserName(mFrameLayout,userName);
            final ImageView fullScreenView = (ImageView) mFrameLayout.findViewById(R.id.icon_video_fit);
            fullScreenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared flag is read before it is flipped: when it is true the canvas
                    // goes to clip mode and the fill icon is shown, otherwise fill mode and the
                    // fit icon; then the flag is inverted at the end of the click.
                    isFitModeMap.put(userid, isFitMode);
                    if(isFitModeMap.get(userid)){
                        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
                        fullScreenView.setImageResource(R.drawable.icon_video_fill);
                    }else {
                        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
                        fullScreenView.setImageResource(R.drawable.icon_video_fit);
                    }
                    // The changed canvas has to be handed back to the engine for the new render
                    // mode to take effect; any other canvas_type only changes the icon.
                    if (canvas_type == 1) {
                        mAliRtcEngine.setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    } else if (canvas_type == 2) {
                        mAliRtcEngine.setRemoteViewConfig(canvas, userid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    } else if (canvas_type == 3) {
                        mAliRtcEngine.setRemoteViewConfig(canvas, userid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    }
                    isFitMode = !isFitMode;
                }
            });
        }
    }
    /**
     * Sizes the icon in dp (width, height converted to px) and sets margins in raw px: left 20,
     * top margintop, right margin, bottom 20. The icon must already have FrameLayout.LayoutParams,
     * which holds when it sits inside the inflated overlay.
     */
    public final void layoutIconTopMargin(ImageView iv,int margin,int margintop,int wdith,int height){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        lp.width = DensityUtil.dip2px(context, wdith);
        lp.height = DensityUtil.dip2px(context, height);
        lp.setMargins(20,margintop,margin,20);
        iv.setLayoutParams(lp);
    }
    /**
     * Same as layoutIconTopMargin but with a fixed top margin of 20 px, so margin only moves the
     * icon horizontally.
     */
    public final void layoutIconRightMargin(ImageView iv,int margin,int wdith,int height){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        lp.width = DensityUtil.dip2px(context, wdith);
        lp.height = DensityUtil.dip2px(context, height);
        lp.setMargins(20,20,margin,20);
        iv.setLayoutParams(lp);
    }
    /**
     * 为view绑定交换view的click相应事件
     *
     * @param v 被绑定的view
     */
    public final void bindSwapClick(final View v) {
        // The tag read on click must be the tile's current index; swapViewByIndex, updateViewTags
        // and the add methods keep it so.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {//交换位置
                int pos = (int) v.getTag(); //要交换的view的位置
                XLog.i(TAG, "swap click pos:" + pos);
                if (pos != 0) { //不是屏幕上的第一个才可以交换，因为屏幕第一个始终是主屏
                    // In grid or PPT mode there is no main screen to swap into, so a click on a
                    // non-first tile only notifies the listener.
                    if (RoomUserInfo.getInstance().getLayoutMode() == 2 || isPptmodel) {
                        //均分模式或者ppt模式下 点击view全屏
                        if(listenerRef.get() != null){
                            listenerRef.get().onViewClick();
                        }
                    } else {
                        // Speaker mode: moves the clicked tile into slot 0, which speaker layout
                        // sizes as the main screen.
                        swapViewByIndex(pos, 0);
                    }
                }else {
                    if(listenerRef.get() != null){
                        listenerRef.get().onViewClick();
                    }
                }

            }
        });


        // Each call re-installs the click listener on this layout itself, so taps outside any tile
        // also notify the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {//点击rlContent，用来上下切换按钮
                if (listenerRef.get() != null) {
                    listenerRef.get().onViewClick();
                }
            }
        });
    }

    /**
     * Swaps two tiles both in mainLayout and in userIds, then relayouts. Tags are updated first
     * because removal shifts indexes. Example with children A,B,C and swap(2,0): remove C gives
     * A,B; add C at 0 gives C,A,B; remove A gives C,B; add A at 2 gives C,B,A. Both indexes must
     * be valid children and list entries, or getChildAt or get fails.
     */
    public void swapViewByIndex(int index1, int index2) {//交换view
        TXLog.i(TAG, "swapViewByIndex src:" + index1 + ",dst:" + index2);
        View view1 = mainLayout.getChildAt(index1); //获取要交换的第一个view 从布局中
        view1.setTag(index2); //改变第一个view的tag
        View view2 = mainLayout.getChildAt(index2); //获取要交换的第二个view
        view2.setTag(index1); //改变第二个view的tag

        //从userids里面拿出index1和index2的id 记录下来用
        String id1 = userIds.get(index1);
        String id2 = userIds.get(index2);

        //把id1和id2的位置调换
        userIds.set(index1, id2);
        userIds.set(index2, id1);

        //从布局中移除view1和view2 再按照userids里面的顺序重新加进去
        mainLayout.removeView(view1);
        mainLayout.addView(view1, index2);
        mainLayout.removeView(view2);
        mainLayout.addView(view2, index1);
        resetLayoutParams(isPptmodel);
    }

    /**
     * Resets each child's tag to its index; needed after a removal, when later children shift down
     * one slot.
     */
    public void updateViewTags() {//更新布局里面所有view的tag为其在布局中的index
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            mainLayout.getChildAt(i).setTag(i);
        }
    }

    /**
     * Reorders tiles to match a server list of objects with UasID and srcType, where srcType 2
     * marks a screen share. The user's own screen share is dropped first, then each tile is
     * swapped to the position of its matching entry. Screen entries are matched against the id
     * with the screen track value appended, the same key format bindVideoFitButton builds.
     */
    public void reorderViews(JSONArray json) {
        //首先将自己的屏幕分享从列表中移除
        for (int i = 0; i < json.size(); i++) {
            String userId = json.getJSONObject(i).getIntValue("UasID")+"";
            int curTrack = json.getJSONObject(i).getIntValue("srcType");
            // Only the first own screen-share entry is removed, because the loop stops after one
            // removal.
            if(curTrack == 2 && userId.equals(RoomUserInfo.getInstance().getSelfId()+"")){
                //自己的屏幕分享
                json.remove(i);
                break;
            }
        }

        //校准
        for (int i = 0; i < userIds.size(); i++) { //从userids里面取 index1:那个位置 id:那个人
            String id = userIds.get(i);
            if (!TextUtils.isEmpty(id)) {
                for (int j = 0; j < json.size(); j++) {
                    String compare_id = json.getJSONObject(j).getIntValue("UasID")+"";
                    int curTrack = json.getJSONObject(j).getIntValue("srcType");
                    if(curTrack == 2){//屏幕分享的
                        compare_id+= AliRtcVideoTrack.AliRtcVideoTrackScreen.getValue();
                    }
                    // Entries whose index is beyond the tile count are skipped so the swap stays
                    // within mainLayout and userIds.
                    if (id.equals(compare_id) && j < userIds.size()) {
                        swapViewByIndex(i, j);
                    }
                }
            }
        }
    }

    /**
     * Looks up the overlay's name label; a view without an inflated overlay has no tv_name and is
     * left untouched.
     */
    public void setUserName(View view, String userName) {//设置view名字
        XLog.i(TAG, "updateNameLayout:" + userName);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        if (null != nameText) {
            nameText.setVisibility(View.VISIBLE);
            XLog.i(TAG, "updateNameLayout settext:" + userName);
            nameText.setText(userName);
            // Re-applies the overlay sizing so the newly visible label gets the size for the
            // tile's current mode.
            resetVideoInfoLayoutParams(view);
        }
    }

    /**
     * Maps the engine's network quality level to one of six signal icons; unknown and disconnected
     * share the same icon. If no tile has this id, only a log line is written.
     */
    public void updateNetQualityIcon(String userid, AliRtcNetworkQuality  quality) {
        View view = findViewByUid(userid);

        if (null != view) {
            XLog.i(TAG, "updateNetQualityIcon: userid:" + userid + "quality name:" + quality.name() + "____quality value:" + quality.getValue());

            ImageView netimg = (ImageView) view.findViewById(R.id.iv_net_quality);
            if (quality == AliRtcNetworkQuality.Network_Unknow) {//未知
                netimg.setImageResource(R.drawable.new_net_signal_0);
            }
            else if(quality == AliRtcNetworkQuality.Network_Excellent) {//好
                netimg.setImageResource(R.drawable.new_net_signal_1);
            } else if (quality == AliRtcNetworkQuality.Network_Good) {//较好
                netimg.setImageResource(R.drawable.new_net_signal_2);
            } else if (quality == AliRtcNetworkQuality.Network_Poor) {//普通
                netimg.setImageResource(R.drawable.new_net_signal_3);

            } else if (quality == AliRtcNetworkQuality.Network_Bad) {//差
                netimg.setImageResource(R.drawable.new_net_signal_4);

            } else if (quality == AliRtcNetworkQuality.Network_VeryBad) {//很差
                netimg.setImageResource(R.drawable.new_net_signal_5);
            } else if (quality == AliRtcNetworkQuality.Network_Disconnected) {//断开
                netimg.setImageResource(R.drawable.new_net_signal_0);

            }
        }else{
            XLog.i(TAG, "null view updateNetQualityIcon: userid:" + userid + "quality name:" + quality.name() + "____quality value:" + quality.getValue());
        }
    }

    /**
     * Adds a tile around the view supplied in userBean.localView; a repeated id is ignored, so
     * each user has at most one tile.
     */
    public void addUserView(String userid, ChartUserBean userBean) {
        if(!userIds.contains(userid)) { //如果布局里面不存在这个用户的view

            userIds.add(userid);
            FrameLayout mTxCloudVideoView = new FrameLayout(context);
            // The tag is the new index, which is the last position because the view is appended to
            // both lists together.
            mTxCloudVideoView.setTag(userIds.size() - 1);
            bindSwapClick(mTxCloudVideoView);
            mainLayout.addView(mTxCloudVideoView);
            setupVideoInfo(userid, mTxCloudVideoView, userBean.localView);
            resetLayoutParams(isPptmodel);
        }
    }

    /**
     * Adds the single screen-share tile, backed by a live player pulling the given FLV URL; it is
     * stored under the fixed key "9999", so a second share is ignored until that tile is removed.
     * An empty URL adds nothing. The tile is moved to slot 0 so speaker mode shows it as the main
     * screen.
     */
    public void addScreenShareView(final String userid, String url) {

        if(!TextUtils.isEmpty(url) && !userIds.contains("9999")) { //如果布局里面不存在9999的view
            userIds.add("9999");
            final FrameLayout mTxCloudVideoView = new FrameLayout(context);
            mTxCloudVideoView.setTag(userIds.size() - 1);
            bindSwapClick(mTxCloudVideoView);
            mainLayout.addView(mTxCloudVideoView);
            final TXLivePlayer livePlayer = new TXLivePlayer(context);
            // Kept in a field so removeVideoView("9999") and clearAllViews can stop this stream.
            screenSharePlayer = livePlayer;
            TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
            TXCloudVideoView txCloudVideoView = new TXCloudVideoView(context);
            txCloudVideoView.setUserId(userid);
            livePlayer.setPlayerView(txCloudVideoView);
            livePlayer.enableHardwareDecode(true);
            livePlayer.setRenderRotation(0);
            livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

            // Lets the player adapt its buffering between the minimum 1 and maximum 5 set below.
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMaxAutoAdjustCacheTime(5f);
            mPlayConfig.setMinAutoAdjustCacheTime(1f);
            livePlayer.setConfig(mPlayConfig);


            livePlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            // The real user id is passed here, not "9999", so the overlay can find the sharer's
            // nickname in the room's user list.
            setupVideoInfo(userid, mTxCloudVideoView, txCloudVideoView);
            // Reads the new tile's index from its tag, which is the last slot, before swapping it
            // into slot 0.
            int i = (int) mTxCloudVideoView.getTag();
            swapViewByIndex(i, 0);
            ImageView rotationImageView = (ImageView) mTxCloudVideoView.findViewById(R.id.iv_rotation_video);
            rotationImageView.setVisibility(View.VISIBLE);
            rotationImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press turns the stream by another 90 degrees, and the value goes back
                    // to 0 once it passes 360.
                    renderRotation = renderRotation + 90;
                    if (renderRotation > 360) {
                        renderRotation = 0;
                    }
                    livePlayer.setRenderRotation(renderRotation);
                }
            });
            ImageView quality_img = mTxCloudVideoView.findViewById(R.id.iv_net_quality);
            // The share stream has no network quality indicator, so the icon is hidden.
            quality_img.setVisibility(View.GONE);
            final ImageView fullScreenView = (ImageView) mTxCloudVideoView.findViewById(R.id.icon_video_fit);
            fullScreenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same shared isFitMode flag as the RTC tiles, but switches the
                    // player's render mode instead of an engine canvas.
                    if (isFitMode) {
                        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                        fullScreenView.setImageResource(R.drawable.icon_video_fill);
                    } else {
                        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        fullScreenView.setImageResource(R.drawable.icon_video_fit);
                    }
                    isFitMode = !isFitMode;
                }
            });

            for (int i1 = 0; i1 < RoomUserInfo.getInstance().userList.size(); i1++) {
                UserInfo userInfo  = RoomUserInfo.getInstance().userList.get(i1);
                // Labels the tile with the sharer's nickname plus a screen-share suffix; no label
                // is set if the user is not in the list.
                if(userid.equals(userInfo.uasid+"")){
                    setUserName(mTxCloudVideoView,userInfo.nickname+" 屏幕分享");
                }
            }
            resetLayoutParams(isPptmodel);
        }
    }



    /**
     * Places the video view as the first child of the tile and the inflated info overlay above it,
     * then sizes the overlay. The overlay must be added after the video so it draws on top. The
     * name is filled from the room's user list when a matching uasid exists.
     */
    public final void setupVideoInfo(String id, FrameLayout txCloudVideoView, View view) {
        View child = LayoutInflater.from(context).inflate(R.layout.ali_layout_video_info, null);
        child.bringToFront();
        txCloudVideoView.addView(view);
        txCloudVideoView.addView(child);//头像 名字显示
        resetVideoInfoLayoutParams(txCloudVideoView);

        //首次添加的时候名字也显示上去
        for (int j = 0; j < RoomUserInfo.getInstance().userList.size(); j++) {
            UserInfo userInfo  = RoomUserInfo.getInstance().userList.get(j);
            if(userInfo != null){
                if(TextUtils.equals( id,userInfo.uasid+"")){
                    setUserName(txCloudVideoView, userInfo.nickname);
                }
            }
        }
    }

    /**
     * Creates a tile holding a new SophonSurfaceView and returns a canvas that points at that
     * surface with automatic render mode; returns null if the user already has a tile.
     */
    public AliVideoCanvas addVideoView(String userid) {
        AliVideoCanvas mVideoCanvas = null;
        if(!userIds.contains(userid)) { //如果布局里面不存在这个用户的view

            userIds.add(userid);
            FrameLayout view = new FrameLayout(context);
            mVideoCanvas = new AliVideoCanvas();
            SophonSurfaceView mSurfaceView = new SophonSurfaceView(context);
            // Puts the surface above the window content so the overlay-bearing surfaces stay
            // visible when several surfaces overlap.
            mSurfaceView.setZOrderOnTop(true);
            mSurfaceView.setZOrderMediaOverlay(true);
            mVideoCanvas.view = mSurfaceView;
            mVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
            view.setTag(userIds.size() - 1);
            bindSwapClick(view);
            mainLayout.addView(view);
            setupVideoInfo(userid, view, mSurfaceView);
            resetLayoutParams(isPptmodel);

        }
        return mVideoCanvas;
    }

    /**
     * Pixel tweak for the grid overlay's icons: 5 when more than nine tiles, -5 for a single tile,
     * else 0. Example: with 10 tiles the network icon becomes 25 - 5 = 20 dp.
     */
    public final int getLayoutAdjust() {//调整一些view param的间隔
        int a = 0;
        if (getActiveVideoAmount() > 9) {
            a = 5;
        } else if (getActiveVideoAmount() == 1) {
            a = -5;
        }
        return a;
    }

    //拿到当前的view的数量
    public int getActiveVideoAmount() {
        return userIds.size();
    }

    /**
     * Returns the child at the same index as the id in userIds, or null if the id is absent; this
     * depends on the two lists staying in the same order.
     */
    public View findViewByUid(String uid) {
        View target = null;
        for (int i = 0; i < userIds.size(); i++) { //遍历布局
            if (uid.equals(userIds.get(i))) {
                return mainLayout.getChildAt(i);
            }
        }
        return target;
    }

    /**
     * Picks grid rows and columns from the tile count: 1 or 2 tiles in one row; 7 to 9 as 3x3; 10
     * to 12 as 3 rows of 4; 13 to 16 as 4x4; any other count in two rows. Examples: 4 gives 2 rows
     * of 2, 5 gives 2 rows of 3, 18 gives 2 rows of 9. Zero tiles leaves the layout as is.
     */
    public final void layoutByCount() {
        int activeViedoAmount = userIds.size();
        if (activeViedoAmount <= 0) {
            return;
        }
        if (activeViedoAmount < 3) {
            layoutGrid(activeViedoAmount, 1, activeViedoAmount);
        } else if (activeViedoAmount == 7 || activeViedoAmount == 8 || activeViedoAmount == 9) {
            layoutGrid(activeViedoAmount, 3, 3);
        } else if (activeViedoAmount == 10 || activeViedoAmount == 11 || activeViedoAmount == 12) {
            layoutGrid(activeViedoAmount, 3, 4);
        } else if (activeViedoAmount == 13 || activeViedoAmount == 14 || activeViedoAmount == 15 || activeViedoAmount == 16) {
            layoutGrid(activeViedoAmount, 4, 4);
        } else if (activeViedoAmount % 2 == 0) {
            layoutGrid(activeViedoAmount, 2, activeViedoAmount / 2);
        } else {
            layoutGrid(activeViedoAmount, 2, (activeViedoAmount + 1) / 2);
        }
    }



    /**
     * 在网格中布局
     *
     * @param num        要布局的video的数量
     * @param columnNum  行数
     * @param eachRowNum 每行的个数
     */
    public final void layoutGrid(int num, int columnNum, int eachRowNum) {
        float height = DensityUtil.getHeightInPx(context);
        float width = DensityUtil.getWidthInPx(context);
        for (int i = 0; i < num; i++) {
            int w = (int) (width / eachRowNum);//每个view的宽度
            int h = (int) (height / columnNum);//每个view的高度

            //2个人的时候，采用 16:9的比例
            if (num == 2) {
                // For two tiles the height is set for a 16:9 shape with integer steps: a 1080 px
                // height gives 1080 / 16 = 67, then 67 * 9 = 603.
                h = (int) height / 16 * 9;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            // Tile i is in the last row when its 1-based number exceeds all earlier rows. Example:
            // 5 tiles, 2 rows of 3, width 1080: w = 360, tiles 3 and 4 are in the last row, 5 % 3
            // = 2 tiles there, space = (1080 - 720) / 2 = 180, so their left margins are 180 and
            // 540.
            if (i + 1 > (columnNum - 1) * eachRowNum) {
                //最后一行 需要边界处理
                int lastRowCount = num % eachRowNum;
                //取模操作 得到最后一行的个数，正好排满时为0
                if (lastRowCount != 0) {
                    int space = ((int) width - lastRowCount * w) / 2; //最后一行居中时左边的留白
                    params.leftMargin = ((i % eachRowNum) * w) + space;
                } else {//表示最后一行 正好刚刚排满
                    params.leftMargin = (i % eachRowNum) * w;
                }
            } else {
                params.leftMargin = (i % eachRowNum) * w;
            }
            // Row index i / eachRowNum times tile height gives the row's top edge.
            params.topMargin = h * (i / eachRowNum);
            if(num == 2){
                // Two tiles use a 16:9 height smaller than the screen, so they are centred
                // vertically.
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            }else {
                params.gravity = Gravity.LEFT;
            }

            mainLayout.getChildAt(i).setLayoutParams(params);
            // Overlay sizing must follow the new tile params, since speaker mode reads the tile's
            // topMargin there.
            resetVideoInfoLayoutParams(mainLayout.getChildAt(i));
        }
    }


    /**
     * Shows or hides the bottom-right icon of the overlay; an unknown id does nothing.
     */
    public void setBottomRightIconVisible(String id, boolean visible) {

        FrameLayout txCloudVideoView = (FrameLayout) findViewByUid(id);
        if (txCloudVideoView != null) {
            ImageView bottomRight = txCloudVideoView.findViewById(R.id.icon_in_bottom_right);
            bottomRight.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * When the centre icon is shown, the overlay is raised and given a gray background that covers
     * the video; hiding it makes the background transparent again.
     */
    public void setCenterIconVisible(String id, boolean visible) {
        FrameLayout txCloudVideoView = (FrameLayout) findViewByUid(id);

        if (txCloudVideoView != null) {
            ImageView centerIcon = txCloudVideoView.findViewById(R.id.icon_in_center);
            View infoView = txCloudVideoView.findViewById(R.id.layout_video_info);
            centerIcon.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                infoView.bringToFront();
                infoView.setBackgroundColor(ContextCompat.getColor(context, R.color.font_main_gray_light));
            } else {
                infoView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }
    }

    /**
     * 讲者模式布局：第一个为主屏，其余为右侧的小屏
     */

    public final void layoutSpeakerMode(int itemHeight, float activeWidth, int smallViewMaxHeight, int smallViewMaxWidth, int topMargin) {
        int activeViedoAmount = userIds.size();
        for (int i = 0; i < activeViedoAmount; i++) {
            //i表示 子view在布局中的位置，0一定是主屏
            if (i == 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) activeWidth, itemHeight);
                lp.topMargin = 0;
                lp.rightMargin = 0;
                lp.gravity = Gravity.LEFT;
                if (activeViedoAmount > 1) {
                    // More tiles than one column holds (maxSmallview plus the main tile) means a
                    // second column, so the main tile gives up two column widths, each small width
                    // plus 5 px gap.
                    if (activeViedoAmount > maxSmallview + 1) {
                        //小屏超过一列时 主屏让出两列小屏的宽度
                        lp.width = (int) (activeWidth - (smallViewMaxWidth + 5) * 2);
                    } else {
                        lp.width = (int) (activeWidth - (smallViewMaxWidth + 5));
                    }
                } else {
                    lp.width = (int) activeWidth;
                }
                mainLayout.getChildAt(i).setLayoutParams(lp);
                resetVideoInfoLayoutParams(mainLayout.getChildAt(i));
            } else if (i <= maxSmallview) {//第一列小屏
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(smallViewMaxWidth, smallViewMaxHeight);
                // Tile i in the first column gets i gaps and i - 1 tile heights above it: gap 12
                // and height 204 give 12 for i = 1 and 228 for i = 2.
                lp.topMargin = topMargin * i + (smallViewMaxHeight * (i - 1));
                lp.rightMargin = 0;
                lp.gravity = Gravity.RIGHT;
                mainLayout.getChildAt(i).setLayoutParams(lp);
                resetVideoInfoLayoutParams(mainLayout.getChildAt(i));
            } else { //第二列小屏
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(smallViewMaxWidth, smallViewMaxHeight);
                // Second-column row is i modulo (maxSmallview + 1); with maxSmallview 5, tile 6
                // sits at 12 and tile 7 at 228, the same heights as the first column.
                lp.topMargin = (i % (maxSmallview + 1) + 1) * topMargin + (i % (maxSmallview + 1) * smallViewMaxHeight);
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = smallViewMaxWidth + 5; //让出第一列小屏的宽度

                mainLayout.getChildAt(i).setLayoutParams(lp);
                resetVideoInfoLayoutParams(mainLayout.getChildAt(i));
            }
        }
    }

    /**
     * Puts every tile, including slot 0, in one right-aligned column of equal tiles; tile i's top
     * is (i + 1) gaps plus i tile heights, so with gap 12 and height 204 tile 1 sits at 228.
     */
    public final void layoutPptMode(int itemHeight, int smallViewMaxWidth, int topMargin) {
        for (int i = 0; i < userIds.size(); i++) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(smallViewMaxWidth, itemHeight);

            lp.width = smallViewMaxWidth;
            lp.height = itemHeight;

            lp.topMargin = (i + 1) * topMargin + (i * itemHeight);
            lp.rightMargin = 0;
            lp.gravity = Gravity.RIGHT;
            mainLayout.getChildAt(i).setLayoutParams(lp);
            resetVideoInfoLayoutParams(mainLayout.getChildAt(i));

        }


    }
    /**
     * Must run before any other method, since mainLayout comes from the inflated layout; the three
     * constructors call it.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.room_show_view, this);
        mainLayout = (FrameLayout) findViewById(R.id.ll_mainview);
    }

    public boolean containsUid(String uid) {
        boolean res = false;
        if (userIds.contains(uid)) {
            res = true;
        }
        return res;
    }

    /**
     * 按当前模式重新布局
     */
    public void refreshLayout() {
        // Re-applies whichever mode was last set.
        resetLayoutParams(isPptmodel);
    }
    public void clearAllViews(){
        // The stream is stopped before its tile is dropped so the player does not keep running
        // without a view.
        stopScreenSharePlayer();
        userIds.clear();
        mainLayout.removeAllViews();
        resetLayoutParams(isPptmodel);
    }

    /**
     * Removes the tile, then renumbers tags so later tiles keep tags equal to their new index,
     * then drops the id so both lists stay aligned. The key "9999" also stops the screen-share
     * stream.
     */
    public void removeVideoView(String uid) {
        if ("9999".equals(uid)) {
            stopScreenSharePlayer();
        }
        View view = findViewByUid(uid);
        mainLayout.removeView(view);
        updateViewTags();
        userIds.remove(uid);
        resetLayoutParams(isPptmodel);
    }

    private void stopScreenSharePlayer() {
        if (screenSharePlayer != null) {
            // The player is cleared after stopping so a later call finds nothing to stop.
            screenSharePlayer.stopPlay(true);
            screenSharePlayer = null;
        }
    }

    /**
     * 设置布局的参数 计算界面展示 位置等
     */
    public void resetLayoutParams(boolean isShowPptModel) {
        float height = DensityUtil.getHeightInPx(context);
        float activeWidth = DensityUtil.getWidthInPx(context);
        // Above 11 tiles the first column holds half the tiles, so two columns can take them all;
        // 14 tiles give 7 per column.
        if (getActiveVideoAmount() > 11) {
            maxSmallview = getActiveVideoAmount() / 2;
        }
        if (isShowPptModel) {
            maxSmallview = 5;
        }
        int smallViewMaxHeight = (int) ((height - maxSmallview * 12) / maxSmallview);
        int smallViewMaxWidth = smallViewMaxHeight / 9 * 16;
        // Stored before the layout calls so overlay sizing inside them sees the new mode.
        isPptmodel = isShowPptModel;
        if (isShowPptModel) {  //只显示小屏
            XLog.i(TAG, "resetLayoutParams pptmodel 幻灯片模式");
            layoutPptMode(smallViewMaxHeight, smallViewMaxWidth, 12);
        } else {
            if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
                //均分模式
                XLog.i(TAG, "resetLayoutParams not pptmodel,均分模式");
                layoutByCount();
            } else {
                //讲者模式
                XLog.i(TAG, "resetLayoutParams not pptmodel,讲者模式,getActiveViedoAmount:"+userIds.size());
                layoutSpeakerMode((int) height, activeWidth, smallViewMaxHeight, smallViewMaxWidth, 12);
            }
        }
    }

    /**
     * 设置子view布局参数 主要是一些布局　控件的参数　比如文字的大小　头像的大小问题等等
     */
    public void resetVideoInfoLayoutParams(View view) {

        ImageView centerIcon = (ImageView) view.findViewById(R.id.icon_in_center);
        ImageView bottomRightIcon = (ImageView) view.findViewById(R.id.icon_in_bottom_right);
        TextView userName = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_video_fit  = (ImageView) view.findViewById(R.id.icon_video_fit);
        ImageView iv_rotation  = (ImageView) view.findViewById(R.id.iv_rotation_video);
        ImageView iv_net_quality = (ImageView) view.findViewById(R.id.iv_net_quality);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        int centerIconBig = DensityUtil.dip2px(context, 70); // 蓝色头像 宽高
        int iv_fit = DensityUtil.dip2px(context, 40);

        if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
            //均分模式
            XLog.e(TAG, "resetVideoInfoLayoutParams 均分模式 topMargin:"+layoutParams.topMargin);
            if (isPptmodel) {
                //幻灯片
                FrameLayout.LayoutParams smallViewIconCenter = (FrameLayout.LayoutParams) centerIcon.getLayoutParams();
                // Small tiles get a 35 dp centre icon, half the 70 dp size.
                smallViewIconCenter.height = smallViewIconCenter.width = centerIconBig / 2;
                centerIcon.setLayoutParams(smallViewIconCenter);
                FrameLayout.LayoutParams smallViewIconRightBottom = (FrameLayout.LayoutParams) bottomRightIcon.getLayoutParams();
                int nameHeight = iv_fit / 2;
                // The bottom-right icon becomes half of 40 dp less 12 px, so it fits inside the 20
                // dp name bar.
                smallViewIconRightBottom.height = smallViewIconRightBottom.width = nameHeight - 12;
                bottomRightIcon.setLayoutParams(smallViewIconRightBottom);
                FrameLayout.LayoutParams smallViewIconName = (FrameLayout.LayoutParams) userName.getLayoutParams();  //收缩名字 大小！
                smallViewIconName.width = FrameLayout.LayoutParams.MATCH_PARENT;
                smallViewIconName.height = nameHeight;
                userName.setLayoutParams(smallViewIconName);
                userName.setGravity(Gravity.CENTER);
                userName.setPadding(0, 0, 0, 0);
                userName.setTextSize(10);
                layoutIconTopMargin(iv_net_quality,20,10,15,15);
                // Width and height 0 dp make the fit and rotation buttons take no space on small
                // tiles.
                layoutIconRightMargin(iv_video_fit,120,0,0);
                layoutIconRightMargin(iv_rotation,240,0,0);
            }else {
                FrameLayout.LayoutParams bigViewIconCenter = (FrameLayout.LayoutParams) centerIcon.getLayoutParams();  //放大头像！
                bigViewIconCenter.width = centerIconBig;
                bigViewIconCenter.height = centerIconBig;
                centerIcon.setLayoutParams(bigViewIconCenter);
                FrameLayout.LayoutParams smallViewIconRightBottom = (FrameLayout.LayoutParams) bottomRightIcon.getLayoutParams();
                int nameHeight = iv_fit / 2;
                smallViewIconRightBottom.height = smallViewIconRightBottom.width = nameHeight - 5;
                bottomRightIcon.setLayoutParams(smallViewIconRightBottom);

                FrameLayout.LayoutParams smallViewIconName = (FrameLayout.LayoutParams) userName.getLayoutParams();
                smallViewIconName.height = nameHeight;
                userName.setLayoutParams(smallViewIconName);
                userName.setGravity(Gravity.RIGHT);
                userName.setPadding(0, 0, iv_fit, 0);
                userName.setTextSize(12);
                // The adjust value shrinks the network icon and buttons as the grid gets denser
                // and grows them for a single tile, and moves the fit button further right as it
                // grows: 120 - 5 * 5 = 95 px with more than nine tiles.
                int addPX = getLayoutAdjust();
                int left = 25 - addPX;
                layoutIconTopMargin(iv_net_quality,20,30,left,left);
                int a = 35 - addPX;
                layoutIconRightMargin(iv_rotation,20,a,a);
                layoutIconRightMargin(iv_video_fit,120 - addPX * 5,a,a);

            }
        }else {
            //讲者模式
            XLog.e(TAG, "resetVideoInfoLayoutParams 讲者模式 topMargin:"+layoutParams.topMargin);
            // Slot 0 in speaker mode has topMargin 0, and every side tile has at least one 12 px
            // gap above it.
            if (layoutParams.topMargin > 0){
                //变小
                FrameLayout.LayoutParams smallViewIconCenter = (FrameLayout.LayoutParams) centerIcon.getLayoutParams();
                smallViewIconCenter.height = smallViewIconCenter.width = centerIconBig / 2;
                centerIcon.setLayoutParams(smallViewIconCenter);
                FrameLayout.LayoutParams smallViewIconRightBottom = (FrameLayout.LayoutParams) bottomRightIcon.getLayoutParams();
                int nameHeight = iv_fit / 2;
                smallViewIconRightBottom.height = smallViewIconRightBottom.width = nameHeight - 12;
                bottomRightIcon.setLayoutParams(smallViewIconRightBottom);
                FrameLayout.LayoutParams smallViewIconName = (FrameLayout.LayoutParams) userName.getLayoutParams();  //收缩名字 大小！
                smallViewIconName.width = FrameLayout.LayoutParams.MATCH_PARENT;
                smallViewIconName.height = nameHeight;
                userName.setLayoutParams(smallViewIconName);
                userName.setGravity(Gravity.CENTER);
                userName.setPadding(0, 0, 0, 0);
                userName.setTextSize(10);
                layoutIconTopMargin(iv_net_quality,20,10,15,15);
                layoutIconRightMargin(iv_video_fit,120,0,0);
                layoutIconRightMargin(iv_rotation,240,0,0);
            }else {
                //变大
                FrameLayout.LayoutParams bigViewIconCenter = (FrameLayout.LayoutParams) centerIcon.getLayoutParams();  //放大头像！
                bigViewIconCenter.width = centerIconBig;
                bigViewIconCenter.height = centerIconBig;
                centerIcon.setLayoutParams(bigViewIconCenter);
                FrameLayout.LayoutParams smallViewIconRightBottom = (FrameLayout.LayoutParams) bottomRightIcon.getLayoutParams();
                int nameHeight = iv_fit / 2;
                smallViewIconRightBottom.height = smallViewIconRightBottom.width = nameHeight - 5;
                bottomRightIcon.setLayoutParams(smallViewIconRightBottom);

                FrameLayout.LayoutParams smallViewIconName = (FrameLayout.LayoutParams) userName.getLayoutParams();
                smallViewIconName.height = nameHeight;
                userName.setLayoutParams(smallViewIconName);
                userName.setGravity(Gravity.RIGHT);
                userName.setPadding(0, 0, iv_fit, 0);
                userName.setTextSize(12);
                // The main tile uses fixed 40 dp buttons and a 30 dp network icon, with the fit
                // button 140 px from the right so it sits left of the rotation button.
                layoutIconRightMargin(iv_rotation,20,40,40);

                layoutIconTopMargin(iv_net_quality,20,30,30,30);
                layoutIconRightMargin(iv_video_fit,140,40,40);

            }

        }

    }
}
