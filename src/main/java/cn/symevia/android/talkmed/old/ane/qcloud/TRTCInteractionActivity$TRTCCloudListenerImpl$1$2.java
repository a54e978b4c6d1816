package cn.symevia.android.talkmed.old.ane.qcloud;

class TRTCInteractionActivity$TRTCCloudListenerImpl$1$2 implements Runnable
{
    public final TRTCInteractionActivity$TRTCCloudListenerImpl$1 this$2;
    
    public TRTCInteractionActivity$TRTCCloudListenerImpl$1$2(final TRTCInteractionActivity$TRTCCloudListenerImpl$1 this$2) {
        this.this$2 = this$2;
    }
    
    @Override
    public void run() {
        // Runs 200 ms after setup, giving the view the screen-share id suffix "2" it was looked up
        // by.
        this.this$2.this$1.this$0.screenShareView.setUserId(this.this$2.val$userId + "2");
    }
}
