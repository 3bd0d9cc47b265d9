/*
 * Form for posting a vehicle listing: departure, destination, plate, phone, owner name, an
 * optional description, and a vehicle type picked from a dialog. initViewData binds the fields and
 * fixes the city once, from HomeActivity or the saved preference. A tap on the submit image copies
 * each field into the activity's string fields and checks them in a fixed order. Only when all
 * pass does publish post them from a worker thread. A status of 200 reaches handler, which shows a
 * success dialog whose button closes the screen; the type dialog sets carType and clid through
 * RadioOnClick.
 */
package com.example.newapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布车源
 */
@SuppressLint("ResourceAsColor")
public class PublishActivity extends Activity implements View.OnClickListener,
		IConstants {
	EditText publish_cd, publish_md, publish_cm, publish_m, publish_cz,
			publish_phone;// 出发地，目的地，车牌号，备注，车主姓名
	TextView publish_cl; // 车辆类型
	ImageView publish_publish;// 提交车源
	LinearLayout publish_back;// 返回
	/**
	 * Snapshots of the form, taken on submit and read later by the worker thread; city starts as
	 * "" and carType stays null until a type is chosen.
	 */
	String departure, purpose, carNumber, phone, carDescribe, city = "", carType,
			carHost;
	/**
	 * Last parsed reply; written only on the worker thread.
	 */
	JSONObject object;
	String errs;
	SharedPreferences sharedPreferences;
	/**
	 * Index of the chosen type in the dialog's array, 0 to 3; it is sent as clid + 1.
	 */
	int clid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_samecity_publish);

		initViewData();
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	private void initViewData() {
		publish_cd = (EditText) findViewById(R.id.same_CF);
		publish_md = (EditText) findViewById(R.id.same_MD);
		publish_cm = (EditText) findViewById(R.id.same_HAO);
		publish_phone = (EditText) findViewById(R.id.same_PHONE);
		publish_m = (EditText) findViewById(R.id.same_DES);
		publish_cz = (EditText) findViewById(R.id.same_NAME);

		publish_publish = (ImageView) findViewById(R.id.same_Image);
		publish_back = (LinearLayout) findViewById(R.id.publish_back);
		publish_cl = (TextView) findViewById(R.id.same_TYEP);

		publish_publish.setOnClickListener(this);
		publish_back.setOnClickListener(this);
		publish_cl.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("user",
				MODE_APPEND);
		try {
			// When HomeActivity gives no city, the saved "city" preference is used, defaulting to
			// 深圳; if getCity throws, city keeps its initial "".
			city = HomeActivity.getCity();
			if (city == null || city.equals("")) {
				city = sharedPreferences.getString("city", "深圳");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			finish();
			break;
		case R.id.same_TYEP:
			showdialog();
			break;
		case R.id.same_Image:
			departure = publish_cd.getText().toString();
			purpose = publish_md.getText().toString();
			carNumber = publish_cm.getText().toString();
			phone = publish_phone.getText().toString();
			carDescribe = publish_m.getText().toString();
			carHost = publish_cz.getText().toString();
			// Checks run in this order and only the first missing field is reported; carDescribe
			// is not checked, so the description may be empty.
			if (departure.equals("") || departure == null) {
				errs = "请填写出发地";
				showdialog(errs);
			} else if (purpose.equals("") || purpose == null) {
				errs = "请填写目的地";
				showdialog(errs);
			} else if (carNumber.equals("") || carNumber == null) {
				errs = "请填写车牌号";
				showdialog(errs);
			} else if (phone.equals("") || phone == null) {
				errs = "请填写联系电话";
				showdialog(errs);
			} else if (carType == null) {
				errs = "请选择车辆类型";
				showdialog(errs);
			}  else if (carHost.equals("")) {
				errs = "请车主姓名";
				showdialog(errs);
			}else {
				publish();
			}
			break;

		}
	}

	/**
	 * The only code handler reacts to; a failed publish sends no message.
	 */
	final int PUBLIST_SUCCESS = 0x1041;

	// 发布请求
	private void publish() {

		new Thread() {
			public void run() {

				// Reads the stored user number, or an empty string when none is saved.
				String id = sharedPreferences.getString("userNo", "");
				try {
					// Maps the 0-based dialog index to the sent typeid: choosing 金杯, index 1,
					// sends "2".
					String cid = (clid + 1) + "";
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", id);
					map.put("carno", carNumber);
					map.put("depart", departure);
					map.put("purpose", purpose);
					map.put("phone", phone);
					map.put("typeid", cid);
					map.put("city", city);
					map.put("carhost", carHost);
					map.put("cardescribe", carDescribe);
					System.out.println(map);
					String stjson = HttpUtil
							.postRequesta(
									"http://203.0.113.10/transportapi/nInterface.php?id=402",
									map);
					object = new JSONObject(stjson);

					// Only status 200 posts a message. Another status, a reply that is not JSON,
					// or a missing status key ends in the catch with nothing shown, and the form
					// stays as it was.
					if (object.getInt("status") == 200) {

						handler.sendEmptyMessage(PUBLIST_SUCCESS);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PUBLIST_SUCCESS:
				// This text is also the marker that makes the dialog's button call finish.
				showdialog("发布成功");
				break;
			}
		}
	};

	// 车辆类型
	private void showdialog() {
		// The order fixes each type's index and so its typeid: 小型面包 1, 金杯 2, 小型货箱 3, 大型货箱 4.
		final String[] areas = { "小型面包", "金杯", "小型货箱", "大型货箱" };
		int index = 0;
		// A new listener with index 0 is built on each call, so the first type is pre-checked
		// whenever the dialog opens, even after another was chosen.
		RadioOnClick radioOnClick = new RadioOnClick(index, areas);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PublishActivity.this);
		builder.setTitle("类型");
		builder.setSingleChoiceItems(areas, radioOnClick.getIndex(),
				radioOnClick);
		builder.show();

	}

	/**
	 * Single-choice listener that tracks the tapped row and writes the choice back into the
	 * activity's publish_cl, carType and clid.
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;
		private String[] areas;

		public RadioOnClick(int index, String[] areas) {
			this.index = index;
			this.areas = areas;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// For single-choice items whichButton is the tapped row's position, so it indexes
			// areas directly.
			setIndex(whichButton);
			publish_cl.setText(areas[index]);
			dialog.dismiss();
			carType = areas[index];
			clid = index;

		}
	}

	// 提示信息
	@SuppressLint("ResourceAsColor")
	private void showdialog(String errs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PublishActivity.this);
		// Inflates a custom layout and puts the message in its clearcache text view; this one
		// dialog serves both the errors and the success notice.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		TextView clearcache = (TextView) view.findViewById(R.id.clearcache);
		clearcache.setText(errs);
		builder.setView(view);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// only a published car source closes the screen; a missing field keeps the form
						if (errs.equals("发布成功")) {
							finish();
						}
					}
				});
		builder.show();
	}

}
