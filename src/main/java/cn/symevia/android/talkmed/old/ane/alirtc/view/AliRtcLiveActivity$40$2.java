package cn.symevia.android.talkmed.old.ane.alirtc.view;

import com.alivc.rtc.AliRtcEngine;

/**
 * Updates the network quality icon on the UI thread using the remote quality.
 */
class AliRtcLiveActivity$40$2
  implements Runnable
{
  public final AliRtcLiveActivity$40 listener;
  public final AliRtcEngine.AliRtcNetworkQuality quality;

  public AliRtcLiveActivity$40$2(AliRtcLiveActivity$40 listener, AliRtcEngine.AliRtcNetworkQuality quality)
  {
    this.listener = listener;
    this.quality = quality;
  }
  
  @Override
  public void run()
  {

    // Reads the listener's current speakerId at run time, not the value from when this task was
    // posted.
    listener.activity.aliRtcLayoutManager.updateNetQualityIcon(listener.speakerId, quality);
  }
}
