/*
 * Gathers a registration form, validates it, and hands the entered values to an upload screen.
 * onCreate reads the "user_type" extra and binds the views. Each Next click copies every field
 * into a new CarInfo, runs the checks in a fixed order and shows a toast for the first one that
 * fails. When all checks pass, it starts one of two upload activities, chosen by user type, and
 * passes the values as intent extras.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.wxapi.CarRegistUploadZJ;
import com.easemob.SouJiKj.wxapi.GoodsRegistUploadZJ;
import com.calvebex.model.CarInfo;
import com.calvebex.view.MyEditText;

/**
 * Collects the vehicle registration form and validates it before moving on to the upload step.
 */
public class RegistActivity extends Activity {
	private TextView mNext;
	private MyEditText mName;
	private MyEditText mTel;
	private MyEditText mVerification;
	private TextView mGetVerification;
	private TextView mVerificateNow;
	private MyEditText mPassword;
	private MyEditText mPasswordAgain;
	private MyEditText mWeChat;
	private MyEditText mEmail;
	private MyEditText mCarNumber;
	private MyEditText mAddress;
	/**
	 * Replaced on every Next click by getText and read only by the click handler, so it never
	 * holds values from an earlier click.
	 */
	private CarInfo carInfo;
	/**
	 * Set once in onCreate. A value of "2" skips the car number check and routes to
	 * GoodsRegistUploadZJ. It is null when the extra is absent, and "2".equals(null) is false, so
	 * that case takes the car path.
	 */
	private String userType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_regist);
		userType = getIntent().getStringExtra("user_type");
		initView();
		// Must come after initView, because mNext is still null until findViewById assigns it
		// there.
		mNext.setOnClickListener(new MyNextClick());
	}

	
	private void initView() {
		mNext = (TextView) findViewById(R.id.next);
		mName = (MyEditText) findViewById(R.id.input_name);
		mTel = (MyEditText) findViewById(R.id.input_tel);
		mVerification = (MyEditText) findViewById(R.id.input_verification);
		mGetVerification = (TextView) findViewById(R.id.get_verification);
		mVerificateNow = (TextView) findViewById(R.id.verificate_now);
		mPassword = (MyEditText) findViewById(R.id.password);
		mPasswordAgain = (MyEditText) findViewById(R.id.password_again);
		mWeChat = (MyEditText) findViewById(R.id.wechat);
		mEmail = (MyEditText) findViewById(R.id.email);
		mCarNumber = (MyEditText) findViewById(R.id.car_number);
		mAddress = (MyEditText) findViewById(R.id.address);
	}
	public class MyNextClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Has to run first: carInfo is null before the first click, and the checks below read
			// from it.
			getText();
			// Messages are indexed in the order the checks run below; index 7 is the password
			// mismatch.
			String[] nullstr = {"姓名不能为空","手机号不能为空","验证码不能为空","密码不能为空","再次输入密码不能为空",
					"车牌号不能为空","地址不能为空","两次输入的密码不一致"};
			// Only the first failing check is reported. WeChat and email are never checked, so
			// they may be left empty.
			if(checkText(carInfo.getName())){
				Toast.makeText(RegistActivity.this, nullstr[0], Toast.LENGTH_SHORT).show();
			}else 
			if(checkText(carInfo.getTel())){
				Toast.makeText(RegistActivity.this, nullstr[1], Toast.LENGTH_SHORT).show();
			}else 
			if(checkText(carInfo.getVerification())){
				Toast.makeText(RegistActivity.this, nullstr[2], Toast.LENGTH_SHORT).show();
			}else 
			if(checkText(carInfo.getPassword())){
				Toast.makeText(RegistActivity.this, nullstr[3], Toast.LENGTH_SHORT).show();
			}else 
			if(checkText(carInfo.getPassword_again())){
				Toast.makeText(RegistActivity.this, nullstr[4], Toast.LENGTH_SHORT).show();
			}else 
			if(!"2".equals(userType) && checkText(carInfo.getCarNumber())){
				Toast.makeText(RegistActivity.this, nullstr[5], Toast.LENGTH_SHORT).show();
			}else 
			if(checkText(carInfo.getAddress())){
				Toast.makeText(RegistActivity.this, nullstr[6], Toast.LENGTH_SHORT).show();
			}else 
			if(!carInfo.getPassword().equals(carInfo.getPassword_again())){
				Toast.makeText(RegistActivity.this, nullstr[7], Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(RegistActivity.this, "2".equals(userType) ? GoodsRegistUploadZJ.class : CarRegistUploadZJ.class);
				intent.putExtra("full_name", carInfo.getName());
				// The phone number is sent under the key "username". The verification code and the
				// car number are checked above but not put into the intent.
				intent.putExtra("username", carInfo.getTel());
				intent.putExtra("password", carInfo.getPassword());
				intent.putExtra("wechat", carInfo.getWeChat());
				intent.putExtra("email", carInfo.getEmail());
				// Province and city are fixed literals and do not come from the form.
				intent.putExtra("province", "广东");
				intent.putExtra("city", "深圳");
				intent.putExtra("address", carInfo.getAddress());
				startActivity(intent);
			}
		}
	}
	
	private void getText() {
		// A fresh CarInfo on every click, so each check sees the fields as they are now.
		carInfo = new CarInfo();
		carInfo.setName(getEditTextString(mName));
		carInfo.setTel(getEditTextString(mTel));
		carInfo.setVerification(getEditTextString(mVerification));
		carInfo.setPassword(getEditTextString(mPassword));
		carInfo.setPassword_again(getEditTextString(mPasswordAgain));
		carInfo.setWeChat(getEditTextString(mWeChat));
		carInfo.setEmail(getEditTextString(mEmail));
		carInfo.setCarNumber(getEditTextString(mCarNumber));
		carInfo.setAddress(getEditTextString(mAddress));
	}
	
	private String getEditTextString(MyEditText v) {
		// Returns the text exactly as typed, without trimming, so a field that holds only spaces
		// passes checkText.
		return v.getText().toString();
	}
	/**
	 * @return true if empty, false if not empty
	 */
	private boolean checkText(String str) {
		return str.equals("");
	}
}
