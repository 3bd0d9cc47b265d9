/*
 * Opens a 24-hour time picker seeded from the TextView's HH:mm text, or from the current time if
 * that text is absent, and writes the chosen time back as zero-padded HH:mm.
 */
package com.calvebex.model;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择框 (24小时制), 确定后把时间按 HH:mm 写入 time
 */
public class TimeDialog {
	private Context context;
	private TextView mTime;

	public TimeDialog(Context context, TextView time) {
		this.context = context;
		this.mTime = time;
	}

	public void showDialog() {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// 已选过的时间作为初始值
		String[] old = mTime.getText().toString().split(":");
		// Only text with exactly one colon is reused; e.g. "7:05" gives hour 7 and minute 5, while
		// an empty field keeps the current time.
		if (old.length == 2) {
			try {
				hour = Integer.parseInt(old[0]);
				minute = Integer.parseInt(old[1]);
			} catch (NumberFormatException e) {
			}
		}
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				mTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay,
						minute));
			}
		}, hour, minute, true).show();
	}
}
