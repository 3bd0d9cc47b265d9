/*
 * Offers password login and third-party login through ShareSDK with QQ, WeChat or Sina Weibo. Both
 * routes end in an EaseMob chat login and a jump to MainFragmentActivity. Password login posts the
 * fields, keeps the reply's "data" and sends 60. A completed third-party authorization sends 200,
 * after which setThread posts the platform profile and 300 makes getMap take the reply's "message"
 * object and its id as the chat name before sending 60. A failed chat login sends 400, which makes
 * registHX create the chat account and send 60 again. Failures carry their text in msg.obj under
 * code 500, and the fields name, maps and data are shared between the worker threads and the
 * handler.
 */
package com.easemob.SouJiKj.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.SouJiKj.FindActivity;
import com.easemob.SouJiKj.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.exceptions.EaseMobException;
import com.example.constants.IConstants;
import com.example.newapp.activity.RegistActivity;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.MainFragmentActivity;
import com.brasazo.activity.x.TApplicatoin;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity_backup extends BaseActivity implements View.OnClickListener,IConstants{

	ImageView login, regist;
	EditText uname, upassword;
	private ImageView qq, WX, XL;
	/**
	 * Platform most recently picked by one of the three login methods; setThread reads its stored
	 * profile, so one of them must run first.
	 */
	private Platform platform;
	private Huidiao huidiao = new Huidiao();
	private LinearLayout back;
	/**
	 * The typed username, or the id from getMap after a third-party login; HXLogin uses it as the
	 * chat account name.
	 */
	String name = "", password = "";
	private SharedPreferences sharedPreferences;
	private TextView find;
	public static final  int LOGIN_SUCCESS = 88888;
	public static final  int LOGIN_lOSE = 66666;
	public static final  int LOGIN_lOSE_SS = 66333;
	Handler handler = new Handler(){ 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 60:
				HXLogin();
				break;
			case LOGIN_SUCCESS:
				TApplicatoin.getInstance().setUserName(name);
				String id = (String) data.get("id");
				 String al_user = "";
				if(data.get("username") == null || data.get("username").equals("")){
					al_user = (String) data.get("l_name");
				}else{
					al_user = (String) data.get("username");
				}
				String al_mobile = (String) data.get("mobile");
				String al_email = (String) data.get("email");
				String al_wechat = (String) data.get("weChatStr");
				String al_avatarUrl = (String) data.get("avatar");
				String al_gender = "";
				// Reads the "gender" key; an empty value leaves al_gender empty, "m" or "1" gives
				// male, anything else gives female.
				if(data.get("gender").equals("")){
				}else{
				if(data.get("gender").equals("m")||data.get("gender").equals("1")){
					al_gender = "男";
				}else{
					al_gender = "女";
				}
				}
				
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("LOGIN_STATER",true);//用户登陆成功的标记
				edit.putString("userNo",id);//用户ID
				edit.putString("name",al_user);//用户环信ID
				edit.putString("mobile", al_mobile);//手机号
				edit.putString("email", al_email);//邮箱
				edit.putString("wechat", al_wechat);//微信号
				edit.putString("avatarUrl", al_avatarUrl);//用户图像
				edit.putString("gender", al_gender);//用户性别
				edit.commit();
				// Every successful login goes to MainFragmentActivity, whatever the user type.
				Intent i = new Intent(LoginActivity_backup.this, MainFragmentActivity.class);
				startActivity(i);
				finish();
				break;
			case LOGIN_lOSE:
				showdialog("用户名或密码错误");
				break;
			case LOGIN_lOSE_SS:
				showdialog("用户已在别的地址登陆");
				break;
			// Sent by Huidiao.onComplete; setThread runs here on the main thread and hands the
			// network call to a worker.
			case 200:
				progressDialog.show();
				setThread();
				break;
			case 300:
				getMap();
				break;
			// Chat login failed, so the account is created on the chat server and the login is
			// tried again through message 60.
			case 400:
				registHX();
				break;
			// The only code that dismisses the progress dialog besides onDestroy.
			case 500:
				progressDialog.dismiss();
				Toast.makeText(LoginActivity_backup.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	

	Map<String, Object> maps;
	private CustomProgressDialog progressDialog;
	Map<String, Object> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		 progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    progressDialog.setIndeterminate(false);
	    progressDialog.setCanceledOnTouchOutside(false);
		// Initialised before any platform is used; onDestroy pairs it with stopSDK.
		ShareSDK.initSDK(this);
		setView();
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		regist.setOnClickListener(this);
		find.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// Wires the QQ, WeChat and Sina buttons, which setView must have found first.
		TPOST();
	}

	private void TPOST() {
		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				QQLogin();
			}
		});
		WX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WeiXinLogin();
			}
		});
		XL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				xinlangLogin();
			}
		});
	}

	private void setView() {
		login = (ImageView) findViewById(R.id.login);
		regist = (ImageView) findViewById(R.id.regist);
		uname = (EditText) findViewById(R.id.user);
		upassword = (EditText) findViewById(R.id.password);
		qq = (ImageView) findViewById(R.id.qq_img);
		WX = (ImageView) findViewById(R.id.weixin_img);
		XL = (ImageView) findViewById(R.id.xinlang_img);
		back = (LinearLayout) findViewById(R.id.BidDetails_fanID);
		find = (TextView) findViewById(R.id.find_tv);
		// activity_login is shared with LoginActivity: show this screen's fields in place of LoginActivity's
		((View) back.getParent()).setVisibility(View.VISIBLE);
		((View) findViewById(R.id.login_username).getParent()).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BidDetails_fanID:
			finish();
			break;
		case R.id.login:
			name = uname.getText().toString();
			password = upassword.getText().toString();
			// 调用接口
			new Thread() {
				public void run() {
					try {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("interfaceType", "1");
						map.put("username", name);
						map.put("password", password);
						String url="http://203.0.113.10/transportapi/nInterface.php?id=104";
						String strJson = HttpUtil.postRequesta(url, map);
						System.out.println(strJson);
						Gson gson = new Gson();
						Type type = new TypeToken<Map<String, Object>>() {
						}.getType();
						maps = gson.fromJson(strJson, type);
						// Same Double rendering as in LoginActivity: a status of 200 reads as
						// "200.0".
						if (maps.get("status").toString()
								.equals("200.0")) {
							data = (Map<String, Object>) maps.get("data");
							handler.sendEmptyMessage(60);
						} else {
							handler.sendEmptyMessage(LOGIN_lOSE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// obtainMessage carries the text as msg.obj, which case 500 shows in a
						// toast.
						handler.obtainMessage(500, "登录失败，请重试").sendToTarget();
					}
				};
			}.start();
			break;
		case R.id.regist:
			startActivity(new Intent(this,RegistActivity.class));
			break;
		case R.id.find_tv:
			startActivity(new Intent(this,FindActivity.class));
			break;
		}
	}

	/**
	 * Finishes before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	protected void registHX() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Throws EaseMobException on failure, which reports "check network" under code
					// 500; on success the login is retried with message 60.
					EMChatManager.getInstance().createAccountOnServer(name,"YOUR_EASEMOB_PASSWORD");
					TApplicatoin.getInstance().setUserName(name);
					handler.sendEmptyMessage(60);
				} catch (EaseMobException e) {
					handler.obtainMessage(500, "请检查网络").sendToTarget();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread after code 300; the reply's "message" object becomes data, so the
	 * success branch reads the profile fields from it, and its "id" becomes the chat name.
	 */
	protected void getMap() {
		data = (Map<String, Object>) maps.get("message");
		name = (String) data.get("id");
		handler.sendEmptyMessage(60);
	}

	
	
	/**
	 * Reads the platform's stored profile on the calling thread and copies it into final locals
	 * for the worker.
	 */
	protected void setThread() {
		PlatformDb db = platform.getDb();
		final String username = db.getUserName();
		final String userid = db.getUserId();
		final String userIcon = db.getUserIcon();
		final String usergender = db.getUserGender();
		// This local shadows the platform field, so the map gets the platform name string.
		final String platform = db.getPlatformNname();	
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("userid", userid);
					map.put("username", username);
					map.put("userIcon", userIcon);
					map.put("usergender", usergender);
					map.put("platform", platform);
					String url="http://203.0.113.10/api/oauth_user.php";
					
					String strJson = HttpUtil.postRequesta(url, map);
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, Object>>() {
					}.getType();
					// No status is checked here; any reply that parses goes on to 300, while an
					// exception sends 500.
					maps = gson.fromJson(strJson, type);
					handler.sendEmptyMessage(300);
				} catch (Exception e) {
					handler.obtainMessage(500, "登录失败，请重试").sendToTarget();
				}
			}
		}).start();
		
	}

	/**
	 * Only onComplete acts; cancel and error send nothing, so the screen simply stays as it is.
	 */
	class Huidiao implements PlatformActionListener {

		@Override
		public void onCancel(Platform plat, int action) {

		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			
				// The reply map is not used; setThread reads the profile from the platform's store
				// instead.
				handler.sendEmptyMessage(200);
			
		}

		@Override
		public void onError(Platform plat, int action, Throwable throwable) {
		}
	}

	/**
	 * 微信登陆
	 */
	private void WeiXinLogin() {

		platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.SSOSetting(false);
		platform.authorize();
		// 获取用户资料
		platform.showUser(null);
		// Here the listener is attached after authorize and showUser, while xinlangLogin attaches
		// it before both calls.
		platform.setPlatformActionListener(huidiao);
		System.out.println("888888888888");
	}

	/**
	 * 新浪微博登陆
	 */
	private void xinlangLogin() {
		platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(huidiao);
		platform.showUser(null);
		platform.authorize();
	}

	/**
	 * QQ登陆
	 */
	private void QQLogin() {
		// QQ is fetched with this activity as the context, unlike the other two platforms.
		platform = ShareSDK.getPlatform(this, QQ.NAME);
		platform.SSOSetting(false);
		platform.authorize();
		// 获取用户资料
		platform.showUser(null);
		platform.setPlatformActionListener(huidiao);
	}
	
	//登陆环信
		private void HXLogin() {
				new Thread(new Runnable() {
					
							@Override
						public void run() {
						
							try {
								// Same fixed chat password as registHX uses; onError sends 400,
								// which leads to account creation and a retry.
								EMChatManager.getInstance().login(name,"YOUR_EASEMOB_PASSWORD",new EMCallBack() {
									
									@Override
									public void onSuccess() {
										handler.sendEmptyMessage(LOGIN_SUCCESS);
									}

									@Override
									public void onProgress(int progress, String status) {
									}

									@Override
									public void onError(int code, String error) {
										handler.sendEmptyMessage(400);
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(500, "登录失败，请重试").sendToTarget();
							}
						}
					}).start();
				}
			
				/**
				 * The alert cannot be cancelled by back or outside taps; only its single button
				 * closes it.
				 */
				private void showdialog(String err){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage(err);
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
	

	@Override
	protected void onDestroy() {
		// Stops ShareSDK and closes any open dialog so it does not outlive the activity.
		ShareSDK.stopSDK(this);
		progressDialog.dismiss();
		super.onDestroy();
	}
}
