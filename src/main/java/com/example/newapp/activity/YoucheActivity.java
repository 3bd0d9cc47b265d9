/*
 * Form for offering a vehicle: name, phone, plate number and a vehicle type picked from a
 * single-choice list, posted with the stored user number to a remote endpoint. Tapping the type
 * field opens the list, and its RadioOnClick listener writes the chosen label into the type view
 * and yq. Submit checks name, phone, plate and then type, and shows a prompt for the first missing
 * value. If all are filled it calls upload, which posts on a worker thread and signals the
 * main-thread handler with one of three codes.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YoucheActivity extends Activity implements View.OnClickListener ,IConstants{
	/** 车源网址 */
	String ycurl;
	String title = "提示";
	String context;
	String name;
	String phone;
	private DialogActivity dialog;
	/** 提交车源 */
	TextView youche_tj;
	ImageView youche_back;
	/** 车型 */
	TextView youche_yq;
	/** 姓名 */
	EditText youche_name;
	/** 电话 */
	EditText youche_phone;
	/** 车牌 */
	EditText youche_cp;
	String cp;
	String yq;
	SharedPreferences sharedPreferences;
	String id;
	/**
	 * Handler codes for success, a non-200 status, and an exception during the request or parsing.
	 */
	final int YOU_SCCCESS = 66663;
	final int YOU_LOCS = 62266;
	final int YU_LOCS = 66226;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youche);
		initViewData();
		initDialog();
	}

	private void initViewData() {
		youche_back = (ImageView) findViewById(R.id.youche_back);
		youche_name = (EditText) findViewById(R.id.youche_Name_tv);
		youche_phone = (EditText) findViewById(R.id.youche_phone_tv);
		youche_cp = (EditText) findViewById(R.id.youche_plate_tv);
		youche_yq = (TextView) findViewById(R.id.youche_type_tv);
		youche_tj = (TextView) findViewById(R.id.youche_ok_tv);
		youche_tj.setOnClickListener(this);
		youche_back.setOnClickListener(this);
		youche_yq.setOnClickListener(this);
		ycurl = MoreActivity.getHavecaring();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.youche_back:
			this.finish();
			break;
		case R.id.youche_type_tv:
			showdialog();
			break;
		case R.id.youche_ok_tv:
			sharedPreferences = getSharedPreferences("user",
					Context.MODE_APPEND);
			id = sharedPreferences.getString("userNo", "");
			name = youche_name.getText().toString();
			phone = youche_phone.getText().toString();
			cp = youche_cp.getText().toString();
			// yq is read back from the label text, so whatever the type view shows is what gets
			// sent.
			yq = youche_yq.getText().toString();
			// Each failed check shows its prompt and breaks out of the switch, so control reaches
			// the type check below only when name, phone and plate are all filled.
			if (!name.equals("") && null != name) {
				if (!phone.equals("") && null != phone) {
					if (cp.equals("") || null == cp) {
						context = "请填写车牌号码";
						initDialog();
						dialog.show();
						break;
					}
				} else {

					context = "请填写联系电话";
					initDialog();
					dialog.show();
					break;
				}
			} else {
				context = "请填写姓名";
				initDialog();
				dialog.show();
				break;
			}
			// Example: name, phone and plate filled but no type picked and the label empty gives
			// the type prompt and no upload.
			if (yq.equals("") || null == yq) {
				context = "请选择车辆类型";
				initDialog();
				dialog.show();
			} else {
					upload();
			}
		// After the type check, control falls into default, which only breaks.
		default:
			break;
		}
	}
	private void upload() {
		// The new thread reads the name, phone, cp, yq and id fields as they stand when it runs.
		new Thread() {
			public void run() {
				try {
					String urlString = "http://203.0.113.1/transportapi/nInterface.php?id=118";
					Map<String, String> Postparams = new HashMap<String, String>();
					Postparams.put("username", name);
					Postparams.put("phone", phone);
					Postparams.put("cp", cp);
					Postparams.put("demand", yq);
					Postparams.put("userid", id);
					String json = HttpUtil.postRequesta(urlString, Postparams);
					JSONObject jsonObject = new JSONObject(json);
					System.out.println(jsonObject + "999999999");
					// Status 200 means success and any other status means failure; an exception,
					// including a missing status key, gives the network message.
					if (jsonObject.getInt("status") == 200) {
						handler.sendEmptyMessage(YOU_SCCCESS);
					} else {
						handler.sendEmptyMessage(YOU_LOCS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(YU_LOCS);
				}
			}
		}.start();
	}

	/**
	 * 车辆类型
	 */
	private void showdialog() {
		// The tapped row index points straight into this array, so the order here decides which
		// label ends up sent as demand.
		final String[] areas = { "平板车", "高栏车", "厢式货车", "集装箱车", "冷藏车", "牵引车",
				"挂车", "特种车", };
		// 首先使用RadioOnClick获得点击的是哪一项，然后在RadioOnClick中获取你选择点击的是哪
		// index
		RadioOnClick radioOnClick = new RadioOnClick(0, areas);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YoucheActivity.this);
		builder.setTitle("类型");
		builder.setSingleChoiceItems(areas, radioOnClick.getIndex(),
				radioOnClick);
		builder.show();
	}

	/**
	 * Single-choice listener: it records the tapped row, copies areas[index] into the label and
	 * yq, and closes the list.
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
			setIndex(whichButton);
			// whichButton is the tapped row's position, 0 to 7 here; tapping the third row sets
			// index 2 and shows areas[2].
			youche_yq.setText(areas[index]);
			dialog.dismiss();
			yq = areas[index];
		}
		
	}


	private void initDialog() {
		dialog = new DialogActivity(YoucheActivity.this, R.style.MyDialog,
				context, title);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops results that arrive once the activity is finishing.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case YOU_SCCCESS:
				context = "提交成功";
				initDialog();
				dialog.show();

				break;
			case YOU_LOCS:
				context = "提交失败";
				initDialog();
				dialog.show();
				break;
			case YU_LOCS:
				context = "网络异常";
				initDialog();
				dialog.show();
				break;
			}
		};
	};

}
