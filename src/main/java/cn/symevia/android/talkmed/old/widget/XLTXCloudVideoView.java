/*
 * Wraps a private TXCloudVideoView field and declares no methods.
 */
package cn.symevia.android.talkmed.old.widget;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class XLTXCloudVideoView {

    private TXCloudVideoView txCloudVideoView;

}
