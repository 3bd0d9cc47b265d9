/*
 * Adapter that builds each grid cell in code, a fixed-height image above an optional caption, and
 * reuses cells through a ViewHolder stored as the view tag. Images are fetched through the shared
 * ImageLoader, which TApplicatoin initializes; empty captions are hidden. The item list is held by
 * the ArrayAdapter superclass, which getView reads by position.
 */
package com.calvebex.utils.gridviewasy;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 网格图片适配器: 图片由 Universal Image Loader 异步加载, 文字不为空时显示在下方
 */
public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {

	private Activity activity;

	public ImageAndTextListAdapter(Activity activity, List<ImageAndText> imageAndTexts, GridView gridView) {
		// Resource id 0 is passed because getView never inflates a layout; it builds every view
		// itself.
		super(activity, 0, imageAndTexts);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.image = new ImageView(activity);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 80dp converted to pixels for this screen; e.g. at density 2.0 the image row is 160
			// px tall.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
					activity.getResources().getDisplayMetrics());
			cell.addView(holder.image, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, size));
			holder.text = new TextView(activity);
			holder.text.setGravity(Gravity.CENTER);
			cell.addView(holder.text, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageAndText item = getItem(position);
		String url = item.getImageUrl();
		// Clearing first stops a recycled cell from showing the previous item's picture while the
		// new one loads or when the new item has no address.
		holder.image.setImageDrawable(null);
		if (url != null && url.length() > 0) {
			ImageLoader.getInstance().displayImage(url, holder.image);
		}
		String text = item.getText();
		if (text == null || text.length() == 0) {
			// GONE rather than INVISIBLE, so image-only cells take no space for a caption.
			holder.text.setVisibility(View.GONE);
		} else {
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(text);
		}
		return convertView;
	}

	/**
	 * Caches a cell's two child views so a recycled cell needs no lookups.
	 */
	static class ViewHolder {
		ImageView image;
		TextView text;
	}
}
