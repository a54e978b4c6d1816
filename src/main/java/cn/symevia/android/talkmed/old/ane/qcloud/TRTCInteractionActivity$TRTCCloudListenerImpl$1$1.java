package cn.symevia.android.talkmed.old.ane.qcloud;

import android.view.View;

import com.tencent.trtc.TRTCCloud;

class TRTCInteractionActivity$TRTCCloudListenerImpl$1$1 implements View.OnClickListener
{
    public final TRTCInteractionActivity$TRTCCloudListenerImpl$1 this$2;
    public final TRTCInteractionActivity val$activity;
    
    public TRTCInteractionActivity$TRTCCloudListenerImpl$1$1(final TRTCInteractionActivity$TRTCCloudListenerImpl$1 this$2, final TRTCInteractionActivity val$activity) {
        this.this$2 = this$2;
        this.val$activity = val$activity;
    }
    
    @Override
    public void onClick(final View view) {
        // Steps through rotation values 0 to 3 and wraps 3 back to 0.
        ++this.this$2.this$1.this$0.currentFileIndex;
        if (this.this$2.this$1.this$0.currentFileIndex > 3) {
            this.this$2.this$1.this$0.currentFileIndex = 0;
        }
        this.this$2.this$1.this$0.renderParams.rotation = this.this$2.this$1.this$0.currentFileIndex;
        TRTCCloud cloud = TRTCInteractionActivity.getTrtcCloud(this.val$activity);
        // Stream type 2 is the same one used when the screen share was started.
        cloud.setRemoteRenderParams(this.this$2.val$userId, 2, this.this$2.this$1.this$0.renderParams);
    }
}
