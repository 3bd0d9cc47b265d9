/*
 * Collects a name, phone, amount and free-text requirement, posts them with the stored user number
 * to a remote endpoint on a background thread, and reports the result in a dialog. The click
 * handler checks name, then phone, then amount, and stops at the first empty one to show a prompt
 * instead of sending. The worker thread never touches views. It sends one of three message codes
 * to the handler, which runs on the main thread, sets the context text and rebuilds the dialog
 * before showing it.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newapp.adapter.DialogActivity;
import com.example.newstool.HttpUtil;
import com.example.newstool.ImageLoaderUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//无车承运中
public class WucheActivity extends Activity implements View.OnClickListener,IConstants{
	/**
	 * title is the heading of every dialog; context is its message, and it must be assigned before
	 * initDialog because the dialog takes the text when it is built.
	 */
	String title = "提示";
	String context;
	private DialogActivity dialog;
	TextView wuche_tj;
	ImageView wuche_back;
	EditText wuche_name;
	EditText wuche_phone;
	EditText wuche_money;
	EditText wuche_yq;
	SharedPreferences sharedPreferences;
	String name ,phone ,money ,yq;
	Map<String, Object> mapss;
	String imagePath;
	File imageFile;
	ImageLoaderUtil.ImageSize imageSize;
	/**
	 * Handler codes for three outcomes: success, a non-200 status from the server, and an
	 * exception during the request or parsing.
	 */
	final int WC_SCCCESS = 6666;
	final int WC_LOCS = 6226;
	final int WL_LOCS = 6622;
	final int TP_LOCS = 662222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuche);
		initViewData();
		// Built here with context still null; every path that shows the dialog first assigns
		// context and calls initDialog again.
		initDialog();
	}
	private void initDialog() {
		dialog = new DialogActivity(WucheActivity.this, R.style.MyDialog,
				context, title);
	}
	private void initViewData() {
		wuche_tj = (TextView) findViewById(R.id.wuche_ok_tv);
		wuche_back = (ImageView) findViewById(R.id.wuche_back);
		wuche_name = (EditText) findViewById(R.id.wuche_Name_tv);
		wuche_phone = (EditText) findViewById(R.id.wuche_phone_tv);
		wuche_money = (EditText) findViewById(R.id.wuche_plate_tv);
		wuche_yq = (EditText) findViewById(R.id.wuche_require_tv);
		wuche_tj.setOnClickListener(this);
		wuche_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wuche_back:
			this.finish();
			break;
		case R.id.wuche_ok_tv:
			sharedPreferences = getSharedPreferences("user",
					Context.MODE_APPEND);
			// Falls back to an empty string when no user number is stored, and that value is still
			// sent as userid.
			final String id = sharedPreferences.getString("userNo", "");
			name = wuche_name.getText().toString();
			phone = wuche_phone.getText().toString();
			money = wuche_money.getText().toString();
			yq = wuche_yq.getText().toString();
			// The checks are nested outermost first, so with name and phone both empty only the
			// name prompt appears.
			if (!name.equals("") && null != name) {
				if (!phone.equals("") && null != phone) {
					if (!money.equals("") && null != money) {
							// Runs the network call off the main thread; id is a final local so
							// the anonymous class can read it, and the other values are fields
							// filled just above.
							new Thread() {
								public void run() {
									try {
										String urlString = "http://203.0.113.1/transportapi/nInterface.php?id=119";
										Map<String, String> Postparams = new HashMap<String, String>();
										Postparams.put("username", name);
										Postparams.put("phone", phone);
										Postparams.put("money", money);
										Postparams.put("demand", yq);
										Postparams.put("userid", id);
										String json = HttpUtil.postRequesta(
												urlString, Postparams);
										JSONObject jsonObject = new JSONObject(
												json);
										// A status other than 200 gives the failure dialog; a
										// reply without a status key throws, so it ends in the
										// catch and shows the network message.
										if (jsonObject.getInt("status") == 200) {
											handler.sendEmptyMessage(WC_SCCCESS);
										} else {
											handler.sendEmptyMessage(WC_LOCS);
										}
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(WL_LOCS);
									}
								}

							}.start();

					} else {

						context = "请填写投资金额";
						initDialog();
						dialog.show();
					}

				} else {

					context = "请填写联系电话";
					initDialog();
					dialog.show();
				}

			} else {

				context = "请填写姓名";
				initDialog();
				dialog.show();
			}

			break;

		default:
			break;
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Messages that arrive once the activity is finishing are dropped, so no dialog opens
			// on a closing window.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case WC_SCCCESS:
				context = "提交成功";
				initDialog();
				dialog.show();
				break;
			case WC_LOCS:
				context = "提交失败";
				initDialog();
				dialog.show();
				break;
			case WL_LOCS:
				context = "网络异常";
				initDialog();
				dialog.show();
				break;
			}
		};

	};

}
