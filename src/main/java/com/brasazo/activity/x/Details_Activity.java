/*
 * Shows one goods listing fetched from the transport API and lets the viewer act on it, depending
 * on the stored user type and on the myStatus and status intent extras. onCreate reads myStatus,
 * wires the views in initView, then getData posts the goods id and user number on a worker thread.
 * The parsed JSON is kept in maps, and the handler, which runs on the main thread, fills the views
 * from its data object. The contact, quote and receipt actions also run their HTTP calls on worker
 * threads and report back through handler message codes, so every view change happens on the UI
 * thread.
 */
package com.brasazo.activity.x;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvebex.utils.CustomDialog;
import com.calvebex.utils.HttpGetDataUtil;
import com.calvebex.utils.HttpPostDate;
import com.calvebex.utils.gridviewasy.ImageAndText;
import com.calvebex.utils.gridviewasy.ImageAndTextListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Details_Activity extends Activity {

	private TextView mCargoNumber;
	private TextView mCompanyName;
	private TextView mContact;
	private TextView mTel;
	private TextView mAssessment;
	private TextView mCarFrom;
	private TextView mCarTo;
	private TextView mCarType;
	private TextView mSendData;
	private TextView mSendTime;
	private TextView mCargoType;
	private TextView mCargoVolume;
	private TextView mCargoWeight;
	private TextView mCutOffTime;
	private TextView mDian;
	private TextView mBaojia;
	private TextView mIsLoading;
	private GridView mGridView;
	LinearLayout mBack;
	private ImageAndTextListAdapter adapter;
	private HttpPostDate data;
	/**
	 * Base endpoint: each request appends its interface number, e.g. url + "802" for the detail
	 * load.
	 */
	private String url = "http://203.0.113.10/transportapi/nInterface.php?id=";
	private String id;
	private Map<String, String> map = new HashMap<String, String>();
	private String[] urls;
	private Button btns;
	/**
	 * Empty means no video. The play button checks this before launching a player, and the SUCCESS
	 * case replaces it with car_video when that key is present.
	 */
	private String videoStr = "";
	private TextView mIszhangxie;// 是否装卸货司机亲自装卸
	private TextView mMiaoshu;
	/**
	 * Set to "1" once the contact-view request returns status 200.
	 */
	String isCanClick = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailssss);
		// The extra must be present because initView calls equals on myStatus to decide whether
		// the action button shows.
		myStatus = getIntent().getStringExtra("myStatus");
		initView();
		// The load starts only after initView, because the handler writes into the views it looks
		// up.
		getData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mCargoNumber = (TextView) findViewById(R.id.cargo_number);
		mCompanyName = (TextView) findViewById(R.id.company_name);
		mContact = (TextView) findViewById(R.id.contact);
		mTel = (TextView) findViewById(R.id.tel);
		mAssessment = (TextView) findViewById(R.id.assess_ment);
		mCarFrom = (TextView) findViewById(R.id.car_from);
		mCarTo = (TextView) findViewById(R.id.car_to);
		mCarType = (TextView) findViewById(R.id.car_type);
		mDian = (TextView) findViewById(R.id.dian);
		mSendData = (TextView) findViewById(R.id.send_data);
		mSendTime = (TextView) findViewById(R.id.send_time);
		mCargoType = (TextView) findViewById(R.id.cargo_type);
		mCargoVolume = (TextView) findViewById(R.id.cargo_volume);
		mCargoWeight = (TextView) findViewById(R.id.cargo_weight);
		mCutOffTime = (TextView) findViewById(R.id.cut_off_time);
		mGridView = (GridView) findViewById(R.id.gridview);
		mTel = (TextView) findViewById(R.id.tel);
		mBack = (LinearLayout) findViewById(R.id.FanHui_lay);
		mBaojia = (TextView) findViewById(R.id.baojia);
		mIszhangxie = (TextView) findViewById(R.id.is_zhuangxie);
		mMiaoshu = (TextView) findViewById(R.id.miaoshu);
		btns = (Button) findViewById(R.id.seekbar);
		btns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with type video/mp4 hands the URL to whatever installed app plays
				// that type.
				if (!videoStr.toString().equals("")) {
					Uri uri = Uri.parse(videoStr.toString());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.v("URI:::::::::", uri.toString());
					intent.setDataAndType(uri, "video/mp4");
					startActivity(intent);
				} else {
					Toast.makeText(Details_Activity.this, "暂无视频", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// For user_type "2" with myStatus "2", status "1" hides the action button and status "3"
		// relabels it as confirm receipt. For any other user, myStatus "2" hides it. All other
		// combinations leave it as the quote button.
		if (getSharedPreferences("user", Activity.MODE_PRIVATE)
				.getString("user_type", "").equals("2")) {
			if (myStatus.equals("2")) {
				if (getIntent().getStringExtra("status").equals("1")) {
					mBaojia.setVisibility(View.GONE);
				}
				if (getIntent().getStringExtra("status").equals("3")) {
					mBaojia.setText("确认收货");
				}
			}
		} else {			
			if (myStatus.equals("2")) {
				mBaojia.setVisibility(View.GONE);
			}

		}
		mBaojia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When myStatus is "2", the button confirms receipt through interface 807.
				// Otherwise it opens the price dialog, which only user_type "1" may use.
				if (getIntent().getStringExtra("myStatus").equals("2")) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("user_id", getSharedPreferences("user",
									Activity.MODE_PRIVATE).getString("userNo",
									""));
							map.put("goods_id", getIntent().getStringExtra(
									"goodsid"));
							Map<String, Object> data1 = HttpGetDataUtil
									.getMap(807, map);
							// Gson gives the status as a Double. A status of 200 posts 201, which
							// toasts and closes the screen, and 400 posts 401. Any other code
							// posts nothing.
							double statusCode = (Double) data1.get("status");
							if (statusCode == 200) {
								handler.sendEmptyMessage(201);
							}
							if (statusCode == 400) {
								handler.sendEmptyMessage(401);
							}
						}
					}).start();
				} else {
					if (getSharedPreferences("user", Activity.MODE_PRIVATE)
							.getString("user_type", "0").equals("1")) {
						showAlertDialog2();
					} else {
						Toast.makeText(Details_Activity.this, "货主无权限报价",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Details_Activity.this.finish();
			}
		});
		mTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only user_type "1" may pay to see contact details. Type "2" and any other value
				// get a toast instead.
				if (getSharedPreferences("user", Activity.MODE_PRIVATE)
						.getString("user_type", "0").equals("1")) {
					showAlertDialog();
				} else if (getSharedPreferences("user", Activity.MODE_PRIVATE)
						.getString("user_type", "0").equals("2")) {
					Toast.makeText(Details_Activity.this, "货主无权限查看联系方式",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Details_Activity.this, "未知错误",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 展示提示对话框
	public void showAlertDialog() {
		// Confirming posts the user and goods ids to interface 804, which deducts points. A status
		// of 200 reloads the details so the phone field and click flag refresh.
		CustomDialog.Builder builder = new CustomDialog.Builder(
				Details_Activity.this);

		builder.setMessage("查看联系方式将会扣除10积分，确定查看？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", getSharedPreferences("user",
										Activity.MODE_PRIVATE).getString(
										"userNo", "0"));
								map.put("goods_id", getIntent().getStringExtra(
										"goodsid"));
								try {
									String myJson = HttpUtil
											.postRequesta(
													"http://203.0.113.10/transportapi/nInterface.php?id=804",
													map);
									Gson gson = new Gson();
									Type type = new TypeToken<Map<String, Object>>() {
									}.getType();
									mydata = gson.fromJson(myJson, type);
									double code2 = (Double) mydata.get("status");
									if (code2 == 200) {
										// getData starts its own thread and posts SUCCESS, so the
										// views update on the main thread even though this runs on
										// a worker.
										getData();
										isCanClick = "1";
									} else {
										// Toast 只能在主线程显示
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(Details_Activity.this,
														"积分不足", Toast.LENGTH_SHORT)
														.show();
											}
										});
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						// The dialog closes at once. The outcome arrives later, either through the
						// reload or through the insufficient-points toast.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public void showAlertDialog2() {
		// The number input class limits the keyboard to digits. The text is sent unchanged as
		// goods_price, so an empty field sends an empty string.
		final EditText inputServer = new EditText(this);
		inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入价格(单位:元)")
				.setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
				.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			String jsonStr2 = null;
			double price;

			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_id", getSharedPreferences("user",
								Activity.MODE_PRIVATE).getString("userNo", "0"));
						map.put("goods_id", getIntent().getStringExtra(
								"goodsid"));
						map.put("goods_price", inputServer.getText().toString());
						try {
							jsonStr2 = HttpUtil
									.postRequesta(
											"http://203.0.113.10/transportapi/nInterface.php?id=852",
											map);
							Gson gson = new Gson();
							Type type = new TypeToken<Map<String, Object>>() {
							}.getType();
							Map<String, Object> map2 = gson.fromJson(jsonStr2,
									type);
							// A status of 200 posts 5500 (quote succeeded) and anything else posts
							// 4400. A network or parse exception posts nothing, so the user sees
							// no toast.
							double code3 = (Double) map2.get("status");

							if (code3 == 200) {
								handler.sendEmptyMessage(5500);
							} else {
								handler.sendEmptyMessage(4400);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		builder.show();
	}

	/**
	 * 网络访问
	 */
	public void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = getIntent();
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", intent.getStringExtra("goodsid"));
					map.put("user_id", getSharedPreferences("user",
							Activity.MODE_PRIVATE).getString("userNo", "0"));
					// The replacements turn "(null)" and then any bare null into an empty JSON
					// string, so the handler's toString calls get "" instead of failing. For
					// example, {"cellphone":null} becomes {"cellphone":""}.
					String strjson = HttpUtil.postRequesta(url + "802", map)
							.replace("(null)", "").replace("null","\"\"");
					System.out.println(strjson + "测试返回值");
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, Object>>() {
					}.getType();
					// maps is written here on the worker thread and read by the handler only after
					// the message below is posted.
					maps = gson.fromJson(strjson, type);
					// A status other than 200 or 400, or any exception, posts no message and
					// leaves the screen unchanged.
					double statuss = (Double) maps.get("status");
					if (statuss == 200) {
						handler.sendEmptyMessage(SUCCESS);
					}
					if (statuss == 400) {
						handler.sendEmptyMessage(FAILURE);
					}
				} catch (Exception e) {
				}

			}
		}).start();
	}

	/**
	 * Holds the last detail response. The SUCCESS case reads its "data" object.
	 */
	private Map<String, Object> maps;
	private final int SUCCESS = 200;
	private final int FAILURE = 400;
	/**
	 * Message codes: 200 and 400 report the detail load, 5500 and 4400 the quote, and 201 and 401
	 * the receipt confirmation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				Log.e("SSSSSS", "成功");
				// With the untyped TypeToken, Gson produces the nested "data" object as a Map.
				Map<String, Object> map = (Map<String, Object>) maps.get("data");
				// A missing key throws from toString and skips the remaining setText calls in this
				// block, but the video, click and car-type block below still runs.
				try {
					mCargoNumber.setText(map.get("id").toString());
					mCompanyName.setText(map.get("titleStr").toString());
					mContact.setText(map.get("contactName").toString());
					mTel.setText(map.get("cellphone").toString());
					mCarFrom.setText(map.get("pickupProvince").toString()
							+ map.get("pickupCity").toString()
							+ map.get("pickupAddrStr").toString());
					mCarTo.setText(map.get("deliveryProvince").toString()
							+ map.get("deliveryCity").toString()
							+ map.get("deliveryAddrStr").toString());
					mDian.setText(map.get("distribution_num").toString());
					mSendData.setText(map.get("delivery_date").toString());
					mSendTime.setText(map.get("delivery_time").toString());
					mCargoType.setText(map.get("shipmentType").toString());
					mCargoVolume.setText(map.get("volumeStr").toString());
					mCargoWeight.setText(map.get("weightStr").toString());
					mMiaoshu.setText(map.get("description").toString());
					mCutOffTime.setText(map.get("closing_time").toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				{
					if (map.containsKey("car_video")
							&& map.get("car_video") != null) {
						videoStr = map.get("car_video").toString();
					}

					// A click value of 0 makes the phone field clickable so it opens the contact
					// dialog, and 1 disables it. Gson delivers the value as a Double, e.g. 1.0.
					double code = (Double) map.get("click") ;
					if (code == 0) {
						mTel.setClickable(true);
						System.out.println("==========可点击============");
					} else if (code == 1) {
                        mTel.setClickable(false);
                        System.out.println("==========不可点击============");
					}
					// A loading value of "0" shows yes. Any other value shows no.
					if (map.get("loading").toString().equals("0")) {
						mIszhangxie.setText("是");
					} else {
						mIszhangxie.setText("否");
					}

					// Only car_type codes 1, 2 and 3 have labels. Any other value leaves the
					// view's current text.
					if (map.get("car_type").toString().equals("1")) {
						mCarType.setText("大货车");
					}
					if (map.get("car_type").toString().equals("2")) {
						mCarType.setText("大卡车");
					}
					if (map.get("car_type").toString().equals("3")) {
						mCarType.setText("大板车");
					}

				}

				if (map.get("car_img") != null) {
					String imgs = map.get("car_img").toString();
					if (!imgs.equals("")) {
						List<ImageAndText> listImageAndText = new ArrayList<ImageAndText>();
						// car_img is a comma-separated list, and empty pieces are dropped. For
						// example, "a.jpg,,b.jpg" yields two images.
						String[] strs = imgs.split(",");
						List<String> str = new ArrayList<String>();
						for (String st : strs) {
							if (st != "" && st.length() != 0)
								str.add(st);
						}
						// This local array shadows the urls field of the same name, which stays
						// unset.
						String[] urls = str.toArray(new String[str.size()]);
						for (int i = 0; i < urls.length; i++) {
							// Each image gets an empty caption.
							ImageAndText imageAndText = new ImageAndText(
									urls[i], "");
							listImageAndText.add(imageAndText);
						}
						System.out.println("测试测试测试测试测试" + urls);
						adapter = new ImageAndTextListAdapter(
								Details_Activity.this, listImageAndText,
								mGridView);
						mGridView.setAdapter(adapter);
					}
				}

				// 无 break，继续执行下面的日志输出
			case FAILURE:
				Log.e("SSSSSS", "失败");
				break;
			case 4400:

				Toast.makeText(Details_Activity.this, "报价失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 5500:
				Toast.makeText(Details_Activity.this, "报价成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 201:
				Toast.makeText(Details_Activity.this, "收货成功", Toast.LENGTH_SHORT)
						.show();
				// After a confirmed receipt the screen closes.
				Details_Activity.this.finish();
				break;
			case 401:
				Toast.makeText(Details_Activity.this, "收货失败,原因未知",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * onCreate overwrites this default with the intent extra before anything reads it.
	 */
	String myStatus = "";
	Map<String, Object> mydata = null;
	String myJson = null;
}
