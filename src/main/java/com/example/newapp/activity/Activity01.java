package com.example.newapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvebex.model.BaseUtils;
import com.easemob.SouJiKj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择: 列出 assets/data.xml 中的城市 (去掉"市"字, 与默认城市"深圳"同一写法).
 * 点击 → RESULT_OK, extra city; 返回 → 不回传数据.
 */
public class Activity01 extends Activity {

	private List<String> citys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		loadCitys();

		ListView listView = (ListView) findViewById(R.id.CityList_lv);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, citys));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("city", citys.get(position)));
				finish();
			}
		});
		findViewById(R.id.CityList_Back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 按省的顺序取出全部城市名 */
	private void loadCitys() {
		BaseUtils baseUtils = new BaseUtils(this);
		baseUtils.initProvinceDatas();
		if (baseUtils.mProvinceDatas == null || baseUtils.mCitisDatasMap == null) {
			return;
		}
		for (String province : baseUtils.mProvinceDatas) {
			String[] names = baseUtils.mCitisDatasMap.get(province);
			if (names == null) {
				continue;
			}
			for (String name : names) {
				if (name == null) {
					continue;
				}
				name = name.trim();
				if (name.endsWith("市") && name.length() > 1) {
					name = name.substring(0, name.length() - 1);
				}
				if (!name.equals("") && !citys.contains(name)) {
					citys.add(name);
				}
			}
		}
	}
}
