/*
 * Lets the user pick one of two text views. Each view opens RegistActivity with a user_type extra,
 * "2" for the goods view and "1" for the car view, then closes this screen.
 */
package com.easemob.SouJiKj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.SouJiKj.R;

public class SelectCarOrGoods extends Activity {
	private TextView mGoods;
	private TextView mCar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_and_goods);
		
		initView();
		
		mGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectCarOrGoods.this,com.example.newapp.activity.RegistActivity.class);
				intent.putExtra("user_type", "2");
				startActivity(intent);
				// finish() removes this chooser, so leaving the registration screen does not
				// return to it.
				finish();
			}
		});
		mCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectCarOrGoods.this,com.example.newapp.activity.RegistActivity.class);
				intent.putExtra("user_type", "1");
				startActivity(intent);
				finish();
			}
		});
	}
	private void initView() {
		mGoods = (TextView) findViewById(R.id.i_am_goods);
		mCar = (TextView) findViewById(R.id.i_am_car);
	}
}
