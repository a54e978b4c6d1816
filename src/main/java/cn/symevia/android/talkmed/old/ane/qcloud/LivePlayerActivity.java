/*
 * Test page that plays the address typed into the page from RTMPBaseActivity.buildPage, with a
 * TXLivePlayer that draws into the page's video view. The one button toggles. While playing it
 * stops; otherwise it picks a play type from the page type and the address, then starts.
 * onDestroyView stops playback when the view goes away.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.rtmp.TXLivePlayer;

/**
 * Play test page: plays the typed address as a live stream (type 2) or a video on demand (type 3).
 */
public class LivePlayerActivity extends RTMPBaseActivity {
    public TXLivePlayer player;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any type other than 3 gets the live hint and the live play types.
        View page = buildPage(inflater.getContext(), type == 3 ? "点播地址 (mp4/m3u8)" : "直播地址 (rtmp/flv)");
        player = new TXLivePlayer(inflater.getContext());
        player.setPlayerView(videoView);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.stopPlay(true);
                    startButton.setText("开始");
                    return;
                }
                String url = urlEdit.getText().toString().trim();
                // For VOD, an address containing ".m3u8" plays as HLS and anything else as MP4.
                // For live, an address starting with "rtmp" plays as RTMP and anything else as
                // FLV, e.g. an http address ending in .flv.
                int playType = type == 3 ? (url.contains(".m3u8") ? TXLivePlayer.PLAY_TYPE_VOD_HLS : TXLivePlayer.PLAY_TYPE_VOD_MP4)
                        : (url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                // startPlay returns 0 on success. Any other code leaves the button on 开始 and shows
                // a toast.
                if (player.startPlay(url, playType) == 0) startButton.setText("停止");
                else Toast.makeText(v.getContext(), "播放地址不合法", Toast.LENGTH_SHORT).show();
            }
        });
        return page;
    }

    @Override
    public void onDestroyView() {
        // true also clears the last frame from the view.
        player.stopPlay(true);
        super.onDestroyView();
    }
}
