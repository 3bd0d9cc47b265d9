/*
 * Paged list of same-city listings, filtered by the reid extra and the current city. Each fetch
 * runs JsonUtil.getMaps on a worker thread and posts the result to handler, with what 0 for a
 * refresh and 1 for a next page, or what 9 with that code in arg1 on failure. handler replaces or
 * extends the static rows list map, which SanmeCarscAdapter draws, and completes the AutoListView
 * refresh or load. onRefresh and onLoad set pagenum before each fetch, and a tapped row opens
 * CitycarscActivity with its position.
 */
package com.example.newapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newapp.AutoListView;
import com.example.newapp.bean.CityCarsc;
import com.example.newstool.JsonUtil;
import com.example.newstool.PathUtil;
import com.example.newstool.TimeUtil;
import com.brasazo.activity.x.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SameCityCarscActivity extends Activity implements IConstants,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	ImageView samecity_back;
	AutoListView sanmecity_list;
	/**
	 * Alternate layouts: No is shown when the first page is empty, and Yes holds the list.
	 */
	private LinearLayout No, Yes;
	private final String imagesDir = PathUtil
			.getExternalStorageDirectory(SameCityCarscActivity.this)
			+ "/Download/";
	/**
	 * Shown in onCreate and dismissed by handler once a reply arrives, whether it is empty, full
	 * or failed.
	 */
	private CustomProgressDialog progressDialog;
	/**
	 * 1-based page number sent with each fetch; set by onRefresh, raised by onLoad and stepped
	 * back when a next page fails.
	 */
	int pagenum = 1;
	private boolean showAll;
	private String userid;
	String reid, city;
	/**
	 * Latest reply as a map; its "list" entry holds the page's rows.
	 */
	Map<String, Object> maps;
	List<CityCarsc> cityCarscs;
	private SanmeCarscAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_samecity_cy);

		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		sanmecity_list = (AutoListView) findViewById(R.id.sanmecity_list);
		No = (LinearLayout) findViewById(R.id.Same_No_lay);
		Yes = (LinearLayout) findViewById(R.id.Same_Yes_lay);
		samecity_back = (ImageView) findViewById(R.id.samecity_back);
		sanmecity_list.setOnRefreshListener(this);
		sanmecity_list.setOnLoadListener(this);

		Intent intent = getIntent();
		// Null when the starter supplies no such extra, as when opened from SameCityActivity.
		userid = intent.getStringExtra("userid");

		// 当城市圈为全部时，搜索内容为空
		if (showAll) {
			reid = "";
			city = "";
		} else {
			// 核对 城市
			if (intent.hasExtra("reid")) {
				// Without the extra, reid stays null and is passed to getMaps as null.
				reid = intent.getStringExtra("reid");
			}
			// The city is read once here, and later refreshes reuse it.
			city = HomeActivity.getCity();

		}
		// The first fetch uses code 0, so its reply replaces the rows and creates the adapter.
		initViewData(0);

		samecity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sanmecity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the index AutoListView reports for the tapped row; the static rows
				// list can be reached through getMap.
				Intent intent = new Intent(SameCityCarscActivity.this,
						CitycarscActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

	}

	public static final int SAME_CITY = 111111;

	@SuppressLint("HandlerLeak")
	final int CITY_CRS = 66666;

	/**
	 * refresh becomes the message code, so 0 replaces the rows and 1 appends them. pagenum is read
	 * when the thread starts.
	 */
	private void initViewData(final int refresh) {
		new Thread() {
			public void run() {
				try {
					// The page number is read here on the worker thread, after the caller has set
					// it.
					String pag = Integer.toString(pagenum);
					maps = JsonUtil.getMaps(reid, city, pag, userid);

					Message msg = handler.obtainMessage();
					msg.what = refresh;
					msg.obj = maps;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// arg1 tells the handler whether a refresh (0) or a load-more (1) failed
					handler.obtainMessage(9, refresh, 0).sendToTarget();
				}
			};
		}.start();
	}

	private static List<Map> mmmMaps;
	private static List<Map> mapsList;
	/**
	 * Static rows list shared by every instance and returned by getMap; cleared and refilled on
	 * refresh, extended on load.
	 */
	private static List<Map> map = new ArrayList<Map>();
	/**
	 * Created as a field on the main thread, so row changes and view updates run there after each
	 * worker finishes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 网络异常时没有数据
			if (msg.what == 9) {
				// Returns before touching the rows. The failed load is completed, and a failed
				// next page is asked for again.
				progressDialog.dismiss();
				if (msg.arg1 == 1) {
					pagenum--;
					sanmecity_list.onLoadComplete();
				} else {
					sanmecity_list.onRefreshComplete();
				}
				Toast.makeText(getApplicationContext(), "网络异常,请检查网络",
						Toast.LENGTH_SHORT).show();
				return;
			}
			maps = (Map<String, Object>) msg.obj;
			mapsList = (List<Map>) maps.get("list");
			// An empty first page shows the No layout and hides Yes; an empty later page is the
			// end of the rows, so the list stays and the load completes below. map is left unchanged.
			if (mapsList.size() == 0 && msg.what == 0) {
				No.setVisibility(View.VISIBLE);
				Yes.setVisibility(View.GONE);
				progressDialog.dismiss();
			} else {

				switch (msg.what) {
				case 0:
					try {
						sanmecity_list.onRefreshComplete();
						// Clearing before adding makes a refresh start over from page one instead
						// of stacking duplicates.
						map.clear();
						map.addAll(mapsList);
						// A new adapter is attached on each refresh; load-more pages reuse it and
						// rely on notifyDataSetChanged below.
						adapter = new SanmeCarscAdapter(
								SameCityCarscActivity.this);
						sanmecity_list.setAdapter(adapter);
						progressDialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(SameCityCarscActivity.this,
								"暂时没有数据,请稍后再试", Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					sanmecity_list.onLoadComplete();
					// Appends after the rows already shown, so page 2 follows page 1 in order.
					map.addAll(mapsList);
					break;
				}
				// Passes this page's row count to the list; an empty later page passes 0.
				sanmecity_list.setResultSize(mapsList.size());
				adapter.notifyDataSetChanged();
			}

		}

	};

	class SanmeCarscAdapter extends BaseAdapter {
		Context context;

		public SanmeCarscAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return map.size();
		}

		@Override
		public Object getItem(int position) {
			return map.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// Each row view is inflated once and its three text views cached in the tag, so
			// recycled views skip findViewById.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_samecity_adapter, null);
				mViewHolder.city_cd = (TextView) convertView
						.findViewById(R.id.city_cd);
				mViewHolder.city_md = (TextView) convertView
						.findViewById(R.id.city_md);
				mViewHolder.city_time = (TextView) convertView
						.findViewById(R.id.city_time);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			Map row = map.get(position);
			// Concatenating with "" shows a missing value as the text null instead of throwing.
			mViewHolder.city_cd.setText(row.get("depart") + "");
			mViewHolder.city_md.setText(row.get("purpose") + "");
			String time = (String) row.get("createtime");
			// createtime is formatted by TimeUtil before it is shown.
			String newtime = TimeUtil.getnewtime(time);

			mViewHolder.city_time.setText(newtime + "");

			return convertView;
		}

	}

	class ViewHolder {
		TextView city_cd, city_md, city_time;
	}

	// 加载更多
	@Override
	public void onLoad() {
		// Example: after a refresh (page 1), two loads request pages 2 and 3; if page 3 fails,
		// handler sets pagenum back to 2.
		pagenum++;
		initViewData(1);
	}

	@Override
	public void onRefresh() {
		// Resets paging so that the reply, with code 0, replaces every row.
		pagenum = 1;
		initViewData(0);

	}

	/**
	 * Returns the static rows list itself, so callers see later refreshes and loads.
	 */
	public static List<Map> getMap() {
		return map;
	}

	/**
	 * Replaces the static list for every instance; the adapter reads whichever list map holds when
	 * it draws.
	 */
	public void setMap(List<Map> map) {
		SameCityCarscActivity.map = map;
	}
}
