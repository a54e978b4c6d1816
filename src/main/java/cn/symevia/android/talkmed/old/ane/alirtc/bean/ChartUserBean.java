/*
 * Plain holder for one chat participant's name, id, local and remote render views, and video and
 * audio flags.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.bean;

import org.webrtc.sdk.SophonSurfaceView;

public class ChartUserBean {
    public String userName;
    public String userId;
    public SophonSurfaceView remoteView;
    public SophonSurfaceView localView;
    public boolean videoEnabled ;
    public boolean audioEnabled ;
}
