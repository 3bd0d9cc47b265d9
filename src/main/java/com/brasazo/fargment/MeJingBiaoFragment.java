/*
 * Shows a paged list fetched for the stored user id, with pull-to-refresh, load-more and an
 * empty-state layout when the first page has no rows. A worker thread posts user_id, a bid status
 * of "1" and the page number through JsonUtil.getM, keeps the reply in maps and sends a code to
 * the handler: 0 for a replace, 1 for an append, 8 for a failure. The rows live in a static list
 * read by the adapter. Each row has two buttons: one opens the detail screen and one opens
 * BidUserActivity, both with that row's ids.
 */
package com.brasazo.fargment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newapp.AutoListView;
import com.example.newapp.activity.BidUserActivity;
import com.example.newstool.JsonUtil;
import com.example.newstool.TimeUtil;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.Details_Activity_backup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeJingBiaoFragment extends Fragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	AutoListView me_de_jibiao;

	/**
	 * Static, so every instance of this class shares the same rows.
	 */
	private static List<Map> map = new ArrayList<Map>();

	private MyJingBaseAdapter adapter;

	int pagenum = 1;

	List<Map> mapList;

	View view;

	/**
	 * 进度条
	 */
	private CustomProgressDialog progressDialog;

	Map<String, Object> maps;
	/**
	 * Swapped by the handler: No is shown for an empty first page, Yes whenever a first page has
	 * rows.
	 */
	private LinearLayout Yes, No;

	private static List<Map> mmmMaps;
	public final static int SAME_C = 22211;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wodejingbiao, container, false);

		me_de_jibiao = (AutoListView) view.findViewById(R.id.me_de_jibiao);

		No = (LinearLayout) view.findViewById(R.id.MeBid_No_lay);
		Yes = (LinearLayout) view.findViewById(R.id.MeBid_Yes_lay);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is built here, after the view exists; onHiddenChanged shows it and expects it
		// to be set by then.
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);

		initView();
	}

	/**
	 * Requests data with code 0 each time the fragment is shown, from page 1.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {

			progressDialog.show();
			((TextView) getActivity().findViewById(R.id.User_Title))
					.setText("我的竞标");
			// Reset before the thread starts, because the thread reads pagenum only when it runs.
			pagenum = 1;
			initViewData(0);
		}
	}

	private void initView() {
		me_de_jibiao.setOnRefreshListener(this);
		me_de_jibiao.setOnLoadListener(this);

	}

	/**
	 * The user id is read from preferences, as in the other lists. The code argument comes back
	 * as the message code, and 8 is sent on any exception.
	 */
	private void initViewData(final int what) {
		new Thread() {
			@Override
			public void run() {

				try {

					String pa = Integer.toString(pagenum);
					// getActivity is called on the worker thread. If the fragment has been
					// detached it returns null, this line throws, and the catch reports code 8.
					String idString = getActivity().getSharedPreferences("user", Context.MODE_APPEND).getString("userNo", "");

					final Map<String, String> map = new HashMap<String, String>();
					// 添加键值对
					map.put("user_id", idString);
					map.put("biddstatus", "1");
					map.put("pagenum", pa);

					maps = JsonUtil
							.getM(map,
									"http://203.0.113.10/transportapi/nInterface.php?id=108");
					handler.sendEmptyMessage(what);

				} catch (Exception e) {
					e.printStackTrace();
					// A failed load-more takes pagenum back, for example from 4 to 3, so the next
					// onLoad asks for page 4 again.
					if (what == 1) {
						pagenum--;// 加载失败的页下次重新加载
					}
					handler.sendEmptyMessage(8);
				}

			}
		}.start();
	}

	@Override
	public void onRefresh() {
		pagenum = 1;
		initViewData(0);
	}

	@Override
	public void onLoad() {
		pagenum++;
		initViewData(1);
	}

	/**
	 * Built without a Looper, so it runs on the thread that created the fragment and the views are
	 * updated there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 网络异常时没有数据
			if (msg.what == 8) {
				Toast.makeText(getActivity(), "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				// Either request may have failed, so both the refresh and the load indicators are
				// ended.
				progressDialog.dismiss();
				me_de_jibiao.onRefreshComplete();
				me_de_jibiao.onLoadComplete();
				return;
			}
			// Holds the rows of the request that just finished.
			mapList = (List<Map>) maps.get("list");

			// An empty first page shows the "No" layout and dismisses the dialog. It skips the
			// switch; an empty load-more page is the end of the list and goes through case 1.
			if (mapList.size() == 0 && msg.what == 0) {
				No.setVisibility(View.VISIBLE);
				Yes.setVisibility(View.GONE);
				progressDialog.dismiss();
			} else {

				switch (msg.what) {
				case 0:

					// 调用此方法，自动刷新控件状态，把刷新视图隐藏，显示本来的视图
					me_de_jibiao.onRefreshComplete();
					No.setVisibility(View.GONE);
					Yes.setVisibility(View.VISIBLE);

					// A refresh replaces all rows and sets a new adapter over the shared list.
					map.clear();
					map.addAll(mapList);
					adapter = new MyJingBaseAdapter(getActivity());
					me_de_jibiao.setAdapter(adapter);

					progressDialog.dismiss();

					break;
				case 1:
					me_de_jibiao.onLoadComplete();
					// Load-more appends and relies on the adapter set by an earlier non-empty
					// code-0 reply.
					map.addAll(mapList);
					// A full page of ten rows shows no notice; a page of six shows that everything
					// is loaded.
					if (mapList.size() <= 9) {
						Toast.makeText(getActivity(), "已加载所有数据", 100).show();
					}
					break;
				}
				// Passes the size of the last page; fewer than ten rows ends the list.
				me_de_jibiao.setResultSize(mapList.size());
				// 更新数据控件中的内容
				adapter.notifyDataSetChanged();

			}

		}
	};

	class MyJingBaseAdapter extends BaseAdapter {

		Context context;

		public MyJingBaseAdapter(Context context) {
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
			// Views are inflated and found once per new row; a recycled row gets them back from
			// its tag.
			if (convertView == null) {

				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_bid_adapter, null);
				mViewHolder.city_cd = (TextView) convertView
						.findViewById(R.id.bidcity_cd);
				mViewHolder.city_md = (TextView) convertView
						.findViewById(R.id.bidcity_md);
				mViewHolder.city_time = (TextView) convertView
						.findViewById(R.id.bidcity_time);
				mViewHolder.XQ = convertView.findViewById(R.id.XQ_item);
				mViewHolder.LB = convertView.findViewById(R.id.lb_item);

				convertView.setTag(mViewHolder);

			} else {

				mViewHolder = (ViewHolder) convertView.getTag();
			}

			Map mmm = map.get(position);
			mViewHolder.city_cd.setText(mmm.get("collec_town_city") + "");
			mViewHolder.city_md.setText(mmm.get("deli_town_city") + "");
			String time = (String) mmm.get("offer_start_on");
			String newtime = TimeUtil.getnewtime(time);

			mViewHolder.city_time.setText(newtime + "");

			// Final locals, so each listener keeps its own row's ids. The listeners are set again
			// on every bind because the holder's views are reused for other rows.
			final String goodsid = (String) mmm.get("delivery_id");
			final String user_id = (String) mmm.get("user_id");

			mViewHolder.XQ.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(getActivity(),
							Details_Activity_backup.class);
					intent.putExtra("user_id", user_id);
					intent.putExtra("goodsid", goodsid);
					// Where the other list sends biddstatus and WDTB, this screen marks the detail
					// request with key set to true.
					intent.putExtra("key", true);
					startActivity(intent);

				}
			});

			// The second button sends only the row's delivery_id, as goodsid.
			mViewHolder.LB.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							BidUserActivity.class);
					intent.putExtra("goodsid", goodsid);
					startActivity(intent);

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView city_cd, city_md, city_time;
			View XQ, LB;

		}
	}
}
