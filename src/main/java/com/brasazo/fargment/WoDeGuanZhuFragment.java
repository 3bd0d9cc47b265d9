/*
 * Shows a paged list of the users the current user follows, fetched from a remote endpoint.
 * Becoming visible or pulling to refresh resets pagenum to 1 and calls setThread(0), while
 * scrolling to the end raises pagenum and calls setThread(1). A worker thread posts the request
 * and parses the JSON with Gson, then hands the "list" rows to handler on the UI thread, which
 * either replaces or extends mp. Vadapter draws the rows from mp. Tapping a row opens
 * UserDataListActivity, and tapping its second icon posts to another endpoint and removes the row
 * when the reply has status 200.
 */
package com.brasazo.fargment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.UserDataListActivity;
import com.example.newapp.AutoListView;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的关注
 */
public class WoDeGuanZhuFragment extends Fragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * map holds the rows of the latest response, and mp holds every row shown so far. Both are
	 * static, so all instances of this fragment class share them.
	 */
	private static List<Map> map;
	private static List<Map> mp = new ArrayList<Map>();

	private Vadapter adapter;
	View view;
	private AutoListView listView;
	/**
	 * Holds the last parsed response. The worker thread writes it and handler then overwrites it
	 * from the message.
	 */
	private Map<String, Object> maps = null;
	private ImageLoader mImageLoader;
	private SharedPreferences shPreferences;
	private String userid;
	private CustomProgressDialog progressDialog;
	/**
	 * This is the page number sent with each request. It starts at 1, onLoad raises it, a refresh
	 * or unhide resets it, and endLoad lowers it again when a next page brings no rows.
	 */
	private int pagenum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is shown before each request, and every path that ends a request dismisses
		// it.
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		view = inflater.inflate(R.layout.wodeguanzhu, container, false);
		// If "userNo" has never been stored, userid is the empty string and is sent as is.
		shPreferences = getActivity().getSharedPreferences("user",
				Context.MODE_APPEND);
		userid = shPreferences.getString("userNo", "");
		listView = (AutoListView) view.findViewById(R.id.WDGZlist_lv);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		mImageLoader = ImageLoader.getInstance();
		return view;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The shown code starts loading only from here, onRefresh and onLoad, so the list stays
		// empty until the fragment is unhidden or refreshed.
		if (!hidden) {
			progressDialog.show();
			// 修改标题
			((TextView) getActivity().findViewById(R.id.User_Title))
					.setText("关注过的用户");
			pagenum = 1;
			setThread(0);
		}
		super.onHiddenChanged(hidden);
	}

	/** Ends a load that brought no rows: the dialog closes, and a failed next page is asked for again. */
	private void endLoad(int what) {
		progressDialog.dismiss();
		if (what == 1) {
			pagenum--;
			listView.onLoadComplete();
		} else {
			listView.onRefreshComplete();
		}
	}

	/**
	 * 获取关注用户数据
	 */
	private void setThread(final int what) {
		// what is 0 for a refresh, which replaces the rows, and 1 for a next page, which appends
		// them. The request runs off the UI thread, and results come back through handler or
		// runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Integer.toString(pagenum);
					// 请求地址
					String urlString = "http://203.0.113.10/transportapi/nInterface.php?id=131";
					Map<String, String> m = new HashMap<String, String>();
					m.put("to_user_id", userid);
					// pagenum is read when the thread runs, not when setThread is called.
					m.put("pagenum", Integer.toString(pagenum));
					String strjson = HttpUtil.postRequesta(urlString, m);
					Gson gson = new Gson();
					// The TypeToken gives Gson the generic map type, so the JSON array under
					// "list" arrives as a List of Maps, which handler casts.
					Type type = new TypeToken<Map<String, Object>>() {
					}.getType();
					maps = gson.fromJson(strjson, type);
					// A missing or null "list" ends the load. The "no followed users" toast
					// appears even when the empty result is a later page.
					if (maps.get("list") == null) {
						// getActivity() returns null once the fragment is detached, so the UI work
						// is skipped.
						if (getActivity() == null) {
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								endLoad(what);
								Toast.makeText(getActivity(),
										"您还没有关注过用户", Toast.LENGTH_LONG).show();
							}
						});

					} else {
						Message message = handler.obtainMessage();
						message.what = what;
						message.obj = maps;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// Network errors and parse failures end up here, including a null result from
					// fromJson, which throws at maps.get. Each of them ends the load the same way.
					if (getActivity() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endLoad(what);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
						}
					});

					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * The Handler is created along with the fragment and is bound to that thread's looper, so
	 * handleMessage touches views on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			maps = (Map<String, Object>) msg.obj;
			map = (List<Map>) maps.get("list");
			switch (msg.what) {
			// On a refresh, mp is emptied and refilled, and a new adapter is attached to the list.
			case 0:
				try {
					progressDialog.dismiss();
					listView.onRefreshComplete();
					mp.clear();
					mp.addAll(map);
					adapter = new Vadapter(getActivity());
					listView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				listView.onLoadComplete();
				mp.addAll(map);
				// A page of 9 rows or fewer is treated as the last one. For example, 10 rows show
				// no toast, while 7 rows report that all data is loaded.
				if (map.size() <= 9) {
					Toast.makeText(getActivity(), "已加载所有数据",
							100).show();
				}
				break;
			}
			// The list view gets the size of this page only, not the running total in mp.
			listView.setResultSize(map.size());
			adapter.notifyDataSetChanged();
		}
	};

	class ViewHolder {
		TextView ListName;
		TextView ListCity;
		TextView ListMan;
		TextView guanzhu_tv;
		ImageView Avater;
		ImageView Attention1;
		ImageView Attention2;
		LinearLayout Sig_Lay;
		ImageView city_imag;
		Button button;

	}

	/**
	 * Vadapter reads mp directly, so every change to mp must be followed by notifyDataSetChanged
	 * on the UI thread.
	 */
	class Vadapter extends BaseAdapter {
		ViewHolder holder;
		Context context;

		public Vadapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return mp.size();
		}

		@Override
		public Object getItem(int position) {
			return mp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder is built once for each inflated row and stored as the tag. The holder
			// field is reassigned on every call, so it always points at the row being bound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_long_term, null);

				holder.ListName = (TextView) convertView
						.findViewById(R.id.Signlist_usem_tv);
				holder.ListCity = (TextView) convertView
						.findViewById(R.id.Signlist_City_tv);
				holder.ListMan = (TextView) convertView
						.findViewById(R.id.Signlist_man_tv);
				holder.Avater = (ImageView) convertView
						.findViewById(R.id.Signlist_avaurl_image);
				holder.Attention1 = (ImageView) convertView
						.findViewById(R.id.Signlist_attention1_lay);
				holder.Attention2 = (ImageView) convertView
						.findViewById(R.id.Signlist_attention2_lay);
				holder.Sig_Lay = (LinearLayout) convertView
						.findViewById(R.id.Sig_Lay);
				holder.guanzhu_tv = (TextView) convertView
						.findViewById(R.id.Guanzhu_tv);
				holder.city_imag = (ImageView) convertView
						.findViewById(R.id.sign_City_imag);
				holder.button = (Button) convertView.findViewById(R.id.butn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This local maps hides the fragment's field, and the click listeners below capture
			// this row's map.
			final Map maps = mp.get(position);
			// 设置文字颜色和图标
			holder.Sig_Lay.setBackgroundResource(R.color.base_bg_color);
			holder.ListName.setTextColor(R.color.black);
			holder.ListCity.setTextColor(R.color.black);
			holder.ListMan.setTextColor(R.color.black);
			holder.guanzhu_tv.setTextColor(R.color.black);
			holder.city_imag.setImageResource(R.drawable.sign20);
			holder.Attention2.setImageResource(R.drawable.total15);
			holder.Attention1.setVisibility(View.GONE);
			holder.Attention2.setVisibility(View.VISIBLE);
			// 设置头像
			final String avaUrl = (String) maps.get("face");
			// The avatar is drawn rounded and uses sign05 while loading, for an empty URL and on
			// failure. It is cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.sign05)
					.showImageForEmptyUri(R.drawable.sign05)
					.showImageOnFail(R.drawable.sign05)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(360))
					.handler(new Handler()).build();
			mImageLoader.displayImage(avaUrl, holder.Avater, options);
			// Concatenating with "" turns a missing key into the text "null" instead of throwing.
			holder.ListName.setText("" + maps.get("username"));
			holder.ListCity.setText("" + maps.get("state") + maps.get("city"));
			holder.ListMan.setText("" + maps.get("count"));

			holder.Sig_Lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),
							UserDataListActivity.class).putExtra("id",
							(String) maps.get("user_id"))
							.putExtra("avaUrl", avaUrl));
					System.out.println((String) maps.get("user_id") + "999");
				}
			});
			holder.Attention2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.show();
					// userid is sent as to_user_id and this row's user_id as form_user_id.
					// position is the index the row had when it was bound.
					AddAttention(userid, (String) maps.get("user_id"), position);
				}
			});
			return convertView;
		}

		protected void AddAttention(final String userid,
				final String nameuserid, final int position) {
			new Thread(new Runnable() {
				private String message;

				@Override
				public void run() {
					try {
						// 请求地址
						String urlString = "http://203.0.113.10/transportapi/nInterface.php?id=132";
						Map<String, String> m = new HashMap<String, String>();
						m.put("to_user_id", userid);
						m.put("form_user_id", nameuserid);

						String json = HttpUtil.postRequesta(urlString, m);
						JSONObject jsonObject = new JSONObject(json);
						message = jsonObject.getString("message");
						// Only status 200 removes the row. The position is stored in code so that
						// the UI-thread runnable can read it.
						if (jsonObject.getInt("status") == 200) {
							code = position;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_LONG).show();
									// Calling remove with an int removes the row by index, not by
									// value.
									mp.remove(code);
									adapter.notifyDataSetChanged();
								}
							});

						} else {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}

		/**
		 * Holds the index of the row that the last successful request is about to remove.
		 */
		private int code;
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// The increment happens before the request, and endLoad undoes it if nothing comes back.
		pagenum++;
		setThread(1);
	}

	/**
	 * 重新加载
	 */
	@Override
	public void onRefresh() {
		// A refresh always starts again from page 1 and replaces the whole list.
		pagenum = 1;
		setThread(0);
	}

}
