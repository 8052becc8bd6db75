/*
 * Wires the start and settings buttons to this activity's one click handler, which opens
 * MainActivity or SettingsActivity.
 */
package com.garneren.creativephoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garneren.creativephoto.R;

/**
 * The screen after the splash: opens the home screen or the settings.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tap starts a new activity on top of this one, which stays on the back stack; ids
        // other than the two buttons are ignored.
        switch (view.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                break;
        }
    }
}
