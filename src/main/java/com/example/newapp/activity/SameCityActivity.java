/*
 * Landing screen of the same-city section, with a back button, a publish button and four category
 * rows. The publish button reads the LOGIN_STATER flag from the "user" preferences and opens
 * PublishActivity when it is true, otherwise LoginActivity. Each category row opens
 * SameCityCarscActivity with a reid extra from "1" to "4", which that screen sends as its list
 * filter.
 */
package com.example.newapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.wxapi.LoginActivity;

/**
 * 同城圈
 */
@SuppressLint("SdCardPath")
public class SameCityActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "SameCityActivity";
	ImageView samecity_id;
	/**
	 * Last category code sent; set just before each list is opened.
	 */
	String reid;

	LinearLayout SameCity_fanID, samecity_releti, samecity_jb, samecity_xjb,
			samecity_djb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_samecity);
		initViewData();
	}

	private void initViewData() {

		samecity_releti = (LinearLayout) findViewById(R.id.samecity_releti);
		samecity_jb = (LinearLayout) findViewById(R.id.samecity_jb);
		samecity_xjb = (LinearLayout) findViewById(R.id.samecity_xjb);
		samecity_djb = (LinearLayout) findViewById(R.id.samecity_djb);
		SameCity_fanID = (LinearLayout) findViewById(R.id.SameCity_fanID);

		samecity_id = (ImageView) findViewById(R.id.samecity_id);
		samecity_id.setOnClickListener(this);
		SameCity_fanID.setOnClickListener(this);

		samecity_releti.setOnClickListener(this);
		samecity_jb.setOnClickListener(this);
		samecity_xjb.setOnClickListener(this);
		samecity_djb.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SameCity_fanID:
			finish();
			break;

		case R.id.samecity_id:// 发布
			// A missing flag counts as logged out, so the login screen is shown.
			boolean SJKJ_LOGIN_STATUS = getSharedPreferences("user",
					MODE_APPEND).getBoolean("LOGIN_STATER",
					false);
			Intent intent;
			if (SJKJ_LOGIN_STATUS) {
				intent = new Intent(SameCityActivity.this,
						PublishActivity.class);
			} else {
				intent = new Intent(SameCityActivity.this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		// 切换
		case R.id.samecity_releti:
			// Passed as a string extra; SameCityCarscActivity reads it with getStringExtra and
			// hands it to its fetch as the filter.
			reid = "1";
			Intent intent1 = new Intent(SameCityActivity.this,
					SameCityCarscActivity.class);
			intent1.putExtra("reid", reid);
			startActivity(intent1);
			break;
		case R.id.samecity_jb:
			reid = "2";
			Intent intent2 = new Intent(SameCityActivity.this,
					SameCityCarscActivity.class);
			intent2.putExtra("reid", reid);
			startActivity(intent2);
			break;
		case R.id.samecity_xjb:
			reid = "3";
			Intent intent3 = new Intent(SameCityActivity.this,
					SameCityCarscActivity.class);
			intent3.putExtra("reid", reid);
			startActivity(intent3);
			break;
		case R.id.samecity_djb:
			reid = "4";
			Intent intent4 = new Intent(SameCityActivity.this,
					SameCityCarscActivity.class);
			intent4.putExtra("reid", reid);
			startActivity(intent4);
			break;
		}
	}
}
