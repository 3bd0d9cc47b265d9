/*
 * Shows the logged-in user's cargo listings in an AutoListView with pull-to-refresh and load-more
 * paging. Each fetch sends the stored user number, a fixed biddstatus of "0" and pagenum on a
 * background thread, then posts the parsed result to the handler with what 0 for a first page or 1
 * for a further page. On the main thread the handler toggles the empty and list layouts and
 * replaces or appends rows in the static map list that the adapter reads. Each row shows the
 * collection and delivery town or city and the offer start time. Tapping a row opens
 * Details_Activity_backup with its delivery_id and user_id.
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
import com.example.newstool.JsonUtil;
import com.example.newstool.TimeUtil;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.Details_Activity_backup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 用户中心的货源  根据车主ID查询货源
 */
public class HuoYuanFragment extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	public static final int SAME_C = 22111;
	/**
	 * Static backing rows shared by every instance. A refresh clears and refills it, and a
	 * load-more appends to it.
	 */
	private static List<Map> map = new ArrayList<Map>();
	AutoListView listView;
	private LinearLayout Yes,No;
	private static List<Map> mmmMaps;
	private MyhyBaseadapter adapter;
	View view;
	Map<String, Object> maps;
	private CustomProgressDialog progressDialog;
	/**
	 * One-based page sent to the server. It is reset on refresh and when shown, and rolled back
	 * after a failed load-more.
	 */
	int pagenum = 1;
	List<Map> mapList;
	List<Map> mapps;
	String commoditytype = "0";
	String context = "网络异常";// 网络异常
	/**
	 * Static, so a value set by one instance is seen by all of them.
	 */
	static String userid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wodehuoyuan, null);
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		listView = ((AutoListView) view.findViewById(R.id.me_de_huo));
		No=(LinearLayout) view.findViewById(R.id.MeHuo_No_lay);
		Yes=(LinearLayout) view.findViewById(R.id.MeHuo_Yes_lay);
		LoadView();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment becomes visible, the dialog is shown, the title in the
			// hosting activity is set and page 1 is reloaded.
			progressDialog.show();
			TextView title = (TextView) getActivity().findViewById(R.id.User_Title);
			title.setText("我的货源");
			pagenum = 1;
			initViewData(0);
		}
	}

	/**
	 * 初始化自动listView的数据
	 */
	private void initViewData(int what) {
		// The request runs off the main thread, and its result is handed to handler to update
		// views.
		new Thread() {
			@Override
			public void run() {
				try {
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
							"user", Context.MODE_APPEND);
					// This overwrites any value passed to setUserid, so the stored userNo always
					// decides whose cargo is requested.
					userid = sharedPreferences.getString("userNo", "");
					String pa = Integer.toString(pagenum);
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", userid);
					// The same biddstatus "0" is sent with every request.
					map.put("biddstatus", "0");
					map.put("pagenum", pa);
					maps = JsonUtil.getM(map,
							"http://203.0.113.10/transportapi/nInterface.php?id=108");
					// 把Map发送到主线程handleMessage
					Message msg = handler.obtainMessage();
					msg.what = what;
					msg.obj = maps;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Only a failed load-more decrements the page, so the next scroll retries the
					// same page number.
					if (what == 1) {
						pagenum--;// 加载失败的页下次重新加载
					}
					handler.sendEmptyMessage(8);// 网络异常
					e.printStackTrace();
				}
			}
		}.start();
		// The listener is set again on every fetch; each call replaces the previous one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position minus one indexes map, so row 1 opens entry 0.
				maps = (Map<String, Object>) map
						.get(position - 1);
				// Cargo rows are identified by delivery_id rather than id.
				String goodid = (String) maps.get("delivery_id");
				String user_id = (String) maps.get("user_id");
				System.out.println(goodid);

				Intent it = new Intent(getActivity(), Details_Activity_backup.class);
				it.putExtra("goodsid", goodid).putExtra("key", true)
						.putExtra("user_id", user_id);// 跳转并携带数据
				startActivity(it);
			}
		});
	}

	/**
	 * 刷新加载监听
	 */
	private void LoadView() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	/*
	 * 设置用户的id
	 */
	public void setUserid(String userid) {
		// This writes the static field that initViewData then replaces with the stored userNo
		// before each request.
		HuoYuanFragment.userid = userid;
	}

	@Override
	public void onLoad() {
		// The page is incremented first; initViewData decrements it again if the request throws.
		pagenum++;
		initViewData(1);
	}

	@Override
	public void onRefresh() {
		pagenum = 1;
		initViewData(0);

	}

	/**
	 * Runs on the main thread. what 8 is a failure and skips all list handling; 0 and 1 carry a
	 * parsed result map.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// 网络异常时没有数据
			if (msg.what == 8) {
				Toast.makeText(getActivity(), "网络异常,请检查网络",
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				// Both completion calls are made because either a refresh or a load-more may have
				// failed.
				listView.onRefreshComplete();
				listView.onLoadComplete();
				return;
			}
			// 把接到maps赋值 给mapList
			maps = (Map<String, Object>) msg.obj;
			mapList = (List<Map>) maps.get("list");
			// 加载更多得到的空页只是没有更多数据, 已有的列表保留
			if (mapList.size() == 0 && msg.what == 0) {
				// An empty first page shows the No layout and leaves the previous rows in map
				// untouched.
				No.setVisibility(View.VISIBLE);
				Yes.setVisibility(View.GONE);
				progressDialog.dismiss();

			} else {
				switch (msg.what) {
				case 0:
					listView.onRefreshComplete();
					No.setVisibility(View.GONE);
					Yes.setVisibility(View.VISIBLE);
					// Clear then addAll keeps the same list object that the adapter reads, and a
					// fresh adapter is attached on every refresh.
					map.clear();
					map.addAll(mapList);
					adapter = new MyhyBaseadapter(getActivity());
					listView.setAdapter(adapter);
					progressDialog.dismiss();
					break;
				case 1:
					listView.onLoadComplete();
					map.addAll(mapList);
					// Nine or fewer rows means the last page. For example, a page of 4 shows "all
					// loaded", while a page of 10 does not.
					if (mapList.size() <= 9) {
						Toast.makeText(getActivity(), "已加载所有数据", 100).show();
					}
					break;
				case 8:
					Toast.makeText(getActivity(), "网络异常,请检查网络",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Given the current page's size, not the total rows held in map.
				listView.setResultSize(mapList.size());
				adapter.notifyDataSetChanged();
			}
		}
	};

	class MyhyBaseadapter extends BaseAdapter {
		Context context;

		public MyhyBaseadapter(Context context) {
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
			// The row is inflated once and its views are cached in a ViewHolder tag; recycled rows
			// read the tag back.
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
				mViewHolder.goin=(LinearLayout) convertView.findViewById(R.id.goin);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> mmm = (Map<String, Object>) map.get(position);
			System.out.println(map+ "1111");
			System.out.println(mmm+ "2222");
			// Concatenating with "" turns a missing value into the text "null" instead of
			// throwing.
			mViewHolder.city_cd.setText("" + mmm.get("collec_town_city"));
			mViewHolder.city_md.setText("" + mmm.get("deli_town_city"));
			String time = (String) mmm.get("offer_start_on");
			// The raw offer_start_on string is reformatted by TimeUtil.getnewtime before display.
			String newtime = TimeUtil.getnewtime(time);
			mViewHolder.city_time.setText(newtime + "");
			return convertView;
		}

		class ViewHolder {
			TextView city_cd;
			TextView city_md;
			TextView city_time;
			LinearLayout goin;
		}
	}

}
