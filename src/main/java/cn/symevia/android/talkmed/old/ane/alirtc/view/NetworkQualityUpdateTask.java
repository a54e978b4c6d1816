/*
 * Carries one network-quality update to the UI thread. The constructor takes a snapshot of the
 * listener's current speakerId along with the given quality, and run passes both to the activity's
 * layout manager.
 */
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
  private final String speakerId;

  public NetworkQualityUpdateTask(LiveEngineEventListener listener, AliRtcEngine.AliRtcNetworkQuality quality)
  {
    this.listener = listener;
    this.quality = quality;
    this.speakerId = listener.speakerId;
  }
  
  @Override
  public void run()
  {

    // Uses the speakerId captured when this task was created.
    listener.activity.aliRtcLayoutManager.updateNetQualityIcon(speakerId, quality);
  }
}
