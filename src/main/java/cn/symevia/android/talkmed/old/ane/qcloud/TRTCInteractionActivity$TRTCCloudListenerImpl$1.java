package cn.symevia.android.talkmed.old.ane.qcloud;

import android.view.View;
import android.widget.ImageView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;

class TRTCInteractionActivity$TRTCCloudListenerImpl$1 implements Runnable
{
    public final TRTCInteractionActivity.TRTCCloudListenerImpl this$1;
    public final boolean val$start;
    public final String val$userId;
    
    public TRTCInteractionActivity$TRTCCloudListenerImpl$1(final TRTCInteractionActivity.TRTCCloudListenerImpl this$1, final boolean val$start, final String val$userId) {
        this.this$1 = this$1;
        this.val$start = val$start;
        this.val$userId = val$userId;
    }
    
    @Override
    public void run() {
        // Returns when the activity has already been collected, since the listener only holds a
        // reference to it.
        final TRTCInteractionActivity trtcInteractionActivity = (TRTCInteractionActivity) TRTCInteractionActivity.TRTCCloudListenerImpl.getActivityReference(this.this$1).get();
        if (trtcInteractionActivity == null) {
            return;
        }
        if (this.val$start) {
            // Screen-share views are keyed by the user id with "2" appended, kept apart from the
            // camera view.
            this.this$1.this$0.screenShareView = this.this$1.this$0.rootView.findOrBindUserVideoView(this.val$userId + "2");
            if (this.this$1.this$0.screenShareView != null) {
                this.this$1.this$0.screenShareView.setVisibility(View.VISIBLE);
                // Moves the share view to position 0 so that layout mode 1 shows it as the main
                // view.
                this.this$1.this$0.rootView.swapVideoViews((Integer)this.this$1.this$0.screenShareView.getTag(R.string.str_tag_pos), 0);
            }
            RoomUserInfo.getInstance().setLayoutMode(1);
            this.this$1.this$0.rootView.refreshLayout();
            if (this.this$1.this$0.screenShareView != null) {
                // Every step that uses the view is skipped when no share view was found, while
                // layout mode 1 still applies.
                TRTCInteractionActivity.setVideoView(this.this$1.this$0, this.this$1.this$0.screenShareView, this.val$userId, 3);
                this.this$1.this$0.renderParams.fillMode = 1;
                TRTCInteractionActivity.getTrtcCloud(this.this$1.this$0).setRemoteRenderParams(this.val$userId, 2, this.this$1.this$0.renderParams);
                TRTCInteractionActivity.getTrtcCloud(trtcInteractionActivity).startRemoteView(this.val$userId, 2, this.this$1.this$0.screenShareView);
                final ImageView imageView = (ImageView)this.this$1.this$0.screenShareView.findViewById(R.id.iv_rotation_video);
                imageView.setVisibility(View.VISIBLE);
                ((ImageView)this.this$1.this$0.screenShareView.findViewById(R.id.iv_net_quality)).setVisibility(View.GONE);
                imageView.setOnClickListener(new TRTCInteractionActivity$TRTCCloudListenerImpl$1$1(this, trtcInteractionActivity));
                for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); ++i) {
                    final UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                    // User ids are compared as strings; each matching entry renames the view.
                    if (("" + userInfo.uasid).equals(this.val$userId)) {
                        this.this$1.this$0.rootView.updateNameLayout(this.this$1.this$0.screenShareView, userInfo.nickname + " 屏幕分享");
                    }
                }
                this.this$1.this$0.mainHandler2.postDelayed(new TRTCInteractionActivity$TRTCCloudListenerImpl$1$2(this), 200L);
                RoomUserInfo.getInstance().setAudioEnabled(true);
            }
        }
        else {
            // Stopping the share reverses the start: audio off, the remote stream stopped, then
            // the view cleared and recycled under the same suffixed id.
            RoomUserInfo.getInstance().setAudioEnabled(false);
            TRTCInteractionActivity.getTrtcCloud(trtcInteractionActivity).stopRemoteView(this.val$userId, 2);
            if (this.this$1.this$0.screenShareView != null) {
                this.this$1.this$0.rootView.clearVideoView(this.this$1.this$0.screenShareView);
            }
            trtcInteractionActivity.rootView.handleMemberLeave(this.val$userId + "2");
            this.this$1.this$0.rootView.resetLayoutParams(TRTCInteractionActivity.isVideoMemberState(this.this$1.this$0));
        }
    }
}
