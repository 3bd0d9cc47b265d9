/*
 * Shows one vehicle listing together with its poster's profile and lets the owner take the listing
 * down. onCreate binds the views and then starts two independent worker threads: setThread loads
 * the listing into maps and mapp and posts message 1, while getMyData loads a profile into
 * mydatamaps and mydata and posts DATA_OK. Either message may arrive first. The handler runs on
 * the main thread, fills the views and loads the avatar through getUser_2. Each worker writes its
 * shared field before it posts its message, so the handler sees the data. The delist button runs
 * ShowDialog and then xiajia, and video playback pairs progressDialog.show with the dismiss in
 * onActivityResult.
 */
package com.example.newapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newapp.Entity.ImageEntity;
import com.example.newapp.adapter.ImageAdapter;
import com.example.newstool.HttpUtil;
import com.example.newstool.HuoYuanXQ_Util;
import com.example.newstool.ImageLoadTask;
import com.example.newstool.UserData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.ImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailsActivity extends Activity {
	/**
	 * The whole Gson-parsed response from getMyData; mydata holds its "data" object, which the
	 * DATA_OK branch and getUser_2 read.
	 */
	private Map<String, Object> mydatamaps;
	private Map<String, Object> mydata; 
	/**
	 * Kept apart from the codes 1 and 2 that the handler also switches on.
	 */
	public static final int DATA_OK = 1341;
	private TextView ChePaiHao, MuDi, ChuFa, MiaoShu, DianHua,
	WeiXin, Email, KuanDu, ChangDu, ZaiLiang, CanKaoYunFei, YouXiaoQi, CheZhu,
	GongSi, QiCheLeiXing, GuYong, XinXiLeiXing, BiaoTi,user_name,mobiles,emails,wechats,addresss,carTypes,carNums;
	private LinearLayout jinduLayout,cheyuanLayout,video;
	private ImageButton xiajia;
	/**
	 * Vehicleid comes from the "user_id" extra and is sent in the listing, profile and delisting
	 * requests alike.
	 */
	private String Vehicleid,truckTypeName;
	/**
	 * True only when the caller passed "key"; setView then reveals the delist button.
	 */
	private boolean key;
	private ImageView image;
	private ImageLoader mImageLoader;
	private Bitmap bitmap;
	private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>();
	private GridView Image_gridview;
	private TextView StarOne,StarTwo,StarThree,StarFour,StarFive;

	private String avaUrl;

	private String[] imageUrl;
	
	// 处理数据加载完成的消息
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every branch runs on the main thread, so it can touch views that the worker threads
			// must not.
			switch (msg.what) {
			case 1:
				try {
					setView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				getUser_2();
				break;
			case DATA_OK:
				String type="";
				// Gson turns a JSON number into a Double, so only a string value such as "1"
				// matches here, while a numeric 1 reads as "1.0". Any other value leaves type
				// empty, and the line shows just "车型：".
				if(mydata.get("models").toString().equals("1")){
					type="大型车";
				}else if(mydata.get("models").toString().equals("2")){
					type="小型车";
				}else if(mydata.get("models").toString().equals("3")){
					type="面包车";
				}else if(mydata.get("models").toString().equals("4")){
					type="金杯";
				}else if(mydata.get("models").toString().equals("5")){
					type="高拦车";
				}
				
				// The star value N paints the first N star views, so "3" fills StarOne to
				// StarThree. A value outside 1 to 5 leaves every star as the layout drew it.
				if(mydata.get("star").toString().equals("1")){
					StarOne.setBackgroundResource(R.drawable.star);
				}else if(mydata.get("star").toString().equals("2")){
					StarOne.setBackgroundResource(R.drawable.star);
					StarTwo.setBackgroundResource(R.drawable.star);
				}else if(mydata.get("star").toString().equals("3")){
					StarOne.setBackgroundResource(R.drawable.star);
					StarTwo.setBackgroundResource(R.drawable.star);
					StarThree.setBackgroundResource(R.drawable.star);
				}else if(mydata.get("star").toString().equals("4")){
					StarOne.setBackgroundResource(R.drawable.star);
					StarTwo.setBackgroundResource(R.drawable.star);
					StarThree.setBackgroundResource(R.drawable.star);
					StarFour.setBackgroundResource(R.drawable.star);
				}else if(mydata.get("star").toString().equals("5")){
					StarOne.setBackgroundResource(R.drawable.star);
					StarTwo.setBackgroundResource(R.drawable.star);
					StarThree.setBackgroundResource(R.drawable.star);
					StarFour.setBackgroundResource(R.drawable.star);
					StarFive.setBackgroundResource(R.drawable.star);
				}
				// Missing keys would print "null", but getMyData has already turned JSON nulls
				// into empty strings.
				user_name.setText("姓名："+mydata.get("full_name"));
				emails.setText("邮箱："+mydata.get("email"));
				wechats.setText("微信号："+mydata.get("wechat"));
				carTypes.setText("车型："+type);
				carNums.setText("车牌号："+mydata.get("number_plate"));
				mobiles.setText("手机："+mydata.get("mobile"));
				addresss.setText("暂住地址："+mydata.get("address"));
				// The avatar is loaded last because getUser_2 reads it from the mydata that was
				// just shown.
				getUser_2();
				break;
			default:
				break;
			}
		}
	};

	
	public void getMyData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Map<String, String> map=new HashMap<String, String>();
					map.put("user_id", Vehicleid);
					// Replacing the null literals turns {"email":null} into {"email":""}, so the
					// fields show blank text instead of the word "null".
					String strjson=HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=851", map).replace("null", "\"\"");
					Gson gson = new Gson();
			         java.lang.reflect.Type type = new TypeToken<Map<String, Object>>(){}.getType();
			         // With a Map<String, Object> target, Gson gives nested objects as maps and
			         // numbers as Double.
			         mydatamaps=gson.fromJson(strjson, type);
			          mydata=(Map<String, Object>) mydatamaps.get("data");
			          System.out.println(mydatamaps.get("status"));
				} catch (Exception e) {
				}
				// 请求失败时没有数据; data that is not an object leaves mydata null
				if (mydatamaps == null || mydata == null) {
					return;
				}
				 // Status is a Double, hence the cast. This local key shadows the boolean field
				 // and leaves it unchanged. Only status 200 posts DATA_OK; any other status shows
				 // nothing.
				 double key=(Double)(mydatamaps.get("status"));
				 if(key==200){
					 System.out.println("sssssss");
					 handler.sendEmptyMessage(DATA_OK);
				 }
		
				
			}
		}).start();
		
	}
	

	/*
	 * onCreate初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_details);
		// Built once here, shown before the video player starts and dismissed when it returns.
		progressDialog = new CustomProgressDialog(VehicleDetailsActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		mImageLoader = ImageLoader.getInstance();
		// 车源id
		Intent intent = getIntent();
		Vehicleid = intent.getStringExtra("user_id");
		key = intent.getBooleanExtra("key", false);
		// getView must run before either thread starts, because the handler writes to the fields
		// it binds.
		getView();
		setThread();
		getMyData();
		// The tapped position indexes imageUrl, so that array must line up with the grid adapter's
		// items.
		Image_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {
				Intent intent = new Intent(VehicleDetailsActivity.this,
						ImageActivity.class);
				intent.putExtra("imageUrl", imageUrl[postion]);
				startActivity(intent);

			}
		});
	}

	/*
	 * 异步加载图片
	 */
	protected void initData() {
		for (int i = 0; i < imageUrl.length; i++) {
			ImageEntity imageEntity = new ImageEntity();
			// Every entry starts with the launcher icon as its bitmap.
			imageEntity.setImage(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			imageList.add(imageEntity);
			ImageAdapter adapter = new ImageAdapter(getApplicationContext(), imageList);
			Image_gridview.setAdapter(adapter);
			new ImageLoadTask(getApplicationContext(), adapter)
					.execute(imageUrl);
		}
	}

	/**
	 * 加载用户头像
	 */
	protected void getUser_2() {
		try {
			// When mydata is still null, for example after message 2 arrives before DATA_OK, the
			// NullPointerException is caught here and only printed.
			avaUrl = mydata.get("avatar").toString();
			// After the null replacement in getMyData, an absent avatar arrives as "" rather than
			// "null". The loader then shows showImageForEmptyUri, which is sign05.
			if(! avaUrl.equals("null"))
			{
				// sign05 covers the loading, empty and failed states. RGB_565 uses half the memory
				// of ARGB_8888, and a radius of 360 rounds a typical avatar into a circle.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.sign05)
					.showImageForEmptyUri(R.drawable.sign05)
					.showImageOnFail(R.drawable.sign05)
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(360))
					.handler(new Handler())
					.build();
				mImageLoader.displayImage(avaUrl, image, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/***
	 * 初始化布局和组件
	 */
	private void getView() {
		// This must run after setContentView, because every id belongs to
		// activity_vehicle_details.
		BiaoTi = (TextView) findViewById(R.id.CheYuan_BiaoTi_tv);
		user_name=(TextView)findViewById(R.id.CheYuan_user_name_tv);
		mobiles=(TextView)findViewById(R.id.mobile);
		emails=(TextView)findViewById(R.id.email);
		wechats=(TextView)findViewById(R.id.wechat);
		carTypes=(TextView)findViewById(R.id.car_type);
		carNums=(TextView)findViewById(R.id.car_num);
		addresss=(TextView)findViewById(R.id.address);
		QiCheLeiXing = (TextView) findViewById(R.id.QiCheLeiXing_tv);
		GuYong = (TextView) findViewById(R.id.GuYongLeiXing_tv);
		XinXiLeiXing = (TextView) findViewById(R.id.XinXiLeiXing_tv);
		ChePaiHao = (TextView) findViewById(R.id.ChePaiHao_tv);
		ChuFa = (TextView) findViewById(R.id.CY_ChuFaDi_tv);
		MuDi = (TextView) findViewById(R.id.CY_MuDiD_tv);
		ChangDu = (TextView) findViewById(R.id.CY_ChangDu_tv);
		KuanDu = (TextView) findViewById(R.id.CY_KuanDu_tv);
		ZaiLiang = (TextView) findViewById(R.id.ZaiLiang_tv);
		CanKaoYunFei = (TextView) findViewById(R.id.CY_YunFei_tv);
		YouXiaoQi = (TextView) findViewById(R.id.YouXiaoQi_tv);
		CheZhu = (TextView) findViewById(R.id.CheZhu_tv);
		GongSi = (TextView) findViewById(R.id.CY_GongSiMC_tv);
		DianHua = (TextView) findViewById(R.id.CY_DianHua_tv);
		WeiXin = (TextView) findViewById(R.id.CY_WeiXin);
		Email = (TextView) findViewById(R.id.CY_Email_tv);
		MiaoShu = (TextView) findViewById(R.id.CY_MiaoShu_tv);
		jinduLayout=(LinearLayout)findViewById(R.id.JinDu_Che_lay);
		cheyuanLayout=(LinearLayout)findViewById(R.id.cheyuan_lay);
		video=(LinearLayout)findViewById(R.id.bofang_lay);
		xiajia = (ImageButton) findViewById(R.id.CheXiaJia_bt);
		// 头像
		image = (ImageView) findViewById(R.id.user_image);
		/*
		 * 获得图片gridview
		 */
		Image_gridview = (GridView) findViewById(R.id.Image_gridview);
		
		StarOne=(TextView)findViewById(R.id.star_one);
		StarTwo=(TextView)findViewById(R.id.star_two);
		StarThree=(TextView)findViewById(R.id.star_three);
		StarFour=(TextView)findViewById(R.id.star_four);
		StarFive=(TextView)findViewById(R.id.star_five);
	}

	/***
	 * 设置控件的数据
	 * 
	 * @throws JSONException
	 */
	protected void setView() throws JSONException {
		// setView runs from message 1 with mapp already set, and each mapp.getString throws
		// JSONException for a missing key. That exception leaves setView, is printed by the
		// handler, and any later fields stay unfilled.
		if (key) {
			xiajia.setVisibility(View.VISIBLE);
		}
		if (!mapp.getString("truckvedio").equals(""))
		{
			video.setVisibility(View.VISIBLE);
		}
		if(!mapp.getString("truckPicture").equals(""))
		{
			Image_gridview.setVisibility(View.VISIBLE);
		}
		// The progress layout is swapped for the content layout once data exists.
		jinduLayout.setVisibility(View.GONE);
		cheyuanLayout.setVisibility(View.VISIBLE);
		// 信息类型XinXiLeiXing
		XinXiLeiXing
				.setText(new StringBuilder(String.valueOf(mapp.getString("fbtype"))).toString());
		// 宽度
		KuanDu.setText(new StringBuilder(String.valueOf(mapp.getString("truckVolStr")))
				.toString());
		// 长度
		ChangDu.setText(new StringBuilder(String.valueOf(mapp.getString("lenth"))).toString());
		// 标题
		BiaoTi.setText(new StringBuilder(String.valueOf(mapp.getString("titleStr"))).toString());
		// 汽车类型
		try {
			// Codes 1 to 7 map to truck names. Any other integer keeps the previous truckTypeName,
			// which is shown as "null" on the first call.
			switch (mapp.getInt("truckType")) {

			case 1:
				 truckTypeName = "低栏车(平板车)";
				break;
			case 2:
				 truckTypeName = "高栏车";
				break;
			case 3:
				 truckTypeName = "厢式货车";
				break;
			case 4:
				 truckTypeName = "集装箱车";
				break;
			case 5:
				 truckTypeName = "冷藏车";
				break;
			case 6:
				 truckTypeName = "牵引车";
				break;
			case 7:
				 truckTypeName = "挂车";
				break;
			default:
				break;
			}
			QiCheLeiXing
					.setText(new StringBuilder(String.valueOf(truckTypeName)).toString());
		} catch (JSONException e1) {
			// A non-integer truckType is read as "label：value" with a full-width colon, so
			// "车型：高栏车" shows "高栏车". With no colon, split[1] throws and the whole string is shown
			// instead.
			split = mapp.getString("truckType").split("：");
			try {
				QiCheLeiXing.setText(new StringBuilder(String.valueOf(split[1])).toString());	
			} catch (Exception e2) {
				QiCheLeiXing.setText(new StringBuilder(String.valueOf(mapp.getString("truckType"))).toString());
			}
		}
		

		// 信息类型
		split = mapp.getString("fbtype").split("：");

		// Without a colon split[1] throws, and the fbtype text already set above stays in place.
		try {
			XinXiLeiXing.setText(new StringBuilder(String.valueOf(split[1])).toString());
		} catch (Exception e) {

		}

		// 车牌号
		ChePaiHao.setText(new StringBuilder(String.valueOf(mapp
				.getString("truckNumber"))).toString());
		// 起发地点
		ChuFa.setText(""
				+ new StringBuilder(String.valueOf(mapp.getString("pickupAddrStr")))
						.toString());
		// 目的地点
		MuDi.setText(""
				+ new StringBuilder(String.valueOf(mapp.getString("deliveryAddrStr")))
						.toString());
		// 使用类型
		GuYong.setText(""
				+ new StringBuilder(String.valueOf(mapp.getString("cartype")))
						.toString());
		// 车长
		split = mapp.getString("lenth").split("：");
		// Same pattern as above: "车长：9.6米" becomes "9.6米", and text without a colon keeps the raw
		// value set earlier.
		try {
			ChangDu.setText(new StringBuilder(String.valueOf(split[1])).toString());
		} catch (Exception e) {

		}
		// 车宽
		split = mapp.getString("truckVolStr").split("：");
		try {
			KuanDu.setText(new StringBuilder(String.valueOf(split[1])).toString());
		} catch (Exception e) {
		}
		// 载量
		ZaiLiang.setText(new StringBuilder(String.valueOf(mapp
				.getString("weightVolAvailableStr"))).toString());
		// 参考运费
		CanKaoYunFei.setText(new StringBuilder(String.valueOf(mapp
				.getString("priceStr"))).toString());
		// 有效期至
		YouXiaoQi.setText(""
				+ new StringBuilder(String.valueOf(mapp.getString("expireDate")))
						.toString());
		// 车主
		CheZhu.setText(new StringBuilder(String.valueOf(mapp.getString("contactName")))
				.toString());
		// 公司名称
		GongSi.setText(new StringBuilder(String.valueOf(mapp.getString("companyName")))
				.toString());
		// 电话
		if (mapp.getInt("inactive") == 1) {
			// An inactive listing shows "已下架" in place of the phone number.
			DianHua.setText("已下架");
		} else {
			DianHua.setText(new StringBuilder(String.valueOf(mapp.getString("cellphone")))
					.toString());
		}
		// 微信号
		WeiXin.setText(new StringBuilder(String.valueOf(mapp.getString("weChat"))).toString());
		// email
		Email.setText(new StringBuilder(String.valueOf(mapp.getString("emailStr"))).toString());
		// 描述
		MiaoShu.setText(new StringBuilder(String.valueOf(mapp.getString("description")))
				.toString());
		// A third worker fetches the poster's user data by mapp's user_id. On status 200 it stores
		// "data" in object and posts 2, which reloads the avatar from mydata rather than from
		// object.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					jsonObject=UserData.Userdata((String) mapp.get("user_id"));
					
					if(jsonObject.getInt("status")==200){
						object=jsonObject.getJSONObject("data");
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 开启联网线程获得车源信息
	 */
	private void setThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// mapp is assigned before message 1 is sent, so setView never sees it unset. A
					// non-200 status shows the server's message on the UI thread instead.
					setMaps(HuoYuanXQ_Util.getMapC(Vehicleid));
					if (maps.getInt("status") == 200) {
						mapp = maps.getJSONObject("data");
						handler.sendEmptyMessage(1);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									Toast.makeText(VehicleDetailsActivity.this,
											maps.getString("message"),
											Toast.LENGTH_LONG).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					// a failed request leaves maps null
					e.printStackTrace();
				}
			}
		}).start();
	}

	protected void setMaps(JSONObject jsonObject) {
		this.maps = jsonObject;
	}

	Button button, button2, button3;
	private Dialog dialog;
	private JSONObject object;
	private JSONObject jsonObject = new JSONObject();
	private JSONObject mapp;
	private JSONObject maps;
	private CustomProgressDialog progressDialog;
	private String[] split;

	// 点击事件监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CheYuan_FanHui_lay:// 返回键
			finish();
			break;
		case R.id.CheXiaJia_bt:// 车源下架
			ShowDialog();

			break;
		 case R.id.Viod_Button://视频播放
			 // The progress dialog stays up until the player returns to onActivityResult with
			 // request code 0.
			 progressDialog.show();
			 try {
				 
				 Intent intent=new Intent(VehicleDetailsActivity.this,PlayVideoActivity.class);
				 intent.putExtra("url", mapp.getString("truckvedio"));
				 startActivityForResult(intent, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			 break;
		default:
			break;
		}
	}

	/**
	 * Reuses the photo chooser layout: the first button is hidden, the second becomes the confirm
	 * button and the third cancels.
	 */
	private void ShowDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.photo_choose_dialog, null);
		button = (Button) layout.findViewById(R.id.openPhones);
		button2 = (Button) layout.findViewById(R.id.openCamera);
		button3 = (Button) layout.findViewById(R.id.cancel);
		button.setVisibility(View.GONE);
		button2.setText("确定");

		dialog = new Dialog(VehicleDetailsActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, together with the width and height below, pins a
		// full-width dialog to the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// 确定下架
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open while the request runs, and xiajia closes it only on
				// success.
				xiajia();
			}

		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消对话框
				dialog.cancel();
			}

		});

	}

	/**
	 * 下架车源
	 */
	private void xiajia() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> m = new HashMap<String, String>();
					m.put("user_id", Vehicleid);
					String json = HttpUtil.postRequesta(IConstants.VEHICLE_XIAJIA,
							m);
					Log.i("结果！！", json + "++++++++++++");
					System.out.println(json);
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<Map<String, Object>>() {
					}.getType();
					Map<String, Object> maps = gson.fromJson(json, type);
					// Success needs the status as a JSON string "200". Any failure, including a
					// non-string status, is swallowed, so the dialog stays open with no message.
					String mserver = (String) maps.get("status");
					System.out.println();
					if (mserver.equals("200")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.cancel();
								Toast.makeText(VehicleDetailsActivity.this, "下架成功", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/*
	 * 点击返回键
	 */
	@Override
	public void onBackPressed() {
		// Back only finishes the activity, the same as the back layout in onClick.
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the progress dialog shown before the player started, whatever the result.
		progressDialog.dismiss();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
