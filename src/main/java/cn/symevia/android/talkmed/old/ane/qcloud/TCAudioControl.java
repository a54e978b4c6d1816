/*
 * Hidden panel holding one check box that mutes or unmutes whichever pusher setPusher last
 * supplied. The box starts checked. Checking unmutes and unchecking mutes; before a pusher is set,
 * a change only moves the box.
 */
package cn.symevia.android.talkmed.old.ane.qcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tencent.rtmp.TXLivePusher;

/**
 * Sound panel of a push room: a microphone switch acting on the room's pusher.
 */
public class TCAudioControl extends LinearLayout {
    private TXLivePusher pusher;
    private final CheckBox micSwitch;

    public TCAudioControl(Context context) {
        this(context, null);
    }

    public TCAudioControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        micSwitch = new CheckBox(context);
        micSwitch.setText("麦克风");
        micSwitch.setChecked(true);
        micSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the microphone is on, hence the negation.
                if (pusher != null) pusher.setMute(!isChecked);
            }
        });
        addView(micSwitch);
        // Starts hidden; whoever holds the panel has to make it visible.
        setVisibility(View.GONE);
    }

    public void setPusher(TXLivePusher pusher) {
        this.pusher = pusher;
        // Moves the box to the pusher's current mute state. If that changes the box, the listener
        // calls setMute with the value just read, so the pusher's state is unchanged.
        if (pusher != null) micSwitch.setChecked(!pusher.isMute());
    }
}
