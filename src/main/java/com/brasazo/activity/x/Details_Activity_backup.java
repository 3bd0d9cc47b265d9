/*
 * Shows the details of one listed consignment, fetched from a server, and lets its owner delist it
 * or view its bids. onCreate reads the intent extras, binds the views and starts setThread, which
 * fetches the details on a background thread, stores the response's "data" object and posts
 * message 1 to handler. On the main thread, message 1 starts getUser_2, a second background fetch
 * for the publisher's profile, and then runs setView, which calls readData to copy fields out of
 * data before it chooses which rows to show for the category. Message 2 then fills in the
 * publisher's name and avatar. The delist button opens a bottom dialog, and confirming it posts
 * delivery_id to the server.
 */
package com.brasazo.activity.x;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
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
import com.example.newapp.Entity.ImageEntity;
import com.example.newapp.activity.BidUserActivity;
import com.example.newapp.activity.PlayVideoActivity;
import com.example.newapp.adapter.ImageAdapter;
import com.example.newstool.HttpUtil;
import com.example.newstool.HuoYuanXQ_Util;
import com.example.newstool.ImageLoadTask;
import com.example.newstool.UserData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Details_Activity_backup extends Activity {
	private ImageView Vehicle_souID, Viod_Image;
	private LinearLayout layout, jindu_lay, jianshu_lay, changdu_lay, kuandu_lay,
			gaodu_lay, zhongliang_lay, changshang_lay, xinghao_lay,
			nengfou_lay, pinzhong_lay, baozhuang_lay, tuopan_lay, Video_lay;
	/**
	 * from1 and from2 receive the category and subcategory labels that setView picks; they start
	 * empty, so a category id with no case shows an empty label.
	 */
	private String from1 = "", from2 = "", videoString = "";
	private TextView BiaoTi_tv, YiJi_tv, ErJi_tv, SanJi_tv, ChuFaDi_tv,
			MuDiD_tv, MiaoShu_tv, ZhongLiang_tv, TianShu_tv, GongSiMC_tv,FaBuJS_tv,
			DianHua_tv, WeiXin_tv, Email_tv, ChangDu_tv, KuanDu_tv, GaoDu_tv,
			ChangShang_tv, XingHao_tv, PinZhong_tv, TuoPan_tv, ZongLuCheng_tv,
			YaoQiu_tv, CanKaoYunFei_tv, BaoZhuangMS_tv, NengFouXS_tv,
			ChangDu_DW_tv, KuanDu_DW_tv, GaoDu_DW_tv, ZhongLiang_DW_tv;

	private Button Viod_Button;
	private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>();
	private GridView Image_gridview;
	private Bitmap bitmap;
	/**
	 * Picture URLs copied from data by readData; the grid's item click indexes into this array by
	 * position, so the grid order has to match this array's order.
	 */
	private String[] imgString;

	private TextView user_name_tv;
	private ImageView user_image;
	/**
	 * Copied from data's "inactive" key by readData; setView compares it with 1 to choose between
	 * the phone number and the delisted notice.
	 */
	int inactive;
	private Dialog dialog;
	private Button TouBiao_btn;
	Button button, button2, button3;
	private ImageButton chengjiao, xiajia;
	/**
	 * delivery_id comes from the "goodsid" extra and is sent with the details request, sent with
	 * the delist request, and passed on to BidUserActivity.
	 */
	private String delivery_id, user_id, biddstatus;
	/**
	 * WDTB and key are intent flags read once in onCreate, and they decide only which of the two
	 * action buttons is visible.
	 */
	private boolean WDTB,key;
	 private ImageLoader mImageLoader;
	 private SurfaceView mSfv;
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailssss);

		Intent intent = getIntent();
		mImageLoader = ImageLoader.getInstance();
		delivery_id = intent.getStringExtra("goodsid");
		user_id = intent.getStringExtra("user_id");
		biddstatus = intent.getStringExtra("biddstatus");
		key = intent.getBooleanExtra("key", false);
		WDTB = intent.getBooleanExtra("WDTB", false);
		// getView has to run before any listener or visibility call below, because it is what
		// assigns every view field; until then they are null.
		getView();
		// The layout is shared with Details_Activity, which has no onClick(View), so these clicks
		// are registered here rather than with android:onClick.
		View.OnClickListener click = new View.OnClickListener() {
			// The anonymous listener exists because the activity's onClick declares JSONException,
			// which View.OnClickListener cannot throw, so the exception is caught and logged here.
			public void onClick(View v) {
				try {
					Details_Activity_backup.this.onClick(v);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// All five ids share one listener, and onClick dispatches on v.getId(); a new clickable
		// view needs its id both here and as a case there.
		for (int id : new int[] { R.id.FanHui_lay, R.id.XiaJia_bt, R.id.ChengJiao_bt,
				R.id.Details_Viod_Button, R.id.Viod_Button }) {
			findViewById(id).setOnClickListener(click);
		}

		// When WDTB is false, key wins: the delist button is shown and the deal button hidden.
		// Otherwise, for example with key false and biddstatus "1", only the deal button is made
		// visible. When WDTB is true, both keep their layout visibility.
		if (!WDTB) {
			if (key) {
				xiajia.setVisibility(View.VISIBLE);
				chengjiao.setVisibility(View.GONE);

			} else if (biddstatus.equals("1")) {
				chengjiao.setVisibility(View.VISIBLE);
			}
		}
		// The details arrive asynchronously, so the screen shows the layout's defaults until
		// handler receives message 1.
		setThread();

		// A tap opens ImageActivity with the URL at the tapped position; the grid is made visible
		// only when data has a non-empty "pictures" array, which is also when imgString is filled.
		Image_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(Details_Activity_backup.this,
						ImageActivity.class);
				intent.putExtra("imageUrl", imgString[arg2]);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs from handler message 2 after avaUrl is assigned. It skips the load when the profile's
	 * avatar came back as the text "null", which is what org.json's getString yields for a JSON
	 * null. The same drawable stands in while loading, for an empty URI and on failure, and the
	 * 360-pixel corner radius rounds the image.
	 */
	protected void getUserAvatar() {
		try {
			if (!avaUrl.equals("null")) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.sign05) // 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.sign05)// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.sign05) // 设置图片加载/解码过程中错误时候显示的图片
						.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
						.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
						.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
						.displayer(new RoundedBitmapDisplayer(360))// 是否设置为圆角，弧度为多少
						.handler(new Handler())

						.build();// 构建完成
				mImageLoader.displayImage(avaUrl, user_image, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the publisher's profile with the user_id extra; object is assigned before message 2
	 * is sent, so the handler reads it fully set. A non-200 status or an exception ends with no
	 * message and no feedback.
	 */
	private void getUser_2() {
		new Thread(new Runnable() {
			public void run() {
				try {
					jsonObject = UserData.Userdata(user_id);
					if (jsonObject.getInt("status") == 200) {
						object = jsonObject.getJSONObject("data");
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Each pass adds a launcher-icon placeholder, installs a fresh adapter over the growing list
	 * and starts an ImageLoadTask with the whole URL array. With 3 URLs, the list grows to 1, 2,
	 * then 3 entries across three adapters, and the last adapter stays on the grid.
	 */
	private void initData() {
		for (int i = 0; i < imgString.length; i++) {
			ImageEntity b = new ImageEntity();
			b.setImage(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher));
			imageList.add(b);
			ImageAdapter adapter = new ImageAdapter(getApplicationContext(),
					imageList);
			Image_gridview.setAdapter(adapter);
			new ImageLoadTask(getApplicationContext(), adapter)
					.execute(imgString);
		}

	}

	protected void setView() {
		// readData() must run first: it copies everything the switch below reads out of data, including
		// From1, From2, the dimension and unit strings, and inactive.
		readData();
		try {
			// Both checks share one try, so a missing "pictures" key throws before the "video"
			// check and the video row stays hidden as well.
			if (data.getJSONArray("pictures").length() != 0) {
				Image_gridview.setVisibility(View.VISIBLE);
			}
			if (!data.getString("video").equals(""))
				Video_lay.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These three visibility changes happen for every category, including ids that reach the
		// default case.
		jindu_lay.setVisibility(View.GONE);

		layout.setVisibility(View.VISIBLE);
		YiJi_tv.setVisibility(View.VISIBLE);

		// Categories 1, 2, 7, 10, 11, 12 and 13 show the count, length, width, height and weight
		// rows, with their unit labels. Categories 4 and 5 show make, model and the working row.
		// Category 9 shows the dimension rows only for subcategories 21 to 23, and any other id
		// shows just the common fields below.
		switch (From1) {
		case 1:
			from1 = "家具";
			
			FaBuJS_tv.setText(js+"");
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd+"");
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw+"");
			
			KuanDu_tv.setText(kd+"");
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw+"");
			
			GaoDu_tv.setText(gd+"");
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw+"");
			
			
			ZhongLiang_tv.setText(zl+"");
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw+"");

			break;
		case 2:
			from1 = "综合类普通物品";

			FaBuJS_tv.setText(js+"");
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd+"");
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw+"");
			
			KuanDu_tv.setText(kd+"");
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw+"");
			
			GaoDu_tv.setText(gd+"");
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw+"");
			
			ZhongLiang_tv.setText(zl+"");
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw+"");
			
			// Subcategory ids 1 to 3 belong to category 2; any other value leaves from2 as it was,
			// so ErJi_tv then shows an empty string.
			switch (From2) {
			case 1:
				from2 = "整件装箱";

				break;
			case 2:
				from2 = "白色家电及重电器";

				break;
			case 3:
				from2 = "其他";

				break;

			default:
				break;
			}
			ErJi_tv.setVisibility(View.VISIBLE);
			ErJi_tv.setText(from2+"");
			break;
		case 4:
			from1 = "汽车";
			
			ChangShang_tv.setText(cs+"");
			changshang_lay.setVisibility(View.VISIBLE);
			XingHao_tv.setText(xh);
			xinghao_lay.setVisibility(View.VISIBLE);
			try {
				// xs comes from the first element of "working". The values 0 and 1 pick a label,
				// and any other number leaves the text unchanged but still shows the row. A
				// non-numeric value throws before the row is shown, so the row stays hidden.
				int yes = Integer.parseInt(xs+"");
				switch (yes) {
				case 0:
					NengFouXS_tv.setText("否");
					break;
				case 1:
					NengFouXS_tv.setText("能");
					break;
				}
				nengfou_lay.setVisibility(View.VISIBLE);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			break;
		case 5:
			from1 = "摩托车";
			
			ChangShang_tv.setText(cs);
			changshang_lay.setVisibility(View.VISIBLE);
			XingHao_tv.setText(xh);
			xinghao_lay.setVisibility(View.VISIBLE);
			int neng = 0;
			try {
				// In this case the row is shown after the try, so it appears even when xs does not
				// parse, with whatever text it already had.
				neng = Integer.parseInt(xs);
				switch (neng) {
				case 0:
					NengFouXS_tv.setText("能");
					break;
				case 1:
					NengFouXS_tv.setText("否");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			nengfou_lay.setVisibility(View.VISIBLE);
			break;

		case 7:
			from1 = "其他车辆及其部";
			FaBuJS_tv.setText(js);
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd);
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw);
			
			KuanDu_tv.setText(kd);
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw);
			
			GaoDu_tv.setText(gd);
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw);
			
			
			ZhongLiang_tv.setText(zl);
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw);
			
			// Category 7 uses subcategory ids 10 to 19; only 14 also shows the make, model and
			// working rows.
			switch (From2) {
			case 10:
				from2 = "四轮驱动、沙滩、卡丁车";

				break;
			case 11:
				from2 = "飞行器";

				break;
			case 12:
				from2 = "全地形车";

				break;
			case 13:
				from2 = "大篷车";

				break;

			case 14:
				from2 = "老爷车";
				ChangShang_tv.setText(cs+"");
				changshang_lay.setVisibility(View.VISIBLE);
				XingHao_tv.setText(xh);
				xinghao_lay.setVisibility(View.VISIBLE);
				// neng2 starts at -1, so a value that does not parse matches neither case and the
				// row is shown with its existing text.
				int neng2 = -1;
				try {
					neng2 = Integer.parseInt(xs + "");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				switch (neng2) {
				case 0:
					NengFouXS_tv.setText("能");
					break;
				case 1:
					NengFouXS_tv.setText("否");
					break;
				}

				nengfou_lay.setVisibility(View.VISIBLE);
				break;
			case 15:
				from2 = "工厂及建筑";

				break;
			case 16:
				from2 = "拖拉机";

				break;
			case 17:
				from2 = "挂车和拖车";

				break;
			case 18:
				from2 = "车辆配件";

				break;
			case 19:
				from2 = "其他";

				break;

			default:
				break;
			}
			ErJi_tv.setText(from2+"");
			ErJi_tv.setVisibility(View.VISIBLE);
			break;
		case 9:
			from1 = "船只";
			// 21 and 22 set their own label; the dimension rows appear for 21, 22 and 23.
			switch (From2) {
			case 20:
				from2 = "船/游艇";
				break;
			case 21:
			case 22:
			case 23:
				if (From2 == 21) {
					from2 = "船配件及零件";

				}
				if (From2 == 22) {
					from2 = "摩托艇";
				}
				FaBuJS_tv.setText(js);
				jianshu_lay.setVisibility(View.VISIBLE);
				
				ChangDu_tv.setText(cd);
				changdu_lay.setVisibility(View.VISIBLE);
				ChangDu_DW_tv.setText(cddw);
				
				KuanDu_tv.setText(kd);
				kuandu_lay.setVisibility(View.VISIBLE);
				KuanDu_DW_tv.setText(kddw);
				
				GaoDu_tv.setText(gd);
				gaodu_lay.setVisibility(View.VISIBLE);
				GaoDu_DW_tv.setText(gddw);
				
				
				ZhongLiang_tv.setText(zl);
				zhongliang_lay.setVisibility(View.VISIBLE);
				ZhongLiang_DW_tv.setText(zldw);
				
				break;

			default:
				break;
			}
			ErJi_tv.setText(from2);
			ErJi_tv.setVisibility(View.VISIBLE);
			break;
		case 10:
			from1 = "托运";
			
			FaBuJS_tv.setText(js);
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd);
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw);
			
			KuanDu_tv.setText(kd);
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw);
			
			GaoDu_tv.setText(gd);
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw);
			
			
			ZhongLiang_tv.setText(zl);
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw);

			
			
			// Category 10 uses subcategory ids 24 to 27, 34 and 35; only 27 adds the
			// packaging-description row.
			switch (From2) {
			case 24:
				from2 = "整车";
				break;
			case 25:
				from2 = "半车";
				break;
			case 26:
				from2 = "超大件";
				break;
			case 27:
				from2 = "托盘";
				BaoZhuangMS_tv.setText(bzms+"");
				baozhuang_lay.setVisibility(View.VISIBLE);
				break;
			case 34:
				from2 = "危险品";
				break;
			case 35:
				from2 = "冷藏运输";
				break;

			default:
				break;
			}
			ErJi_tv.setText(from2);
			ErJi_tv.setVisibility(View.VISIBLE);
			break;
		case 11:
			from1 = "特护品";
			
			FaBuJS_tv.setText(js);
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd);
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw);
			
			KuanDu_tv.setText(kd);
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw);
			
			GaoDu_tv.setText(gd);
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw);
			
			
			ZhongLiang_tv.setText(zl);
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw);
			
			
			switch (From2) {
			case 28:
				from2 = "古董";

				break;
			case 29:
				from2 = "艺术品";

				break;
			case 30:
				from2 = "易碎品";

				break;
			case 31:
				from2 = "钢琴";

				break;
			case 32:
				from2 = "桌球/撞球台";

				break;
			case 33:
				from2 = "其他";

				break;

			default:
				break;
			}
			ErJi_tv.setText(from2);
			ErJi_tv.setVisibility(View.VISIBLE);
			break;
		case 12:
			from1 = "动物";
			
			FaBuJS_tv.setText(js);
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd);
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw);
			
			KuanDu_tv.setText(kd);
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw);
			
			GaoDu_tv.setText(gd);
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw);
			
			
			ZhongLiang_tv.setText(zl);
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw);
			
			
			// Category 12 is the only one that shows the breed row, filled from the first element
			// of "pet_breed".
			PinZhong_tv.setText(dwpz + "");
			pinzhong_lay.setVisibility(View.VISIBLE);

			switch (From2) {
			case 4:
				from2 = "猫";

				break;
			case 5:
				from2 = "牛";

				break;
			case 6:
				from2 = "狗";

				break;
			case 7:
				from2 = "马";

				break;
			case 8:
				from2 = "羊";

				break;
			case 9:
				from2 = "其他";

				break;

			default:
				break;
			}
			ErJi_tv.setText(from2);
			ErJi_tv.setVisibility(View.VISIBLE);
			break;
		case 13:
			from1 = "其他";
			
			FaBuJS_tv.setText(js+"");
			jianshu_lay.setVisibility(View.VISIBLE);
			
			ChangDu_tv.setText(cd+"");
			changdu_lay.setVisibility(View.VISIBLE);
			ChangDu_DW_tv.setText(cddw+"");
			
			KuanDu_tv.setText(kd+"");
			kuandu_lay.setVisibility(View.VISIBLE);
			KuanDu_DW_tv.setText(kddw+"");
			
			GaoDu_tv.setText(gd+"");
			gaodu_lay.setVisibility(View.VISIBLE);
			GaoDu_DW_tv.setText(gddw+"");
			
			
			
			ZhongLiang_tv.setText(zl+"");
			zhongliang_lay.setVisibility(View.VISIBLE);
			ZhongLiang_DW_tv.setText(zldw+"");

			break;

		default:
			break;
		}
		
		
		// These common fields are set after the switch for every category; each defaults to ""
		// when readData could not read its key.
		YiJi_tv.setText(from1+"");
		BiaoTi_tv.setText(description);
		ChuFaDi_tv.setText(collec_cal_address);
		MuDiD_tv.setText(deli_cal_address);
		
		try {
			// Only the first element of "item_description" is shown; concatenating with "" turns
			// any JSON value type into text.
			YaoQiu_tv.setText(""+data.getJSONArray("item_description").get(0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GongSiMC_tv.setText(company);
		// inactive comes from readData() and defaults to 0. A value of 1 replaces the phone number with
		// the delisted notice.
		if (inactive == 1) {
			DianHua_tv.setText("已下架");
		} else
			DianHua_tv.setText(phone);

		WeiXin_tv.setText(weChatStr);
		Email_tv.setText(emailStr);
		try {
			// A missing "priceStr" key throws JSONException, which is logged, and the fare view
			// keeps its previous text.
			CanKaoYunFei_tv.setText(data.getString("priceStr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The handler is built during activity construction on the main thread, so handleMessage runs
	 * there and may touch views. In message 1, getUser_2 starts first, but its message 2 cannot be
	 * handled until this call returns, so setView always finishes before the name and avatar are
	 * set.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getUser_2();
				setView();
				break;
			case 2:
				try {
					// getString returns the text "null" for a JSON null, so that case is turned
					// into an empty name rather than shown literally.
					if (object.getString("username").equals("null")) {
						user_name_tv.setText("");
					} else
						user_name_tv
								.setText(object.getString("username") + "");
					// avaUrl is assigned before getUserAvatar reads it. If "username" or "avatar"
					// is missing, the exception skips this assignment, and getUserAvatar then
					// catches the failure on a null avaUrl and logs it.
					avaUrl = object.getString("avatar");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getUserAvatar();
				break;
			}
		}
	};

	/**
	 * Every key is read in its own try block, so a missing or mistyped key only leaves that one
	 * field at its default, while the other keys still load.
	 */
	private void readData() {
		try {
			inactive = data.getInt("inactive");
			// "inactive" and "biddstatus" share one try, so when "inactive" is missing the
			// biddstatus check is skipped and the phone row keeps its visibility.
			if (data.getInt("biddstatus") == 1) {// 是否成交
				DianHua_tv.setVisibility(View.GONE);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// The cast to String throws for a non-string entry; the broad catch then skips
			// initData, so no placeholders are added.
			if (data.getJSONArray("pictures").length() != 0) {
				imgString = new String[data.getJSONArray("pictures").length()];
				for (int i = 0; i < data.getJSONArray("pictures").length(); i++) {
					imgString[i] = (String) data.getJSONArray("pictures").get(
							i);
				}

				initData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			deli_cal_address = data.getString("deli_cal_address");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// data.get returns the raw value and compares it with ""; an absent key throws
			// JSONException, which is caught, and collec_cal_address keeps its "" default.
			if (!data.get("collec_cal_address").equals("")) {
				collec_cal_address = data.getString("collec_cal_address");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (!data.get("user_id").equals("")) {
				user_Id = data.getString("user_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!data.get("description").equals("")) {
				description = data.getString("description");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (!data.get("emailStr").equals("")) {
				emailStr = data.getString("emailStr");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (!data.get("weChatStr").equals("")) {
				weChatStr = data.getString("weChatStr");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (!data.get("cellphone").equals("")) {
				phone = data.getString("cellphone");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!data.get("company").equals("")) {
				company = data.getString("company");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!data.get("category_id").equals("")) {
				// getInt also accepts a numeric string such as "2", so the category id may arrive
				// either as a number or as text.
				From1 = data.getInt("category_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (!data.get("subcategory_id").equals("")) {
				From2 = data.getInt("subcategory_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// Each array-valued field uses only its first element; an empty array throws and
			// leaves the field at "".
			js = (String) data.getJSONArray("num_loads").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			cd = (String) data.getJSONArray("lenth").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			changdu = (String) data.getJSONArray("lenth_unit").get(0);
			
			// Length units arrive as codes: "1" to "4" map to fixed labels, and any other value is
			// shown as sent. For example, "2" gives the metre label, while "mm" is displayed as
			// "mm".
			if (changdu.equals("1")) {
				cddw = "厘米";
			} else if (changdu.equals("2")) {
				cddw = "米";
			} else if (changdu.equals("3")) {
				cddw = "英尺";
			} else if (changdu.equals("4")) {
				cddw = "英寸";
			}else{
				cddw = (String) data.getJSONArray("lenth_unit").get(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {

			// The width and its unit share one try, so a missing "width_unit" keeps kddw at ""
			// even after kd has been read.
			kd = (String) data.getJSONArray("width").get(0);
			kuandu = (String) data.getJSONArray("width_unit").get(0);
			if (kuandu.equals("1")) {
				kddw = "厘米";
			} else if (kuandu.equals("2")) {
				kddw = "米";
			} else if (kuandu.equals("3")) {
				kddw = "英尺";
			} else if (kuandu.equals("4")) {
				kddw = "英寸";
			}else{
				kddw = (String) data.getJSONArray("width_unit").get(0);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		try {
			
			gd = (String) data.getJSONArray("height").get(0);
			gaodu = (String) data.getJSONArray("height_unit").get(0);
			if (gaodu.equals("1")) {
				gddw = "厘米";
			} else if (gaodu.equals("2")) {
				gddw = "米";
			} else if (gaodu.equals("3")) {
				gddw = "英尺";
			} else if (gaodu.equals("4")) {
				gddw = "英寸";
			}else{
				gddw = (String) data.getJSONArray("height_unit").get(0);
			}
			

				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			
			zl = (String) data.getJSONArray("weight").get(0);
			zhongliang = (String) data.getJSONArray("weight_unit").get(0);
			// Weight uses its own code table, with five codes instead of four; an unknown code is
			// again shown as sent.
			if (zhongliang.equals("1")) {
				zldw = "公斤";
			} else if (zhongliang.equals("2")) {
				zldw = "克";
			} else if (zhongliang.equals("3")) {
				zldw = "磅";
			} else if (zhongliang.equals("4")) {
				zldw = "盎司";
			} else if (zhongliang.equals("5")) {
				zldw = "吨";
			}else{
				zldw = (String) data.getJSONArray("weight_unit").get(0);
			}
			

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			cs = (String) data.getJSONArray("make").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			xh = (String) data.getJSONArray("model").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			xs = (String) data.getJSONArray("working").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			czl = (String) data.getJSONArray("type_boat").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			csm = (String) data.getJSONArray("boat_num").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			tyms = (String) data.getJSONArray("haulage_description").get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			bzms = (String) data.getJSONArray("packaging_description").get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			dwpz = (String) data.getJSONArray("pet_breed").get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dwsl = (String) data.getJSONArray("num_animals").get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			dwhf = (String) data.getJSONArray("valid_passport").get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All of these start as "" so that setView's setText calls show empty text, never null, when a
	 * key is absent.
	 */
	private String user_Id = "", description = "", emailStr = "",
			weChatStr = "", company = "", phone = "";
	private String js = "";

	private String cd = "";
	private String kd = "";
	private String gd = "";
	private String zl = "";
	private String cddw = "";
	private String kddw = "";
	private String gddw = "";
	private String zldw = "";
	// 单位编号：长度、宽度、高度、重量
	private String changdu, kuandu, gaodu, zhongliang;
	private String cs = "";
	private String xh = "";
	private String xs = "";
	private String czl = "";
	private String csm = "";
	private String dwpz = "";
	private String dwsl = "";
	private String dwhf = "";
	private String bzms = "";
	private String tyms = "";

	private String deli_cal_address = "";
	private String collec_cal_address = "";

	private String[] Qu;

	/**
	 * Holds the whole profile response from getUser_2; object holds its "data" part.
	 */
	private JSONObject jsonObject = new JSONObject();
	/**
	 * Stays null until handler message 2 assigns it from the profile's "avatar" key.
	 */
	private String avaUrl;

	/**
	 * 0 matches no case, so both switches fall to default until readData() sets these.
	 */
	int From1 = 0, From2 = 0;
	private JSONObject object;

	/**
	 * The video case reads data, so it needs the detail load to have finished (its row is shown
	 * only then); ChengJiao uses the goods id the screen was opened with.
	 * getString throws JSONException out of this method when the key is absent.
	 */
	public void onClick(View v) throws JSONException {
		switch (v.getId()) {
		case R.id.FanHui_lay:
			finish();
			break;
		case R.id.XiaJia_bt:

			// Delisting goes through a confirmation dialog first; the request itself is sent only
			// from that dialog's confirm button.
			ShowDialog();
			break;
		case R.id.ChengJiao_bt:
			startActivity(new Intent(this, BidUserActivity.class)
					.putExtra("goodsid", delivery_id));
			break;
		
		case R.id.Details_Viod_Button:
			Intent intent = new Intent(this, PlayVideoActivity.class);
			intent.putExtra("url", data.getString("video"));
			startActivityForResult(intent, 0);

			break;

			

			
		case R.id.Viod_Button:
			playVoid();
			break;
		default:
			break;
		}

	}

	/**
	 * Reuses the photo-chooser layout: it hides the first button, relabels the second as the
	 * confirm button and keeps the third as cancel. The dialog is kept in a field so that xiajia's
	 * success callback can close it.
	 */
	private void ShowDialog() {
		View view = getLayoutInflater()
				.inflate(R.layout.photo_choose_dialog, null);
		button = (Button) view.findViewById(R.id.openPhones);
		button2 = (Button) view.findViewById(R.id.openCamera);
		button3 = (Button) view.findViewById(R.id.cancel);
		button.setVisibility(View.GONE);
		button2.setText("确定");

		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The y offset equals the full display height, which pushes the window down to the bottom
		// of the screen; the width matches the screen, and the height fits the content.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LinearLayout.LayoutParams.MATCH_PARENT;

		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		button2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				xiajia();
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	private void playVoid() {

	}

	/**
	 * Posts delivery_id to the delist endpoint on a background thread. getString turns a numeric
	 * status 200 into "200", so either form matches. On success, the dialog is closed and a toast
	 * shown on the UI thread; on any other status or an exception, nothing is shown and the dialog
	 * stays open.
	 */
	private void xiajia() {

		new Thread(new Runnable() {
			public void run() {
				Map<String, String> m;
				try {
					m = new HashMap<String, String>();
					m.put("delivery_id", delivery_id);
					String url = "http://203.0.113.10/transportapi/nInterface.php?id=602";
					String json = HttpUtil.postRequesta(url, m);
					System.out.println(json + "结果");
					JSONObject jsonObjects = new JSONObject(json);
					if (jsonObjects.getString("status").equals("200")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.cancel();
								Toast.makeText(Details_Activity_backup.this, "下架成功", Toast.LENGTH_LONG)
										.show();
							}
						});

					}

				} catch (Exception e) {

				}
			}
		}).start();
	}

	/**
	 * Json is the whole details response; data is its "data" object, and readData, setView and
	 * onClick read it once message 1 has arrived.
	 */
	private JSONObject Json, data;

	/**
	 * data is assigned before message 1 is sent, so the handler never sees it unset. A non-200
	 * status posts a toast through runOnUiThread because this runs off the main thread, while an
	 * exception is only logged and the screen keeps its defaults.
	 */
	private void setThread() {
		new Thread(new Runnable() {
			public void run() {
				try {
					String url = "http://203.0.113.10/transportapi/nInterface.php?id=109";
					Json = HuoYuanXQ_Util.getMaps(delivery_id, user_id, url);
					if (Json.getInt("status") == 200) {
						data = Json.getJSONObject("data");

						handler.sendEmptyMessage(1);
					} else
						runOnUiThread(new Runnable() {

							public void run() {
								Toast.makeText(Details_Activity_backup.this,
										"获取详情失败，请稍后再试", Toast.LENGTH_LONG).show();
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Each id has to exist in activity_detailssss, since a missing id leaves its field null and
	 * the first call made on that field then throws.
	 */
	private void getView() {
		Image_gridview = (GridView) findViewById(R.id.Image_gridview);
		Vehicle_souID = (ImageView) findViewById(R.id.Vehicle_souID);
		user_image = (ImageView) findViewById(R.id.user_image);
		Viod_Image = (ImageView) findViewById(R.id.Viod_Image);

		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		YiJi_tv = (TextView) findViewById(R.id.Yiji_tv);
		ErJi_tv = (TextView) findViewById(R.id.ErJi_tv);
		SanJi_tv = (TextView) findViewById(R.id.SanJi_tv);
		ChuFaDi_tv = (TextView) findViewById(R.id.ChuFaDi_tv);
		MuDiD_tv = (TextView) findViewById(R.id.MuDiD_tv);
		MiaoShu_tv = (TextView) findViewById(R.id.MiaoShu_tv);
		ZhongLiang_tv = (TextView) findViewById(R.id.ZhongLiang_tv);
		ZhongLiang_DW_tv = (TextView) findViewById(R.id.ZhongLiang_DW_tv);
		TianShu_tv = (TextView) findViewById(R.id.TianShu_tv);
		GongSiMC_tv = (TextView) findViewById(R.id.GongSiMC_tv);
		DianHua_tv = (TextView) findViewById(R.id.DianHua_tv);
		WeiXin_tv = (TextView) findViewById(R.id.WeiXin);
		Email_tv = (TextView) findViewById(R.id.Email_tv);

		ChangDu_tv = (TextView) findViewById(R.id.ChangDu_tv);
		ChangDu_DW_tv = (TextView) findViewById(R.id.ChangDu_DW_tv);
		KuanDu_tv = (TextView) findViewById(R.id.KuanDu_tv);
		KuanDu_DW_tv = (TextView) findViewById(R.id.KuanDu_DW_tv);
		GaoDu_tv = (TextView) findViewById(R.id.GaoDu_tv);
		GaoDu_DW_tv = (TextView) findViewById(R.id.GaoDu_DW_tv);
		ChangShang_tv = (TextView) findViewById(R.id.ChangShang_tv);
		XingHao_tv = (TextView) findViewById(R.id.XingHao_tv);

		BaoZhuangMS_tv = (TextView) findViewById(R.id.BaoZhuang_tv);
		PinZhong_tv = (TextView) findViewById(R.id.PinZhong_tv);
		TuoPan_tv = (TextView) findViewById(R.id.TuoPan_tv);
		ZongLuCheng_tv = (TextView) findViewById(R.id.ZongLuCheng_tv);

		YaoQiu_tv = (TextView) findViewById(R.id.YaoQiu_tv);
		CanKaoYunFei_tv = (TextView) findViewById(R.id.YunFei_tv);

		BiaoTi_tv = (TextView) findViewById(R.id.BiaoTi_tv);

		NengFouXS_tv = (TextView) findViewById(R.id.NengFouXS_tv);

		FaBuJS_tv = (TextView) findViewById(R.id.FaBuJS_tv);
		Viod_Button = (Button) findViewById(R.id.Viod_Button);

		layout = (LinearLayout) findViewById(R.id.huoyuan_lay);

		jindu_lay = (LinearLayout) findViewById(R.id.JinDu_lay);
		jianshu_lay = (LinearLayout) findViewById(R.id.jianshu_lay);
		changdu_lay = (LinearLayout) findViewById(R.id.changdu_lay);
		kuandu_lay = (LinearLayout) findViewById(R.id.kuandu_lay);
		gaodu_lay = (LinearLayout) findViewById(R.id.gaodu_lay);
		zhongliang_lay = (LinearLayout) findViewById(R.id.zhongliang_lay);
		changshang_lay = (LinearLayout) findViewById(R.id.changshang_lay);
		xinghao_lay = (LinearLayout) findViewById(R.id.xinghao_lay);
		nengfou_lay = (LinearLayout) findViewById(R.id.nengfou_lay);
		pinzhong_lay = (LinearLayout) findViewById(R.id.pingzhong_lay);
		baozhuang_lay = (LinearLayout) findViewById(R.id.baozhuang_lay);
		tuopan_lay = (LinearLayout) findViewById(R.id.tuopan_lay);
		Video_lay = (LinearLayout) findViewById(R.id.Details_bofang_lay);
		chengjiao = (ImageButton) findViewById(R.id.ChengJiao_bt);
		xiajia = (ImageButton) findViewById(R.id.XiaJia_bt);
		mSfv = (SurfaceView) findViewById(R.id.surface);

	}

}
