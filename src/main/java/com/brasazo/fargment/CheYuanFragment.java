/*
 * Shows the logged-in user's vehicle listings in an AutoListView that supports pull-to-refresh and
 * load-more paging. When the fragment becomes visible or is refreshed, page 1 is fetched on a
 * background thread using the user number from the "user" preferences, and the parsed result is
 * posted to the handler with what 0. Load-more increments pagenum and posts with what 1. On the
 * main thread the handler switches between the empty and list layouts and either replaces or
 * appends rows in the static map list, which the adapter reads directly. Tapping a row opens
 * VehicleDetailsActivity with that row's id and user_id.
 */
package com.brasazo.fargment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newapp.AutoListView;
import com.example.newapp.activity.VehicleDetailsActivity;
import com.example.newstool.JsonUtil;
import com.example.newstool.TimeUtil;
import com.brasazo.activity.x.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心的车源  根据车主ID查询车源
 */
public class CheYuanFragment extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	public static final int SAME_C = 22111;
	/**
	 * Backing rows for the adapter. It is static, so it is shared by every instance of this
	 * fragment and outlives the view; a refresh clears it and a load-more appends to it.
	 */
	private static List<Map> map = new ArrayList<Map>();
	AutoListView listView;
	private static List<Map> mapsList;
	private MycyBaseadapter adapter;
	View view;
	private LinearLayout Yes,No;
	private TextView title;//头布局
	Map<String, Object> maps;
	private CustomProgressDialog progressDialog;
	String userid = "";
	/**
	 * One-based page number sent to the server. It is reset to 1 on refresh and when shown,
	 * incremented before a load-more, and decremented back when that load-more fails.
	 */
	int pagenum = 1;
	String context = "网络异常";// 网络异常

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wodecheyuan, container, false);
		// The title view is looked up in the hosting activity's layout, not in this fragment's
		// inflated view.
		title = (TextView) getActivity().findViewById(R.id.User_Title);
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		listView = ((AutoListView) view.findViewById(R.id.me_de_che));
		No=(LinearLayout) view.findViewById(R.id.MeChe_No_lay);
		Yes=(LinearLayout) view.findViewById(R.id.MeChe_Yes_lay);
		// Only registers the listeners; data is fetched only through onRefresh, onLoad and
		// onHiddenChanged.
		LoadView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position minus one is used as the index into map, so row 1 opens map
				// entry 0.
				maps = (Map<String, Object>) map
						.get(position - 1);
				String Vehicleid = (String) maps.get("id");
				Intent intent = new Intent(getActivity(),
						VehicleDetailsActivity.class);
				intent.putExtra("Vehicleid", Vehicleid).putExtra("key", true)
						.putExtra("user_id", (String) maps.get("user_id"));
				startActivity(intent);

			}
		});
		return view;
	}
	private void LoadView() {
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
	}
   
	/**
	 * 动态服务器请求 传递用户userid
	 */
	private void initViewData(int what) {
		// The request runs off the main thread, and results return through handler because views
		// may only be changed on the main thread. The argument what is passed through unchanged: 0
		// replaces the list and 1 appends to it.
		new Thread() {
			@Override
			public void run() {
				try {
					// pagenum is read when the thread runs, not when initViewData is called.
					String pa = Integer.toString(pagenum);
					// 获取用的id
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
							"user", Context.MODE_APPEND);
					// If no user number is stored this yields an empty string, and the request is
					// still sent.
					userid = sharedPreferences.getString("userNo", "");
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", userid);
					map.put("pagenum", pa);
					// The result is also stored in the maps field, which the handler and the click
					// listener read as well.
					maps = JsonUtil.getM(map,
							"http://203.0.113.10/transportapi/nInterface.php?id=110");
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = maps;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Only a failed load-more rolls back the page counter; after a failed refresh
					// it stays at 1.
					if (what == 1) {
						pagenum--;// 加载失败的页下次重新加载
					}
					handler.sendEmptyMessage(8);// 网络异常
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Handles results on the main thread. what 8 means failure, 0 means a first page and 1 means a
	 * further page.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// 网络异常时没有数据
			if (msg.what == 8) {
				Toast.makeText(getActivity(), "网络异常,请检查网络", Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
				// Both completion calls are made because the failed request may have been either a
				// refresh or a load-more.
				listView.onRefreshComplete();
				listView.onLoadComplete();
				return;
			}
			maps = (Map<String, Object>) msg.obj;
			mapsList = (List<Map>) maps.get("list");
			// 加载更多得到的空页只是没有更多数据, 已有的列表保留
			if (mapsList.size() == 0 && msg.what == 0) {
				// With an empty first page the No layout is shown, and setResultSize and
				// notifyDataSetChanged are skipped.
				No.setVisibility(View.VISIBLE);
				Yes.setVisibility(View.GONE);
				progressDialog.dismiss();
			} else {
			switch (msg.what) {
			case 0:
				try {
					listView.onRefreshComplete();
					No.setVisibility(View.GONE);
					Yes.setVisibility(View.VISIBLE);
					// The shared list is cleared and refilled in place, and a new adapter is
					// attached on every refresh.
					map.clear();
					map.addAll(mapsList);
					adapter = new MycyBaseadapter(getActivity());
					listView.setAdapter(adapter);
					progressDialog.dismiss();
				} catch (Exception e1) {
					Toast.makeText(getActivity(), "暂时没有数据,请稍后再试", Toast.LENGTH_LONG)
							.show();
					e1.printStackTrace();
				}
				break;
			case 1:
				listView.onLoadComplete();
				map.addAll(mapsList);
				// A page of 9 or fewer rows is treated as the last one. For example, a page of 10
				// shows nothing, while a page of 7 shows the "all loaded" message.
				if(mapsList.size()<=9){
				Toast.makeText(getActivity(), "已加载所有数据",100).show();
				}
				break;
			case 8:
				Toast.makeText(getActivity(), "网络异常,请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			try {

				// Only the size of the page just received is passed here, not the total row count.
				listView.setResultSize(mapsList.size());
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			
		};
	};

	/**
	 * Reads straight from the static map list, so the row count always equals map.size().
	 */
	class MycyBaseadapter extends BaseAdapter {
		Context context;

		public MycyBaseadapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return map.size();
		}

		public Object getItem(int position) {
			return map.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder mViewHolder;
			// The row is inflated and its three text views are cached in a ViewHolder tag only
			// once; recycled views reuse that tag.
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
			@SuppressWarnings("unchecked")
			Map<String, Object> mmm = (Map<String, Object>) map
					.get(position);
			// Province, city, area and address are joined with no separator. Because of string
			// concatenation, a missing key shows as "null".
			mViewHolder.city_cd.setText(""+mmm.get("pickupProvince")+mmm.get("pickupCity")+mmm.get("pickupArea")+mmm.get("pickupAddrStr"));
			mViewHolder.city_md.setText(""+mmm.get("deliveryProvince")+mmm.get("deliveryCity")+mmm.get("deliveryArea")+mmm.get("deliveryAddrStr"));
			String time = (String) mmm.get("publishDate");
			String newtime = TimeUtil.getnewtime(time);
			mViewHolder.city_time.setText(newtime + "");
			return convertView;
		}

		class ViewHolder {
			TextView city_cd;
			TextView city_md;
			TextView city_time;
		}
	}

	@Override
	public void onLoad() {
		// The page advances before fetching; initViewData undoes this if the request fails.
		pagenum++;
		initViewData(1);

	}

	@Override
	public void onRefresh() {
		pagenum = 1;
		initViewData(0);

	}
	/**
	 * 重新显示到该页面的时候回掉
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment is shown, it displays the dialog, sets the shared title and
		// reloads page 1, replacing any rows already loaded.
		if (!hidden) {
			progressDialog.show();
			TextView title = (TextView) getActivity().findViewById(R.id.User_Title);
			title.setText("我的车源");
			pagenum = 1;
			initViewData(0);
		}
		super.onHiddenChanged(hidden);
	}
}
