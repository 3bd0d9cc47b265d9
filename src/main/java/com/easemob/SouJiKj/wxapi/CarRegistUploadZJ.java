/*
 * Collects six document photos for a vehicle-owner sign-up, uploads each one, then registers the
 * account on the server and with the chat service. A tap on a document frame records its slot code
 * in tempInt and opens a gallery-or-camera dialog. The picked image is scaled, shown in the
 * matching ImageView, and posted as a base64 data URI on a worker thread. The returned URL goes
 * back through the handler into mymaps under that slot's key. The confirm button starts
 * registration only once all six keys are filled. A server success then triggers chat-account
 * creation and finally opens the login screen.
 */
package com.easemob.SouJiKj.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.TApplicatoin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传车主注册信息界面
 * 
 */
public class CarRegistUploadZJ extends Activity implements IConstants {

	/** 上传失败 */
	public static final int UPLOAD_FAILED = 88888;
	/** 上传成功 */
	public static final int UPLOAD_SUCCESS = 77777;
	/** 上传行驶证 */
	private FrameLayout xingshizheng_upload;
	/** 上传身份证正面 */
	private FrameLayout shenfenzheng1_upload;
	/** 上传驾驶证 */
	private FrameLayout jiashizheng_upload;
	/** 上传身份证反面 */
	private FrameLayout shenfenzheng2_upload;
	/** 上传运营证 */
	private FrameLayout yunyinzheng_upload;
	/** 注册 */
	private TextView mOk;
	private Dialog dialog;
	private Button button, button2, button3;
	private ImageView img_xingshizheng, img_jiashizheng, img_shenfenzheng1,
			img_shenfenzheng2, img_yunyinzheng;
	/** 保险证上传 */
	private FrameLayout baoxianzheng_upload;
	/** 行驶证，数字是方便我们在handle中进行设置相应的图片信息等 */
	int xingshizheng = 0, jiashizheng = 1, shenfenzheng1 = 2, shenfenzheng2 = 3,
			yunyinzheng = 4, baoxianzheng = 5;
	/** 注册成功 */
	public static final int REGIST_SUCCESS = 66666;
	/** 注册失败 */
	public static final int REGIST_lOSE = 55555;
	/** IM注册 */
	public static final int REGIST_HX = 44444;
	/** 注册请求失败 */
	public static final int REGIST_FAILED = 33333;
	/**
	 * Supplies the full_name, username, password, wechat, email and city extras used by
	 * registration and by the login intent.
	 */
	private Intent privious_intent;// 传过来的intent
	/**
	 * Maps a document key such as "xingshizheng" to the URL the server returned for it; a key is
	 * absent until that upload succeeds, which is what OkClick checks.
	 */
	private Map<String, String> mymaps;
	private Map<String, Object> registmaps;// 注册用的数据

	private ImageView img_baoxianzheng;

	private String strjson;
	private String imgurljson;
	private CustomProgressDialog progressDialog;

	/** 控制上传的 */
	private int tempInt;
	/**
	 * The no-argument Handler binds to the thread that creates the activity, so every case below
	 * runs on the UI thread and may touch views and mymaps directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 0 to 5 arrive from the upload thread with the image URL as obj; a later upload
			// for the same slot overwrites the earlier URL.
			case 0:
				mymaps.put("xingshizheng", msg.obj.toString());
				break;
			case 1:
				mymaps.put("jiashizheng", msg.obj.toString());
				break;
			case 2:
				mymaps.put("shenfenzheng1", msg.obj.toString());
				break;
			case 3:
				mymaps.put("shenfenzheng2", msg.obj.toString());
				break;
			case 4:
				mymaps.put("yunyinzheng", msg.obj.toString());
				break;
			case 5:
				mymaps.put("baoxianzheng", msg.obj.toString());
				break;
			// Success of the server registration only arrives here; the chat account is created
			// next, on its own thread.
			case REGIST_HX:// 注册环信
				LogHX();
				break;
			// Also reached when chat-account creation throws, so this same toast covers both
			// failures.
			case REGIST_lOSE:// 注册失败
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "此号码已注册过", Toast.LENGTH_LONG).show();
				break;
			case REGIST_FAILED:// 注册请求失败
				Toast.makeText(CarRegistUploadZJ.this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			// Reached only after both the server registration and the chat account succeed.
			case REGIST_SUCCESS:// 注册成功
				Toast.makeText(CarRegistUploadZJ.this, "注册成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(CarRegistUploadZJ.this,
						LoginActivity.class);
				intent.putExtra("biddstatus", "0");
				intent.putExtra("city", privious_intent.getStringExtra("city"));
				intent.putExtra("full_name",
						privious_intent.getStringExtra("full_name"));
				Log.e("登录", "我是车主");
				startActivity(intent);
				break;
			case UPLOAD_FAILED:
				Toast.makeText(CarRegistUploadZJ.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			case UPLOAD_SUCCESS:
				Toast.makeText(CarRegistUploadZJ.this, "上传成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mymaps = new HashMap<String, String>();
		// 获取等待注册的dialog的弹出层
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		setContentView(R.layout.activity_car_regist_upload);
		privious_intent = getIntent();
		// 初始化view
		initView();
		// 点击监听
		xingshizheng_upload.setOnClickListener(new UploadClick());
		jiashizheng_upload.setOnClickListener(new UploadClick());
		shenfenzheng1_upload.setOnClickListener(new UploadClick());
		shenfenzheng2_upload.setOnClickListener(new UploadClick());
		yunyinzheng_upload.setOnClickListener(new UploadClick());
		baoxianzheng_upload.setOnClickListener(new UploadClick());
		mOk.setOnClickListener(new OkClick());
	}

	private void initView() {
		img_xingshizheng = (ImageView) findViewById(R.id.xingshizheng);
		img_jiashizheng = (ImageView) findViewById(R.id.jiashizheng);
		img_shenfenzheng1 = (ImageView) findViewById(R.id.shenfenzheng1);
		img_shenfenzheng2 = (ImageView) findViewById(R.id.shenfenzheng2);
		img_yunyinzheng = (ImageView) findViewById(R.id.yunyinzheng);
		img_baoxianzheng = (ImageView) findViewById(R.id.baoxianzheng);
		xingshizheng_upload = (FrameLayout) findViewById(R.id.xingshizheng_upload);
		jiashizheng_upload = (FrameLayout) findViewById(R.id.jiashizheng_upload);
		shenfenzheng1_upload = (FrameLayout) findViewById(R.id.shenfenzheng1_upload);
		shenfenzheng2_upload = (FrameLayout) findViewById(R.id.shenfenzheng2_upload);
		yunyinzheng_upload = (FrameLayout) findViewById(R.id.yunyinzheng_upload);
		baoxianzheng_upload = (FrameLayout) findViewById(R.id.baoxianzheng_upload);
		mOk = (TextView) findViewById(R.id.ok);
	}

	/**
	 * 显示打开相机和图库的对话框
	 */
	private void showDialog() {
		View inflate = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		button = (Button) inflate.findViewById(R.id.openPhones);
		button2 = (Button) inflate.findViewById(R.id.openCamera);
		button3 = (Button) inflate.findViewById(R.id.cancel);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(inflate, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The vertical offset is set to the full display height, together with the match-parent
		// width below, to lay the dialog along the lower edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置宽度,这里的宽度占满屏幕了
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// 设置可以点击外部取消对话框
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// 打开相册
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 marks a gallery pick in onActivityResult.
				startActivityForResult(pickIntent, 0);
				dialog.cancel();
			}
		});
		// 打开相机
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						File dir = new File(Environment
								.getExternalStorageDirectory() + "/imag");
						if (!dir.exists())
							dir.mkdirs();
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// Every capture writes to the same fixed file, so each new photo replaces
						// the previous one; onActivityResult rebuilds this exact path to read it
						// back.
						File f = new File(dir, ".jpg");
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						// Request code 10 marks a camera capture in onActivityResult.
						startActivityForResult(intent, 10);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "没有找到储存目录",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "没有储存卡",
							Toast.LENGTH_LONG).show();
					dialog.cancel();
				}
			}
		});
		// 取消
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel goes on for a gallery pick; the camera branch further
		// requires RESULT_OK.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 0) {
				Uri uri = data.getData();
				bitmapFactory(uri);// 获得缩放比例
			}
			if (requestCode == 10) {
				if (resultCode == Activity.RESULT_OK) {
					File f = new File(Environment
							.getExternalStorageDirectory() + "/imag/" + ".jpg");
					try {
						// insertImage copies the captured file into the media store and returns a
						// content URI string, which bitmapFactory opens through the content
						// resolver.
						Uri u = Uri.parse(MediaStore.Images.Media.insertImage(
								getContentResolver(), f.getAbsolutePath(),
								null, null));
						bitmapFactory(u);// 获得缩放比例
					} catch (FileNotFoundException e) {
					}

				}
			}
		}

	}

	/**
	 * Holds the latest encoded image; it is replaced on every pick regardless of slot.
	 */
	private String Byes;
	@SuppressLint("ShowToast")
	private void setPicToVie() {
		byte[] s = Bitmap2Bytes(b_xingshizheng);
		// The JPEG bytes are wrapped as a data URI, the form the upload endpoint receives in the
		// "image" field.
		Byes = "data:image/jpeg;base64,"
				+ Base64.encodeToString(s, Base64.DEFAULT);
		if (tempInt == xingshizheng) {
			img_xingshizheng.setImageBitmap(b_xingshizheng);
		}
		if (tempInt == jiashizheng) {
			img_jiashizheng.setImageBitmap(b_xingshizheng);
		}
		if (tempInt == shenfenzheng1) {
			img_shenfenzheng1.setImageBitmap(b_xingshizheng);
		}
		if (tempInt == shenfenzheng2) {
			img_shenfenzheng2.setImageBitmap(b_xingshizheng);
		}
		if (tempInt == yunyinzheng) {
			img_yunyinzheng.setImageBitmap(b_xingshizheng);
		}
		if (tempInt == baoxianzheng) {
			img_baoxianzheng.setImageBitmap(b_xingshizheng);
		}

		// 上传期间可能又选了别的证件: 本次的证件和图片留在这里
		final int slot = tempInt;
		final String image = Byes;
		new Thread() {
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("image", image);
					String json = HttpUtil
							.postRequesta(
									"http://203.0.113.10/transportapi/nInterface.php?id=920",
									map);
					System.out.println(json);
					Gson gson2 = new Gson();
					Type type = new TypeToken<Map<String, String>>() {
					}.getType();
					// The response must carry both "status" and "url"; if either is missing,
					// toString throws and the catch below reports a failed upload.
					Map<String, Object> urlmaps = gson2.fromJson(json, type);
					String status = urlmaps.get("status").toString();
					System.out.println(urlmaps.get("url").toString());
					
					// A status of "200" shows the success toast and then queues the URL under the
					// captured slot; "400" reports failure; any other status sends nothing.
					if (status.equals("200")) {
						handler.sendEmptyMessage(UPLOAD_SUCCESS);
						// The message code is the slot number, so the handler's cases 0 to 5 store
						// the URL under the right key.
						handler.obtainMessage(slot, urlmaps.get("url")).sendToTarget();
					} else if (status.equals("400")) {
						handler.sendEmptyMessage(UPLOAD_FAILED);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(UPLOAD_FAILED);
				}
			};
		}.start();
	}

	/**
	 * 将bitmap转化成字节流数据，上传用。在上传的时候还需要将这个数据进行Base64格式编码。
	 */
	private byte[] Bitmap2Bytes(Bitmap photo) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the JPEG as large as compression allows, and that size goes straight
		// into the base64 payload.
		photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 这里是将位图压缩为jpg格式的
		return baos.toByteArray();
	}

	/**
	 * Holds the most recently decoded picture for whichever slot is active, not only the one its
	 * name mentions.
	 */
	private Bitmap b_xingshizheng;// 缩放后图片

	/**
	 * 利用BitmapFactory对图片进行缩放
	 */
	private void bitmapFactory(Uri uri) {
		// 利用BitmapFactory对图片进行缩放
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 该值设定为 true 那么将不返回实际的bitmap 不给其分配内存空间但是可以得到一些解码边界信息即图片大小等信息
		options.inJustDecodeBounds = true;
		// A sample size of 5 stays in force unless the branch below replaces it, so by default
		// each side is cut to about one fifth.
		options.inSampleSize = 5;
		// 扩展获取屏幕的宽度和高度的方法
		DisplayMetrics dp = new DisplayMetrics();// 获得屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dp);
		int screenWidth = dp.widthPixels;
		int screenHeight = dp.heightPixels;
		// 在这里是可以优化的，因为在上传时不需要太大的图片，只要清晰就行。
		int heightRadio = (int) Math.ceil(options.outHeight
				/ (float) screenHeight);
		int widthRadio = (int) Math.ceil(options.outWidth / (float) screenWidth);
		// Only when the image exceeds the screen on both axes does the larger ratio win, e.g.
		// ratios 3 and 2 give a sample size of 3.
		if (heightRadio > 1 && widthRadio > 1) {
			if (heightRadio > widthRadio) {
				options.inSampleSize = heightRadio;
			} else {
				options.inSampleSize = widthRadio;
			}
		}
		options.inJustDecodeBounds = false;
		try {
			// If the URI cannot be opened, the catch only logs, so the slot keeps its old picture
			// and the dialog stays open.
			b_xingshizheng = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri), null, options);
			// 设置bitmap, 上传
			setPicToVie();
			dialog.cancel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过请求注册
	 */
	private void register() {

		new Thread() {
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("interfaceType", "2");
					map.put("user_type", "1");
					map.put("full_name",
							privious_intent.getStringExtra("full_name"));
					map.put("username", privious_intent.getStringExtra("username"));
					map.put("password", privious_intent.getStringExtra("password"));
					map.put("wechat", privious_intent.getStringExtra("wechat"));
					map.put("email", privious_intent.getStringExtra("email"));
					// 用户地址这里统一填写为深圳市
					map.put("province", "广东");
					map.put("city", "深圳");
					// 具体地址为固定地址
					map.put("address", "示例市示例区示例路1号");
					// 车型位大型车
					map.put("models", "大型车");
					// 车牌号为固定的，到时会有人工审核在完善具体车牌号
					map.put("number_plate", "215121");
					map.put("driving_license", mymaps.get("xingshizheng"));
					map.put("driver_license", mymaps.get("jiashizheng"));
					map.put("card_license1", mymaps.get("shenfenzheng1"));
					map.put("card_license2", mymaps.get("shenfenzheng2"));
					map.put("licence", mymaps.get("yunyinzheng"));
					map.put("insurance_card", mymaps.get("baoxianzheng"));
					System.out.println("+++++++++++++++++++++++++++++++++++");
					// 日志中不输出密码
					Map<String, String> logMap = new HashMap<String, String>(map);
					logMap.remove("password");
					System.out.println("sssssssss" + logMap.toString());
					System.out.println("+++++++++++++++++++++++++++++++++++");
					String strjson = HttpUtil
							.postRequesta(
									"http://203.0.113.10/transportapi/nInterface.php?id=104",
									map);

					// 将返回的json串，以返回的格式进行解析，这里是一个map。
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, String>>() {
					}.getType();
					// The parsed reply is kept in a field; its "status" decides the next step, and
					// a reply without "status" throws into the generic catch.
					registmaps = gson.fromJson(strjson, type);
					String status = registmaps.get("status").toString();
					// "400" means the number is already registered; "200" moves on to chat
					// registration; any other status sends nothing, leaving the user without
					// feedback.
					if (status.equals("400")) {
						System.out.println(status + "------------");
						handler.sendEmptyMessage(REGIST_lOSE);
					}
					if (status.equals("200")) {
						// 注册环信
						handler.sendEmptyMessage(REGIST_HX);
					}
				} catch (EaseMobException e) {
					e.getErrorCode();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(REGIST_FAILED);
				}
			};
		}.start();

	}

	/**
	 * 注册环信
	 */
	protected void LogHX() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(
							privious_intent.getStringExtra("username"),
							"YOUR_IM_PASSWORD");
					// The application keeps the username only after the chat account exists, just
					// before the success message is sent.
					TApplicatoin.getInstance().setUserName(
							privious_intent.getStringExtra("username"));

					handler.sendEmptyMessage(REGIST_SUCCESS);
				} catch (final Exception e) {
					handler.sendEmptyMessage(REGIST_lOSE);
				}
			}
		}).start();
	}

	/**
	 * 点击注册
	 */
	public class OkClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Fields are checked in a fixed order and only the first missing document is named, so
			// the user fixes them one at a time.
			if (mymaps.get("xingshizheng") == null) {
				Toast.makeText(CarRegistUploadZJ.this, "请上传行驶证", Toast.LENGTH_SHORT).show();
			} else if (mymaps.get("jiashizheng") == null) {
				Toast.makeText(CarRegistUploadZJ.this, "请上传驾驶证", Toast.LENGTH_SHORT).show();
			} else if (mymaps.get("shenfenzheng1") == null) {
				Toast.makeText(CarRegistUploadZJ.this, "请上传身份证正面", Toast.LENGTH_SHORT).show();
			} else if (mymaps.get("shenfenzheng2") == null) {
				Toast.makeText(CarRegistUploadZJ.this, "请上传身份证反面", Toast.LENGTH_SHORT).show();
			} else if (mymaps.get("yunyinzheng") == null) {
				Toast.makeText(CarRegistUploadZJ.this, "请上传运营证", Toast.LENGTH_SHORT).show();
			} else if (mymaps.get("baoxianzheng") == null) {
				Toast.makeText(CarRegistUploadZJ.this, "请上传保险证", Toast.LENGTH_SHORT).show();
			} else {
				// 如果所有图片都已上传，就可以进行注册
				register();
			}
		}

	}

	/**
	 * 点击上传各个图片
	 */
	public class UploadClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked frame's id picks the slot; the same listener type serves all six frames,
			// so a new frame needs a case here as well as in the handler.
			switch (v.getId()) {
			case R.id.xingshizheng_upload:
				tempInt = xingshizheng;// 0
				showDialog();
				break;
			case R.id.jiashizheng_upload:
				tempInt = jiashizheng;// 1
				showDialog();
				break;
			case R.id.shenfenzheng1_upload:
				tempInt = shenfenzheng1;// 2
				showDialog();
				break;
			case R.id.shenfenzheng2_upload:
				tempInt = shenfenzheng2;// 3
				showDialog();
				break;
			case R.id.yunyinzheng_upload:
				tempInt = yunyinzheng;// 4
				showDialog();
				break;
			case R.id.baoxianzheng_upload:
				tempInt = baoxianzheng;// 5
				showDialog();
				break;
			default:
				break;
			}

		}

	}

}
