/*
 * Arranges a fixed pool of 30 Tencent TRTC video tiles inside one FrameLayout and keeps each
 * tile's overlay (name, center and corner icons, network-quality icon) in step with who is shown.
 * A tile counts as active when it is VISIBLE and carries a user id; the order of videoViews
 * decides placement, with index 0 as the main or first tile. Binding, leaving and swapping methods
 * change that order or the bindings, then call resetLayoutParams. resetLayoutParams picks PPT,
 * equal-split (RoomUserInfo layout mode 2) or speaker layout and re-sizes every tile's overlay to
 * match. The pptMode field and the shared RoomUserInfo layout mode are read by both the layout
 * code and the tile click handlers.
 */
package cn.symevia.android.talkmed.old.views.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSONArray;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XLTRTCRootView extends RelativeLayout {
    public Context context;
    /**
     * Tile pool, filled by initVideoViews with exactly MAX_VIDEO_COUNT views. List position, not
     * view id, decides where a tile is drawn; each tile's R.string.str_tag_pos tag and click
     * handler track that position.
     */
    public ArrayList<TXCloudVideoView> videoViews;
    /**
     * Container from room_show_view that holds every tile; FrameLayout.LayoutParams margins set by
     * the layout methods position the tiles inside it.
     */
    public FrameLayout mainLayout;
    public static final int MAX_VIDEO_COUNT = 30;
    public static final String TAG = XLTRTCRootView.class.getSimpleName();
    /**
     * Set by resetLayoutParams and read by click handlers and resetVideoInfoLayoutParams; while
     * true, clicking a tile notifies the listener instead of swapping it into the main slot.
     */
    public boolean pptMode = false;


    public interface IXLTRTCRootVIewListener {
        void onVideoClick();
    }

    /**
     * Weakly held, so the caller must keep its own strong reference to the listener or clicks are
     * silently dropped; every use checks get() for null.
     */
    public WeakReference<IXLTRTCRootVIewListener> listenerRef = new WeakReference(null);
    /**
     * Created during construction, so postDelayed runnables run on the thread that built the view.
     */
    public Handler handler = new Handler();

    public XLTRTCRootView(Context context) {
        super(context);
        initView(context);
    }

    public XLTRTCRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XLTRTCRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(IXLTRTCRootVIewListener listener) {
        listenerRef = new WeakReference(listener);
    }

    /**
     * Reorders tiles to follow userList. First it drops the caller's own entry with srcType 2 from
     * userList, stopping after the first match. Then, for each visible bound tile at i, it derives
     * each entry's tile id (UasID, with "2" appended when srcType is 2) and swaps the tile into
     * position j on a match. Example: tile 3 bound to "1012" and entry 0 with UasID 101, srcType 2
     * gives swapVideoViewsPair(3, 0), so that user moves to the main slot. The passed list is
     * modified in place.
     */
    public void updateVideoViews(JSONArray userList) {
        for (int i = 0; i < userList.size(); i++) {
            String baseId = userList.getJSONObject(i).getIntValue("UasID") + "";
            int srcType = userList.getJSONObject(i).getIntValue("srcType");
            // Removing inside the index loop is only sound because of the break that follows; at
            // most one entry is removed.
            if (srcType == 2 && baseId.equals(RoomUserInfo.getInstance().getSelfId() + "")) {
                userList.remove(i);
                break;
            }
        }
        for (int i = 0; i < videoViews.size(); i++) {
            TXCloudVideoView view = videoViews.get(i);
            // Hidden or unbound tiles are skipped, so they never change position here.
            if (view.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(view.getUserId())) {
                    continue;
                } else {
                    for (int j = 0; j < userList.size(); j++) {
                        String baseId = userList.getJSONObject(j).getIntValue("UasID") + "";
                        int srcType = userList.getJSONObject(j).getIntValue("srcType");
                        String userId;
                        if (srcType == 2) {
                            userId = baseId + "2";
                        } else {
                            userId = baseId;
                        }
                        if (view.getUserId().equals(userId)) {
                            // Each swap calls resetLayoutParams and reorders videoViews while the
                            // outer loop is still walking it.
                            swapVideoViewsPair(i, j);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds or finds the user's tile, schedules its overlay to show, then writes the name; returns
     * null only when findOrBindUserVideoView finds no tile.
     */
    public TXCloudVideoView findAndUpdateUserView(String userId, String name) {
        TXCloudVideoView view = findOrBindUserVideoView(userId);
        refreshVideoViewByUserId(userId);
        if (view != null) {
            updateNameLayout(view, name);
        }
        return view;
    }

    /**
     * Makes the name label visible with the given text. The whole overlay appears only about 500
     * ms later through showVideoInfoLayout, and the overlay sizes are applied again right away.
     */
    public void updateNameLayout(TXCloudVideoView playView, String username) {
        XLog.i(TAG, "updateNameLayout:" + username);
        TextView nameTv = playView.findViewById(R.id.tv_name);
        if (nameTv != null) {
            showVideoInfoLayout(playView);
            nameTv.setVisibility(VISIBLE);
            XLog.i(TAG, "updateNameLayout settext:" + username);
            nameTv.setText(username);
            resetVideoInfoLayoutParams(playView);
        }
    }

    /**
     * Looks tiles up only among visible ones, so bound but hidden tiles get no icon update.
     * refreshVideoViewByUserId still runs first for every quality entry, so their overlay is shown
     * anyway.
     */
    public void updateNetQualityIcons(List<TRTCCloudDef.TRTCQuality> qualities) {
        for (TRTCCloudDef.TRTCQuality quality : qualities) {
            TXCloudVideoView view = findVisibleViewByUserId(quality.userId);
            refreshVideoViewByUserId(quality.userId);//有人发生网络品质变化，则需要刷新一下view
            if (view == null) {
                continue;
            } else {
                XLog.i(TAG, "updateNetQualityIcon: userid:" + quality.userId + "____quality:" + quality.quality);
                ImageView mNetQuality = view.findViewById(R.id.iv_net_quality);
                showVideoInfoLayout(view);

                // Levels 0 and 6 share the same drawable; any value outside 0 to 6 leaves the
                // current icon unchanged.
                switch (quality.quality) {
                    case 0:
                        //未知
                        mNetQuality.setImageResource(R.drawable.new_net_signal_0);
                        break;
                    case 1:
                        //好
                        mNetQuality.setImageResource(R.drawable.new_net_signal_1);
                        break;
                    case 2:
                        //较好网络
                        mNetQuality.setImageResource(R.drawable.new_net_signal_2);
                        break;
                    case 3:
                        //一般网络
                        mNetQuality.setImageResource(R.drawable.new_net_signal_3);
                        break;
                    case 4:
                        //慢
                        mNetQuality.setImageResource(R.drawable.new_net_signal_4);
                        break;
                    case 5:
                        //很慢
                        mNetQuality.setImageResource(R.drawable.new_net_signal_5);
                        break;
                    case 6:
                        //不可用
                        mNetQuality.setImageResource(R.drawable.new_net_signal_0);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Besides setting visibility, stores the chosen VISIBLE or GONE value as the icon view's plain
     * tag.
     */
    public void showBottomRightIcon(TXCloudVideoView playView, boolean show) {
        View viewQuality = playView.findViewById(R.id.icon_in_bottom_right);
        if (viewQuality != null) {
            showVideoInfoLayout(playView);
            viewQuality.setVisibility(show ? VISIBLE : GONE);
            viewQuality.setTag(show ? VISIBLE : GONE);
        }

    }

    /**
     * Case-sensitive match on visible tiles only; an unknown or hidden user is ignored without
     * error.
     */
    public void showBottomRightIconForUser(String userId, boolean show) {
        TXCloudVideoView view = findVisibleViewByUserId(userId);
        if (view != null) {
            showBottomRightIcon(view, show);
        }

    }


    public void showCenterIcon(TXCloudVideoView playView, boolean show) {
        View viewQuality = playView.findViewById(R.id.icon_in_center);
        if (viewQuality != null) {
            showVideoInfoLayout(playView);
            viewQuality.setVisibility(show ? VISIBLE : GONE);
            viewQuality.setTag(show ? VISIBLE : GONE);
        }
    }

    public void showCenterIconForUser(String userId, boolean show) {
        TXCloudVideoView view = findVisibleViewByUserId(userId);
        if (view != null) showCenterIcon(view, show);
    }

    /**
     * The 500 ms delay defers the overlay until after the current layout work; each call posts a
     * separate runnable, and each one re-applies the overlay sizes for the tile's LayoutParams at
     * the time it runs.
     */
    public final void showVideoInfoLayout(final TXCloudVideoView playView) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View layoutInfo = playView.findViewById(R.id.layout_video_info);
                if (layoutInfo != null) {
                    layoutInfo.bringToFront();
                    layoutInfo.setVisibility(VISIBLE);
                    resetVideoInfoLayoutParams(playView);

                }
            }
        }, 500);
    }

    /**
     * Inflates the overlay only when the tile does not already have layout_video_info, so calling
     * this again does not stack duplicate overlays.
     */
    public final void addVideoInfoLayout(TXCloudVideoView playView) {
        View layoutInfo = playView.findViewById(R.id.layout_video_info);
        if (layoutInfo == null) {
            layoutInfo = LayoutInflater.from(context).inflate(R.layout.layout_video_info, playView);
            layoutInfo.bringToFront();
            layoutInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps two list entries and then renumbers every tile. Each tile gets a fresh click handler
     * that captures its new position, replacing the handler from initVideoViews or an earlier
     * swap. Every tile except index 0 is brought to the front so small tiles stay above the main
     * one, and the full layout is applied again.
     */
    public void swapVideoViews(int srcIndex, int dstIndex) {
        TXLog.i(TAG, "swapViewByIndex src:" + srcIndex + ",dst:" + dstIndex);
        TXCloudVideoView srcView = videoViews.get(srcIndex);
        TXCloudVideoView dstView = videoViews.get(dstIndex);

        videoViews.set(srcIndex, dstView);
        videoViews.set(dstIndex, srcView);

        for (int i = 0; i < videoViews.size(); i++) {
            final TXCloudVideoView view = videoViews.get(i);
            view.setTag(R.string.str_tag_pos, i);
            // pos is fixed when the handler is created, which is why all handlers must be rebuilt
            // after every swap.
            final int pos = (int) view.getTag(R.string.str_tag_pos);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    XLog.i(TAG,"swap click pos:"+pos);
                    // The main tile and, in equal-split or PPT mode, every tile only notify the
                    // listener; in speaker mode a click on a small tile swaps it into position 0.
                    if (pos == 0) {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onVideoClick();
                        }
                    } else {
                        if (RoomUserInfo.getInstance().getLayoutMode() == 2 || XLTRTCRootView.this.pptMode) {
                            if (listenerRef.get() != null) {
                                listenerRef.get().onVideoClick();
                            }
                        } else {
                            swapVideoViews(pos, 0);
                        }
                    }
                }
            });
            if (i != 0) {
                mainLayout.bringChildToFront(view);
            }
        }
        resetLayoutParams(pptMode);

    }

    /**
     * Argument order does not matter because swapVideoViews is symmetric; it only reverses them.
     */
    public final void swapVideoViewsPair(int srcIndex, int dstIndex) {
        swapVideoViews(dstIndex, srcIndex);
    }

    /**
     * Moves active tiles (visible and bound) to the front of the list in their current order.
     * Example: active tiles at indices 2 and 5 give swaps (0,2) then (1,5), leaving them at 0 and
     * 1. Indices are collected in ascending order, so each target index is at or after the slot it
     * fills. The array has at least 10 slots, which is enough because the pool holds 30 tiles.
     * Each swap triggers a full layout pass.
     */
    public void checkActiveVideos() {//重新整理显示的video
        int activeVideoNum = 0;
        int size = videoViews.size();
        if (videoViews.size() < 10) {
            size = 10;
        }
        int[] activeVIdeoIndex = new int[size];
        for (int i = 0; i < videoViews.size(); i++) {
            TXCloudVideoView view = videoViews.get(i);
            if (view.getVisibility() == VISIBLE) {
                if (!TextUtils.isEmpty(view.getUserId())) {
                    XLog.e(TAG, "checkActiveVideo index:" + i);
                    activeVIdeoIndex[activeVideoNum] = i;
                    activeVideoNum++;
                }
            }
        }
        XLog.e(TAG, "checkActiveVideo activeVideoNum:" + activeVideoNum);
        for (int i = 0; i < activeVideoNum; i++) {
            if (i != activeVIdeoIndex[i]) {
                swapVideoViewsPair(i, activeVIdeoIndex[i]);
            }
        }

    }

    /**
     * Hides the center and corner icons and blanks the name; it reads these children without null
     * checks, so the tile must already contain the overlay from addVideoInfoLayout.
     */
    public final void clearExtraData(TXCloudVideoView playView) {
        XLog.i(TAG, "clearVideoViewExtraData:");
        ImageView mIconInCenter = playView.findViewById(R.id.icon_in_center);
        mIconInCenter.setVisibility(View.GONE);
        ImageView mIconInBottomRight = playView.findViewById(R.id.icon_in_bottom_right);
        mIconInBottomRight.setVisibility(View.GONE);
        TextView nameTv = playView.findViewById(R.id.tv_name);
        nameTv.setText("");
    }

    /**
     * Rounds to the nearest pixel. Example: density 2.75 and 10 dp give 27.5 + 0.5 = 28.
     */
    public int dpToPx(float dp) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }


    /**
     * Case-sensitive match; returns the first visible tile bound to userId, or null. An empty
     * userId never matches.
     */
    public TXCloudVideoView findVisibleViewByUserId(String userId) {
        for (TXCloudVideoView v : videoViews) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("new userid:").append(v.getUserId());
            if (v.getVisibility() == View.VISIBLE) {
                String userId1 = v.getUserId();
                if (!TextUtils.isEmpty(userId1) && TextUtils.equals(userId1, userId)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * The show calls post delayed overlay refreshes, but clearExtraData then hides both icons
     * immediately, so the tile ends with the icons gone and the name blank.
     */
    public final void resetVideoViewIcons(TXCloudVideoView playView) {
        showCenterIcon(playView, true);
        showBottomRightIcon(playView, true);
        clearExtraData(playView);
    }

    /**
     * Case-insensitive and ignores visibility, so every tile bound to the id, shown or hidden,
     * gets its overlay scheduled to appear.
     */
    public void refreshVideoViewByUserId(String userId) {
        for (TXCloudVideoView v : videoViews) {
            String userId1 = v.getUserId();
            if (userId1 != null && userId1.equalsIgnoreCase(userId)) {
                showVideoInfoLayout(v);
            }
        }
    }

    /**
     * Counts visible tiles whether or not they carry a user id, unlike checkActiveVideos, which
     * also requires an id.
     */
    public int getActiveVideoCount() {
        int num = 0;
        for (int i = 0; i < videoViews.size(); i++) {
            TXCloudVideoView view = videoViews.get(i);
            if (view.getVisibility() == VISIBLE) {
                num++;
            } else {
                continue;
            }
        }
        return num;
    }

    public TXCloudVideoView getVideoViewAt(int index) {
        return videoViews.get(index);
    }

    /**
     * Case-insensitive match on any bound tile regardless of visibility; returns the first match
     * or null.
     */
    public TXCloudVideoView findViewByUserId(String userId) {
        for (TXCloudVideoView v : videoViews) {
            String userId1 = v.getUserId();
            if (userId1 != null && userId1.equalsIgnoreCase(userId)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Shrinks icons for crowded grids and grows them for a single tile. More than 6 visible gives
     * 5, exactly 1 gives -5, otherwise 0; the equal-split overlay uses 25 and 35 minus this value
     * in dp.
     */
    public final int getLayoutOffset() {
        int i = 0;
        if (getActiveVideoCount() > 6) {
            i = 5;
        } else if (getActiveVideoCount() == 1) {
            i = -5;
        }
        return i;
    }


    /**
     * Grid used when the layout mode is 2 and PPT is off; only the first N list entries are
     * positioned, where N is the visible count, which is why checkActiveVideos compacts active
     * tiles to the front first.
     */
    public final void layoutEqualSplit(float containerHeight, float containerWidth) {//均分布局

        int activiVideoNum = getActiveVideoCount();
        if (activiVideoNum <= 0) return;
        // One tile fills the container. Two tiles share the width at 16:9 height, and the height
        // is divided before multiplying. Example: height 1080 gives 1080/16 = 67, times 9 = 603,
        // centered vertically.
        if (activiVideoNum < 3) {
            for (int i = 0; i < activiVideoNum; i++) {
                int itemWidth = (int) (containerWidth / activiVideoNum);
                int itemHeight = (int) containerHeight;
                if (activiVideoNum > 1) {
                    itemHeight = itemHeight / 16 * 9;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                params.topMargin = 0;
                params.leftMargin = i * itemWidth;
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));
            }
        } else if (activiVideoNum == 7 || activiVideoNum == 8 || activiVideoNum == 9) {// 三乘三
            for (int i = 0; i < activiVideoNum; i++) {
                int itemWidth = (int) (containerWidth / 3);
                int itemHeight = (int) (containerHeight / 3);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                if (i < 3) {
                    params.topMargin = 0;
                } else if (i >= 3 && i < 6) {
                    params.topMargin = itemHeight;
                } else {
                    params.topMargin = itemHeight * 2;
                }
                if (i + 1 > 6) {
                    int remainder = getActiveVideoCount() % 3;
                    if (remainder != 0) {
                        int emptyLength = ((int) containerWidth - (remainder * itemWidth)) / 2;
                        params.leftMargin = i % 3 * itemWidth + emptyLength;
                    } else {
                        params.leftMargin = i % 3 * itemWidth;
                    }
                } else {
                    params.leftMargin = i % 3 * itemWidth;
                }
                params.gravity = Gravity.LEFT;
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));
            }
        } else if (activiVideoNum % 2 == 0) {// 偶数
            int count = activiVideoNum / 2;
            for (int i = 0; i < activiVideoNum; i++) {
                int itemWidth = (int) containerWidth / count;
                int itemHeight = (int) (containerHeight / 2);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                if (i < count) {
                    params.topMargin = 0;
                } else {
                    params.topMargin = itemHeight;
                }
                params.leftMargin = i % count * itemWidth;
                params.gravity = Gravity.LEFT;
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));
            }
        } else {
            // Odd counts (3, 5, 11 and up) put (N+1)/2 tiles on top and shift the bottom row right
            // by half a tile. Example: 5 tiles at width 1920 give 3 per row of 640 px, so the
            // bottom row starts at 320 and 960. The loop runs one past N, so the tile after the
            // last active one also gets a bottom-row slot (1600 in this example).
            int count = (activiVideoNum + 1) / 2;
            for (int i = 0; i < activiVideoNum + 1; i++) {
                int itemWidth = (int) containerWidth / count;
                int itemHeight = (int) (containerHeight / 2);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                if (i < count) {
                    params.topMargin = 0;

                    params.leftMargin = i % count * itemWidth;
                } else {
                    params.topMargin = itemHeight;

                    params.leftMargin = i % count * itemWidth + itemWidth / 2;
                }
                params.gravity = Gravity.LEFT;
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));
            }
        }
    }

    /**
     * Speaker layout. Index 0 takes the full height and, when other tiles are visible, gives up
     * one column of itemWidthS + 5 px, or two columns when more than 6 are visible. Indices 1 to 5
     * stack in the right column; index 6 and above go in a second column to its left. Every pool
     * entry is positioned, including hidden ones.
     */
    public final void layoutSpeakerMode(int containerHeight, float containerWidth, int itemHeightP
            , int itemWidthS, int videoPadding) {
        for (int i = 0; i < videoViews.size(); i++) {
            if (i == 0) {
                int width = (int) containerWidth;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, containerHeight);
                params.topMargin = 0;
                params.rightMargin = 0;
                params.gravity = Gravity.LEFT;
                if (getActiveVideoCount() > 1) {
                    if (getActiveVideoCount() > 6) {
                        params.width = (int) (containerWidth - (itemWidthS + 5) * 2);
                    } else {
                        params.width = (int) (containerWidth - (itemWidthS + 5));
                    }
                } else {
                    params.width = width;
                }
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));
            } else if (i > 0 && i <= 5) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidthS, itemHeightP);
                // Example with padding 12 and height 204: index 1 sits at 12, index 2 at 24 + 204
                // = 228. The gap above tile i is always padding times i.
                params.topMargin = videoPadding * i + (i - 1) * itemHeightP;
                params.rightMargin = 0;
                params.gravity = Gravity.RIGHT;
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidthS, itemHeightP);
                // Second column restarts at the top for index 6. Because of i % 6, index 12 and
                // above reuse the same slots as 6 to 11.
                params.topMargin = (i % 6 + 1) * videoPadding + i % 6 * itemHeightP;
                params.gravity = Gravity.RIGHT;
                params.rightMargin = itemWidthS + 5;
                videoViews.get(i).setLayoutParams(params);
                resetVideoInfoLayoutParams(videoViews.get(i));

            }

        }

    }

    /**
     * PPT layout: every tile, hidden or not, is placed in one right-hand column of equal tiles.
     * Tile i sits at (i + 1) padding gaps plus i tile heights, so it never overlaps the tile
     * above.
     */
    public final void layoutPptMode(int itemHeightP, int itemWidthP, int videoPadding) {
        for (int i = 0; i < videoViews.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidthP, itemHeightP);
            params.width = itemWidthP;
            params.height = itemHeightP;
            params.topMargin = (i + 1) * videoPadding + i * itemHeightP;
            params.rightMargin = 0;
            params.gravity = Gravity.RIGHT;
            videoViews.get(i).setLayoutParams(params);
            resetVideoInfoLayoutParams(videoViews.get(i));
        }

    }

    /**
     * Clears the container and builds the full pool. The tiles start hidden and black, carry
     * distinct ids from 1000 to 1029, and have their position tag and click handler set. Each also
     * gets its hidden overlay. Tiles are added in list order, so later ones draw above earlier
     * ones until swapVideoViews reorders them.
     */
    public void initVideoViews() {
        mainLayout.removeAllViews();
        videoViews = new ArrayList<TXCloudVideoView>();
        for (int i = 0; i < MAX_VIDEO_COUNT; i++) {
            TXCloudVideoView videoView = new TXCloudVideoView(context);
            videoView.setVisibility(View.GONE);
            videoView.setId(1000 + i);
            videoView.setClickable(true);
            videoView.setTag(R.string.str_tag_pos, i);
            videoView.setBackgroundColor(Color.BLACK);
            videoView.setRenderMode(0);
            // The handler captures the creation index; swapVideoViews later replaces it when
            // positions change.
            final int pos = (int) videoView.getTag(R.string.str_tag_pos);
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    XLog.i(TAG,"swap click pos:"+pos);

                    if (pos == 0) {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onVideoClick();
                        }
                    } else {

                        if (RoomUserInfo.getInstance().getLayoutMode() == 2 || XLTRTCRootView.this.pptMode) {
                            if (listenerRef.get() != null) {
                                listenerRef.get().onVideoClick();
                            }
                        } else {
                            swapVideoViews(pos, 0);

                        }
                    }
                }
            });
            addVideoInfoLayout(videoView);//先添加layout布局
            videoViews.add(i, videoView);
            mainLayout.addView(videoView);
        }
    }

    /**
     * Derives tile sizes from the screen size in px and stores pptMode before choosing a layout.
     * Example: height 1080 gives itemHeightP (1080 - 60) / 5 = 204 and itemWidthP 204 / 9 * 16 =
     * 352, with division before multiplication. PPT overrides layout mode 2, and anything other
     * than mode 2 falls back to speaker layout.
     */
    public void resetLayoutParams(boolean pptMode) {
        float containerHeight = DensityUtil.getHeightInPx(context);//获取宽高
        float containerWidth = DensityUtil.getWidthInPx(context);
        int itemHeightP = (int) ((containerHeight - 60) / 5f);
        int itemWidthP = itemHeightP / 9 * 16;//16:9
        int videoPadding = 12;

        this.pptMode = pptMode;
        if (pptMode) {//ppt模式
            XLog.e(TAG, "resetLayoutParams pptmodel");
            layoutPptMode(itemHeightP, itemWidthP, videoPadding);
        } else if (RoomUserInfo.getInstance().getLayoutMode() == 2) {//均分模式
            XLog.e(TAG, "resetLayoutParams not pptmodel,均分模式");
            layoutEqualSplit(containerHeight, containerWidth);
        } else {//老师模式
            XLog.e(TAG, "resetLayoutParams not pptmodel,讲者模式,getActiveViedoAmount:" + getActiveVideoCount());
            layoutSpeakerMode((int) containerHeight, containerWidth, itemHeightP, itemWidthP, videoPadding);
        }


    }

    /**
     * Sizes overlay parts to fit the tile's role. In equal split, PPT gives small icons, a
     * centered 10 sp name and zero-size fit and rotate icons; otherwise icons are large and scaled
     * by getLayoutOffset. Outside equal split, a positive topMargin marks a small tile and only a
     * zero topMargin (the speaker's main tile) gets the large overlay. The tile and its overlay
     * children must already have FrameLayout.LayoutParams, because they are cast without checks.
     */
    public void resetVideoInfoLayoutParams(TXCloudVideoView playView) {
        ImageView mIconInCenter = playView.findViewById(R.id.icon_in_center);
        ImageView mIconInBottomRight = playView.findViewById(R.id.icon_in_bottom_right);
        TextView nameTv = playView.findViewById(R.id.tv_name);
        ImageView mVideoFitIcon = playView.findViewById(R.id.icon_video_fit);
        ImageView mRotationVideoIcon = playView.findViewById(R.id.iv_rotation_video);
        ImageView mNetQuality = playView.findViewById(R.id.iv_net_quality);


        FrameLayout.LayoutParams l1 = (FrameLayout.LayoutParams) playView.getLayoutParams();//取决于屏幕大小
        int centerIconSize = DensityUtil.dip2px(context, 70);
        int nameHeight = DensityUtil.dip2px(context, 40);
        if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
            XLog.e(TAG, "resetVideoInfoLayoutParams 均分模式" + " topMargin:" + l1.topMargin + " uerid:" + playView.getUserId());
            if (pptMode) {//均分模式且ppt模式
                //center icon
                FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) mIconInCenter.getLayoutParams();
                centerIconParams.width = centerIconSize / 2;
                centerIconParams.height = centerIconSize / 2;
                mIconInCenter.setLayoutParams(centerIconParams);
                //bottom right icon
                FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) mIconInBottomRight.getLayoutParams();
                // nameHeight is 40 dp in px, so the corner icon is half of that minus 12 px; the
                // large variants subtract only 5 px.
                cornerIconParams.height = nameHeight / 2 - 12;
                cornerIconParams.width = cornerIconParams.height;
                mIconInBottomRight.setLayoutParams(cornerIconParams);
                //nameTv layout
                FrameLayout.LayoutParams nameParams = (FrameLayout.LayoutParams) nameTv.getLayoutParams();
                nameParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                nameParams.height = nameHeight / 2;
                nameTv.setLayoutParams(nameParams);
                nameTv.setGravity(Gravity.CENTER);
                nameTv.setPadding(0, 0, 0, 0);
                nameTv.setTextSize(10);

                layoutIconWithMargins(mNetQuality, 20, 10, 15, 15);
                layoutCornerIcon(mVideoFitIcon, 120, 0, 0);
                layoutCornerIcon(mRotationVideoIcon, 240, 0, 0);
            } else {
                //center icon
                FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) mIconInCenter.getLayoutParams();
                centerIconParams.width = centerIconSize;
                centerIconParams.height = centerIconSize;
                mIconInCenter.setLayoutParams(centerIconParams);
                //bottom right icon
                FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) mIconInBottomRight.getLayoutParams();
                cornerIconParams.height = nameHeight / 2 - 5;
                cornerIconParams.width = cornerIconParams.height;
                mIconInBottomRight.setLayoutParams(cornerIconParams);
                //nameTv layout
                FrameLayout.LayoutParams nameParams = (FrameLayout.LayoutParams) nameTv.getLayoutParams();
                nameParams.height = nameHeight / 2;
                nameTv.setLayoutParams(nameParams);
                nameTv.setGravity(Gravity.RIGHT);
                nameTv.setPadding(0, 0, nameHeight, 0);
                nameTv.setTextSize(12);
                // Example: 8 visible tiles give offset 5, so the quality icon is 20 dp and the fit
                // and rotate icons are 30 dp; a single tile gives 30 dp and 40 dp.
                int offset = getLayoutOffset();
                int a = 25 - offset;
                layoutIconWithMargins(mNetQuality, 20, 30, a, a);
                a = 35 - offset;
                layoutCornerIcon(mVideoFitIcon, 120, a, a);
                layoutCornerIcon(mRotationVideoIcon, 20, a, a);
            }
        } else {
            XLog.e(TAG, "resetVideoInfoLayoutParams 讲者模式" + " topMargin:" + l1.topMargin + " uerid:" + playView.getUserId());
            // In speaker mode only index 0 has topMargin 0; every right-column tile has at least
            // one padding above it, so it takes this small branch, as does every tile in PPT mode.
            if (l1.topMargin > 0) {//非讲者模式
                //center icon
                FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) mIconInCenter.getLayoutParams();
                centerIconParams.width = centerIconSize / 2;
                centerIconParams.height = centerIconSize / 2;
                mIconInCenter.setLayoutParams(centerIconParams);
                //bottom right icon
                FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) mIconInBottomRight.getLayoutParams();
                cornerIconParams.height = nameHeight / 2 - 12;
                cornerIconParams.width = cornerIconParams.height;
                mIconInBottomRight.setLayoutParams(cornerIconParams);
                //nameTv layout
                FrameLayout.LayoutParams nameParams = (FrameLayout.LayoutParams) nameTv.getLayoutParams();
                nameParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                nameParams.height = nameHeight / 2;
                nameTv.setLayoutParams(nameParams);
                nameTv.setGravity(Gravity.CENTER);
                nameTv.setPadding(0, 0, 0, 0);
                nameTv.setTextSize(10);
                //net signal
                layoutIconWithMargins(mNetQuality, 20, 10, 15, 15);
                //缩放
                layoutCornerIcon(mVideoFitIcon, 120, 0, 0);
                layoutCornerIcon(mRotationVideoIcon, 240, 0, 0);
            } else {
                //讲者模式
                FrameLayout.LayoutParams centerIconParams = (FrameLayout.LayoutParams) mIconInCenter.getLayoutParams();
                centerIconParams.width = centerIconSize;
                centerIconParams.height = centerIconSize;
                mIconInCenter.setLayoutParams(centerIconParams);
                //bottom right icon
                FrameLayout.LayoutParams cornerIconParams = (FrameLayout.LayoutParams) mIconInBottomRight.getLayoutParams();
                cornerIconParams.height = nameHeight / 2 - 5;
                cornerIconParams.width = cornerIconParams.height;
                mIconInBottomRight.setLayoutParams(cornerIconParams);
                //nameTv layout
                FrameLayout.LayoutParams nameParams = (FrameLayout.LayoutParams) nameTv.getLayoutParams();
                nameParams.height = nameHeight / 2;
                nameTv.setLayoutParams(nameParams);
                nameTv.setGravity(Gravity.RIGHT);
                nameTv.setPadding(0, 0, nameHeight, 0);
                nameTv.setTextSize(12);
                //net signal
                layoutIconWithMargins(mNetQuality, 20, 30, 30, 30);
                //缩放
                layoutCornerIcon(mVideoFitIcon, 140, 35, 35);
                layoutCornerIcon(mRotationVideoIcon, 20, 35, 35);
            }
        }

    }

    /**
     * Order matters: context must be stored before inflating, mainLayout must be found before
     * initVideoViews adds tiles, and the first layout runs only once the pool exists.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.room_show_view, this);
        mainLayout = findViewById(R.id.ll_mainview);
        initVideoViews();
        resetLayoutParams(pptMode);
    }

    /**
     * Returns the tile already bound to userId (case-insensitive) or binds the first unbound tile.
     * It does not change visibility, so the caller must show the tile. The bound tile's name comes
     * from RoomUserInfo by dropping userId's last character. Example: "5012" looks up uasid 501.
     * Returns null for an empty id or when no tile is free; the layout is still reapplied in the
     * latter case.
     */
    public TXCloudVideoView findOrBindUserVideoView(String userId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onFindOrBindUserVideoView: userId = ").append(userId);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        TXCloudVideoView boundView = findViewByUserId(userId);
        if (boundView != null) return boundView;
        TXCloudVideoView emptyView = null;
        for (int i = 0; i < videoViews.size(); ++i) {
            TXCloudVideoView v = videoViews.get(i);
            if (v == null) continue;
            String uid = v.getUserId();
            if (userId.equalsIgnoreCase(uid)) {
                return v;
            }
            // The emptyView check ensures only one unbound tile is claimed per call, even though
            // the loop keeps going.
            if (emptyView == null && TextUtils.isEmpty(uid)) {
                v.setUserId(userId);
                StringBuilder ss = new StringBuilder();
                ss.append("mm:").append(videoViews.get(i).getUserId());

                String baseUserId = userId.substring(0, userId.length() - 1);
                for (int j = 0; j < RoomUserInfo.getInstance().userList.size(); j++) {
                    UserInfo userInfo = RoomUserInfo.getInstance().userList.get(j);
                    if (userInfo != null && TextUtils.equals(baseUserId, userInfo.uasid + "")) {
                        updateNameLayout(v, userInfo.nickname);
                    }
                }
                emptyView = v;
            }
        }
        resetLayoutParams(pptMode);
        return emptyView;
    }

    /**
     * Unbinds every tile whose id exactly matches (case-sensitive), hides it, clears its overlay
     * and compacts active tiles to the front before the final layout pass. Compaction moves tiles
     * while this loop is still walking the list.
     */
    public void handleMemberLeave(String userId) {
        StringBuilder s = new StringBuilder();
        s.append("onMemberLeave: userId = ").append(userId);
        for (int i = 0; i < videoViews.size(); ++i) {
            TXCloudVideoView v = videoViews.get(i);
            if (v != null && v.getUserId() != null) {
                if (v.getUserId().equals(userId)) {
                    v.setUserId(null);
                    v.setVisibility(View.GONE);
                    resetVideoViewIcons(v);
                    checkActiveVideos();
                }
            }
        }
        resetLayoutParams(pptMode);
    }

    /**
     * Same cleanup as handleMemberLeave for one known tile, whatever id it held.
     */
    public void clearVideoView(TXCloudVideoView playView) {
        playView.setUserId(null);
        playView.setVisibility(View.GONE);
        resetVideoViewIcons(playView);
        checkActiveVideos();
        resetLayoutParams(pptMode);
    }

    public void refreshLayout() {
        resetLayoutParams(pptMode);
    }

    /**
     * width and height are in dp, but the right margin and the fixed 20 margins are raw px passed
     * to setMargins.
     */
    public final void layoutCornerIcon(ImageView imageView, int right, int width, int height) {
        FrameLayout.LayoutParams fitLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        fitLp.width = DensityUtil.dip2px(context, width);
        fitLp.height = DensityUtil.dip2px(context, height);
        fitLp.setMargins(20, 20, right, 20);
        imageView.setLayoutParams(fitLp);
    }

    /**
     * Like layoutCornerIcon but with a caller-chosen top margin in px; width and height are
     * converted from dp.
     */
    public final void layoutIconWithMargins(ImageView imageView, int right, int top, int width, int height) {
        FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        iconLp.width = DensityUtil.dip2px(context, width);
        iconLp.height = DensityUtil.dip2px(context, height);
        iconLp.setMargins(20, top, right, 20);
        imageView.setLayoutParams(iconLp);
    }

}
