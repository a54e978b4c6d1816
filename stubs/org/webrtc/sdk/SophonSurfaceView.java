package org.webrtc.sdk;

public class SophonSurfaceView extends android.view.SurfaceView {
    public SophonSurfaceView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public SophonSurfaceView(android.content.Context c) { this(c, null); }
}
