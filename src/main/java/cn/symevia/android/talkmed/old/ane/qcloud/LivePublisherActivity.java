package cn.symevia.android.talkmed.old.ane.qcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

/**
 * RTMP publish test page: camera preview and pushing to the typed rtmp:// address.
 */
public class LivePublisherActivity extends RTMPBaseActivity {
    public TXLivePusher pusher;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = buildPage(inflater.getContext(), "rtmp:// 推流地址");
        pusher = new TXLivePusher(inflater.getContext());
        pusher.setConfig(new TXLivePushConfig());
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pusher.isPushing()) {
                    pusher.stopPusher();
                    // true also clears the last preview frame from the view.
                    pusher.stopCameraPreview(true);
                    startButton.setText("开始");
                } else if (pusher.startPusher(urlEdit.getText().toString().trim()) == 0) {
                    // The preview starts only after startPusher returns 0, so a rejected address
                    // never opens the camera.
                    pusher.startCameraPreview(videoView);
                    startButton.setText("停止");
                } else {
                    Toast.makeText(v.getContext(), "推流地址不合法", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return page;
    }

    @Override
    public void onDestroyView() {
        pusher.stopPusher();
        pusher.stopCameraPreview(true);
        super.onDestroyView();
    }
}
