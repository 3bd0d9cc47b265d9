package com.easemob.SouJiKj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.newstool.UserData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 其他用户的资料 (extra id = 用户 id, avaUrl = 头像地址)
 */
public class UserDataListActivity extends Activity {

	static final int USER_SUCCESS = 1221;
	static final int USER_LOSE = 1222;

	ImageView userdata_avatar;
	TextView userdata_name;
	TextView userdata_phone;
	TextView userdata_city;
	TextView userdata_star;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		id = getIntent().getStringExtra("id");
		String avaUrl = getIntent().getStringExtra("avaUrl");
		Button back = (Button) findViewById(R.id.userdata_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userdata_avatar = (ImageView) findViewById(R.id.userdata_avatar);
		userdata_name = (TextView) findViewById(R.id.userdata_name);
		userdata_phone = (TextView) findViewById(R.id.userdata_phone);
		userdata_city = (TextView) findViewById(R.id.userdata_city);
		userdata_star = (TextView) findViewById(R.id.userdata_star);

		if (avaUrl != null && !avaUrl.equals("")) {
			ImageLoader.getInstance().displayImage(avaUrl, userdata_avatar);
		}

		new Thread() {
			public void run() {
				try {
					JSONObject json = UserData.Userdata(id);
					if (json.optInt("status") == 200 && json.optJSONObject("data") != null) {
						handler.sendMessage(handler.obtainMessage(USER_SUCCESS, json.getJSONObject("data")));
					} else {
						handler.sendEmptyMessage(USER_LOSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(USER_LOSE);
				}
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USER_SUCCESS:
				JSONObject data = (JSONObject) msg.obj;
				String name = data.optString("full_name");
				if (name.equals("")) {
					name = data.optString("username");
				}
				userdata_name.setText("姓名: " + name);
				userdata_phone.setText("电话: " + data.optString("mobile"));
				userdata_city.setText("城市: " + data.optString("province") + data.optString("city"));
				userdata_star.setText("星级: " + data.optString("star"));
				break;
			case USER_LOSE:
				Toast.makeText(UserDataListActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
