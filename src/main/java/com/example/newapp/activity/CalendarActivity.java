package com.example.newapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;

import com.easemob.SouJiKj.R;

import java.util.Locale;

/**
 * 选择搬家日期.
 * 确定 → RESULT_OK, extras year ("2027") / month ("03") / day ("09"), 拼成 yyyy-MM-dd;
 * 返回 → 不回传数据.
 */
public class CalendarActivity extends Activity implements OnClickListener {

	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		datePicker = (DatePicker) findViewById(R.id.Calendar_dp);
		findViewById(R.id.Calendar_Back_btn).setOnClickListener(this);
		findViewById(R.id.Calendar_Ok_btn).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Calendar_Back_btn:
			finish();
			break;
		case R.id.Calendar_Ok_btn:
			datePicker.clearFocus();// 提交键盘输入中的值
			Intent intent = new Intent();
			intent.putExtra("year", String.valueOf(datePicker.getYear()));
			intent.putExtra("month", String.format(Locale.US, "%02d", datePicker.getMonth() + 1));
			intent.putExtra("day", String.format(Locale.US, "%02d", datePicker.getDayOfMonth()));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
