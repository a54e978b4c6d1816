/*
 * Callbacks that MediaController uses to report play toggles, page switches, seek progress and
 * tracking, whether the user is seeking, and file navigation to the player logic.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.widget.SeekBar;

public interface MediaControlImpl {
  void onPlayTurn();//播放或暂停点击事件
  void onPageTurn(PageType orientation);//全屏切换，参数参见pagetype类
  void onProgress(int progress);//进度条拖动事件
  void onSmallLastFile();//上一个文件点击事件
  void onSmallNextFile();//下一个文件点击事件
  void onTrackingTouch(SeekBar seekBar, boolean isStart, long upTime);//拖动条触发频率划分事件
  void onBigLastFile();//全屏模式下的上一个文件点击事件
  void onBigNextFile();//全屏模式下的下一个文件点击事件
  void isUserSeekBar(boolean isUser); //判断是否为用户拖动进度条
    void onNextVideo(int delta);
}
