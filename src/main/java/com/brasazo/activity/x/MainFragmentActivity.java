/*
 * Main screen that holds seven fragments from its layout and switches between them by hiding all
 * of them and showing one. A left sliding menu shows the profile stored in the "user" preferences,
 * and its buttons go through doClick, which either switches fragment or opens another screen.
 * Logout runs as a chain. Exit opens a bottom sheet, and confirming it posts the user number to
 * the server on a worker thread. The handler then does the local logout on the main thread, clears
 * the stored profile and opens the login screen. The back key and the header home button both open
 * HomeActivity and finish this screen.
 */
package com.brasazo.activity.x;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.easemob.SouJiKj.wxapi.MyCheAndHuoListActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.MainActivity;
import com.example.newapp.activity.HomeActivity;
import com.example.newapp.activity.Move_MeListActivity;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MainFragmentActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Static, so it is shared by every instance; each getWeChat call replaces it with a new API
	 * object.
	 */
	static IWXAPI msgApi;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	int selectedFragmentIndex;
	private SlidingMenu menu;
	Button button,button2,button3;
	/**
	 * Filled in setView, where index i holds a layout fragment: 0 holds fragment5, 1 to 3 hold
	 * fragment2 to fragment4, 4 holds fragment1, 5 holds fragment6 and 6 holds fragment7.
	 */
	Fragment[] fragment = new Fragment[7];
	Button[] btn = new Button[6];
	int currentFragmentIndex = 0; 
	/**
	 * x1 and x2 hold the x positions of the last touch down and up, read by onTouchEvent to detect
	 * a swipe.
	 */
	private float x1 = 0;
	private float x2 = 0;
	private Context context;
	private Dialog dialog;
	private LinearLayout fan,shou;
	/**
	 * Shown when logout is confirmed in the sheet and dismissed by the handler once the worker
	 * thread reports back.
	 */
	private CustomProgressDialog progressDialog;
	private ImageLoader mImageLoader;
	ImageView imageView;
	TextView textView;
	Map<String, Object> map;
	/**
	 * The worker thread sends this code whether the server call succeeds or throws, so the handler
	 * always continues with the local logout.
	 */
	private static final int LOGOUT_SUCCESS = 22222;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getWeChat(this);
		// The fragment and header lookups in setView need this layout, so setContentView must come
		// before setView.
		setContentView(R.layout.main_fragment);
		progressDialog=new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		context = this;
		mImageLoader = ImageLoader.getInstance();
		 getWeChat(context);
		setView();
		setSlidingMenu();
		//创建接收消息的BroadcastReceiver及其过滤器
		NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
		// Filters on the chat SDK's new-message action. A priority of 3 ranks it above
		// lower-priority receivers of the ordered broadcast, which matters because the receiver
		// aborts the broadcast.
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);

	}
	/**
	 * Creates a WeChat API object for the given context, registers the app id on it, stores it in
	 * the static field and returns it.
	 */
	public static IWXAPI getWeChat(Context context){

		msgApi = WXAPIFactory.createWXAPI(context, null);

		
		 msgApi.registerApp("YOUR_WECHAT_APP_ID");
		return msgApi;
		
	}
	/**
	 * Looks up the fan and shou header views and the seven layout fragments, then sets the start
	 * state.
	 */
	private void setView(){
		fan = (LinearLayout) findViewById(R.id.MainFragment_fanID);
		shou = (LinearLayout) findViewById(R.id.Fragment_ShouID);
		fragment[0] = getSupportFragmentManager().findFragmentById(R.id.fragment5);
		fragment[1] = getSupportFragmentManager().findFragmentById(R.id.fragment2);
		fragment[2] = getSupportFragmentManager().findFragmentById(R.id.fragment3);
		fragment[3] = getSupportFragmentManager().findFragmentById(R.id.fragment4);
		fragment[4] = getSupportFragmentManager().findFragmentById(R.id.fragment1);
		fragment[5] = getSupportFragmentManager().findFragmentById(R.id.fragment6);
		fragment[6] = getSupportFragmentManager().findFragmentById(R.id.fragment7);
		// One transaction hides all seven fragments and then shows index 0, so the first screen is
		// the layout's fragment5.
		getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[5]).hide(fragment[6]).show(fragment[0]).commit();
		fan.setOnClickListener(this);
		shou.setOnClickListener(this);
	}
	/**
	 * Builds the left drawer, inflates R.layout.main into it and fills its profile views from the
	 * "user" preferences.
	 */
	private void setSlidingMenu(){
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);				
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The width is a fixed 700 pixels, whatever the screen size.
		menu.setBehindWidth(700);
		menu.setFadeEnabled(true);
		menu.setFadeDegree(0.8f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// SLIDING_CONTENT slides only the content area, not the whole window decor.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.main);
		ImageView mIcon = (ImageView) menu.findViewById(R.id.icon);
		TextView mNicheng = (TextView) menu.findViewById(R.id.nicheng);
		TextView mId = (TextView) menu.findViewById(R.id.id);
		TextView mDianhua = (TextView) menu.findViewById(R.id.dianhua);
		TextView mStarOne = (TextView) menu.findViewById(R.id.star_one);
		TextView mStarTwo = (TextView) menu.findViewById(R.id.star_two);
		TextView mStarThree = (TextView) menu.findViewById(R.id.star_three);
		TextView mStarFour = (TextView) menu.findViewById(R.id.star_four);
		TextView mStarFive = (TextView) menu.findViewById(R.id.star_five);
		// The rating is stored as a string. Each if matches one exact value, so "3" fills the
		// first three stars. Any other value, including the default "0", leaves the stars as the
		// layout draws them.
		if(getSharedPreferences("user",Context.MODE_PRIVATE).getString("star", "0").equals("1")){
			mStarOne.setBackgroundResource(R.drawable.star);
		}
		if(getSharedPreferences("user",Context.MODE_PRIVATE).getString("star", "0").equals("2")){
			mStarOne.setBackgroundResource(R.drawable.star);
			mStarTwo.setBackgroundResource(R.drawable.star);
		}
		if(getSharedPreferences("user",Context.MODE_PRIVATE).getString("star", "0").equals("3")){
			mStarOne.setBackgroundResource(R.drawable.star);
			mStarTwo.setBackgroundResource(R.drawable.star);	
			mStarThree.setBackgroundResource(R.drawable.star);
		}
		if(getSharedPreferences("user",Context.MODE_PRIVATE).getString("star", "0").equals("4")){
			mStarOne.setBackgroundResource(R.drawable.star);
			mStarTwo.setBackgroundResource(R.drawable.star);	
			mStarThree.setBackgroundResource(R.drawable.star);
			mStarFour.setBackgroundResource(R.drawable.star);
		}
		if(getSharedPreferences("user",Context.MODE_PRIVATE).getString("star", "0").equals("5")){
			mStarOne.setBackgroundResource(R.drawable.star);
			mStarTwo.setBackgroundResource(R.drawable.star);	
			mStarThree.setBackgroundResource(R.drawable.star);
			mStarFour.setBackgroundResource(R.drawable.star);
			mStarFive.setBackgroundResource(R.drawable.star);
		}
		// An empty avatar URL falls back to the huiyuan_icon drawable through
		// showImageForEmptyUri.
		setThread(getSharedPreferences("user",Context.MODE_PRIVATE).getString("avatarUrl",""), mIcon);
		// The labels read nickname, ID and phone, each followed by its stored value or an empty
		// string.
		mNicheng.setText("昵称： " + getSharedPreferences("user",Context.MODE_PRIVATE).getString("nickName",""));
		mId.setText("ID： " + getSharedPreferences("user",Context.MODE_PRIVATE).getString("username",""));
		mDianhua.setText( "电话： " + getSharedPreferences("user",Context.MODE_PRIVATE).getString("mobile",""));
	}
	/**
	 * Starts no thread itself; it hands the URL to ImageLoader, which loads the image
	 * asynchronously and shows huiyuan_icon while loading and on failure.
	 */
	private void setThread(String url, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.huiyuan_icon)
		.showImageForEmptyUri(R.drawable.huiyuan_icon).showImageOnFail(R.drawable.huiyuan_icon)
		.resetViewBeforeLoading(true).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(false)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360))
		.handler(new Handler()).build();
		mImageLoader.displayImage(url, imageView, options);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back press, with repeat count 0, is handled. It opens HomeActivity and
		// finishes this screen; repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
			startActivityForResult(intent, 0);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Has the public void (View) form that an android:onClick attribute in layout XML needs. It
	 * serves the drawer's buttons, and most cases close the drawer afterwards with showContent.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.jifen:
			//积分
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[0]).hide(fragment[6]).show(fragment[5]).commit();
			menu.showContent();
			break;
		case R.id.wdgz:
			//收藏
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[0]).hide(fragment[5]).show(fragment[6]).commit();
			menu.showContent();
			break;
		case R.id.yuyinduijiang:
			//语音
			new Thread(new Runnable() {
				public void run() {
					System.currentTimeMillis();
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

					startActivity(new Intent(MainFragmentActivity.this, MainActivity.class));
				}
			}).start();
			menu.showContent();
			break;
		case R.id.my_list:
			startActivity(new Intent(this,MyCheAndHuoListActivity.class));
			break;
		case R.id.me_move:
			//是否登录
			boolean SJKJ_LOGIN_STATUS = getSharedPreferences("user",Context.MODE_APPEND)
					.getBoolean("LOGIN_STATER", false);
			Intent intent;
			if (SJKJ_LOGIN_STATUS) {
				 intent = new Intent(this,Move_MeListActivity.class);
			}else{
				 intent = new Intent(this,LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.exit:
			Exit();
			break;
		// ButtonNN shows the layout's fragmentNN. For example, Button02 shows index 4, which holds
		// fragment1, and Button05 shows index 0, which holds fragment5.
		case R.id.Button02:
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[5]).hide(fragment[6]).show(fragment[4]).commit();
			menu.showContent();
			break;
		case R.id.Button01:
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[5]).hide(fragment[6]).show(fragment[1]).commit();
			menu.showContent();
			break;
		case R.id.Button03:
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[5]).hide(fragment[6]).show(fragment[2]).commit();
			menu.showContent();
			break;
		case R.id.Button04:
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[5]).hide(fragment[6]).show(fragment[3]).commit();
			menu.showContent();
			break;
		case R.id.Button05:
			getSupportFragmentManager().beginTransaction().hide(fragment[0]).hide(fragment[1]).hide(fragment[2]).hide(fragment[3]).hide(fragment[4]).hide(fragment[5]).hide(fragment[6]).show(fragment[0]).commit();
			menu.showContent();
			break;
		}
	}
	/***
	 * 注销
	 */
	private void logout() {
		// Shows a progress dialog that can't be dismissed by an outside touch while the chat
		// helper logs out.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getResources().getString(R.string.Are_logged_out));
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {

			@Override
			public void onSuccess() {
				System.out.println("注销成功");
				// The callbacks may arrive off the main thread, so the dialog and activity work is
				// posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						//重新显示登陆页面
						finish();
						startActivity(new Intent(MainFragmentActivity.this, LoginActivity.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// On error the screen stays open with a toast, but the handler has already
						// cleared the "user" preferences before this call.
						Toast.makeText(MainFragmentActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	private void Exit() {
		ShowDialog();
	}
	/**
	 * Reuses the photo-chooser layout as a confirm sheet: the first button is hidden, the second
	 * is relabelled "确定" (confirm) and the third cancels.
	 */
	private void ShowDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		button = (Button) view.findViewById(R.id.openPhones);
		button2 = (Button) view.findViewById(R.id.openCamera);
		button3 = (Button) view.findViewById(R.id.cancel);
		button.setVisibility(View.GONE);
		button2.setText("确定");
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		//获取相对于Android窗口的window
		Window window = dialog.getWindow();
		//设置窗口样式
		window.setWindowAnimations(R.style.main_menu_animstyle);
		//设置属性
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset of the full display height pushes the sheet as low as the window manager
		// allows, along the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the edited attributes to the dialog's window.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		button2.setOnClickListener(new View.OnClickListener() {//确定登出
			@Override
			public void onClick(View v) {
				// Stays visible until the handler dismisses it on LOGOUT_SUCCESS.
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							//获取用户账号
							sharedPreferences = getSharedPreferences("user", Context.MODE_APPEND);
							// Falls back to "1" when no user number is stored.
							String id = sharedPreferences.getString("userNo", "1");
							String url = "http://203.0.113.10/transportapi/nInterface.php?id=106";
							Map<String, String> map = new HashMap<String,String>();
							map.put("userNo", id);
							//发送请求，获取json数据
							String json = HttpUtil.postRequesta(url, map);
							Gson gson = new Gson();
							Type type = new TypeToken<Map<String, Object>>(){}.getType();
							Map<String, String> resultMap = gson.fromJson(json, type);
							System.out.println(resultMap);
							//发送消息通知主线程
							handler.sendEmptyMessage(LOGOUT_SUCCESS);
						} catch (Exception e) {
							// A failed request, such as one with no network, still leads to the
							// local logout.
							handler.sendEmptyMessage(LOGOUT_SUCCESS);
						}
					}
				}).start();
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch dialogs.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGOUT_SUCCESS:
				progressDialog.dismiss();
				// 调用sdk的注销方法
				EMChatManager.getInstance().logout();

				sharedPreferences=getSharedPreferences("user", Context.MODE_APPEND);
				editor=sharedPreferences.edit();
				// commit writes synchronously, so the cleared values are in place before logout()
				// starts the login screen.
				editor.clear().commit();
				logout();	
				dialog.cancel();
				break;
			default:
				break;
			}
		};
	};
	//新消息的BroadcastReceiver
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stops the ordered broadcast from reaching receivers of lower priority.
			abortBroadcast();

			String msgId = intent.getStringExtra("msgid");
			String username = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			EMChatManager.getInstance().getConversation(username);
			// For a group message the conversation key becomes the recipient, which is the group,
			// rather than the sender.
			if (message.getChatType() == EMMessage.ChatType.GroupChat)
				username = message.getTo();

			if (!username.equals(username))
				;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A right-to-left swipe of more than 50 pixels closes the drawer. For example, down at
		// x=300 and up at x=200 gives 100 > 50. Only touches not consumed by child views reach
		// here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			if (x1 - x2 > 50) {
				menu.showContent();
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The fan header opens the drawer, and the shou header returns to HomeActivity the same
		// way as the back key.
		case R.id.MainFragment_fanID:
			menu.showMenu();
			break;

		case R.id.Fragment_ShouID:
			Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
			startActivityForResult(intent, 0);
			finish();
			break;
		}
	}
}
