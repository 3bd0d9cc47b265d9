/*
 * Shows a single-choice vehicle-type dialog bound to a TextView. Picking a row writes its name
 * into the TextView and its 1-based position as a string into the static
 * JiaJuActivity.mCurrentCar, then closes the dialog at once, without a confirm step.
 */
package com.calvebex.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.example.add.Sendout.JiaJuActivity;

/**
 * 车型单选框, 选中后把车型名称写入 carType, 车型代码 (1-5) 写入 JiaJuActivity.mCurrentCar
 */
public class CardiaLog {
	private static final String[] CAR_TYPES = { "平板车", "厢式车", "高栏车", "金杯", "高拦车" };
	private Context context;
	private TextView mCarType;

	public CardiaLog(Context context, TextView carType) {
		this.context = context;
		this.mCarType = carType;
	}

	public void showDialog() {
		// 已选过的车型预选, 没选过则不预选
		int index = -1;
		for (int i = 0; i < CAR_TYPES.length; i++) {
			if (CAR_TYPES[i].equals(mCarType.getText().toString())) {
				index = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("车型");
		builder.setSingleChoiceItems(CAR_TYPES, index, new RadioOnClick());
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 选中即写入车型并关闭对话框
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			mCarType.setText(CAR_TYPES[whichButton]);
			// Example: choosing the second row, index 1, stores "2".
			JiaJuActivity.mCurrentCar = Integer.toString(whichButton + 1);
			dialog.dismiss();
		}
	}
}
