// Stand-in for AliRTC's SophonSurfaceView (org.webrtc.sdk), not served here: a plain SurfaceView; nothing renders into it.
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {
    public SophonSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SophonSurfaceView(Context context) { this(context, null); }
}
