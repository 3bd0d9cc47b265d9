/*
 * Shows a paged list of goods fetched from a remote interface, filtered by bid status, route and
 * goods type, and opens a detail or login screen when a row is tapped. onCreate reads the launch
 * extras and starts the first fetch. setThread runs each request on a worker thread and posts the
 * response map to handler. On the main thread, handler either replaces bidItems (code 0) or
 * appends to it (code 1), then tells the adapter to redraw. The shared state is pagenum, the
 * filter strings and bidItems: onRefresh and a search result reset the page to 1, onLoad advances
 * it, and a failed load-more steps it back.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.example.add.Sendout.JiaJuActivity;
import com.example.newapp.AutoListView;
import com.example.newstool.CityUtil;
import com.example.newstool.HuoYuanUtil;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.Details_Activity;
import com.brasazo.activity.x.SeekActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 竞价货源页面
 */
public class BidActivity extends Activity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	/**
	 * When true, the first query goes out with an empty departure filter; otherwise the departure
	 * comes from CityUtil.getCitys().
	 */
	private boolean departOnly;// 出发地目的地查询
	private TextView goosd_tv;
	/**
	 * Static, so every instance of this activity in the process shares these rows; the adapter and
	 * the click listener both index into it, and only handler changes it.
	 */
	private static List<Map> bidItems = new ArrayList<Map>();
	private LinearLayout NO, Yes;
	/**
	 * Item list of the latest response, taken from its "list" entry in handler.
	 */
	private static List<Map> map;
	/**
	 * Latest response map; add writes it on the worker thread and handler reassigns it from the
	 * message.
	 */
	private Map<String, Object> maps;
	private AutoListView listView;
	private CustomProgressDialog progressDialog;
	private String biddstatus = "";
	private Vadapter adapter;
	/**
	 * Page number sent to the server, starting at 1; onLoad increments it, onRefresh and a new
	 * search reset it to 1, and a failed load-more decrements it.
	 */
	private int pagenum = 1;

	private String userid = "";
	private String city = "";

		SharedPreferences sharedPreferences;
	// 接收搜索activity中传递的值
	private String typeone = "";
	private String typetwo = "";
	private String depart = "";
	private String purpose = "";

	/**
	 * The progress dialog is shown first so that it covers the first fetch, which setThread(0)
	 * starts only after the filters are set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bid);
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		Intent it = getIntent();
		biddstatus = it.getStringExtra("biddstatus");
		userid = it.getStringExtra("userid");
		city = it.getStringExtra(getSharedPreferences("user", Context.MODE_PRIVATE).getString(
				"city", "深圳"));
		departOnly = it.getBooleanExtra("depart", false);

		// 获取选择的货源状态是哪一种类型的
		goosd_tv = (TextView) findViewById(R.id.goods_tv);
		// The launching intent must carry biddstatus, since equals is called on it directly; for
		// any value other than "0" the title keeps its layout text.
		if (biddstatus.equals("0")) {
			goosd_tv.setText("普通货源列表");
		}
		NO = (LinearLayout) findViewById(R.id.Bid_No_lay);
		Yes = (LinearLayout) findViewById(R.id.Bid_Yes_lay);
		// 显示货源列表
		listView = (AutoListView) findViewById(R.id.list_view_bid);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		if (departOnly) {
			depart = "";// 出发地目的地
		} else {
			depart = CityUtil.getCitys();
		}
		// The first fetch uses code 0, so its result replaces bidItems and installs the adapter.
		setThread(0);
		sharedPreferences = getSharedPreferences("user",
				Context.MODE_APPEND);
		// 条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击竞标的货源 跳转详情页面
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is lowered by one before indexing, so list position 1 reads
				// bidItems index 0.
				Map mapc = bidItems.get(position - 1);
				String goodsid = (String) mapc.get("id");
				System.out.println(goodsid + "货源ID");
				String user_id = (String) mapc.get("user_id");// 货主的ID

				// Login state is read on every click, so a login completed meanwhile takes effect
				// without restarting this screen.
				Boolean SJKJ_LOGIN_STATUS = getSharedPreferences("user",
						Context.MODE_APPEND).getBoolean("LOGIN_STATER",
						false);
				Intent intent;
				if (!SJKJ_LOGIN_STATUS) {
					intent = new Intent(BidActivity.this, LoginActivity.class);
				} else {
					intent = new Intent(BidActivity.this, Details_Activity.class);
					intent.putExtra("goodsid", goodsid)
							.putExtra("user_id", user_id)
							.putExtra("biddstatus", biddstatus)
							.putExtra("myStatus", "1");
				}
				startActivity(intent);

			}
		});
	}

	/**
	 * refresh is the message code: 0 replaces the list and 1 appends a page; on failure it also
	 * decides whether the page increment is undone.
	 */
	private void setThread(final int refresh) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String url = "http://203.0.113.10/transportapi/nInterface.php?id=801";

					String pag = Integer.toString(pagenum); // 查询条件
					// 调用HuoYuanUtil 返回货源数据
					add(HuoYuanUtil
							.getMaps(
									pag,
									getSharedPreferences("user", Context.MODE_PRIVATE).getString(
											"userNo", ""),

									typeone,
									typetwo,

									depart,

									purpose, url, biddstatus)
							);
					// HuoYuanUtil answers null when the request fails
					if (maps == null) {
						// Turning a null response into an exception sends it down the same failure
						// path as network errors, so the dialog and the list's refresh and load
						// indicators are still cleared.
						throw new java.io.IOException("no response: " + url);
					}

					// The response reaches the main thread through handler, because views may only
					// be touched there.
					Message msg=handler.obtainMessage();
					msg.what=refresh;
					msg.obj=maps;
					handler.sendMessage(msg);
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(BidActivity.this, "网络异常,请检查网络",
									Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
							listView.onRefreshComplete();
							listView.onLoadComplete();
							if (refresh == 1) {
								// Example: onLoad raised pagenum from 2 to 3 and the request
								// failed, so it returns to 2 and the next onLoad asks for page 3
								// again.
								--pagenum;// 加载失败的页下次重新加载
							}
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * class ViewHolder 竞价货源pojo 空间集合
	 * 
	 */
	class ViewHolder {
		TextView Time_tv;
		TextView ChuFaDi_tv;
		TextView MuDi_tv;
		TextView ZhongLiang_tv;
		TextView CanKaoJia_TV;
		TextView bid_number;
		TextView bid_title;
		TextView bid_car_type;
		ImageView mIcon;
	}

	/**
	 * class Vadapter 竞价货源pojo数据装载
	 * 
	 */

	class Vadapter extends BaseAdapter {
		Context context;
		private ImageLoader mImageLoader;

		public Vadapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// The row count follows the static bidItems directly, so calling notifyDataSetChanged
			// after handler changes it is what refreshes the list.
			return bidItems.size();
		}

		public Object getItem(int position) {
			return bidItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * When convertView is recycled, the ViewHolder is taken from the view tag, so findViewById
		 * runs only once per inflated row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.huoyuan_list_item, null);
				holder.ChuFaDi_tv = (TextView) convertView
						.findViewById(R.id.BidList_ChuFaDi_tv);
				holder.MuDi_tv = (TextView) convertView
						.findViewById(R.id.BidList_MuDiDi_tv);
				holder.ZhongLiang_tv = (TextView) convertView
						.findViewById(R.id.BidList_ZhongLiang);
				holder.CanKaoJia_TV = (TextView) convertView
						.findViewById(R.id.BidList_Yunfei);
				holder.Time_tv = (TextView) convertView
						.findViewById(R.id.BidList_Time);

				holder.bid_number = (TextView) convertView
						.findViewById(R.id.huozhu_number);
				holder.bid_title = (TextView) convertView
						.findViewById(R.id.huozhu_team);
				holder.bid_car_type = (TextView) convertView
						.findViewById(R.id.huozhu_cat);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.huozhu_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map maps = bidItems.get(position);
			String str = "";
			holder.ChuFaDi_tv.setText("发车地：" + maps.get("pickupCity"));
			holder.MuDi_tv.setText("目的地：" + maps.get("deliveryCity"));
			holder.ZhongLiang_tv.setText("" + maps.get("weightStr"));

			holder.bid_number.setText("货物编号：" + maps.get("id"));
			holder.bid_title.setText(maps.get("titleStr") + "");
			// Vehicle codes 1 to 5 map to labels and any other code leaves str empty; every item
			// must carry car_type, because toString is called on it.
			if ((maps.get("car_type").toString()).equals("1")) {
				str = "平板车";
			} else if ((maps.get("car_type").toString()).equals("2")) {
				str = "厢式车";
			} else if ((maps.get("car_type").toString()).equals("3")) {
				str = "高栏车";
			} else if ((maps.get("car_type").toString()).equals("4")) {
				str = "金杯";
			} else if ((maps.get("car_type").toString()).equals("5")) {
				str = "高拦车";
			}
			holder.bid_car_type.setText("车辆需求：" + str);
			holder.Time_tv.setText("出发时间：" + maps.get("delivery_date"));
			
			// Any exception while reading thumb_img or loading the icon is swallowed, so a row
			// with a missing image field still shows its text.
			try{
				if (maps.get("thumb_img").toString() != null) {
					loadIcon(maps.get("thumb_img").toString(), holder.mIcon);
				} else {
					holder.mIcon.setBackgroundResource(R.drawable.che_and_huo_icon);
				}
			}catch(Exception e){
				
			}
			
			return convertView;
		}

		/**
		 * Builds display options on every call and hands the load to the shared ImageLoader, which
		 * must already be initialised with a configuration; the placeholder icon is shown while
		 * loading, for an empty URI and on failure.
		 */
		private void loadIcon(final String imageUrl,final ImageView mIcon) {
			
			mImageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.che_and_huo_icon) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.che_and_huo_icon)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.che_and_huo_icon) // 设置图片加载/解码过程中错误时候显示的图片
					.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
					.displayer(new RoundedBitmapDisplayer(360)) // 是否设置为圆角，弧度为多少
					.handler(new Handler()) // 设置图片加载/解码过程中的事件处理对象
					.build(); // 构建完成
			mImageLoader.displayImage(imageUrl, mIcon, options);
			
		}

	}

	/**
	 * Both search controls open SeekActivity with request code 0, and its result comes back
	 * through onActivityResult.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Bid_fanID:
			finish();
			break;
		case R.id.Bid_SouID:// 顶部的搜索按钮图片
			startActivityForResult(new Intent(this, SeekActivity.class), 0);
			break;
		case R.id.SouSuo_bt:// 真个搜索按钮
			startActivityForResult(new Intent(this, SeekActivity.class), 0);
			break;

		case R.id.Bid_add:// 添加
			Intent intent;
			boolean SJKJ_LOGIN_STATUSS = false;
			// Adding goods requires login; the flag defaults to false, so a missing key or a read
			// error sends the user to LoginActivity.
			try {
				SJKJ_LOGIN_STATUSS = sharedPreferences.getBoolean(
						"LOGIN_STATER", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!SJKJ_LOGIN_STATUSS) {
				intent = new Intent(BidActivity.this, LoginActivity.class);
			} else {
				intent = new Intent(BidActivity.this, JiaJuActivity.class);
			}
			startActivity(intent);
			break;
		}
	}

	/**
	 * 得到搜索的返回数据,搜索查询参数
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 搜索页面未返回数据时不重新查询
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// requestCode is not checked, so any returned intent with data replaces all four filters
		// (absent extras become null) and reloads from page 1 with code 0.
		progressDialog.show();
		depart = data.getStringExtra("start");
		purpose = data.getStringExtra("bourn");

		typeone = data.getStringExtra("form1");
		typetwo = data.getStringExtra("form2");
		pagenum = 1;
		setThread(0);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called on the worker thread; setThread checks the stored value for null right afterwards.
	 */
	public void add(Map<String, Object> maps) {
		this.maps=maps;
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * update views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			maps=(Map) msg.obj;
			map = (List<Map>) maps.get("list");
			// An empty first page shows the empty layout; an empty load-more page is the end of
			// the list and goes through case 1.
			if (map.size() == 0 && msg.what == 0) {
				NO.setVisibility(View.VISIBLE);
				Yes.setVisibility(View.GONE);
				progressDialog.dismiss();
			} else {
				switch(msg.what){
				case 0:
					try {
						listView.onRefreshComplete();
						NO.setVisibility(View.GONE);
						Yes.setVisibility(View.VISIBLE);
						bidItems.clear();
						bidItems.addAll(map);
						adapter = new Vadapter(BidActivity.this);
						listView.setAdapter(adapter);
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(BidActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					listView.onLoadComplete();
					bidItems.addAll(map);
					// A page of fewer than ten items is treated as the last one; for example, 7
					// new rows trigger the "all loaded" toast.
					if (map.size() <= 9) {
						Toast.makeText(BidActivity.this, "已加载所有数据",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
				// For both codes, tells AutoListView how many rows the last page had.
				listView.setResultSize(map.size());
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Advances the page before fetching; setThread steps it back if the request fails.
	 */
	public void onLoad() {
		++pagenum;
		setThread(1);
	}

	/**
	 * Pull-to-refresh restarts from page 1 with code 0, so the result replaces bidItems instead of
	 * being appended.
	 */
	public void onRefresh() {
		pagenum = 1;
		setThread(0);
	}
}
