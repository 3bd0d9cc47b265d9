/*
 * Shows one fixed layout and has no other behavior.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.easemob.SouJiKj.R;

/**
 * 法律法规
 */
public class FalvFaguiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_falv_fagui);
    }
}
