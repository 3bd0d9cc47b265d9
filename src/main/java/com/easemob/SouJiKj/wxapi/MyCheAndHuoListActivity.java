/*
 * Shows the current user's paged list of entries and sends a tap on an entry to another screen.
 * setData runs the request on a worker thread, picks the endpoint from the stored user_type, and
 * posts the result to handler with what set to 0 for refresh or 1 for load-more. handler then
 * replaces or appends listviewMap and refreshes the adapter on the main thread. pagenum is shared
 * state: onRefresh resets it to 1 and onLoad advances it before each fetch. The click listener
 * picks the target screen from the row's score_status and status and from the stored user_type.
 */
package com.easemob.SouJiKj.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newapp.AutoListView;
import com.example.newapp.adapter.MyListAdapter;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.Details_Activity;
import com.calvebex.utils.HttpGetDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCheAndHuoListActivity extends Activity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView mListView;
	public static final int SUCCESS = 200;
	public static final int FAILED = 400;
	private int pagenum = 1;
	private CustomProgressDialog progressDialog;
	private List<Map> mydata;
	private MyListAdapter adapter;
	/**
	 * Rows bound to the adapter: a refresh replaces its contents, load-more appends to it, and the
	 * click listener reads it by position.
	 */
	private List<Map> listviewMap = new ArrayList<Map>();
	/**
	 * The handler is created on the main thread, so the worker in setData hands its results here
	 * instead of touching views itself.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// an empty FAILED message carries no data
			if (msg.what == FAILED) {
				Toast.makeText(MyCheAndHuoListActivity.this, "未知错误",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				return;
			}
			// Only SUCCESS responses get this far, and msg.what holds the loadType that was passed
			// to setData.
			Map<String, Object> tempData = (Map<String, Object>) msg.obj;

			// When the server sends this message text, the list is not touched; only the dialog
			// and the refresh header or load-more footer are settled.
			if (tempData.get("message").equals("亲没有了")) {
				progressDialog.dismiss();
				if (msg.what == 0) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadComplete();
				}
				adapter.notifyDataSetChanged();
			} else {
				// These are the rows of this page, read from the response under "list".
				List<Map> tempData2 = (List<Map>) tempData.get("list");
					switch (msg.what) {
					case 0:
						try {
							mListView.onRefreshComplete();
							// Clearing before addAll makes a refresh show only the newest first
							// page, and a new adapter is bound over the same list object.
							listviewMap.clear();
							listviewMap.addAll(tempData2);
							adapter = new MyListAdapter(
									MyCheAndHuoListActivity.this, listviewMap);
							mListView.setAdapter(adapter);
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(MyCheAndHuoListActivity.this,
									"请检查网络", Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						mListView.onLoadComplete();
						listviewMap.addAll(tempData2);
						// The toast shows when the running total after appending is at most 9
						// rows; for example, 5 rows on page 1 plus 3 on page 2 gives 8.
						if (listviewMap.size() <= 9) {
							Toast.makeText(MyCheAndHuoListActivity.this,
									"已加载所有数据", Toast.LENGTH_SHORT).show();
						}

						break;
					case FAILED:
						Toast.makeText(MyCheAndHuoListActivity.this, "未知错误",
								Toast.LENGTH_SHORT).show();
						break;
					}
					// The list view gets this page's row count for both refresh and load-more.
					mListView.setResultSize(tempData2.size());
					adapter.notifyDataSetChanged();
				}
			}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_che_huo);

		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		setView();

		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

		setData(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {

				// score_status "1" is checked first and takes precedence over every status and
				// user_type case below. Each lookup uses position - 1 as the index into
				// listviewMap.
				if (listviewMap.get(position - 1).get("score_status")
						.equals("1")) {
					Intent intent = new Intent(MyCheAndHuoListActivity.this,
							Details_Activity.class);
					intent.putExtra("status", "1");
					intent.putExtra("goodsid", listviewMap.get(position - 1)
							.get("id").toString());
					intent.putExtra("myStatus", "2");
					startActivity(intent);
				}
				else {
				// For user_type "2", statuses 1 and 3 open Details_Activity with that status.
				// Status 2 opens MyListInfoActivity with the row id, which that screen sends as
				// goods_id. Status 4 opens HPCPingjiaActivity with the row's to_user_id and the
				// user's own userNo as user_id. Any other status opens nothing.
				if (getSharedPreferences("user", Activity.MODE_PRIVATE).getString("user_type", "")
						.equals("2")) {
					if (listviewMap.get(position - 1).get("status").equals("1")) {
						Intent intent = new Intent(MyCheAndHuoListActivity.this,
								Details_Activity.class);
						intent.putExtra("status", "1");
						intent.putExtra("goodsid", listviewMap.get(position - 1).get("id")
								.toString());
						intent.putExtra("myStatus", "2");
						startActivity(intent);
					}
					if (listviewMap.get(position - 1).get("status").equals("2")) {
						Intent intent = new Intent(MyCheAndHuoListActivity.this,
								MyListInfoActivity.class);
						intent.putExtra("id", listviewMap.get(position - 1).get("id").toString());
						startActivity(intent);
					}
					if (listviewMap.get(position - 1).get("status").equals("3")) {
						Intent intent = new Intent(MyCheAndHuoListActivity.this,
								Details_Activity.class);
						intent.putExtra("status", "3");
						intent.putExtra("goodsid", listviewMap.get(position - 1).get("id")
								.toString());
						intent.putExtra("myStatus", "2");
						startActivity(intent);
					}
					if (listviewMap.get(position - 1).get("status").equals("4")) {
						Intent intent = new Intent(MyCheAndHuoListActivity.this,
								HPCPingjiaActivity.class);
						intent.putExtra("to_user_id", listviewMap.get(position - 1)
								.get("to_user_id").toString());
						intent.putExtra("id", listviewMap.get(position - 1).get("id")
								.toString());
						intent.putExtra("user_id", getSharedPreferences("user", Activity.MODE_PRIVATE)
								.getString("userNo", ""));
						startActivity(intent);
					}
				} else {
					// For any other user_type, status 4 opens CPHPingjiaActivity with the roles
					// swapped: the own userNo goes as to_user_id and the row's user_id as user_id.
					// Every other status opens Details_Activity with status "1".
					if (listviewMap.get(position - 1).get("status").equals("4")) {
						Intent intent = new Intent(MyCheAndHuoListActivity.this,
								CPHPingjiaActivity.class);
						intent.putExtra("to_user_id", getSharedPreferences("user", Activity.MODE_PRIVATE)
								.getString("userNo", ""));
						intent.putExtra("user_id", listviewMap.get(position - 1).get(
										"user_id").toString());
						intent.putExtra("id", listviewMap.get(position - 1).get("id")
								.toString());
						startActivity(intent);
					} else {
						Intent intent = new Intent(MyCheAndHuoListActivity.this,
								Details_Activity.class);
						intent.putExtra("status", "1");
						intent.putExtra("goodsid", listviewMap.get(position - 1).get("id")
								.toString());
						intent.putExtra("myStatus", "2");
						startActivity(intent);
					}
				}
			}
			}
		});
	}

	public void setView() {
		mListView = (AutoListView) findViewById(R.id.my_listview);
	}

	public void setData(final int loadType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					// userNo and pagenum are read when the thread runs, so the page requested is
					// whatever pagenum holds at that moment.
					map.put("user_id",
							getSharedPreferences("user", Activity.MODE_PRIVATE).getString("userNo",
									"0"));
					map.put("pagenum", Integer.toString(pagenum));
					Map<String, Object> tempData = null;
					// user_type "1" and "2" select different endpoints, and "0" is the fallback
					// when nothing is stored.
					if (getSharedPreferences("user", Activity.MODE_PRIVATE).getString("user_type",
							"0").equals("1")) {
						tempData = HttpGetDataUtil.getMap(853, map);
					}
					if (getSharedPreferences("user", Activity.MODE_PRIVATE).getString("user_type",
							"0").equals("2")) {
						tempData = HttpGetDataUtil.getMap(805, map);
					}
					// status must be stored as a Double. A null map or a value of another type
					// throws into the catch below, which shows a toast and closes the dialog. A
					// status other than 200 or 400 posts no message.
					double status = (Double) tempData.get("status");

					if (status == MyCheAndHuoListActivity.SUCCESS) {
						Message msg = handler.obtainMessage();
						msg.what = loadType;
						msg.obj = tempData;
						handler.sendMessage(msg);
					}
					if (status == MyCheAndHuoListActivity.FAILED) {
						handler.sendEmptyMessage(FAILED);
					}

				} catch (Exception e) {
					// The catch runs on the worker thread, so the toast and the dismiss are posted
					// to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MyCheAndHuoListActivity.this,
									"没有任何数据", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onLoad() {
		// The page number is advanced before the fetch, so the first load-more asks for page 2.
		pagenum++;
		setData(1);
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 before the fetch makes a pull-to-refresh start paging again from the
		// first page.
		pagenum = 1;
		setData(0);
	}
}
