/*
 * Cargo search form where the user enters a departure and a destination and picks a goods
 * category; OK returns them to the caller as a RESULT_OK intent. The departure field is prefilled
 * from CityUtil. The spinner shows FORM_NAMES while the reply carries the FORM_IDS entry at the
 * same position. Back finishes without setting a result, so the caller gets the default cancelled
 * result with no data.
 */
package com.brasazo.activity.x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;
import com.example.newstool.CityUtil;

/**
 * 货源搜索: 出发地, 目的地, 货物类别.
 * 确定 → RESULT_OK, extras start / bourn / form1 (类别 id) / form2 (子类 id, 此处为 "0");
 * 返回 → 不回传数据 (BidActivity 收到 null 时不重新查询).
 */
public class SeekActivity extends Activity implements OnClickListener {

	/** 类别名称, 与 FORM_IDS 一一对应; 第一项为不限 */
	private static final String[] FORM_NAMES = { "不限", "家具", "综合类普通物品", "汽车",
			"摩托车", "其他车辆", "船只", "托运", "特护品", "动物", "其他" };
	/**
	 * Must keep the same length and order as FORM_NAMES, since one spinner position indexes both
	 * arrays; e.g. position 3 shows 汽车 and sends "4".
	 */
	private static final String[] FORM_IDS = { "0", "1", "2", "4", "5", "7", "9",
			"10", "11", "12", "13" };

	private EditText start_et;
	private EditText bourn_et;
	private Spinner form_sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek);
		start_et = (EditText) findViewById(R.id.Seek_Start_et);
		bourn_et = (EditText) findViewById(R.id.Seek_Bourn_et);
		form_sp = (Spinner) findViewById(R.id.Seek_Form_sp);
		findViewById(R.id.Seek_Back_btn).setOnClickListener(this);
		findViewById(R.id.Seek_Ok_btn).setOnClickListener(this);

		start_et.setText(CityUtil.getCitys());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FORM_NAMES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		form_sp.setAdapter(adapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Seek_Back_btn:
			finish();
			break;
		case R.id.Seek_Ok_btn:
			int pos = form_sp.getSelectedItemPosition();
			// The position is -1 when nothing is selected, and an out-of-range value would
			// overflow FORM_IDS; falling back to 0 sends the unrestricted id "0" instead of
			// throwing.
			if (pos < 0 || pos >= FORM_IDS.length) {
				pos = 0;
			}
			Intent intent = new Intent();
			intent.putExtra("start", start_et.getText().toString().trim());
			intent.putExtra("bourn", bourn_et.getText().toString().trim());
			intent.putExtra("form1", FORM_IDS[pos]);
			intent.putExtra("form2", "0");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
