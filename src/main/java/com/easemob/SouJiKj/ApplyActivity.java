/*
 * Shows the state of the user's long-term contract application for the "userid" passed in the
 * intent. `gerway` fetches the application list on a worker thread and hands back to the UI thread
 * through `runOnUiThread`. `getresult` chooses a pending, approved or rejected view from the first
 * entry's state. A rejection starts a second request whose "message" is shown as the reason.
 */
package com.easemob.SouJiKj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.newstool.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyActivity extends Activity implements View.OnClickListener {

	private LinearLayout back,layout_ok,layout_no;
	private TextView name,comname,phone,tel,card,site,way_tv,view;
	private ImageView imageView;
	private String userid;
	private JSONObject object,data;
	private JSONArray array;
	private int state;
	private String message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		userid = getIntent().getStringExtra("userid");
		setView();
		gerway();
	}
	
	/**
	 * A non-200 status is treated as "no application yet". Errors are only printed, leaving the
	 * layout's defaults.
	 */
	private void gerway() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String url="http://203.0.113.10/transportapi/nInterface.php?id=134";
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", userid);
					// The cast matches `postRequest`'s `HashMap` parameter; the map is a
					// `HashMap`.
					String json=HttpUtil.postRequest(url, (HashMap<String, String>)map);
					object = new JSONObject(json);
					System.out.println(object+"66666666");
					if (object.getInt("status")==200) {
						// `array` is set on the worker thread before `getresult` is posted, so it
						// is filled when `getresult` runs.
						array=object.getJSONArray("list");
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								getresult();
							}
						});
					}else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								imageView.setBackgroundResource(R.drawable.app_apply04);
								way_tv.setText("您还没有申请长期签约");
							}
						});
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Reads only the first list entry. An empty list throws into the catch, leaving the defaults.
	 * State 0 means pending, 1 means approved (the detail layout is swapped in) and 2 means
	 * rejected.
	 */
	private void getresult() {
		try {
			data=array.getJSONObject(0);
			state=data.getInt("state");
			switch (state) {
			case 0:
				//等待审核
				imageView.setBackgroundResource(R.drawable.app_apply03);
				way_tv.setText("您的申请正在审核中");
				break;
			case 1:
				//通过
				layout_no.setVisibility(View.GONE);
				layout_ok.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.app_apply05);
				way_tv.setText("您的申请已成功通过");
				name.setText(""+data.getString("name"));
				comname.setText(""+data.getString("company"));
				phone.setText(""+data.getString("mobile"));
				tel.setText(""+data.getString("telphone"));
				card.setText(""+data.getString("card"));
				// The province, city and address are joined with no separators.
				site.setText(data.getString("province")+data.getString("city")+data.getString("address"));
				break;
			case 2:
				//驳回
				imageView.setBackgroundResource(R.drawable.app_apply04);
				way_tv.setText("您的申请被驳回");
				// Fetches the rejection reason on a new thread. `message` is set before the UI
				// runnable reads it, and a non-200 status leaves the reason text unchanged.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String url="http://203.0.113.10/transportapi/nInterface.php?id=136";
							Map<String, String> map = new HashMap<String, String>();
							map.put("user_id", userid);
							String json=HttpUtil.postRequesta(url, map);
							JSONObject object=new JSONObject(json);
							if (object.getInt("status")==200) {
								message=object.getString("message");
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										view.setText(""+message);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Must run before `gerway` because its callbacks write to these views.
	 */
	private void setView() {
		view=(TextView) findViewById(R.id.apply_issus_tv);
		way_tv=(TextView) findViewById(R.id.apply_way_tv);
		imageView=(ImageView) findViewById(R.id.apply_image);
		back=(LinearLayout) findViewById(R.id.Signaply_Back_lay);
		layout_ok=(LinearLayout) findViewById(R.id.apply_ok_lay);
		layout_no=(LinearLayout) findViewById(R.id.apply_no_lay);
		name=(TextView) findViewById(R.id.apply_name_tv);
		comname=(TextView) findViewById(R.id.apply_comname_tv);
		phone=(TextView) findViewById(R.id.apply_phone_tv);
		tel=(TextView) findViewById(R.id.apply_TEL_tv);
		card=(TextView) findViewById(R.id.apply_card_tv);
		site=(TextView) findViewById(R.id.apply_site_tv);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Signaply_Back_lay:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
