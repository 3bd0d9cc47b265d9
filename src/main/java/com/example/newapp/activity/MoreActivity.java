/*
 * Runs the "more" screen. On creation it prepares a reusable progress dialog and loads text
 * content on a background thread, and doClick routes each view id to another activity or starts an
 * update check. The check posts the current version and platform. Status 200 stores Url and msg
 * and shows a dialog on the UI thread, while any other status or an exception dismisses the
 * progress dialog and shows a toast. Confirming downloads the APK into a random folder and opens
 * the installer. Cancelling only dismisses the dialog.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.easemob.SouJiKj.IndexActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServiceActivity;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.TApplicatoin;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 更多
 */
public class MoreActivity extends Activity implements IConstants {
	/**
	 * Default download address, replaced by the server's app_url when the update check returns
	 * status 200.
	 */
	private String Url = "http://downloads.example/api/app_logistics.apk";
	Intent it;
	Map strs;
	Map<String, Object> map;
	// 有车
	private static String havecaring;
	// 无车
	private static String nocaring;
	// 关于我们、帮助、联系方式及更新说明
	private String gywm, bz, lxdh, msg;
	private String target;
	private CustomProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// Created once and shown on each update tap. Every outcome of getUpdata or the dialog
		// buttons dismisses it again.
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		initMoreData();
	}
	/**
	 * 获取更多页面的数据
	 */
	private void initMoreData() {
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					String strJson = HttpUtil.postRequests("http://203.0.113.1/transportapi/nInterface.php?id=102");
					System.out.println(strJson);
					Gson gson = new Gson();
					// 获得map中的数据 然后根据key值获取到里面的数据
					Type type = new TypeToken<Map<String, Object>>() {
						}.getType();
					// Gson turns nested JSON objects into maps, so "data" arrives as a Map. A
					// missing "data" or a non-string value such as a number throws, and the catch
					// only logs it.
					map = gson.fromJson(strJson, type);
					strs = (Map) map.get("data");
					gywm = (String) strs.get("about");
					bz = (String) strs.get("help");
					lxdh = (String) strs.get("contact");
					System.out.println(gywm + "ggggg");
					System.out.println(bz + "bbbbbb");
					System.out.println(lxdh + "llllll");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.more_back:
			finish();
			break;
		case R.id.more_have:
			it = new Intent(MoreActivity.this, YoucheActivity.class);
			startActivity(it);
			break;
		case R.id.more_not_have:
			it = new Intent(MoreActivity.this, WucheActivity.class);
			startActivity(it);
			break;
		case R.id.more_wen:
			it = new Intent(MoreActivity.this, MoreWxActivity.class);
			startActivity(it);
			break;
		// 更新
		case R.id.more_update:
			// Shown before the thread starts, so the user sees progress while the version request
			// runs.
			progressDialog.show();
			getUpdata();
			break;
		// 帮助
		case R.id.bz:
			it = new Intent(MoreActivity.this, ServiceActivity.class);
			startActivity(it);
			break;
		// 意见反馈
		case R.id.more_opinion:
			it = new Intent(MoreActivity.this, OponionActivity.class);
			startActivity(it);
			break;
		// 关于我们
		case R.id.gywm:
			it = new Intent(MoreActivity.this, IndexActivity.class);
			startActivity(it);
			break;
		}

	}
	/**
	 * 更新版本
	 */
	private void getUpdata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,String> m=new HashMap<String,String>();
					m.put("version", TApplicatoin.getInstance().getVersion());
					m.put("api_type", "android");
					String json = HttpUtil.postRequest("http://203.0.113.1/transportapi/nInterface.php?id=910",
							(HashMap<String, String>) m);
					JSONObject object = new JSONObject(json);
					if (object.getInt("status")==200) {
						Url = object.getString("app_url");
						msg=object.getString("message");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showUpdataDialog();
							}
						});
					}else {
						// Any status other than 200 is reported as already up to date.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(), "当前为最新版本", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network and parse failures also dismiss the progress dialog, so it never
					// stays on screen.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "网络异常,请检查网络", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	private void showUpdataDialog(){
		// The check can finish after the user has left this screen, and this guard skips showing a
		// dialog on an activity that is closing.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builer = new AlertDialog.Builder(MoreActivity.this) ;
		builer.setCancelable(false);
		builer.setTitle("更新");
		builer.setMessage(msg);
		//当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//开始下载
				progressDialog.dismiss();
				downLoadApk();
			}
		});
		//当点取消按钮时关闭加载框
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progressDialog.dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	private void downLoadApk() {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		// Not cancelable, so the bar stays until onSuccess or onFailure dismisses it.
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				downloadApk(Url, pd);
			}
		}.start();
	}
	protected void downloadApk(final String url, final ProgressDialog pd) {
		// 新建xuitls
		// /sdcard/UUID/
		target = "/sdcard/" + UUID.randomUUID().toString() + "/"
				+ url.substring(url.lastIndexOf("/") + 1);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, target, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Byte counts are narrowed to int for the progress bar.
						pd.setMax((int) total);
						pd.setProgress((int) current);
						super.onLoading(total, current, isUploading);
					}
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						pd.dismiss();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Uses the target field set at the start of this download.
								File file = new File(target);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri uri = Uri.fromFile(file);
								String type = "application/vnd.android.package-archive";
								intent.setDataAndType(uri, type);
								startActivity(intent);
							}
						});
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), "下载新版本失败",
								Toast.LENGTH_LONG).show();
					}
				});
	} 
	public static String getHavecaring() {
		return havecaring;
	}

	public void setHavecaring(String havecaring) {
		MoreActivity.havecaring = havecaring;
	}

	public static String getNocaring() {
		return nocaring;
	}

	public void setNocaring(String nocaring) {
		MoreActivity.nocaring = nocaring;
	}

}
