// Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc): the constants (the SDK's values) and parameter holders the app uses.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_RESOLUTION_480_270 = 106, TRTC_VIDEO_RESOLUTION_640_360 = 108,
            TRTC_VIDEO_RESOLUTION_960_540 = 110, TRTC_VIDEO_RESOLUTION_1280_720 = 112;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0, TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0, TRTC_VIDEO_STREAM_TYPE_SUB = 2;
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0, TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAnchor = 20, TRTCRoleAudience = 21;

    public static class TRTCParams {
        public int sdkAppId, roomId, role = TRTCRoleAnchor;
        public String userId, userSig, privateMapKey;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution = TRTC_VIDEO_RESOLUTION_640_360, videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT, videoFps = 15, videoBitrate = 550;
    }

    public static class TRTCScreenShareParams {
    }

    public static class TRTCRenderParams {
        public int rotation, fillMode;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
