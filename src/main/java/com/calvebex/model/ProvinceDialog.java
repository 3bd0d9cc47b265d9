/*
 * Two-step picker: a province list from BaseUtils, then the chosen province's city list, after
 * which both names are written to their TextViews and saved as BaseUtils' current selection. Each
 * showDialog call reparses data.xml before building the list. Each step preselects the entry equal
 * to its TextView's current text, if there is one.
 */
package com.calvebex.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 选择省份和城市: 先弹出省份单选框, 选中后弹出该省的城市单选框,
 * 选中城市后把省名写入 province, 市名写入 city (数据来自 assets/data.xml)
 */
public class ProvinceDialog {
	private Context context;
	private TextView mProvince;
	private TextView mCity;
	private BaseUtils baseUtil;

	public ProvinceDialog(Context context, TextView province, TextView city) {
		this.context = context;
		this.mProvince = province;
		this.mCity = city;
		baseUtil = new BaseUtils(context);
	}

	public void showDialog() {
		baseUtil.initProvinceDatas();
		final String[] provinces = baseUtil.mProvinceDatas;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择省份");
		builder.setSingleChoiceItems(provinces,
				indexOf(provinces, mProvince.getText().toString()),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The province dialog is dismissed before the city dialog opens, so only
						// one list is on screen; cancelling the city step leaves both TextViews as
						// they were.
						showCityDialog(provinces[which]);
					}
				});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void showCityDialog(final String provinceName) {
		final String[] cities = baseUtil.mCitisDatasMap.get(provinceName);
		// A province without cities finishes in one step instead of opening an empty list, and
		// clears any city left from an earlier choice.
		if (cities == null || cities.length == 0) {
			mProvince.setText(provinceName);
			mCity.setText("");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(provinceName + " - 选择城市");
		builder.setSingleChoiceItems(cities,
				indexOf(cities, mCity.getText().toString()),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						baseUtil.mCurrentProviceName = provinceName;
						baseUtil.mCurrentCityName = cities[which];
						mProvince.setText(provinceName);
						mCity.setText(cities[which]);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * @return 当前已选项的位置, 没有则 -1 (不预选)
	 */
	private int indexOf(String[] items, String value) {
		// Matching uses equals, so an empty or unmatched TextView gives -1 and no row is
		// preselected.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}
