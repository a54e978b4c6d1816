/*
 * Handles broadcasts by reading the action and the KeyEvent extra and building a description text;
 * for a media-button press it also reads the key code. Nothing is sent or stored.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.meida;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class TKMediaButtonReceiver extends BroadcastReceiver {
    public static String logTag = "TKMediaButtonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String  action = intent.getAction();

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        StringBuilder builder = new StringBuilder();
        builder.append("Action ---->").append(action).append("  ").append("KeyEvent----->").append(event.toString());
        
        //按下 / 释放
        int keyAction = event.getAction();
                
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)){
            // Only ACTION_DOWN passes, so a press and its release are not both handled.
            if(keyAction == KeyEvent.ACTION_DOWN){
                //获取事件的Keycode
                int keyCode = event.getKeyCode();
            }
        }
    }
}
