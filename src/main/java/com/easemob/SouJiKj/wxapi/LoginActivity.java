/*
 * Logs a user in by name and password in two stages, first against the HTTP login interface and
 * then against the EaseMob chat server, and then opens a screen chosen by user type. The login
 * click reads both fields and posts them from a worker thread. The JSON reply is parsed with Gson
 * into a map, its "data" object is kept in a field, and message 60 goes to the handler. On the
 * main thread the handler starts the chat login, which answers with LOGIN_SUCCESS or 400. On
 * success the profile is written to the "user" preferences and BidActivity or VehicleActivity is
 * started.
 */
package com.easemob.SouJiKj.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.SouJiKj.FindActivity;
import com.easemob.SouJiKj.R;
import com.easemob.chat.EMChatManager;
import com.example.constants.IConstants;
import com.example.newapp.activity.BidActivity;
import com.example.newapp.activity.VehicleActivity;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.TApplicatoin;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "all", "unused"})
public class LoginActivity extends Activity implements IConstants{
	private EditText mUsername,mPassword;
	private Button mLoginButton;
	private Button mRegist ;
	private TextView mFindPassword;
	private SharedPreferences sharedPreferences;
	private String name ="",password;
	// Handler message codes; 60 and 400 are also used as bare literals in the switch, so a new
	// code must differ from all five.
	public static final  int LOGIN_SUCCESS = 88888;
	public static final  int LOGIN_lOSE    = 66666;
	public static final  int LOGIN_lOSE_SS = 66333;
	// Profile object from the reply's "data" key; the worker thread sets it before sending 60, and
	// the success branch reads it only after that, so it is filled whenever LOGIN_SUCCESS arrives.
	private Map<String, Object> data;
	private Map<String, Object> maps;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){ 
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				progressDialog.dismiss();
				TApplicatoin.getInstance().setUserName(name);//登陆成功设置用户名
				String id = (String) data.get("id");
				 String uname = "";
				// A missing or empty username falls back to l_name, and the result is what gets
				// stored under the "name" key.
				if(data.get("username") == null || data.get("username").equals("")){
					uname = (String) data.get("l_name");
				}else{
					uname = (String) data.get("username");
				}
				String mobile = (String) data.get("mobile");
				String email = (String) data.get("email");
				String wechat = (String) data.get("weChatStr");
				String avatarUrl = (String) data.get("avatar");
				String gender = "";
				// Empty "sex" leaves gender empty; "m" or "1" gives male; any other non-empty
				// value, for example "f" or "0", gives female.
				if(data.get("sex").equals("")){
				}else{
				if(data.get("sex").equals("m")||data.get("sex").equals("1")){
					gender = "男";
				}else{
					gender = "女";
				}
				}
				 String message = (String) data.get("message");//消息
				 String full_name = (String) data.get("full_name");
				 String username = (String) data.get("username");//用户名
				 String user_type = (String) data.get("user_type");//用户类型
				 String nickname = (String) data.get("nickname");
				 String signed_type = (String) data.get("signed_type");//签约类型
				 String company_name = (String) data.get("company_name");//公司名称
				 String province = (String) data.get("province");//省份
				 String city = (String) data.get("city");//市
				 String address = (String) data.get("address");//地址
				 // Copied from gender, so the "sex" and "gender" keys always hold the same text.
				 String sex = gender;//性别
				 String models = (String) data.get("models");//车型
				 String number_plate = (String) data.get("number_plate");//车牌
				 String phone = (String) data.get("phone");//电话
				 String inactive = (String) data.get("inactive");
				 String date_time = (String) data.get("date_time");//创建时间
				 String count = (String) data.get("count");//登陆次数
				 String recommend_count = (String) data.get("recommend_count");//推荐人数
				 String integral = (String) data.get("integral");//积分
				 String star = (String) data.get("star");
				 
				// mobile, email and wechat are put twice; the later put overwrites with the same
				// value.
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("LOGIN_STATER",true);//用户登陆成功的标记
				edit.putString("message", message);
				edit.putString("username", username);
				edit.putString("company_name", company_name);
				edit.putString("userNo",id);//用户ID
				edit.putString("name",uname);//用户环信ID
				edit.putString("mobile", mobile);//手机号
				edit.putString("email", email);//邮箱
				edit.putString("wechat", wechat);//微信号
				edit.putString("avatarUrl", avatarUrl);//用户图像
				edit.putString("gender", gender);//用户性别
				edit.putString("full_name", full_name);
				edit.putString("user_type", user_type);
				edit.putString("nickName", nickname);
				edit.putString("signed_type", signed_type);
				edit.putString("province", province);
				edit.putString("city", city);
				edit.putString("address", address);
				edit.putString("sex", sex);
				edit.putString("models", models);
				edit.putString("number_plate", number_plate);
				edit.putString("mobile", mobile);
				edit.putString("phone", phone);
				edit.putString("email", email);
				edit.putString("wechat", wechat);
				edit.putString("inactive", inactive);
				edit.putString("date_time", date_time);
				edit.putString("count", count);
				edit.putString("recommend_count", recommend_count);
				edit.putString("integral", integral);
				edit.putString("star", star);
				// commit writes synchronously, so the screen started next can read these values at
				// once.
				edit.commit();
				Intent i = null;
				// user_type "1" opens BidActivity with biddstatus "0"; any other value opens
				// VehicleActivity; both call toString on city, so the reply must carry a city.
				if(data.get("user_type").equals("1")){ 
					i = new Intent(LoginActivity.this, BidActivity.class);
					i.putExtra("biddstatus", "0");
					i.putExtra("city", data.get("city").toString());
					Log.e("登录", "我是车主");
				}else{
					Log.e("登录", "我是货主");
					i = new Intent(LoginActivity.this, VehicleActivity.class);
					i.putExtra("city", data.get("city").toString());
				}
				startActivity(i);
				// Finishing removes the login screen from the back stack.
				finish();
				break;
			// Sent when the HTTP reply's status is not 200.
			case LOGIN_lOSE:
				progressDialog.dismiss();
				showdialog("用户名或密码错误");
				break;
			case LOGIN_lOSE_SS:
				showdialog("用户已在别的地址登陆");
				break;
			// HTTP login passed and data is set; the chat login comes next.
			case 60:
				HXLogin();
				break;
			// Covers both a failed HTTP call or parse and a failed chat login.
			case 400:
				progressDialog.dismiss();
				Toast.makeText(LoginActivity.this, "登录失败，请重试", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	private CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		 // The dialog is shown on the login click and dismissed by LOGIN_SUCCESS, LOGIN_lOSE or
		 // 400.
		 progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    progressDialog.setIndeterminate(false);
	    progressDialog.setCanceledOnTouchOutside(false);
		// Same private "user" file that the success branch writes.
		sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		initView();
		// Listeners are attached after initView because the button fields are null until then.
		mLoginButton.setOnClickListener(new myLoginClick());
		mRegist.setOnClickListener(new myRegistClick());
	}
	private void initView() {
		mRegist = (Button) findViewById(R.id.login_create);
		mUsername = (EditText) findViewById(R.id.login_username);
		mPassword = (EditText) findViewById(R.id.login_password);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mFindPassword = (TextView) findViewById(R.id.update_tv);
		mFindPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, FindActivity.class));
			}
		});
	}
	//注册按钮的监听
	public class myRegistClick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Registration starts SelectCarOrGoods and closes this screen.
			Intent in =new Intent(LoginActivity.this,SelectCarOrGoods.class);
			startActivity(in);
			finish();
		}
	}
	
		//登陆按钮的监听
		public class myLoginClick implements android.view.View.OnClickListener{
		 
			@Override
			public void onClick(View v) {
				progressDialog.show();
				// Read on the main thread into fields, because the worker thread and later HXLogin
				// both use name.
				name = mUsername.getText().toString();
				password = mPassword.getText().toString();
				//调用接口
				new Thread(){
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
							Type type = new TypeToken<Map<String, Object>>() {}.getType();
							maps = gson.fromJson(strJson, type);
							// Gson maps JSON numbers to Double when the target type is Object, so
							// a status of 200 prints as "200.0"; comparing with "200" would never
							// match.
							if(maps.get("status").toString().equals("200.0")){
								data =  (Map<String, Object>) maps.get("data");
								   handler.sendEmptyMessage(60);
							}else{
								handler.sendEmptyMessage(LOGIN_lOSE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(400);
						}
					};
				}.start();
			}
		}
		
		//登陆环信
		private void HXLogin() {
			// The chat login runs on its own thread, and its callback reports back through the
			// handler.
			new Thread(new Runnable() {
				
						@Override
					public void run() {
					
						try {
							// Logs in with the typed name and one fixed password string used for
							// every account; onSuccess sends LOGIN_SUCCESS and onError sends 400.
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
							handler.sendEmptyMessage(400);
						}
					}
				}).start();
			}
		
			// The alert cannot be cancelled by back or outside taps; only its single button closes
			// it.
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
		
		
}
