/*
 * Full-screen viewer that loads the address passed in the "imageUrl" extra through the shared
 * ImageLoader and closes when the picture is tapped.
 */
package com.brasazo.activity.x;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.easemob.SouJiKj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图: 全屏显示 extra "imageUrl" 的图片, 点击或返回键关闭
 */
public class ImageActivity extends Activity {
	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		mImage = (ImageView) findViewById(R.id.image_full);
		mImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing or empty extra leaves the view blank instead of calling the loader, which is
		// initialized once in TApplicatoin.onCreate.
		String url = getIntent().getStringExtra("imageUrl");
		if (url != null && url.length() > 0) {
			ImageLoader.getInstance().displayImage(url, mImage);
		}
	}
}
