/*
 * Password reset screen: after local checks, a background thread posts the username and new
 * password to IConstants.FIND and reports the outcome to the main-thread handler as one of three
 * message codes. The OK button is disabled while the request runs and re-enabled by every handler
 * message, so a second reset cannot start before the first one ends.
 */
package com.easemob.SouJiKj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: 用户名(手机号) + 新密码 → id 604
 */
public class FindActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes sent from the worker thread: success, refusal by the server, and a network or
	 * parse failure.
	 */
	static final int FIND_SUCCESS = 6041;
	static final int FIND_LOSE = 6042;
	static final int FIND_ERROR = 6043;

	Button find_back;
	Button find_ok;
	EditText find_username;
	EditText find_password;
	EditText find_password2;
	/**
	 * Set on the main thread just before the worker starts, then read by it; the disabled button
	 * keeps them from changing during the request.
	 */
	String username;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		find_back = (Button) findViewById(R.id.find_back);
		find_ok = (Button) findViewById(R.id.find_ok);
		find_username = (EditText) findViewById(R.id.find_username);
		find_password = (EditText) findViewById(R.id.find_password);
		find_password2 = (EditText) findViewById(R.id.find_password2);
		find_back.setOnClickListener(this);
		find_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_back:
			finish();
			break;
		case R.id.find_ok:
			username = find_username.getText().toString().trim();
			// The password is not trimmed, so spaces count as part of it and both entries must
			// match exactly.
			password = find_password.getText().toString();
			String password2 = find_password2.getText().toString();
			if (username.equals("")) {
				Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (password.equals("")) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(password2)) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				find_ok.setEnabled(false);
				upload();
			}
			break;
		}
	}

	private void upload() {
		new Thread() {
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("username", username);
					map.put("password", password);
					String json = HttpUtil.postRequesta(IConstants.FIND, map);
					// A null reply is treated the same as a network error.
					if (json == null) {
						handler.sendEmptyMessage(FIND_ERROR);
						return;
					}
					JSONObject jsonObject = new JSONObject(json);
					// Any status other than 200 is shown as an unknown user; a missing status or
					// malformed JSON throws and is reported as a network error.
					if (jsonObject.getInt("status") == 200) {
						handler.sendEmptyMessage(FIND_SUCCESS);
					} else {
						handler.sendEmptyMessage(FIND_LOSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FIND_ERROR);
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every outcome re-enables the button, including success, where the activity then
			// finishes.
			find_ok.setEnabled(true);
			switch (msg.what) {
			case FIND_SUCCESS:
				Toast.makeText(FindActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case FIND_LOSE:
				Toast.makeText(FindActivity.this, "该用户不存在", Toast.LENGTH_SHORT).show();
				break;
			case FIND_ERROR:
				Toast.makeText(FindActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
