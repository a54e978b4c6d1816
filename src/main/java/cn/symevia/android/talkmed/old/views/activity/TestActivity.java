/*
 * Shows the activity_test layout and does nothing else.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.symevia.android.talkmed.R;

public class TestActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
