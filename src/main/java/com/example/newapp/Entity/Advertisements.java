package com.example.newapp.Entity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.newapp.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告
 */
public class Advertisements {

	private final Context context;
	private final boolean autoPlay;
	private final int interval;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Advertisements(Context context, boolean autoPlay, LayoutInflater inflater, int interval) {
		this.context = context;
		this.autoPlay = autoPlay;
		this.interval = interval;
	}

	public View initView(JSONArray advertiseArray) {
		final List<ImageView> images = new ArrayList<ImageView>();
		for (int i = 0; i < advertiseArray.length(); i++) {
			final int position = i;
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(advertiseArray.optJSONObject(i).optString("head_img"), image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("position", position);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			images.add(image);
		}
		final ViewPager pager = new ViewPager(context);
		float density = context.getResources().getDisplayMetrics().density;
		pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * density)));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (autoPlay && images.size() > 1) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (pager.getWindowToken() == null) {
						return;
					}
					pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
					handler.postDelayed(this, interval);
				}
			}, interval);
		}
		return pager;
	}
}
