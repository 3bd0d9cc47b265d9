package com.easemob.SouJiKj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 长期签约 个人申请 (id 133); SigncomActivity 为企业申请
 */
public class SignPerActivity extends Activity implements View.OnClickListener {

	static final int SIGN_SUCCESS = 1331;
	static final int SIGN_LOSE = 1332;

	String userid;
	Button sign_back;
	Button sign_ok;
	EditText sign_name;
	EditText sign_company;
	EditText sign_mobile;
	EditText sign_telphone;
	EditText sign_card;
	EditText sign_province;
	EditText sign_city;
	EditText sign_address;

	/** 企业申请时为 true */
	protected boolean isCompany() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_apply);
		userid = getIntent().getStringExtra("userid");
		sign_back = (Button) findViewById(R.id.sign_back);
		sign_ok = (Button) findViewById(R.id.sign_ok);
		sign_name = (EditText) findViewById(R.id.sign_name);
		sign_company = (EditText) findViewById(R.id.sign_company);
		sign_mobile = (EditText) findViewById(R.id.sign_mobile);
		sign_telphone = (EditText) findViewById(R.id.sign_telphone);
		sign_card = (EditText) findViewById(R.id.sign_card);
		sign_province = (EditText) findViewById(R.id.sign_province);
		sign_city = (EditText) findViewById(R.id.sign_city);
		sign_address = (EditText) findViewById(R.id.sign_address);
		TextView title = (TextView) findViewById(R.id.sign_title);
		if (isCompany()) {
			title.setText("企业申请");
			sign_company.setVisibility(View.VISIBLE);
		} else {
			title.setText("个人申请");
		}
		sign_back.setOnClickListener(this);
		sign_ok.setOnClickListener(this);
	}

	private static String text(EditText et) {
		return et.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_back:
			finish();
			break;
		case R.id.sign_ok:
			final Map<String, String> map = new HashMap<String, String>();
			map.put("name", text(sign_name));
			if (isCompany()) {
				map.put("company", text(sign_company));
			}
			map.put("mobile", text(sign_mobile));
			map.put("telphone", text(sign_telphone));
			map.put("card", text(sign_card));
			map.put("province", text(sign_province));
			map.put("city", text(sign_city));
			map.put("address", text(sign_address));
			map.put("userid", userid == null ? "" : userid);
			map.put("type", isCompany() ? "2" : "1");
			String error = null;
			if (map.get("name").equals("")) {
				error = "请填写姓名";
			} else if (isCompany() && map.get("company").equals("")) {
				error = "请填写公司名称";
			} else if (map.get("mobile").equals("")) {
				error = "请填写手机号";
			} else if (map.get("card").equals("")) {
				error = "请填写身份证号";
			}
			if (error != null) {
				Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
				break;
			}
			sign_ok.setEnabled(false);
			new Thread() {
				public void run() {
					try {
						String json = HttpUtil.postRequesta(IConstants.SIGN, map);
						if (json != null && new JSONObject(json).getInt("status") == 200) {
							handler.sendEmptyMessage(SIGN_SUCCESS);
						} else {
							handler.sendEmptyMessage(SIGN_LOSE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(SIGN_LOSE);
					}
				}
			}.start();
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			sign_ok.setEnabled(true);
			switch (msg.what) {
			case SIGN_SUCCESS:
				Toast.makeText(SignPerActivity.this, "提交成功，等待审核", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case SIGN_LOSE:
				Toast.makeText(SignPerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
