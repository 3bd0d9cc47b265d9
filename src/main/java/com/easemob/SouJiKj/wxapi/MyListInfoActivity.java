/*
 * Shows a paged list for the single item whose id arrives in the "id" intent extra, as
 * MyCheAndHuoListActivity sends it for rows with status "2". setData fetches a page on a worker
 * thread and posts it to handler, with what set to 0 for refresh or 1 for load-more. handler
 * replaces or appends listviewMap and notifies the adapter. onRefresh resets pagenum to 1 and
 * onLoad advances it, and an empty load-more page steps it back.
 */
package com.easemob.SouJiKj.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newapp.AutoListView;
import com.example.newapp.adapter.MyListInfoListAdapter;
import com.brasazo.activity.x.CustomProgressDialog;
import com.calvebex.utils.HttpGetDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListInfoActivity extends Activity implements
    AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private AutoListView mListView;
	public static final int SUCCESS = 200;
	public static final int FAILED = 400;
	private int pagenum = 1;
	private CustomProgressDialog progressDialog;
	private MyListInfoListAdapter adapter;
	/**
	 * Rows bound to the adapter: they are replaced on refresh and extended on load-more.
	 */
	private List<Map> listviewMap = new ArrayList<Map>();
	/**
	 * The handler is bound to the main thread, so results from the worker in setData update views
	 * here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// an empty FAILED message carries no data
			if (msg.what == FAILED) {
				Toast.makeText(MyListInfoActivity.this, "未知错误",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				return;
			}
			Map<String, Object> tempData = (Map<String, Object>) msg.obj;
			List<Map> tempData2 = (List<Map>) tempData.get("list");
			    // An empty page closes the dialog and completes the refresh or load (a load puts its
			    // page back); the list and adapter stay as they were.
			    if(tempData2.size()==0){
			    	progressDialog.dismiss();
			    	if (msg.what == 1) {
			    		// For example, page 3 is loaded and onLoad moves pagenum to 4. Page 4
			    		// comes back empty, so pagenum returns to 3 and the next load asks for
			    		// page 4 again.
			    		pagenum--;
			    		mListView.onLoadComplete();
			    	} else {
			    		mListView.onRefreshComplete();
			    	}
			  }
			  else {
				switch (msg.what) {
				case 0:
					try {
						mListView.onRefreshComplete();
						// A refresh replaces the rows and binds a new adapter over the same list
						// object.
						listviewMap.clear();
						listviewMap.addAll(tempData2);
						adapter = new MyListInfoListAdapter(
								MyListInfoActivity.this,listviewMap);
						mListView.setAdapter(adapter);
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MyListInfoActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
					break;

				case 1:
					mListView.onLoadComplete();
					listviewMap.addAll(tempData2);
					// The toast shows when the total after appending is 9 rows or fewer.
					if (listviewMap.size() <= 9) {
						Toast.makeText(MyListInfoActivity.this,
								"已加载所有数据", Toast.LENGTH_SHORT).show();
					}

					break;
				case FAILED:
					Toast.makeText(MyListInfoActivity.this, "未知错误",
							Toast.LENGTH_SHORT).show();
					break;
			  }
			  // Only non-empty pages reach this line, so the size passed is at least 1.
			  mListView.setResultSize(tempData2.size());
			  adapter.notifyDataSetChanged();
		   }
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_list_info);
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		initView();
		
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

		setData(0);
	}
	private void initView() {
		mListView = (AutoListView) findViewById(R.id.my_listview_info);
	}
	private void setData(final int loadType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", getSharedPreferences("user", Activity.MODE_PRIVATE).getString("userNo", ""));
					// Every request is keyed by user_id, goods_id from the intent extra and the page.
					map.put("goods_id", getIntent().getStringExtra("id"));
					map.put("pagenum", Integer.toString(pagenum));
					Map<String, Object> tempData = HttpGetDataUtil.getMap(806, map);
					// Only 200 and 400 post a message. A missing status or one that is not a
					// Double throws into the catch, which shows a toast and closes the dialog.
					double status = (Double) tempData.get("status");

					if (status == MyListInfoActivity.SUCCESS) {
						Message msg = handler.obtainMessage();
						msg.what = loadType;
						msg.obj = tempData;
						handler.sendMessage(msg);
					}
					if (status == MyListInfoActivity.FAILED) {
						handler.sendEmptyMessage(FAILED);
					}

				} catch (Exception e) {
					// The catch runs on the worker thread, so the toast and the dismiss are posted
					// to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MyListInfoActivity.this,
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
		// The page is advanced before the fetch, and handler undoes this if the page comes back
		// empty.
		pagenum++;
		setData(1);
	}

	@Override
	public void onRefresh() {
		pagenum = 1;
		setData(0);
	}
}
