/*
 * Opens a date picker seeded from the TextView's current yyyy-MM-dd text, or from today if that
 * text is absent, and writes the chosen date back in the same format.
 */
package com.calvebex.model;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框, 确定后把日期按 yyyy-MM-dd 写入 date
 */
public class DataDialog {
	private Context context;
	private TextView mDate;

	public DataDialog(Context context, TextView date) {
		this.context = context;
		this.mDate = date;
	}

	public void showDialog() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// 已选过的日期作为初始值
		String[] old = mDate.getText().toString().split("-");
		if (old.length == 3) {
			// Parts are parsed in order, so a bad month or day keeps the year already parsed and
			// takes the remaining values from today.
			try {
				year = Integer.parseInt(old[0]);
				// Calendar and the picker count months from 0, so a stored month of 03 becomes 2.
				month = Integer.parseInt(old[1]) - 1;
				day = Integer.parseInt(old[2]);
			} catch (NumberFormatException e) {
			}
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Zero-padded with Locale.US so the digits stay ASCII and the split above can
				// parse the text again; monthOfYear + 1 undoes the zero-based month.
				mDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year,
						monthOfYear + 1, dayOfMonth));
			}
		}, year, month, day).show();
	}
}
