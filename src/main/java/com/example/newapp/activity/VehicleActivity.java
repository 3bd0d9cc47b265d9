/*
 * Shows a paged list of vehicle entries fetched through HuoYuanUtil.getMapC, filtered by city,
 * user, vehicle type and destination. Each request runs on a new thread that stores the response
 * in the maps field and posts a message to handler on the main thread. Message what 0 replaces the
 * static vehicles list and rebuilds the Vadapter, what 1 appends a further page, and what 8
 * reports a failure. Pull-to-refresh and the search screen's result restart from page 1, while
 * reaching the end of the list asks for the next page. Tapping a row opens VehicleDetailsActivity
 * with that entry's id and owner.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.CheYuan_SeekActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.example.newapp.AutoListView;
import com.example.newapp.AutoListView.OnLoadListener;
import com.example.newapp.AutoListView.OnRefreshListener;
import com.example.newstool.HuoYuanUtil;
import com.brasazo.activity.x.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as both AutoListView listeners, so onRefresh and onLoad drive all paging after
 * the first request made in onCreate.
 */
public class VehicleActivity extends Activity implements OnRefreshListener,
		OnLoadListener {
	private AutoListView listView;
	private LinearLayout emptyLayout, Yes;
	/**
	 * Static, so one list is shared by every instance of this activity and outlives it; Vadapter
	 * and the click listener read it directly, and only the handler changes it.
	 */
	private static List<Map> vehicles = new ArrayList<Map>();
	/**
	 * The list from the most recent response, read after the switch to report the page size to
	 * AutoListView.
	 */
	private static List<Map> map;
	Map intentMap;
	/**
	 * Vehicle type filter, empty until the search screen returns a value.
	 */
	private String typeid = "";
	/**
	 * One-based number of the page the next request asks for; onLoad raises it before requesting,
	 * while onRefresh and onActivityResult set it back to 1.
	 */
	private int pagenum = 1;
	private String CityName = "";// 出发地
	private String userid = "";
	private String depart = "";
	private String purpose = "";
	/**
	 * Shown on creation and on each search result; the handler dismisses it after a first page, an
	 * empty first page or a failure.
	 */
	private CustomProgressDialog progressDialog;
	private boolean useDepart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle);
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条风格
		progressDialog.setIndeterminate(false); // 设置进度条是否为不明确
		progressDialog.setCanceledOnTouchOutside(false); // 设置点击外部时是否取消
		progressDialog.show();
		listView = (AutoListView) findViewById(R.id.CheYuan_lv);
		emptyLayout = (LinearLayout) findViewById(R.id.Vehi_No_lay);
		Yes = (LinearLayout) findViewById(R.id.Vehi_Yes_lay);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		Intent it = getIntent();
		// The user id is passed unchanged into every request.
		userid = it.getStringExtra("userid");
		useDepart = it.getBooleanExtra("depart", false);
		if (useDepart) {
			CityName = getSharedPreferences("user", Context.MODE_PRIVATE)
					.getString("city", "深圳");
		} else {
			CityName = getSharedPreferences("user", Context.MODE_PRIVATE)
					.getString("city", "深圳");
		}
		System.out.println(CityName+"++++++++");
		// 查询数据
		setThread(0);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is taken one lower, so list position 1 opens vehicles entry
				// 0.
				Map mapc = vehicles.get(position - 1);
				String Vehicleid = (String) mapc.get("id");
				Intent intent = new Intent(VehicleActivity.this,
						VehicleDetailsActivity.class);
				intent.putExtra("Vehicleid", Vehicleid);
				intent.putExtra("user_id", mapc.get("user_id").toString());
				startActivity(intent);

			}
		});
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch the views and the vehicles list.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				// When msg.obj is null, the lookup on maps throws; the catch below swallows it, so
				// the switch still runs with map left as it was from the previous message.
				maps = (Map<String, Object>) msg.obj;
				map = (List<Map>) maps.get("list");
				// An empty first page shows the empty layout and returns before the switch, so
				// onRefreshComplete is not called for it; an empty next page is the end of the data.
				if (map.size() == 0 && msg.what == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					Yes.setVisibility(View.GONE);
					progressDialog.dismiss();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 0:
				try {
					listView.onRefreshComplete();
					emptyLayout.setVisibility(View.GONE);
					Yes.setVisibility(View.VISIBLE);
					// Clearing first makes a refresh replace the list instead of growing it, and
					// every first page gets a fresh adapter.
					vehicles.clear();
					vehicles.addAll(map);
					adapter = new Vadapter(VehicleActivity.this);
					listView.setAdapter(adapter);
					progressDialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(VehicleActivity.this, "暂时没有数据,请稍后再试",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				listView.onLoadComplete();
				vehicles.addAll(map);
				// A page of 10 or more entries may be followed by another; a shorter page is taken
				// as the last one. For example, a page of 4 entries shows the all-loaded toast.
				if (map.size() > 9) {
				} else {
					Toast.makeText(VehicleActivity.this, "已加载所有数据",
							100).show();
				}
				break;
			case 8:
				// arg1 is the failed load: it is completed, and a failed next page is asked for again
				progressDialog.dismiss();
				if (msg.arg1 == 1) {
					// For example, onLoad raised pagenum from 1 to 2 and page 2 failed; it drops
					// back to 1, so the next load asks for page 2 again.
					pagenum--;
					listView.onLoadComplete();
				} else {
					listView.onRefreshComplete();
				}
				Toast.makeText(VehicleActivity.this, "网络异常,请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// nothing loaded yet when the first request fails
			if (map != null && adapter != null) {
				listView.setResultSize(map.size());
				adapter.notifyDataSetChanged();
			}
		};
	};
	/**
	 * Stays null until the first non-empty first page arrives, which is why the handler checks it
	 * before notifying.
	 */
	private Vadapter adapter;

	/**
	 * Runs the request off the main thread and passes refresh through as msg.what, so 0 replaces the
	 * list and 1 appends to it; a failed request (getMapC gives null) or any exception sends what 8
	 * instead.
	 */
	private void setThread(final int refresh) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					add(HuoYuanUtil.getMapC(pagenum, CityName,
							userid, typeid, depart, purpose));
					Message msg = handler.obtainMessage();
					// arg1 always carries refresh, so a failure message still tells the handler
					// whether a refresh or a next-page load failed; a null response becomes what
					// 8.
					msg.what = maps == null ? 8 : refresh;
					msg.arg1 = refresh;
					msg.obj = maps;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Same failure message as a null response, with refresh in arg1 so case 8
					// completes the right load.
					handler.obtainMessage(8, refresh, 0).sendToTarget();
					e.printStackTrace();
				}

			}
		}).start();
		
	}

	/**
	 * The last response, written on the worker thread by add and read right after to build the
	 * message; the handler assigns it again from msg.obj.
	 */
	private Map<String, Object> maps;

	/**
	 * Stores the response so the worker can decide right after the call whether the request
	 * failed.
	 */
	protected void add(Map<String, Object> mapC) {
		this.maps = mapC;
	}

	/**
	 * Builds each row from the vehicles entry at the same position, reusing inflated rows through
	 * a ViewHolder kept in the view's tag.
	 */
	class Vadapter extends BaseAdapter {

		Context context;

		public Vadapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return vehicles.size();
		}

		@Override
		public Object getItem(int position) {
			return vehicles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its child views are looked up once; a recycled row reuses
			// the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cheyuan_list_item, null);
				holder.car_type = (TextView) convertView
						.findViewById(R.id.car_type);
				holder.car_number = (TextView) convertView
						.findViewById(R.id.car_number);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.huozhu_icon);
				holder.mStar_one = (TextView) convertView
						.findViewById(R.id.star_one);
				holder.mStar_two = (TextView) convertView
						.findViewById(R.id.star_two);
				holder.mStar_three = (TextView) convertView
						.findViewById(R.id.star_three);
				holder.mStar_four = (TextView) convertView
						.findViewById(R.id.star_four);
				holder.mStar_five = (TextView) convertView
						.findViewById(R.id.star_five);
				holder.mXingshi = (TextView) convertView
						.findViewById(R.id.xingshi);
				holder.mJiashi = (TextView) convertView
						.findViewById(R.id.jiashi);
				holder.mShenfen = (TextView) convertView
						.findViewById(R.id.shenfen);
				holder.mYunying = (TextView) convertView
						.findViewById(R.id.yunying);
				holder.mBaoxian = (TextView) convertView
						.findViewById(R.id.baoxian);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map maps = vehicles.get(position);
			String str = "";
			// Vehicle type codes 1 to 5 map to a label; any other code leaves the label empty, so
			// the row shows only the prefix.
			if (maps.get("models").toString().equals("1")) {
				str = "大型车";
			} else if (maps.get("models").toString().equals("2")) {
				str = "小型车";
			} else if (maps.get("models").toString().equals("3")) {
				str = "面包车";
			} else if (maps.get("models").toString().equals("4")) {
				str = "金杯";
			} else if (maps.get("models").toString().equals("5")) {
				str = "高拦车";
			}
			// A star value from 1 to 5 lights that many stars; any other value lights none. A
			// recycled row still shows the earlier row's stars and licenses, so all start unlit.
			holder.mStar_one.setBackgroundResource(R.drawable.star_black);
			holder.mStar_two.setBackgroundResource(R.drawable.star_black);
			holder.mStar_three.setBackgroundResource(R.drawable.star_black);
			holder.mStar_four.setBackgroundResource(R.drawable.star_black);
			holder.mStar_five.setBackgroundResource(R.drawable.star_black);
			holder.mXingshi.setBackgroundResource(0);
			holder.mJiashi.setBackgroundResource(0);
			holder.mShenfen.setBackgroundResource(0);
			holder.mYunying.setBackgroundResource(0);
			holder.mBaoxian.setBackgroundResource(0);
			if (maps.get("star").toString().equals("1")) {
				holder.mStar_one.setBackgroundResource(R.drawable.star);
			} else if (maps.get("star").toString().equals("2")) {
				holder.mStar_one.setBackgroundResource(R.drawable.star);
				holder.mStar_two.setBackgroundResource(R.drawable.star);
			} else if (maps.get("star").toString().equals("3")) {
				holder.mStar_one.setBackgroundResource(R.drawable.star);
				holder.mStar_two.setBackgroundResource(R.drawable.star);
				holder.mStar_three.setBackgroundResource(R.drawable.star);
			} else if (maps.get("star").toString().equals("4")) {
				holder.mStar_one.setBackgroundResource(R.drawable.star);
				holder.mStar_two.setBackgroundResource(R.drawable.star);
				holder.mStar_three.setBackgroundResource(R.drawable.star);
				holder.mStar_four.setBackgroundResource(R.drawable.star);
			} else if (maps.get("star").toString().equals("5")) {
				holder.mStar_one.setBackgroundResource(R.drawable.star);
				holder.mStar_two.setBackgroundResource(R.drawable.star);
				holder.mStar_three.setBackgroundResource(R.drawable.star);
				holder.mStar_four.setBackgroundResource(R.drawable.star);
				holder.mStar_five.setBackgroundResource(R.drawable.star);
			}
			// Each license flag lights its icon only when its value is exactly "1"; otherwise the
			// background cleared above stays empty.
			if (maps.get("driving_license").toString().equals("1")) {
				holder.mXingshi.setBackgroundResource(R.drawable.xingshizheng_light);
			}
			if (maps.get("driver_license").toString().equals("1")) {
				holder.mJiashi.setBackgroundResource(R.drawable.jiashizheng_light);
			}
			if (maps.get("card_license1").toString().equals("1")) {
				holder.mShenfen.setBackgroundResource(R.drawable.shenfenzheng_light);
			}
			if (maps.get("licence").toString().equals("1")) {
				holder.mYunying.setBackgroundResource(R.drawable.yunyingzheng_light);
			}
			if (maps.get("insurance_card").toString().equals("1")) {
				holder.mBaoxian.setBackgroundResource(R.drawable.baoxianzheng_light);
			}
			// Plate number and address are shown as they come from the entry map, after their
			// prefixes.
			holder.car_type.setText("车型：" + str);
			holder.car_number.setText("车牌号：" + maps.get("number_plate"));
			holder.address.setText("暂住：" + maps.get("address"));
			// Any exception while reading the avatar is swallowed, so the row is still returned
			// with whatever icon it had.
			try {
				if (maps.get("avatar").toString() != null) {
					loadIcon(maps.get("avatar").toString(), holder.mIcon);
				} else {
					holder.mIcon.setBackgroundResource(R.drawable.k22);

				}
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * Set to the shared ImageLoader instance on every loadIcon call.
		 */
		private ImageLoader mImageLoader;

		/**
		 * No thread of its own: ImageLoader loads the avatar and shows k22 while loading, for an
		 * empty URI and on failure. The radius of 360 makes small square icons
		 * come out as circles.
		 */
		private void loadIcon(String imageUrl, ImageView mIcon) {
			mImageLoader = ImageLoader.getInstance();
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.k22)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.k22)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.k22)
					// 设置图片加载/解码过程中错误时候显示的图片
					.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放方式
					.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
					.displayer(new RoundedBitmapDisplayer(360))// 是否设置为圆角，弧度为多少
					.handler(new Handler())
					.build();
			mImageLoader.displayImage(imageUrl, mIcon, options);
		}

	}

	/**
	 * Holds one row's child views so getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		TextView car_type, car_number;
		TextView address;
		ImageView mIcon;
		TextView mStar_one, mStar_two, mStar_three, mStar_four, mStar_five,
				mXingshi, mJiashi, mShenfen, mYunying, mBaoxian;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each returned result replaces the departure city, destination and vehicle type filters,
		// then reloads from page 1 with the dialog shown.
		progressDialog.show();
		CityName = data.getStringExtra("departcity");
		purpose = data.getStringExtra("bourncity");
		typeid = data.getStringExtra("car");
		pagenum = 1;
		setThread(0);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CheYuan_FanHui:
			finish();
			break;
		case R.id.CheYuan_SouSuo_lay:
			Intent It = new Intent(VehicleActivity.this,
					CheYuan_SeekActivity.class);
			// Request code 0 comes back through onActivityResult, which applies the chosen
			// filters.
			startActivityForResult(It, 0);
			break;
		case R.id.TianjiaCheYuan_btn:
			Intent Itt;
			// The add-vehicle button opens PublishActivity (the add screen) only when LOGIN_STATER is true in the user
			// preferences; otherwise it opens the login screen.
			boolean SJKJ_LOGIN_STATUSS = getSharedPreferences("user",
					Context.MODE_APPEND).getBoolean("LOGIN_STATER",
					false);
			if (SJKJ_LOGIN_STATUSS) {
				Itt = new Intent(VehicleActivity.this, PublishActivity.class);
			} else {
				Itt = new Intent(VehicleActivity.this, LoginActivity.class);
			}
			startActivity(Itt);
			break;
		}
	}

	@Override
	public void onLoad() {
		// The page number rises before the request is sent, so after page 1 the next load asks for
		// page 2; case 8 takes it back down if that load fails.
		pagenum++;
		setThread(1);
	}

	@Override
	public void onRefresh() {
		// A refresh always starts again at page 1 and, through what 0, replaces the whole list.
		pagenum = 1;
		setThread(0);
	}
}
