/*
 * Shows the user's own bids as a paged list with pull-to-refresh and load-more. Each request runs
 * on a new worker thread. That thread posts the stored user id, a bid status of "1" and the page
 * number through JsonUtil.getM, stores the reply in maps and sends a message code to the handler:
 * 0 replaces the rows, 1 appends them and 8 reports a failure. The rows live in the static map
 * list. The adapter reads that list by position, and the item click reads it to open the detail
 * screen with that row's ids.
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
import android.widget.ImageView;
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
 * 竞标——我的投标
 */
public class JingBiaoMeFragment extends Fragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private static List<Map> mmmMaps;

	static String userid = "";

	/**
	 * Static, so every instance of this fragment class shares these rows and they outlive a
	 * recreated view; the handler clears and refills it for code 0 and appends to it for code 1.
	 */
	private static List<Map> map = new ArrayList<Map>();

	private MymejingBaseAdapter adapter;
	AutoListView jibiaome_de;
	public final static int SAME_C = 22221;
	AutoListView.OnRefreshListener onRefreshListener;
	AutoListView.OnLoadListener onLoadListener;

	/**
	 * Pages start at 1. A pull-down or showing the fragment resets this to 1, and load-more
	 * increments it before the request is sent (a failed load-more puts it back).
	 */
	int pagenum = 1;
	List<Map> mapps;
	List<Map> mapList;

	String goodsid, user_id;
	View view;
	/**
	 * 进度条
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Written by the worker thread and read by the handler once the message arrives; holds the
	 * last parsed reply, whose rows sit under "list".
	 */
	Map<String, Object> maps;

	String commoditytype = "1";

	String context = "网络异常";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jingbiaowode, container, false);
		// Built here so that onHiddenChanged can show it and the handler can dismiss it.
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		jibiaome_de = (AutoListView) view.findViewById(R.id.jibiaome_de);
		// Registers this fragment for both pull-down and load-more, which lead to onRefresh and
		// onLoad.
		LoadView();
		jibiaome_de.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is one higher than the row index, so position 1 opens
				// map.get(0).
				Map row = map.get(arg2 - 1);
				goodsid = (String) row.get("delivery_id");
				user_id = (String) row.get("user_id");
				Intent intent = new Intent(getActivity(),
						Details_Activity_backup.class);
				intent.putExtra("goodsid", goodsid)
				// 传递竞标信息
						.putExtra("biddstatus", "1").putExtra("WDTB", true)
						.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Each time the fragment is shown, the dialog is opened and page data is requested with code
	 * 0, from page 1. The code-0 branch of the handler dismisses the dialog, as does a failure.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			progressDialog.show();
			((TextView) getActivity().findViewById(R.id.User_Title))
					.setText("我的投标");
			initViewData();
		}
	}

	/**
	 * Reads the stored userNo into the static userid, or an empty string if none is stored,
	 * because the worker thread sends it as user_id; then it requests page 1 as a replace.
	 */
	private void initViewData() {
		SharedPreferences shPreferences = getActivity().getSharedPreferences(
				"user", Context.MODE_APPEND);
		userid = shPreferences.getString("userNo", "");
		pagenum = 1;
		loadData(0);
	}

	private void LoadView() {
		jibiaome_de.setOnRefreshListener(this);
		jibiaome_de.setOnLoadListener(this);
	}

	private void loadData(final int what) {

		new Thread() {

			@Override
			public void run() {
				try {

					String pa = Integer.toString(pagenum);

					// This local map shadows the static row list and only carries the request
					// parameters.
					final Map<String, String> map = new HashMap<String, String>();
					// 添加键值对
					map.put("user_id", userid);
					map.put("biddstatus", "1");
					map.put("pagenum", pa);

					// A blocking network call, which is why it runs off the main thread; any
					// exception goes to the catch below and becomes code 8.
					maps = JsonUtil
							.getM(map,
									"http://203.0.113.10/transportapi/nInterface.php?id=120");
					handler.sendEmptyMessage(what);
				} catch (Exception e) {
					// Only a load-more is rolled back. If page 3 fails, pagenum returns to 2 and
					// the next load-more asks for 3 again; a failed refresh leaves pagenum at 1.
					if (what == 1) {
						pagenum--;// 加载失败的页下次重新加载
					}
					handler.sendEmptyMessage(8);
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		pagenum = 1;
		loadData(0);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		pagenum++;
		loadData(1);
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so the list,
	 * dialog and adapter are only touched there and never on the worker thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 网络异常时没有数据
			if (msg.what == 8) {
				// Either request may have failed, so both indicators are ended; the rows shown
				// stay as they were.
				Toast.makeText(getActivity(), "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				jibiaome_de.onRefreshComplete();
				jibiaome_de.onLoadComplete();
				return;
			}

			// Read before the switch for both codes; the worker only sends 0, 1 or 8.
			mapList = (List<Map>) maps.get("list");
			switch (msg.what) {
			case 0:
				// 调用此方法，自动刷新控件状态，把刷新视图隐藏，显示本来的视图
				jibiaome_de.onRefreshComplete();
				// A refresh replaces every row and builds a new adapter over the shared list.
				map.clear();
				map.addAll(mapList);
				adapter = new MymejingBaseAdapter(getActivity());
				jibiaome_de.setAdapter(adapter);
				progressDialog.dismiss();

				break;
			case 1:
				jibiaome_de.onLoadComplete();
				// Load-more appends and reuses the adapter from an earlier code-0 reply.
				map.addAll(mapList);
				// A page of ten rows gives no notice; a page of seven, or an empty page, reports
				// that everything is loaded.
				if (mapList.size() <= 9) {
					Toast.makeText(getActivity(), "已加载所有数据", 100).show();
				}
				break;
			}
			// Given the size of the latest page only, not of the whole list.
			jibiaome_de.setResultSize(mapList.size());
			// 更新数据控件中的内容
			adapter.notifyDataSetChanged();

		}

	};

	/**
	 * Reads the outer static list directly with no copy of its own, so after notifyDataSetChanged
	 * it shows whatever the handler has put there.
	 */
	class MymejingBaseAdapter extends BaseAdapter {

		Context context;

		public MymejingBaseAdapter(Context context) {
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
			// The views are inflated and looked up once per new row; a recycled row takes them
			// from its tag.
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
				mViewHolder.zt = (ImageView) convertView
						.findViewById(R.id.zt_image);

				convertView.setTag(mViewHolder);

			} else {

				mViewHolder = (ViewHolder) convertView.getTag();
			}

			Map mmm = map.get(position);
			// These outer fields end up holding the last row drawn. The item click reads its own
			// values from the clicked row.
			goodsid = (String) mmm.get("delivery_id");
			user_id = (String) mmm.get("user_id");
			mViewHolder.city_cd.setText(mmm.get("collec_town_city") + "");
			mViewHolder.city_md.setText(mmm.get("deli_town_city") + "");
			String time = (String) mmm.get("offer_start_on");
			String newtime = TimeUtil.getnewtime(time);

			mViewHolder.city_time.setText(newtime + "");

			try {
				// Rows with "active" and "approved" each get their own icon, and any other status
				// gets a third. A row with no quote_status throws here; the exception is caught
				// and no icon is set, so a recycled view keeps its old one.
				if (mmm.get("quote_status").equals("active")) {

					mViewHolder.zt.setImageResource(R.drawable.yuan_13);
				} else if (mmm.get("quote_status").equals("approved")) {
					mViewHolder.zt.setImageResource(R.drawable.yuan_11);
				} else {

					mViewHolder.zt.setImageResource(R.drawable.yuan_77);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			TextView city_cd, city_md, city_time;
			ImageView zt;
		}

	}

}
