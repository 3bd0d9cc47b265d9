package com.easemob.SouJiKj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;

import org.json.JSONObject;

/**
 * 帮助: 显示 id 102 返回的 data.help; IndexActivity (关于我们) 显示 data.about
 */
public class ServiceActivity extends Activity {

	static final int MORE_SUCCESS = 1021;
	static final int MORE_LOSE = 1022;

	TextView more_text_content;

	/** 页面标题 */
	protected String getTitleText() {
		return "帮助";
	}

	/** id 102 返回的 data 中要显示的字段 */
	protected String getDataKey() {
		return "help";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_text);
		Button back = (Button) findViewById(R.id.more_text_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.more_text_title)).setText(getTitleText());
		more_text_content = (TextView) findViewById(R.id.more_text_content);

		new Thread() {
			public void run() {
				try {
					String json = HttpUtil.postRequests(IConstants.MORE);
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.getInt("status") == 200) {
						String text = jsonObject.getJSONObject("data").optString(getDataKey());
						handler.sendMessage(handler.obtainMessage(MORE_SUCCESS, text));
					} else {
						handler.sendEmptyMessage(MORE_LOSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MORE_LOSE);
				}
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MORE_SUCCESS:
				more_text_content.setText((String) msg.obj);
				break;
			case MORE_LOSE:
				Toast.makeText(ServiceActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
