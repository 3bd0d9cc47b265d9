/*
 * Shows the long-term layout and holds no state, handlers or data loading.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.easemob.SouJiKj.R;

public class LongTermActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_term);
	}

	
}
