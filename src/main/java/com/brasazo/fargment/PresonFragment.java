/*
 * Runs a profile-editing screen that fills its fields from the "user" SharedPreferences, lets the
 * user change them, and posts the result to the server from a worker thread. Workers report back
 * only through the handler's message codes, so toasts, preference writes and finishing the
 * activity all happen in handleMessage. Province and city come from a bottom dialog of three
 * linked wheels backed by BaseUtils, and updateCities, updateAreas and onChanged keep the
 * province, city and district choices consistent. The avatar can be picked from the gallery
 * (request 0) or taken with the camera (request 10); onActivityResult downsamples it, shows it,
 * uploads it as base64, and keeps the returned url so the next profile submit sends it as
 * "avatar".
 */
package com.brasazo.fargment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.FindActivity;
import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calvebex.model.BaseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

public class PresonFragment extends Fragment implements View.OnClickListener, OnWheelChangedListener, IConstants {
	private static String userid;
	private TextView XG;
	Context context;
	/**
	 * EditTexts prefilled from preferences; both their text and their hint hold the stored value,
	 * so a cleared field still shows the old value as grey hint text.
	 */
	private EditText mPhone, mNickName, mCompanyName, mEmail, mTel,
					mAddress, mSex;
	private TextView mProvice, mCity;
	private TextView phone, mUserType, mShenhe, mIntegral, mUserName, gender,
					id, nike, wechat, mail;
	private View mView;
	private RadioGroup raGroup1;
	private RadioButton mBoy, mGirl;
	Dialog dialogs, dialog, icondialog;
	Button button, button2, button3;
	private BaseUtils baseUtil;
	private TextView queding;
	public static final int UPTOX_LOSE = 1212123;
	/**
	 * Snapshot of the form taken on the UI thread by getTextViewStr, then read by the submit
	 * worker thread and by the MODIFY_SUCCESS branch that saves it back to preferences.
	 */
	private String userNameStr, nickNameStr, sexStr, userTypeStr, weChatStr,
					companyStr, emailStr, mobilStr,
					phoneStr, provinceStr, cityStr, addressStr, Byes,
					idStr, passWordStr;
	private SharedPreferences shPreferences;
	private SharedPreferences.Editor editor;
	private Bitmap bitmap = null;
	/**
	 * b holds the most recently decoded avatar bitmap; bitmapFactory sets it and setPicToVie
	 * encodes and shows it.
	 */
	private Bitmap b, b_xingshizheng;
	private String strjson;
	private Map<String, Object> maps;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;
	private ImageLoader mImageLoader;
	private ImageView mIcon;
	/**
	 * Avatar url returned by the upload reply; empty until an upload reply has been parsed, and
	 * only a non-empty value is sent as "avatar" or saved as "avatarUrl".
	 */
	private String url = "";
	private String imageUrl;
	private TextView mPassword;
	Map<String, Object> urlmaps;
	private CustomProgressDialog progressDialog;
	/**
	 * Message codes passed from worker threads to the handler; each code picks which toast is
	 * shown and whether preferences are saved.
	 */
	public static final int UPLOAD_SUCCESS = 77777;
	public static final int UPLOAD_FAILED = 88888;
	public static final int MODIFY_SUCCESS = 112;
	public static final int MODIFY_FAILED = 113;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		context = getActivity();
		baseUtil = new BaseUtils(context);
		mView = inflater.inflate(R.layout.activity_car_info, container, false);
		// The progress dialog is shown here and dismissed at the end of setView, so it covers only
		// the time spent binding views and reading preferences.
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		mImageLoader = ImageLoader.getInstance();
		// setView must run before the listeners below are attached, because it is what assigns
		// mCity, mProvice and queding.
		setView();

		// Tapping either the city or the province field opens the same three-wheel picker.
		mCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});

		mProvice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the form on the UI thread first, so the worker thread only touches plain
				// strings and never the views.
				getTextViewStr();
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result;
						try {
							// sexStr is not read from the form here; it comes from setView and the
							// radio-group listener, "1" for the male button and "0" otherwise.
							Map<String, String> map = new HashMap<String, String>();
							map.put("user_id", idStr);
							map.put("nickname", nickNameStr);
							map.put("sex", sexStr);
							map.put("user_type", userTypeStr);
							map.put("company_name", companyStr);
							map.put("address", addressStr);
							map.put("email", emailStr);
							map.put("mobile", mobilStr);
							map.put("phone", phoneStr);
							map.put("province", provinceStr);
							map.put("city", cityStr);
							if (!url.equals("")) {
								map.put("avatar", url);
							}
							// postRequesta blocks, which is why the whole request runs on this new
							// thread instead of the UI thread.
							result = HttpUtil
											.postRequesta(
															"http://203.0.113.10/transportapi/nInterface.php?id=105",
															map);

							System.out.println(map
											+ "777777777777777777777");
							System.out.println(result
											+ "154151515151555");
							// Only a "status" equal to "200" counts as success; any other value
							// sends a failure code, and an exception from the request or the JSON
							// parse is only printed, so no toast appears.
							JSONObject json = new JSONObject(result);
							if (json.getString("status").equals("200")) {
								handler.sendEmptyMessage(MODIFY_SUCCESS);
							} else {
								handler.sendEmptyMessage(UPLOAD_FAILED);
							}

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}).start();
			}
		});

		if (imageUrl != null || !imageUrl.equals("")) {
			setThread();
		}
		return mView;
	}

	/**
	 * Loads imageUrl into mIcon with the avatar drawable as placeholder for loading, an empty url
	 * and failure. Results are cached in memory and on disk, RGB_565 uses 2 bytes per pixel
	 * instead of 4, and a corner radius of 360 makes typical avatar sizes round.
	 */
	private void setThread() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.avartar10)
						.showImageForEmptyUri(R.drawable.avartar10)
						.showImageOnFail(R.drawable.avartar10)
						.resetViewBeforeLoading(true)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(false)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.displayer(new RoundedBitmapDisplayer(360))
						.handler(new Handler())
						.build();
		mImageLoader.displayImage(imageUrl, mIcon, options);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Handles three kinds of result: a "data" extra equal to "成功" reloads the profile from
	 * preferences, request 0 is a gallery pick, and request 10 is a camera capture.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {

			// A missing intent or extra throws here, and the empty catch drops it, so the
			// request-code checks below still run.
			if (data.getStringExtra("data").equals("成功")) {
				progressDialog.show();
				setView();
				setThread();
			}

		} catch (Exception e) {
		}
		// A cancelled picker or camera returns before any decoding; for request 0 the picked
		// image's content Uri comes from data.getData().
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else if (requestCode == 0) {
			Uri uri = data.getData();
			bitmapFactory(uri);
		}
		if (requestCode == 10) {

			if (resultCode == Activity.RESULT_OK) {
				// Same path the camera intent was given through EXTRA_OUTPUT in showDialogs, so
				// the captured photo is read from that fixed file.
				File f = new File(Environment.getExternalStorageDirectory()
								+ "/imag/.jpg");
				try {
					// Inserting the file into MediaStore yields a content Uri, which bitmapFactory
					// can open through the ContentResolver like a gallery pick.
					Uri u = Uri.parse(MediaStore.Images.Media.insertImage(
									this.getActivity().getContentResolver(),
									f.getAbsolutePath(), null, null));
					bitmapFactory(u);
				} catch (FileNotFoundException e) {
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Binds every view of the form and fills it from the "user" preferences; it is called again
	 * after a successful result in onActivityResult, which rebinds the views and listeners.
	 */
	@SuppressLint("ResourceAsColor")
	private void setView() {
		shPreferences = getActivity().getSharedPreferences("user",
						Activity.MODE_APPEND);
		mBoy = (RadioButton) mView.findViewById(R.id.sex);
		mGirl = (RadioButton) mView.findViewById(R.id.radioFemale);
		queding = (TextView) mView.findViewById(R.id.queding);
		raGroup1 = (RadioGroup) mView.findViewById(R.id.radioGroup1);
		mIntegral = (TextView) mView.findViewById(R.id.jifen);
		mUserName = (TextView) mView.findViewById(R.id.user_name);
		mNickName = (EditText) mView.findViewById(R.id.nick_name);
		mCompanyName = (EditText) mView.findViewById(R.id.company_name);
		mUserType = (TextView) mView.findViewById(R.id.user_type);
		mShenhe = (TextView) mView.findViewById(R.id.shenhe);
		mEmail = (EditText) mView.findViewById(R.id.email);
		mTel = (EditText) mView.findViewById(R.id.tel);
		mIcon = (ImageView) mView.findViewById(R.id.icon);
		mProvice = (TextView) mView.findViewById(R.id.provice);
		mCity = (TextView) mView.findViewById(R.id.city);
		mAddress = (EditText) mView.findViewById(R.id.address_et);
		mPhone = (EditText) mView.findViewById(R.id.phone);
		mPassword = (TextView) mView.findViewById(R.id.passwords);
		mPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FindActivity.class));
			}
		});
		mNickName.setHintTextColor(R.color.black);
		mEmail.setHintTextColor(R.color.black);
		mTel.setHintTextColor(R.color.black);
		mAddress.setHintTextColor(R.color.black);
		mPhone.setHintTextColor(R.color.black);
		mCompanyName.setHintTextColor(R.color.black);
		// user_type "1" shows "车主" and any other value, including a missing one, shows "货主".
		if (shPreferences.getString("user_type", "").equals("1")) {
			mUserType.setText("车主");
		} else {
			mUserType.setText("货主");
		}
		// inactive codes 0 to 3 each map to a review-state label; any other value leaves mShenhe
		// unchanged.
		if (shPreferences.getString("inactive", "").equals("0")) {
			mShenhe.setText("审核通过");
		}
		if (shPreferences.getString("inactive", "").equals("1")) {
			mShenhe.setText("审核中");
		}
		if (shPreferences.getString("inactive", "").equals("2")) {
			mShenhe.setText("拒绝");
		}
		if (shPreferences.getString("inactive", "").equals("3")) {
			mShenhe.setText("删除列表不显示，无法操作发布");
		}
		mIntegral.setText(shPreferences.getString("integral", ""));
		mUserName.setText(shPreferences.getString("username", ""));
		mNickName.setHint(shPreferences.getString("nickName", ""));
		mCompanyName.setHint(shPreferences.getString("company_name", ""));
		mEmail.setHint(shPreferences.getString("email", ""));
		mTel.setHint(shPreferences.getString("mobile", ""));
		mPhone.setHint(shPreferences.getString("phone", ""));
		mAddress.setHint(shPreferences.getString("address", ""));
		mNickName.setText(shPreferences.getString("nickName", ""));
		mCompanyName.setText(shPreferences.getString("company_name", ""));
		mEmail.setText(shPreferences.getString("email", ""));
		mTel.setText(shPreferences.getString("mobile", ""));
		mPhone.setText(shPreferences.getString("phone", ""));
		mProvice.setText(shPreferences.getString("province", ""));
		mCity.setText(shPreferences.getString("city", ""));
		mAddress.setText(shPreferences.getString("address", ""));
		// Only a stored gender of "男" checks the male button; anything else, including a missing
		// key, checks the female one and sets sexStr to "0".
		if (shPreferences.getString("gender", "").equals("男")) {
			mBoy.setChecked(true);
			sexStr = "1";
		} else {
			mGirl.setChecked(true);
			sexStr = "0";
		}
		// The editor kept here is the one the handler writes the saved profile through, so setView
		// must run before any MODIFY_SUCCESS message arrives.
		editor = shPreferences.edit();
		System.out.println(shPreferences.getString("avatarUrl", "")
						+ "5555555");
		// imageUrl is read here, which is why setThread is called only after setView.
		imageUrl = shPreferences.getString("avatarUrl", "");

		progressDialog.dismiss();

		mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogs();
			}
		});

		// Keeps sexStr in step with the radio buttons: R.id.sex, the male button, gives "1" and
		// any other checked id gives "0".
		raGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.sex) {
					sexStr = "1";
				} else {
					sexStr = "0";
				}
			}
		});
	}

	public void getTextViewStr() {
		// The user id sent as "user_id" comes from the "userNo" preference rather than from the
		// form.
		idStr = shPreferences.getString("userNo", "");
		nickNameStr = mNickName.getText().toString();
		userTypeStr = shPreferences.getString("user_type", "");
		companyStr = mCompanyName.getText().toString();
		emailStr = mEmail.getText().toString();
		mobilStr = mTel.getText().toString();
		phoneStr = mPhone.getText().toString();
		provinceStr = mProvice.getText().toString();
		cityStr = mCity.getText().toString();
		addressStr = mAddress.getText().toString();
	}

	public static String getUserid() {
		return userid;
	}

	// 修改资料与上传头像的结果
	Handler handler = new Handler() {
		// Runs the result of the profile update and of the avatar upload on the thread whose
		// looper created this handler, so toasts and preference writes stay off the worker
		// threads.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MODIFY_SUCCESS:
					System.out.println("8888888888");
				Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG).show();
					// Saves the values that were just submitted so that setView shows them next
					// time; sexStr "1" is turned back into "男", and any other value into "女".
					editor.putString("nickName", nickNameStr);
					String sex;
					if (sexStr.equals("1")) {
						sex = "男";
					} else {
						sex = "女";
					}
					editor.putString("gender", sex);
					editor.putString("company_name", companyStr);
					editor.putString("email", emailStr);
					editor.putString("mobile", mobilStr);
					editor.putString("phone", phoneStr);
					editor.putString("address", addressStr);
					editor.putString("province", provinceStr);
					editor.putString("city", cityStr);
					// The avatar url is saved only when an upload reply supplied one, so an
					// earlier "avatarUrl" is kept otherwise.
					if (!url.equals("")) {
						editor.putString("avatarUrl", url);
					}
					editor.commit();
					// Finishing the host activity right after the commit closes the screen once
					// the save succeeds.
					getActivity().finish();
					break;
				case MODIFY_FAILED:
					Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_LONG)
									.show();
					break;
				case UPLOAD_SUCCESS:
					Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT)
									.show();
					break;
				case UPLOAD_FAILED:
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT)
									.show();
					break;
			}
		}
	};

	/**
	 * Registers this fragment as the listener of all three wheels and of the confirm button; it
	 * must run after showDialog has inflated new wheels, since each dialog creates new views.
	 */
	private void setUpListener(Context context) {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 初始滑动
	 * 
	 * @param context
	 */
	private void setUpData(Context context) {
		// 初始化数据
		baseUtil.initProvinceDatas();
		// initProvinceDatas fills mProvinceDatas before it is given to the province wheel.
		// updateCities already calls updateAreas, so the district wheel is filled twice here.
		mViewProvince
						.setViewAdapter(new ArrayWheelAdapter<String>(
										context, baseUtil.mProvinceDatas));
		// 设置可见的条目数
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * Builds a new picker dialog on every call, with new wheels and listeners, so the picker
	 * always opens at the first province.
	 */
	private void showDialog() {
		View view = ((Activity) context).getLayoutInflater().inflate(
						R.layout.show_dialog_lo, null);
		// 获得控件
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
		mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		view.findViewById(R.id.btn_canclesss).setOnClickListener(this);
		// 初始监听
		setUpListener(context);
		setUpData(context);
		// The window spans the full width with wrap-content height, and its y is set to the
		// display height to place the sheet toward the bottom of the screen; a touch outside
		// cancels it.
		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
						.getHeight();
		// 设置显示不全屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Changing a wheel refreshes the wheels below it: province to cities and districts, city to
	 * districts. A district change stores the district name and then looks up its zip code by that
	 * name.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			baseUtil.mCurrentDistrictName = baseUtil.mDistrictDatasMap
							.get(baseUtil.mCurrentCityName)[newValue];
			baseUtil.mCurrentZipCode = baseUtil.mZipcodeDatasMap
							.get(baseUtil.mCurrentDistrictName);
		}
	}

	/**
	 * Reads the city index, resolves the city name within the current province, and loads its
	 * districts. A missing district list becomes a single empty entry so the wheel still has one
	 * item and index 0 stays valid.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		baseUtil.mCurrentCityName = baseUtil.mCitisDatasMap
						.get(baseUtil.mCurrentProviceName)[pCurrent];
		String[] areas = baseUtil.mDistrictDatasMap.get(
						baseUtil.mCurrentCityName);
		if (areas == null) {
			areas = new String[]{""};
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
						(Activity) context, areas));
		mViewDistrict.setCurrentItem(0);

	}

	// 修改市区
	private void updateCities() {
		// The province index picks from mProvinceDatas; the city wheel is reset to index 0 so that
		// updateAreas never reads an index left over from the previous province.
		int pCurrent = mViewProvince.getCurrentItem();
		baseUtil.mCurrentProviceName = baseUtil.mProvinceDatas[pCurrent];
		String[] cities = baseUtil.mCitisDatasMap.get(
						baseUtil.mCurrentProviceName);
		if (cities == null) {
			cities = new String[]{""};
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
						(Activity) context, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Shared click handler for the picker's confirm and cancel buttons; confirm copies the
	 * selection into the form before closing the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				showSelectedResult();
				dialog.dismiss();
				break;
			case R.id.btn_canclesss:
				dialog.dismiss();
				break;
		}
	}

	/**
	 * Shows the chosen province and city in a toast and writes them into mProvice and mCity, which
	 * getTextViewStr later reads for submission.
	 */
	private void showSelectedResult() {
		Toast.makeText(context,
						"当前选中:" + baseUtil.mCurrentProviceName + ","
										+ baseUtil.mCurrentCityName, Toast.LENGTH_SHORT)
						.show();
		mCity.setText(baseUtil.mCurrentCityName);
		mProvice.setText(baseUtil.mCurrentProviceName);
	}

	/**
	 * Shows the avatar source chooser as a bottom sheet with the same window setup as the region
	 * picker. Gallery uses request code 0 and camera uses 10, the codes onActivityResult checks.
	 */
	private void showDialogs() {
		View view = getActivity().getLayoutInflater().inflate(
						R.layout.photo_choose_dialog, null);
		button = (Button) view.findViewById(R.id.openPhones);
		button2 = (Button) view.findViewById(R.id.openCamera);
		button3 = (Button) view.findViewById(R.id.cancel);
		dialogs = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialogs.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialogs.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getActivity().getWindowManager().getDefaultDisplay()
						.getHeight();
		// 设置显示不全屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialogs.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialogs.setCanceledOnTouchOutside(true);
		dialogs.show();
		// 相册
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, 0);
				dialogs.cancel();
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The camera path needs mounted external storage because the photo is written to
				// the /imag directory; without it the chooser closes with a toast.
				if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

					try {
						File dir = new File(Environment
										.getExternalStorageDirectory()
										+ "/imag");

						if (!dir.exists()) {
							dir.mkdirs();

						}
						// 调用系统自带的相机
						Intent intent = new Intent(
										"android.media.action.IMAGE_CAPTURE");

						// The fixed file name means each capture overwrites the previous one, and
						// onActivityResult reads this same path back.
						File f = new File(dir, ".jpg");

						// 将文件路径转换成uri

						Uri u = Uri.fromFile(f);

						intent.putExtra("orientation", 0);

						// With EXTRA_OUTPUT set, the camera writes the full image to the file
						// instead of returning it in the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

						startActivityForResult(intent, 10);

					} catch (Exception e) {

						Toast.makeText(
										getActivity().getApplicationContext(),
										"没有找到储存目录", Toast.LENGTH_LONG).show();

						e.printStackTrace();

					}

				} else {

					Toast.makeText(getActivity().getApplicationContext(),
									"没有储存卡", Toast.LENGTH_LONG).show();
					dialogs.cancel();
				}
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.cancel();
			}
		});
	}

	/**
	 * Uploads the decoded bitmap b in a worker thread and shows it in mIcon at once, before the
	 * upload finishes; with no bitmap it only reports UPLOAD_FAILED.
	 */
	private void setPicToVie() {
		if (b == null) {
			handler.sendEmptyMessage(UPLOAD_FAILED);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Encodes the JPEG bytes as a base64 data URI string, which is sent as the "image"
				// field.
				Byes = "data:image/jpeg;base64," + Base64.encodeToString(Bitmap2Bytes(b), Base64.DEFAULT);
				// ===============网络请求=============
				Map<String, String> map = new HashMap<String, String>();
				map.put("image", Byes);
				try {
					strjson = HttpUtil
									.postRequesta(
													"http://203.0.113.10/transportapi/nInterface.php?id=920",
													map);
					System.out.println(strjson);
					// 使用gson
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, String>>() {
					}.getType();
					// The reply is parsed as a string-to-string map; a missing "status" or "url"
					// key throws inside the try, and the empty catch leaves url unchanged.
					maps = gson.fromJson(strjson, type);
					String status = maps.get("status").toString();
					// url is assigned before the status is checked. Status "200" shows the
					// upload-success toast, "400" the failure toast, and any other status shows
					// nothing.
					url = maps.get("url").toString();
					if (status.equals("200")) {
						handler.sendEmptyMessage(UPLOAD_SUCCESS);
					} else if (status.equals("400")) {
						handler.sendEmptyMessage(UPLOAD_FAILED);
					}
				} catch (Exception e) {
				}
			}
		}.start();
		mIcon.setImageBitmap(b);
	}

	// ===============图片压缩=========

	private byte[] Bitmap2Bytes(Bitmap photo) {
		// Compresses at JPEG quality 100, so almost no detail is lost and the upload size is close
		// to the largest the format gives for this bitmap.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
		return b.toByteArray();
	}

	/**
	 * Chooses a sample size, decodes the Uri into b, starts the upload, and closes the chooser
	 * dialog.
	 */
	private void bitmapFactory(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 5 is the default sample size, so the bitmap is decoded at one fifth of each dimension
		// unless both ratios below exceed 1.
		options.inSampleSize = 5;
		options.inJustDecodeBounds = true;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Each ratio is a dimension in options divided by the screen size and rounded up; for
		// example, outHeight 3840 and outWidth 2160 on a 1080x1920 display give 2 and 2, so
		// inSampleSize becomes 2.
		int heightRadio = (int) Math.ceil(options.outHeight / (float) height);
		int widthRadio = (int) Math.ceil(options.outWidth / (float) width);
		if (heightRadio > 1 && widthRadio > 1) {
			if (heightRadio > widthRadio) {
				options.inSampleSize = heightRadio;
			} else {
				options.inSampleSize = widthRadio;
			}
		}
		// Must be false before decodeStream, otherwise only the bounds would be read and b would
		// be null.
		options.inJustDecodeBounds = false;
		try {
			b = BitmapFactory.decodeStream(getActivity().getContentResolver()
							.openInputStream(uri), null, options);
			setPicToVie();
			// Closes the chooser only after a successful decode; if the file is not found, the
			// exception is printed and the dialog stays open.
			dialogs.cancel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
