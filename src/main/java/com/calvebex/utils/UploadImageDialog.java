/*
 * Two static steps share one dialog reference. showDialog opens a sheet that starts either the
 * gallery picker (request 0) or the camera (request 10) for the caller's activity, and once the
 * activity has the image Uri it calls bitmapFactory. That method decodes the image scaled to the
 * screen, shows it, closes any open sheet, and on a background thread posts it base64-encoded to
 * the upload endpoint. The outcome reaches the caller only as a Handler message, with the returned
 * address left in the static url field on success.
 */
package com.calvebex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.example.newstool.ImageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择图片 (相册 / 相机) 并上传 (id 920), 结果通过调用者的 Handler 返回
 */
public class UploadImageDialog {

	/** 上传成功 */
	private static final int UPLOAD_SUCCESS = 77777;
	/** 上传失败 */
	private static final int UPLOAD_FAILED = 88888;

	/** 最近一次上传得到的图片地址 */
	public static String url = "";

	/**
	 * The most recent sheet, kept so bitmapFactory can close it; a second showDialog call replaces
	 * the reference.
	 */
	private static Dialog dialog;

	/**
	 * 显示打开相机和图库的对话框; 结果回到 activity 的 onActivityResult (相册 0, 相机 10)
	 */
	public static void showDialog(final Activity activity) {
		View layout = activity.getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		Button albumButton = (Button) layout.findViewById(R.id.openPhones);
		Button cameraButton = (Button) layout.findViewById(R.id.openCamera);
		Button cancelButton = (Button) layout.findViewById(R.id.cancel);
		final Dialog d = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog = d;
		d.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = d.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 宽度占满屏幕
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		d.onWindowAttributesChanged(wl);
		// 点击外部取消
		d.setCanceledOnTouchOutside(true);
		d.show();
		// 打开相册
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(pickIntent, 0);
				// The sheet closes as soon as the gallery starts; the chosen image comes back in
				// the activity's onActivityResult with request code 0.
				d.cancel();
			}
		});
		// 打开相机
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera writes its photo to external storage, so it is offered only when that
				// storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						File dir = new File(Environment
								.getExternalStorageDirectory() + "/imag");
						if (!dir.exists())
							dir.mkdirs();
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// Every capture goes to the same file in the "imag" directory, passed as
						// EXTRA_OUTPUT, so a new photo replaces the previous one; the sheet stays
						// open on this path and bitmapFactory closes it later.
						File f = new File(dir, ".jpg");
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						activity.startActivityForResult(intent, 10);
					} catch (Exception e) {
						Toast.makeText(activity.getApplicationContext(), "没有找到储存目录",
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(activity.getApplicationContext(), "没有储存卡",
							Toast.LENGTH_LONG).show();
					d.cancel();
				}
			}
		});
		// 取消
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.cancel();
			}
		});
	}

	/**
	 * 按屏幕大小缩放读取 uri 的图片, 显示在 target, 关闭对话框, 然后在子线程上传;
	 * 成功 (status "200") 先设 url 再发 77777, 否则发 88888
	 */
	public static void bitmapFactory(Activity activity, Uri uri, ImageView target,
			final Handler handler) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 先只读尺寸
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// An inSampleSize of N keeps every Nth pixel in each direction, e.g. 2 decodes a
			// quarter of the pixels, which keeps large photos within memory.
			options.inSampleSize = ImageUtil.sampleSize(options.outWidth, options.outHeight,
					dm.widthPixels, dm.heightPixels);
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			// Any failure to open or decode the Uri leaves bitmap null.
			e.printStackTrace();
		}
		// The sheet is closed whether or not decoding worked, since the camera path leaves it
		// open.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		// A failed decode is reported through the handler at once, before any thread starts, and
		// nothing is shown in target.
		if (bitmap == null) {
			handler.sendEmptyMessage(UPLOAD_FAILED);
			return;
		}
		if (target != null) {
			target.setImageBitmap(bitmap);
		}
		final Bitmap b = bitmap;
		// Compression and the network call run off the main thread; the handler delivers each
		// message to the thread that owns its looper.
		new Thread() {
			@Override
			public void run() {
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					// The JPEG at quality 100 is sent as a data URI in the "image" form field.
					String image = "data:image/jpeg;base64,"
							+ Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					Map<String, String> map = new HashMap<String, String>();
					map.put("image", image);
					String json = HttpUtil.postRequesta(IConstants.BYTE2URL, map);
					Type type = new TypeToken<Map<String, String>>() {
					}.getType();
					Map<String, String> maps = new Gson().fromJson(json, type);
					// Success requires the status value "200"; url is set before the message is
					// sent, so the handler can read it right away.
					if (maps != null && "200".equals(maps.get("status"))) {
						String u = maps.get("url");
						// A reply without a url entry stores an empty string.
						url = u == null ? "" : u;
						handler.sendEmptyMessage(UPLOAD_SUCCESS);
					} else {
						handler.sendEmptyMessage(UPLOAD_FAILED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(UPLOAD_FAILED);
				}
			}
		}.start();
	}
}
