/*
 * Runs the home screen. On creation it starts a single location fix, fetches banner records on one
 * background thread and checks for an app update on another. The background work reports back
 * through the handler: what 1 carries a location that becomes the static city, what 2 builds a
 * banner view from the first three images, and what 3 shows a network toast. A status of 200 from
 * the update check stores Url and msg and shows a dialog. Confirming downloads the APK with a
 * progress bar and opens the installer, while cancelling closes the screen. city and im are
 * static, so other classes read them through the static getters.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.SignActivity;
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.example.constants.IConstants;
import com.example.newapp.Entity.Advertisements;
import com.example.newapp.bean.Image;
import com.example.newstool.CityUtil;
import com.example.newstool.FileOperateTool;
import com.example.newstool.HttpUtil;
import com.example.newstool.MapUtils;
import com.example.newstool.PathUtil;
import com.example.newstool.RequestManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.MainFragmentActivity;
import com.brasazo.activity.x.TApplicatoin;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends Activity implements IConstants,AMapLocationListener {
	private LayoutInflater inflater;
	private CustomProgressDialog progressDialog;
	//本地文件存储路径
	private final String imagesDir = PathUtil.getExternalStorageDirectory(HomeActivity.this)+"/Download/";
	String baseDir = "";
	Bitmap bitmap = null;
	//定位城市的数据
	String result;
	/**
	 * Static and shared. Handler case 1 and setCity write it, and getCity returns null until a
	 * location has been resolved.
	 */
	static String city;
	// 图片数据
	static List<Image> im = new ArrayList<Image>();
    /**
     * Written by the update check on a background thread, then read by downLoadApk after the user
     * confirms.
     */
    private String Url;
    public static final int MESSAGE = 1006;
    /**
     * Inside handleMessage, the Message parameter with the same name hides this field, so case
     * code there never sees the update text.
     */
    private String msg;
    /**
     * Set by downloadApk before the transfer starts. onSuccess reads it later to locate the saved
     * APK.
     */
    private String target;
	// 展示广告的控件
	LinearLayout message;
	// 定位功能
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	public int stype = 1;
	 JSONArray advertiseArray=new JSONArray();
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread. This is why the worker threads post here instead of touching views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//轮播广告
			case 2:
				//首页静态图片获取
				JSONArray advertiseArray=new JSONArray();
				try {
					// Caps the banner at three entries. With five images only indices 0, 1 and 2
					// are used, with two images both are used, and an empty list yields an empty
					// array.
					for (int i = 0; i < im.size() && i < 3; i++) {
						JSONObject head_img=new JSONObject();
						head_img.put("head_img", im.get(i).getImage());
						advertiseArray.put(head_img);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every what 2 message adds one more view to the message layout. Nothing removes
				// earlier ones.
				message.addView(new Advertisements(getApplicationContext(), true,
						inflater, 3000).initView(advertiseArray));
				break;
				//	获取当前地址
			 case 1:
			    	// The obj was attached by onLocationChanged, which only sends non-null
			    	// locations.
			    	AMapLocation loc=(AMapLocation) msg.obj;
					result=MapUtils.getLocationStr(loc);
					try {
						// If the lookup throws, city keeps its previous value, which is null on
						// first launch.
						city=CityUtil.getCity(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			//图片未获取到
			case 3:
				// Sent by getImageData when the response status is not "200".
				Toast.makeText(getApplicationContext(), "网络异常,请连接网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		/**
		 * 初始化网络
		 */
		RequestManager.init(this);
		// Assigned before getImageData starts its thread, so case 2 always finds an inflater.
		inflater = LayoutInflater.from(this);
		// Runs first because it assigns the message container that the what 2 handler adds views
		// to.
		initViewData();
		getImageData();
		getUpdata();
	}

	
	/**
	 * 更新版本
	 */
	private void getUpdata() {
		// The network call must stay off the main thread. Only the dialog is pushed back to the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,String> m=new HashMap<String,String>();
					m.put("version", TApplicatoin.getInstance().getVersion());
					m.put("api_type", "android");
					String json = HttpUtil.postRequest("http://203.0.113.1/transportapi/nInterface.php?id=910",
							(HashMap<String, String>) m);
					JSONObject object = new JSONObject(json);
					// Only status 200 leads to a dialog. Other statuses, network errors and JSON
					// parse errors are only logged.
					if (object.getInt("status")==200) {
						Url = object.getString("app_url");
						msg=object.getString("message");
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								showUpdataDialog();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void showUpdataDialog(){
		AlertDialog.Builder builer = new AlertDialog.Builder(HomeActivity.this) ;
		// Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
		// be chosen.
		builer.setCancelable(false);
		builer.setTitle("有可用的新版本");
		builer.setMessage(msg);
		//当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//开始下载
				downLoadApk();
			}
		});
		//当点取消按钮时关闭当前页面
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling closes the home screen itself, not just the dialog.
				finish();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	private void downLoadApk(){
		final ProgressDialog pd;    //进度条对话框
			// The progress dialog is built on the UI thread, and only the download call is moved
			// to a new thread.
			pd = new  ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setMessage("正在下载更新");
			pd.show();
			new Thread(){
				@Override
				public void run() {
					downloadApk(Url, pd);
				}}.start();
	}
	
	/**
	 * Builds a path from a random UUID folder under /sdcard plus the last URL segment. For
	 * example, "a/b/app.apk" becomes "/sdcard/<uuid>/app.apk". A URL with no slash gives
	 * lastIndexOf -1, so the whole URL becomes the file name.
	 */
	protected void downloadApk(final  String url, final ProgressDialog pd) {
		//新建xuitls
		  //  /sdcard/UUID/
		target = "/sdcard/" + UUID.randomUUID().toString() + "/"
				+ url.substring(url.lastIndexOf("/") + 1);
		HttpUtils httpUtils = new HttpUtils();
		   httpUtils.download(url, target, true, true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The long byte counts are narrowed to int before they reach the dialog.
				pd.setMax((int) total);
				pd.setProgress((int) current);
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				pd.dismiss();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Reads the target field, which holds the path set by the most recent
						// downloadApk call.
						File file = new File(target);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A file URI with the package-archive MIME type asks the system to open
						// the APK in an installer.
						Uri uri = Uri.fromFile(file);
						String type = "application/vnd.android.package-archive";
						intent.setDataAndType(uri, type);
						startActivity(intent);
					}
				});

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "下载新版本失败",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Click handler: shows a progress dialog, picks the next activity from the view id, starts it,
	 * and then dismisses the dialog.
	 */
	public void onBlick(View v) {
		Intent intent = null;
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		switch (v.getId()) {
		// 车辆货源
		case R.id.home_cheID:
			intent = new Intent(HomeActivity.this, VehicleActivity.class);
			break;
		case R.id.home_huoID:
			intent = new Intent(HomeActivity.this, BidActivity.class);
			// Reads the user number from the "user" preferences, falling back to "0". It is sent
			// with biddstatus "0", whereas home_biaoID sends biddstatus "1" and no userid.
			String bid_user_id=getSharedPreferences("user", Activity.MODE_PRIVATE).getString("userNo", "0");
			intent.putExtra("userid",String.valueOf(bid_user_id));
			intent.putExtra("biddstatus","0");
			break;
		case R.id.home_bianjia:
			intent = new Intent(HomeActivity.this, Move_ListActivity.class);
			break;
		case R.id.home_changqi:
			// Both login-gated buttons need the saved LOGIN_STATER flag and the chat helper's
			// login state together. If either is false, the user goes to LoginActivity instead.
			boolean SJKJ_LOGIN_STATU = HomeActivity.this.getSharedPreferences(
					"user", MODE_APPEND).getBoolean(
					"LOGIN_STATER", false);
			// 如果登录过的话直接进入各个页面，要是没登录过以前功能跳转到登录再进入相应的方法
			if (SJKJ_LOGIN_STATU
					&& DemoHXSDKHelper.getInstance().isLogined()) {
				intent = new Intent(HomeActivity.this, SignActivity.class);
			} else {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
			}
			break;
		case R.id.home_biaoID:
			intent = new Intent(HomeActivity.this, BidActivity.class);
			intent.putExtra("biddstatus","1");
			break;
		case R.id.home_tongchengID:
			intent = new Intent(HomeActivity.this, SameCityActivity.class);
			break;
		case R.id.home_duoID:
			intent = new Intent(HomeActivity.this, MoreActivity.class);
			break;
		case R.id.home_huiID:
			boolean SJKJ_LOGIN_STATUS = HomeActivity.this.getSharedPreferences(
					"user", MODE_APPEND).getBoolean(
					"LOGIN_STATER", false);
			// 如果登录过的话直接进入各个页面，要是没登录过以前功能跳转到登录再进入相应的方法
			if (SJKJ_LOGIN_STATUS
					&& DemoHXSDKHelper.getInstance().isLogined()) {
				intent = new Intent(HomeActivity.this, MainFragmentActivity.class);
			} else {
				intent = new Intent(HomeActivity.this, LoginActivity.class);
			}			
			break;

		}
		startActivity(intent);
		// Dismissed as soon as startActivity returns, so the dialog is only visible briefly.
		progressDialog.dismiss();

	}

	private void initViewData() {
		message = (LinearLayout) findViewById(R.id.message);
		/**
		 * 定位(显示当前城市)
		 */
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * 获取首页需要的数据
	 */
	private void getImageData() {
		new Thread() {
			public void run() {
				try {
					String strjson=HttpUtil.postRequests("http://203.0.113.1/transportapi/nInterface.php?id=101");
					JSONObject jsonObject=new JSONObject(strjson);
					JSONArray ob=jsonObject.getJSONArray("list");
					for (int i = 0; i <= ob.length()-1; i++) {
						JSONObject data=ob.getJSONObject(i);
						String id=data.getString("id");
						String url=data.getString("url");
						String image=data.getString("image");
						Image images=new Image(id, url, image);
		             	//指定图片存储路径
						int statsid=images.getImage().indexOf("banner/")+7;
						int endid=images.getImage().lastIndexOf(".jpg")+4;
						String imageName=images.getImage().substring(statsid, endid);
						 String imagePath=imagesDir +imageName;
						//用于判断是否存在同名图片
						    File image_file=new File(imagePath);
						    // Downloads only when no file with that name exists yet; otherwise the
						    // cached copy is kept.
						    if(!image_file.exists()){
						    	InputStream inputStream=HttpUtil.getDwonload(images.getImage());
				    			//保存到本地
								FileOperateTool.saveFileByFileInputAndOutputStream(inputStream, imagePath);
						    }
							// The record is added whether the file was downloaded or already
							// cached.
							im.add(images);
					}
					// The status is checked only after all records are processed. An exception
					// earlier in the loop skips both messages.
					String starts=jsonObject.getString("status");
					if (starts.equals("200")) {
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(3);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Null fixes are dropped, so no what 1 message is sent.
		if(loc != null){
			Message msgM=handler.obtainMessage();
			msgM.obj=loc;
			msgM.what=1;
			handler.sendMessage(msgM);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client once, and the null checks prevent a second release.
		if(locationClient!=null){
			locationClient.onDestroy();
			locationClient=null;
			locationOption=null;
		}
	};
	public static String getCity() {
		return city;
	}

	public void setCity(String city) {
		// This instance setter writes the static field, so the change is visible to every caller
		// of getCity.
		this.city = city;
	}

	public static List<Image> getIm() {
		return im;
	}

	public void setIm(List<Image> im) {
		// Replaces the shared static list for all users of getIm, not just this instance.
		this.im = im;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the launcher home screen instead of finishing, and returns true to consume
		// the key. This activity stays in its task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
