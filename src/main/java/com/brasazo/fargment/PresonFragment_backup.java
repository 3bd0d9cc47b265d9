/*
 * Shows the user's stored profile from the "user" SharedPreferences: id, name, gender, mobile,
 * email and WeChat. It also shows an avatar loaded from the stored avatarUrl with Universal Image
 * Loader. setView fills the text fields and sets imageUrl, and setThread then loads that URL into
 * the image view. The edit label opens AmendActivity for a result and passes the current URL. A
 * returned "data" extra of "成功" reads the preferences and loads the avatar again. The user number
 * is also kept in a static field that getUserid returns.
 */
package com.brasazo.fargment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.SouJiKj.AmendActivity;
import com.easemob.SouJiKj.R;
import com.brasazo.activity.x.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PresonFragment_backup extends Fragment {

	private View mView;

	private TextView id, nike, gender, phone, mail, wechat, XG;

	private SharedPreferences shPreferences;

	private SharedPreferences.Editor editor;

	private ImageView image;

	private ImageLoader mImageLoader;

	private String imageUrl;

	private Bitmap bitmap = null;

	private CustomProgressDialog progressDialog;

	/**
	 * Static and null until setView has run once; getUserid returns it.
	 */
	private static String userid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_ge_ren_xin_xi, container,
				false);
		progressDialog = new CustomProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Shown here and dismissed at the end of setView, which reads the preferences on this same
		// thread.
		progressDialog.show();
		mImageLoader = ImageLoader.getInstance();
		
		// Must run first, because it finds the image view and sets imageUrl, and setThread uses
		// both.
		setView();
		if(imageUrl != null || !imageUrl.equals("")){
		setThread();
		}
		return mView;
	}

	/**
	 * 加载头像照片
	 */
	
	private void setThread() {
		 
		   // One placeholder covers loading, an empty URL and a failure, so an empty avatarUrl
		   // shows it. Memory and disk caching let the same URL be served from cache. The
		   // 360-pixel corner radius rounds a typical avatar into a circle, and RGB_565 stores no
		   // alpha.
		   DisplayImageOptions options = new DisplayImageOptions.Builder()
	                .showImageOnLoading(R.drawable.sign05) // resource or drawable
	                .showImageForEmptyUri(R.drawable.sign05) // resource or drawable
	                .showImageOnFail(R.drawable.sign05) // resource or drawable
	                .resetViewBeforeLoading(true)
	                .cacheInMemory(true)
	                .cacheOnDisk(true)
	                .considerExifParams(false)
	                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .displayer(new RoundedBitmapDisplayer(360)) 
	                .handler(new Handler())
	                .build();
	        
	        mImageLoader.displayImage(imageUrl, image, options);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment is shown again, the shared title bar is set to this screen's title.
		if(!hidden){
		((TextView)getActivity().findViewById(R.id.User_Title)).setText("个人中心");
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 重载onActivityResult 判断回调值 是否成功
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any request code is accepted. The constant is compared first so a missing extra does not
		// throw, and a null Intent is skipped.
		if (data != null && "成功".equals(data.getStringExtra("data"))) {
			progressDialog.show();
			setView();
			setThread();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 加载个人消息
	 */
	private void setView() {
		// Views are found again on every call, so calling this after an edit only rebinds them.
		id = (TextView) mView.findViewById(R.id.GRZL_ID);
		nike = (TextView) mView.findViewById(R.id.GRZL_nike_TV);
		gender = (TextView) mView.findViewById(R.id.GRZL_XB_TV);
		phone = (TextView) mView.findViewById(R.id.GRZL_SJ_TV);
		mail = (TextView) mView.findViewById(R.id.GRZL_mail_TV);
		wechat = (TextView) mView.findViewById(R.id.GRZL_Wechrt_TV);
		XG = (TextView) mView.findViewById(R.id.GRZL_XG_Tv);
		image = (ImageView) mView.findViewById(R.id.GRZL_image);

		shPreferences = getActivity().getSharedPreferences("user",
				Context.MODE_APPEND);
		editor = shPreferences.edit();

		System.out.println(shPreferences.getString("avatarUrl", "") + "5555555");
		// Empty string when no avatar is stored.
		imageUrl = shPreferences.getString("avatarUrl", "");
		id.setText(shPreferences.getString("userNo", "") + "");
		userid = shPreferences.getString("userNo", "");
		nike.setText(shPreferences.getString("name", "") + "");
		gender.setText(shPreferences.getString("gender", "") + "");
		phone.setText(shPreferences.getString("mobile", "") + "");
		mail.setText(shPreferences.getString("email", "") + "");
		wechat.setText(shPreferences.getString("wechat", "") + "");
		// Closes the dialog opened by onCreateView or onActivityResult.
		progressDialog.dismiss();

		XG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 0; the edit screen's reply comes back through onActivityResult.
				startActivityForResult(
						new Intent(getActivity(), AmendActivity.class)
								.putExtra("imageUrl", imageUrl), 0);

			}
		});

	}
	
	/**
	 * Returns the last userNo read by any instance, or null if no instance has run setView.
	 */
	public static String getUserid() {
		return userid;
	}
}
