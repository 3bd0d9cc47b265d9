/*
 * Shows the WeChat screen and closes itself when the back layout is tapped.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.SouJiKj.R;

/**
 * 微信
 */
public class MoreWxActivity extends Activity implements View.OnClickListener{
	ImageView more_wxgz;
	LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_wx);
		initViewData();
	}

	private void initViewData() {
		more_wxgz=(ImageView) findViewById(R.id.more_wxgz);
		layout=(LinearLayout) findViewById(R.id.MoreWx_Back);
		// The activity implements OnClickListener, but this anonymous listener is what gets
		// attached, and it finishes the screen.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both branches do nothing; closing is handled by the listener set in initViewData.
		switch (v.getId()) {
		case R.id.MoreWx_Back:
			break;

		default:
			break;
		}
	}
}
