/*
 * Vehicle search form whose departure field starts with the city saved in the "user" preferences.
 * The spinner shows CAR_NAMES and the reply carries the CAR_IDS entry at the same position. A
 * blank departure is replaced by that saved city, so the reply always names a departure.
 */
package com.easemob.SouJiKj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * 车源搜索: 出发地, 目的地, 车型.
 * 回传 extras departcity / bourncity / car.
 * VehicleActivity 不检查返回的 Intent 是否为 null, 所以任何退出方式都必须带回 Intent:
 * 在 onCreate 里先设好"不筛选"的结果 (列表的城市, "", ""), 按返回键或返回按钮时即回传它;
 * 点搜索时再用输入的条件覆盖.
 */
public class CheYuan_SeekActivity extends Activity implements OnClickListener {

	/** 车型名称, 与 CAR_IDS 一一对应 */
	private static final String[] CAR_NAMES = { "不限", "大型车", "小型车", "面包车", "金杯", "高拦车" };
	/**
	 * Parallel to CAR_NAMES by position, e.g. position 4 (金杯) sends "4"; position 0 sends the same
	 * id as the default result.
	 */
	private static final String[] CAR_IDS = { "", "1", "2", "3", "4", "5" };

	private EditText depart_et;
	private EditText bourn_et;
	private Spinner car_sp;
	/**
	 * The saved city, used as the prefilled departure, as the default result's departure, and as
	 * the fallback when the field is cleared.
	 */
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheyuan_seek);
		depart_et = (EditText) findViewById(R.id.CheSeek_Depart_et);
		bourn_et = (EditText) findViewById(R.id.CheSeek_Bourn_et);
		car_sp = (Spinner) findViewById(R.id.CheSeek_Car_sp);
		findViewById(R.id.CheSeek_Back_btn).setOnClickListener(this);
		findViewById(R.id.CheSeek_Ok_btn).setOnClickListener(this);

		// 与 VehicleActivity 相同: 登录时存下的城市, 默认深圳
		city = getSharedPreferences("user", Activity.MODE_PRIVATE).getString("city", "深圳");
		depart_et.setText(city);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, CAR_NAMES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		car_sp.setAdapter(adapter);

		// 默认结果: 不筛选的列表
		setResult(RESULT_CANCELED, result(city, "", ""));
	}

	private Intent result(String departcity, String bourncity, String car) {
		Intent intent = new Intent();
		intent.putExtra("departcity", departcity);
		intent.putExtra("bourncity", bourncity);
		intent.putExtra("car", car);
		return intent;
	}

	@Override
	public void onBackPressed() {
		// The back button is routed here too, so both ways of leaving without searching return the
		// same unfiltered result.
		setResult(RESULT_CANCELED, result(city, "", ""));
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CheSeek_Back_btn:
			onBackPressed();
			break;
		case R.id.CheSeek_Ok_btn:
			String depart = depart_et.getText().toString().trim();
			// A cleared departure field falls back to the saved city rather than sending an empty
			// departure.
			if (depart.equals("")) {
				depart = city;
			}
			int pos = car_sp.getSelectedItemPosition();
			// The position is -1 when nothing is selected; falling back to 0 sends the
			// unrestricted id.
			if (pos < 0 || pos >= CAR_IDS.length) {
				pos = 0;
			}
			setResult(RESULT_OK, result(depart,
					bourn_et.getText().toString().trim(), CAR_IDS[pos]));
			finish();
			break;
		}
	}
}
