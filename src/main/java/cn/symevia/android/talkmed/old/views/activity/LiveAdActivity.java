package cn.symevia.android.talkmed.old.views.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The advertisement shown in a live room (extras type, url, model, value, isLandscape); it keeps
 * the room's orientation.
 */
public class LiveAdActivity extends AdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so AdActivity builds its layout in the room's orientation. A
        // missing extra means portrait.
        setRequestedOrientation(getIntent().getBooleanExtra("isLandscape", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }
}
