/*
 * Shows the activity_dialog layout and nothing else. It extends AppCompatActivity directly, so
 * BaseActivity's helpers are unavailable.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.symevia.android.talkmed.R;

public class DialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
    }
}
