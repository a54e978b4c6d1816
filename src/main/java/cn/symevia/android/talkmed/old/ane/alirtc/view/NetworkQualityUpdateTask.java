package cn.symevia.android.talkmed.old.ane.alirtc.view;

import com.alivc.rtc.AliRtcEngine;

/**
 * Updates the network quality icon on the UI thread using the remote quality.
 */
class NetworkQualityUpdateTask
  implements Runnable
{
  public final LiveEngineEventListener listener;
  public final AliRtcEngine.AliRtcNetworkQuality quality;

  public NetworkQualityUpdateTask(LiveEngineEventListener listener, AliRtcEngine.AliRtcNetworkQuality quality)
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
