/*
 * Lets the user edit their stored profile and avatar. On start it fills the fields from the "user"
 * preferences and loads the current avatar into a round image. The confirm button posts the edited
 * fields as a form on a worker thread. The worker reports back through `handler`, which on success
 * writes the values back to preferences, pushes the nickname to the chat SDK and returns "成功" to
 * the caller. Tapping the avatar opens a bottom dialog. An album pick goes through the system
 * crop, then the cropped bitmap is Base64-encoded into `Byes`, uploaded to the server and also
 * sent as raw bytes to the chat SDK's profile manager.
 */
package com.easemob.SouJiKj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.example.newstool.HttpUtil;
import com.example.newstool.ImageUtil;
import com.example.newstool.PathUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AmendActivity extends Activity {
	
	private LinearLayout back;
	private TextView queding;
	private EditText UserName,Phone,WeChat,Email;
	private RadioButton maleButton,femaleButton;
	private ImageView image;
	Button button,button2,button3;
	private Dialog dialog;
	private static final int CAMERA_REQUEST_CODE = 1;// 相机回调
	private static final int RESULT_REQUEST_CODE = 2;// 结果回调
	
	private ImageUtil imageUtil;
	/**
	 * Set to the capture time in `yyyyMMddHHmmss` form after a camera result.
	 */
	private String imageName = "";
	/**
	 * Built while the instance is being created, using the activity as the context. The timestamp
	 * is appended straight after "myimage" with no separator.
	 */
	private final String myimage = PathUtil.getExternalStorageDirectory(
			AmendActivity.this)+"/HDdating/myimage";
	private final String imagesDir = PathUtil.getExternalStorageDirectory(
			AmendActivity.this)+"/Download/";
	/**
	 * `Byes` holds the "data:image/jpeg;base64," string written by `setPicToVie` and read by
	 * `UploadIma`. `imageUrl` starts as the caller's extra and is replaced by the server's URL
	 * after an avatar upload. `gen` is "1" for male and "0" for female.
	 */
	private String imagePath,id,Byes,imageUrl,email,wechat,name,phone,gen;
	private RadioGroup gender;
	private SharedPreferences shPreferences;
	SharedPreferences.Editor editor;
	private JSONObject maps;
	private ImageLoader mImageLoader;
	
	/**
	 * Message codes for `handler`: `UPLOAD_SUCCESS` means the profile was saved, `UPLOAD_LOCL`
	 * means the profile save was refused, and `UPTOX_LOSE` means the avatar upload was refused.
	 */
	private final int UPLOAD_LOCL = 1122333;
	private final int UPLOAD_SUCCESS = 111119;
	private final int UPTOX_LOSE = 2224443;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend);
		imageUrl=getIntent().getStringExtra("imageUrl");
		// The same "user" file that `handler` writes the saved profile back into.
		shPreferences = getSharedPreferences("user",MODE_APPEND);
		editor = shPreferences.edit();
		mImageLoader = ImageLoader.getInstance(); 
		// Order matters: preferences must exist before `initViewData` reads them, and
		// `initViewData` must bind `image` and `gender` before `getAvaUrl` and `getView` use them.
		initViewData();
		getAvaUrl(imageUrl);
		getView();
	}
	/**
	 * Displays `Url` in the head image. Loading, empty-URI and failure states all show `sign05`,
	 * and the 360 corner radius makes the image circular. It is called again on the UI thread
	 * after a successful avatar upload.
	 */
	private void getAvaUrl(String Url) {
		//cacheInMemory - 是否使用内存缓存  //cacheOnDisk 是否使用SDCard缓存
		//RoundedBitmapDisplayer 圆角图片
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
		mImageLoader.displayImage(Url, image, options);
	}
	
	/**
	 * Runs the SDK nickname update off the UI thread; the boolean result is only printed.
	 */
	protected void updateRemoteNick(final String nickName) {
		new Thread(new Runnable() {

			public void run() {
				boolean b = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(nickName);
				if (b) {
					System.out.println("成功！！！！！");
				}else{
					System.out.println("失败!!!!!!!");
				}
			}
		}).start();
	}
	
	/**
	 * Keeps `gen` in step with the radio selection. The starting value comes from `initViewData`.
	 */
	private void getView(){
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.male:
					// 选中男
					gen="1";
					break;
				case R.id.female:
					// 选中女
					gen="0";
					break;
				}
			}
		});
	}
	private void initViewData() {
		UserName=(EditText) findViewById(R.id.user_user);
		Phone=(EditText) findViewById(R.id.user_phone);
		WeChat=(EditText) findViewById(R.id.user_wx);
		Email=(EditText) findViewById(R.id.user_email);
		gender=(RadioGroup) findViewById(R.id.gender);
		maleButton=(RadioButton) findViewById(R.id.male);
		femaleButton=(RadioButton) findViewById(R.id.female);
		image = (ImageView) findViewById(R.id.my_head_img);
		queding=(TextView) findViewById(R.id.user_xxx);
		back=(LinearLayout) findViewById(R.id.Amend_fanID);
		// User number sent as "id" in the profile post and as "userid" in the avatar post; it is
		// "" if nothing is stored.
		id=shPreferences.getString("userNo", "");
		// Any stored gender other than "男", including a missing one, selects female and sets `gen`
		// to "0".
		if (shPreferences.getString("gender", "").equals("男")) {
			maleButton.setChecked(true);
			gen="1";
		}else {
			femaleButton.setChecked(true);
			gen="0";
		}
		UserName.setText(""+shPreferences.getString("name", ""));
		Phone.setText(""+shPreferences.getString("mobile", ""));
		WeChat.setText(""+shPreferences.getString("wechat", ""));
		Email.setText(""+shPreferences.getString("email", ""));
		//获取图像
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				showDialog();
			}
		});
		
		//确定更改按钮
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Copies the field texts on the UI thread before the worker thread reads `name`,
				// `phone`, `wechat` and `email`.
				getData();
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							JSONObject object = null;
							String url = "http://203.0.113.10/transportapi/nInterface.php?id=105";
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", id);
							map.put("l_name", name);
							map.put("mobile", phone);
							map.put("email", email);
							map.put("weChatStr", wechat);
							map.put("gender", gen);
							System.out.println(map+"99999");
							HttpClient httpClient = new DefaultHttpClient();
							((DefaultHttpClient) httpClient).setRoutePlanner(new SystemDefaultRoutePlanner(null));
							HttpPost httpPost = new HttpPost(url);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							// `HashMap` order is unspecified, which does not matter for form
							// fields.
							for (String key : map.keySet()) {
								params.add(new BasicNameValuePair(key, map.get(key)));
							}
							httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
							HttpResponse httpResponse = httpClient.execute(httpPost);
							// The body is parsed only when the HTTP status is 200.
							if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
								String result = EntityUtils.toString(httpResponse
										.getEntity());
								object = new JSONObject(result);
							}
							// Releases the connections of this one-off client.
							httpClient.getConnectionManager().shutdown();
							// Compares the JSON "status" as a string. "200" posts
							// `UPLOAD_SUCCESS`; any other value posts `UPLOAD_LOCL`. Exceptions
							// are only printed, so no message is posted and no toast appears.
							if (object.getString("status").equals("200")) {
								handler.sendEmptyMessage(UPLOAD_SUCCESS);
							}else {
								handler.sendEmptyMessage(UPLOAD_LOCL);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		//返回按钮
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data=new Intent();
				data.putExtra("data", "取消");
				// Result code 0 is used for both cancel and success; the caller tells them apart
				// by the "data" extra.
				setResult(0, data);
				finish();
				
			}
		});
	}
	
	/**
	 * Created on the main thread, so `handleMessage` runs there and may show toasts and touch
	 * views for messages posted by worker threads.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_SUCCESS:
				System.out.println("8888888888");
				Toast.makeText(AmendActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				updateRemoteNick(name);
				editor.putString("name", name);
				editor.putString("mobile", phone);
				editor.putString("email", email);
				editor.putString("wechat", wechat);
				// Persists `imageUrl`, which holds the new server URL if an avatar upload
				// succeeded earlier.
				editor.putString("avatarUrl",imageUrl);
				// Stored as "男"/"女" because `initViewData` compares the stored gender against "男".
				String sex;
				if (gen.equals("1")) {
					sex="男";
				}else {
					sex="女";
				}
				editor.putString("gender", sex);
				// `commit` writes synchronously, so the values are on disk before `finish`.
				editor.commit();
				UserName.setText(""+name);
				Phone.setText(""+phone);
				WeChat.setText(""+wechat);
				Email.setText(""+email);
				Intent data=new Intent();
				data.putExtra("data", "成功");
				setResult(0, data);
				finish();
				break;
			case UPLOAD_LOCL:
				Toast.makeText(AmendActivity.this, "修改失败", Toast.LENGTH_LONG).show();
				break;
			case UPTOX_LOSE:
				Toast.makeText(AmendActivity.this, "保存失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Builds a new choice dialog on each tap. The `dialog` field is what `openAlbum` and
	 * `openCamera` cancel after launching their intent.
	 */
	private void showDialog() {
		View view=getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		button=(Button) view.findViewById(R.id.openPhones);
		button2=(Button) view.findViewById(R.id.openCamera);
		button3=(Button) view.findViewById(R.id.cancel);
		dialog = new Dialog(AmendActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the display height, with full width, pins the dialog to the bottom
		// of the screen.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Applies the edited layout params to the dialog window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
	}
	
	/**
	 * 打开相册
	 */
	protected void openAlbum() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Request code 60 is matched in `onActivityResult` to start the crop.
		startActivityForResult(pickIntent, 60);
		dialog.cancel();
	}
	
	/**
	 * 打开相机拍照
	 */
	protected void openCamera() {
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		dialog.cancel();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album flow: 60 (pick) leads to `startPhotoZoom`, which returns on 70 (crop). A cancelled
		// pick gives null data and the method returns early.
		switch (requestCode) {
		case 60:
			if (data == null || data.getData() == null) {
				return;
			}
			startPhotoZoom(data.getData()); // 开始对图片进行裁剪处理
			break;
		case 70: // 裁剪后返回
			if (data != null) {
				// Must run before `UploadIma` because it fills `Byes`. If the crop result has no
				// extras, `Byes` keeps its previous value.
				setPicToVie(data); // 得到bitmap并上传
				UploadIma();
			}
			break;

		default:
			break;
		}
		// Camera flow: takes the thumbnail `Bitmap` from the "data" extra, stamps `imageName` with
		// the current time and compresses the bitmap as JPEG at quality 100 into an in-memory
		// stream.
		if (requestCode == CAMERA_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				try {
					//以当前时间，作为文件名字
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Date date = new Date();
					imageName = simpleDateFormat.format(date);
					System.out.println(imageName);
					String myimg=myimage+imageName+".jpg";
					System.out.println(myimg);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				} catch (Exception e) {

					e.printStackTrace();
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Posts "userid" and the Base64 avatar on a worker thread. On status 200 the new "url" is
	 * shown through `getAvaUrl` on the UI thread; any other status posts `UPTOX_LOSE`. The new URL
	 * reaches preferences only when the profile is later saved.
	 */
	private void UploadIma(){
		new Thread(){
			public void run() {
				try {
					String url = "http://203.0.113.10/transportapi/nInterface.php?id=107";
					Map<String, String> map = new HashMap<String,String>();
					map.put("userid", id);
					map.put("avatar", Byes);
					String string=HttpUtil.postRequesta(url, map);
					JSONObject object = new JSONObject(string);
					System.out.println(object+"6666666");
					imageUrl=object.getString("url");
					if (object.getInt("status")==200) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getAvaUrl(imageUrl);
							}
						});
					}else {
						handler.sendEmptyMessage(UPTOX_LOSE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	// 把剪裁后的图片转成Base64并上传头像
		private void setPicToVie(Intent picdata) {
	 		Bundle bundle = picdata.getExtras();
	 		if (bundle != null) {
	 			Bitmap photo = bundle.getParcelable("data");
	 			byte[] Bytes = Bitmap2Bytes(photo);
	 			Byes = "data:image/jpeg;base64,"+Base64.encodeToString(Bytes, Base64.DEFAULT);
	 			uploadUserAvatar(Bytes);
			}
		}
		
		/**
		 * Runs the SDK avatar upload off the UI thread; its result is not checked.
		 */
		private void uploadUserAvatar(final byte[] data) {
			new Thread(new Runnable() {

				public void run() {
					((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager()
							.uploadUserAvatar(data);
				}
			}).start();

		}
		
		/**
		 * 把图片转成byte
		 * @param bm
		 * @return
		 */
		private byte[] Bitmap2Bytes(Bitmap bm) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}

		/**
		 * 调用系统的裁剪功能
		 * 
		 * @param uri
		 */
		private void startPhotoZoom(Uri uri) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, 70);
		}
		
		private void getData() {
			name=UserName.getText().toString();
			phone=Phone.getText().toString();
			wechat=WeChat.getText().toString();
			email=Email.getText().toString();
		}
		
		/**
		 * Behaves like the back button: result 0 with "取消".
		 */
		public void onBackPressed() {
			Intent data=new Intent();
			data.putExtra("data", "取消");
			setResult(0, data);
			finish();
		};
		
}
