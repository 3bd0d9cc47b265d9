package com.easemob.SouJiKj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.example.newstool.CityUtil;

/**
 * 搬家搜索: 出发地, 目的地.
 * 搜索 → RESULT_OK, extras departcity / bourncity; 返回 → 不回传数据.
 */
public class Move_SeekActivity extends Activity implements OnClickListener {

	private EditText depart_et;
	private EditText bourn_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_seek);
		depart_et = (EditText) findViewById(R.id.MoveSeek_Depart_et);
		bourn_et = (EditText) findViewById(R.id.MoveSeek_Bourn_et);
		findViewById(R.id.MoveSeek_Back_btn).setOnClickListener(this);
		findViewById(R.id.MoveSeek_Ok_btn).setOnClickListener(this);
		depart_et.setText(CityUtil.getCitys());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MoveSeek_Back_btn:
			finish();
			break;
		case R.id.MoveSeek_Ok_btn:
			String depart = depart_et.getText().toString().trim();
			if (depart.equals("")) {
				depart = CityUtil.getCitys();
			}
			Intent intent = new Intent();
			intent.putExtra("departcity", depart);
			intent.putExtra("bourncity", bourn_et.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
