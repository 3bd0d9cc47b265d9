/*
 * Lets the user photograph items with the camera, shows each shot in a grid behind a fixed add
 * tile, uploads each shot in the background and returns the resulting image URLs to the calling
 * screen. Tapping the add tile opens a bottom dialog whose camera button starts the capture;
 * onActivityResult parks the thumbnail in the bitmap field, and onResume appends it to the grid,
 * starts UploadIma and clears the field. A successful upload tags its grid item with the URL and
 * appends it to PathUrl; a failed one removes the tile. Removing a tile by dialog also strips its
 * URL, and the next button returns PathUrl.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newstool.PathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 
 * 点击上传界面
 * 
 */

public class ShangchuanActivity extends Activity  {
	/**
	 * Base path for a captured image: onActivityResult appends a timestamp and ".jpg" directly
	 * onto it.
	 */
	private final String myimage = PathUtil.getExternalStorageDirectory(this)
			+ "/HDdating/myimage";

	/**
	 * The chooser dialog built by XuanZeImager; openCamera cancels it, so it must already exist
	 * when the camera button runs.
	 */
	private Dialog dialog;

	private GridView gridView1; // 网格显示缩略图
	private SimpleAdapter simpleAdapter; // 适配器
	Button albumButton, cameraButton, cancelButton;
	private File mPhotoFile;
	private String mPhotoPath;
	private Bitmap bitmap;

	/**
	 * Request codes for startActivityForResult; only CAMERA_REQUEST_CODE is handled in
	 * onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private Bitmap bmp; // 导入用于展示的图片
	/**
	 * Grid data source. Index 0 is the add tile, which is added first and never removed, because
	 * removal is offered only for other positions and a failed upload removes only its own item.
	 * Each later map holds a Bitmap under "itemImage" and, once uploaded, the server URL under
	 * "url".
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private String imageName;
	private String url = "http://203.0.113.10/transportapi/nInterface.php?id=206";

	private String userid; // 用户id
	private boolean key; // true：照相 false 视频
	/**
	 * Collects uploaded image URLs, each with a leading comma. After two uploads returning u1 and
	 * u2 it reads ",u1,u2". It stays "" if nothing was uploaded. It is changed only under the
	 * activity's lock, as upload threads and the remove dialog both change it.
	 */
	private volatile String PathUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// userid is sent with every upload and is null if the caller passed none.
		userid = i.getStringExtra("userid");
		key = i.getBooleanExtra("key", false);
		setContentView(R.layout.shangchuan);
		addGridView1();

	}

	/**
	 * Click handler for the back and next views. Both branches finish with result code 0, which
	 * equals RESULT_CANCELED, so the caller must rely on the extras rather than the code; the back
	 * branch adds none.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SC_fanhui_lay: // 返回
			Intent intent = new Intent();
			setResult(0, intent);
			finish();
			break;
		
		case R.id.Void_btn: // 下一步
			
			Intent it = new Intent();
			// Uploads still running at this point have not yet appended their URLs, so PathUrl
			// holds only finished ones and is "" if none have finished.
			it.putExtra("PathUrl", PathUrl);
			setResult(0, it);
			finish();
			break;

		}
	}

	// 添加照片的方法
	private void addGridView1() {
		// Sets the content view a second time after onCreate, then finds the grid in it; the view
		// lookups must come after this call.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.shangchuan);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		// imageItem准备数据源，数据源 List<? extends Map<String, ?>> data
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gridview_addpic); // 加号
		// Seeding the list with the add-tile map puts it at position 0, which the click listener
		// relies on.
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bmp);
		imageItem.add(map);

		// simpleAdapter初始化
		simpleAdapter = new SimpleAdapter(this, imageItem,
				R.layout.griditem_addpic, new String[] { "itemImage" },
				new int[] { R.id.imageView1 });
		// SimpleAdapter's default binding does not put a Bitmap into an ImageView, so this binder
		// does it and returns true to mark the view as handled; returning false leaves other
		// values to the default binding.
		simpleAdapter.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		// 此数据源提供gridView所需展示的
		gridView1.setAdapter(simpleAdapter); // GridView设置适配器

		// 监听图片加号的点击事件
		gridView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Five items means the add tile plus four photos; at that count any tap, including
				// a tap on a photo, shows only a toast, so neither a new shot nor a removal starts
				// from a tap.
				if (imageItem.size() == 5) {
					Toast.makeText(ShangchuanActivity.this, "\u037c\u01ac\ufffd\ufffd\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				} else if (position == 0) { // 点击 + 号
					// 选择照片
					XuanZeImager();
				} else { // 如果图片不为＋默认图，点击图片询问是否移除
					dialog(position);
				}

			}
		});
	}

	protected void XuanZeImager() {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.photo_choose_dialog, null);
		albumButton = (Button) layout.findViewById(R.id.openPhones);
		// Only the camera and cancel buttons stay visible; the album button is hidden.
		albumButton.setVisibility(View.GONE);
		cameraButton = (Button) layout.findViewById(R.id.openCamera);
		cancelButton = (Button) layout.findViewById(R.id.cancel);

		dialog = new Dialog(ShangchuanActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the screen height pushes the dialog to the bottom edge, with full
		// width and wrap-content height.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCamera();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
	}

	protected void openCamera() {
		// No output URI is given, so the camera app returns only a small thumbnail Bitmap in the
		// "data" extra, which onActivityResult reads.
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		dialog.cancel();
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the result is IMG_ followed by eight date digits, an
		// underscore, six time digits and ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera result is handled here; every other result goes straight on to
		// super.
		if (requestCode == CAMERA_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is stored before the try, so even if naming or compression below throws,
			// onResume still adds and uploads it. When the activity returns to the front, onResume
			// runs after this callback, and that is where the grid is updated.
			bitmap = (Bitmap) data.getExtras().get("data");

			try {

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date date = new Date();
				// yyyyMMddHHmmss gives a 14-digit name with second precision.
				imageName = simpleDateFormat.format(date);
				System.out.println(imageName);
				String path = myimage + imageName + ".jpg";

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null bitmap means a shot arrived since the last resume. The order matters: the
		// tile is appended first because UploadIma reads the bitmap field and treats the last list
		// item as the one to tag or remove, and the field is cleared only after that.
		if (bitmap != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", bitmap);
			imageItem.add(map);

			// A fresh adapter replaces the field; an upload thread that fails later uses whatever
			// adapter the field holds at that moment.
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.griditem_addpic, new String[] { "itemImage" },
					new int[] { R.id.imageView1 });
			simpleAdapter.setViewBinder(new ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView i = (ImageView) view;
						i.setImageBitmap((Bitmap) data);
						return true;
					}
					return false;
				}
			});

			gridView1.setAdapter(simpleAdapter); // 设置照片显示
			simpleAdapter.notifyDataSetChanged();
			UploadIma();
			bitmap = null; // 已添加，再次onResume时不重复添加
		}
	}

	private void UploadIma() {
		// The bitmap and its grid item are captured now, because onResume clears the field right
		// after this call and later additions change which item is last.
		final Bitmap bitmap = this.bitmap;
		final HashMap<String, Object> item = imageItem.get(imageItem.size() - 1);

		new Thread(new Runnable() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();

				try {

					ByteArrayOutputStream b = new ByteArrayOutputStream();
					// The image is compressed as JPEG at quality 100. Base64.DEFAULT output
					// contains line breaks, and the data-URI prefix is added before the result is
					// sent as the "image" form field next to "userid".
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把位图Bitmap对象转换成JPEG压缩格式数据后，把压缩数据放进字节流中
					byte[] buffer = b.toByteArray();
					String image = Base64.encodeToString(buffer, Base64.DEFAULT);
					String Byes = "data:image/jpeg;base64," + image;
					map.put("userid", userid);
					map.put("image", Byes);
					String json = postRequesta(url, map);
					// On a non-200 reply json is null, so this throws. The catch then takes the
					// photo off the grid and says the upload failed.
					JSONObject object = new JSONObject(json);
					System.out.println( object + "99999999");
					// This status is a field in the JSON body, separate from the HTTP code that
					// postRequesta already required to be 200. Any other value throws with the
					// server's message, so it takes the same failure path.
					int status = object.getInt("status");
					if (status == 200) {
						String imageUrl = object.getString("url");
						
						// Locks on the activity, the same monitor the remove dialog uses, so this
						// append and a removal cannot interleave their reads and writes of
						// PathUrl.
						synchronized (ShangchuanActivity.this) {
							item.put("url", imageUrl);
							PathUrl=PathUrl+","+imageUrl;
						}
						Log.i("上传结果！", "成功!"+PathUrl);
					} else {
		
						Log.i("上传结果！", "失败!");
						throw new Exception(object.optString("message"));
					}
				} catch (Exception e1) {
					// The list and adapter may be changed only on the main thread, so the removal
					// is posted there. If the user already removed this item, remove finds nothing
					// and the list stays as it is.
					runOnUiThread(new Runnable() {
						public void run() {
							imageItem.remove(item);
							simpleAdapter.notifyDataSetChanged();
							Toast.makeText(ShangchuanActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * grideview中每一个图片的点击事件
	 * 
	 * @param position
	 */
	protected void dialog(final int position) {
		// The map is captured at tap time, so confirming removes this item even if an upload
		// failure shifted positions while the dialog was open.
		final HashMap<String, Object> item = imageItem.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ShangchuanActivity.this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						imageItem.remove(item);
						synchronized (ShangchuanActivity.this) { // 同时去掉它已上传的URL
							// Appending a comma lets every URL be matched as ",url,". Example:
							// removing u1 from ",u1,u2" gives ",u1,u2,", then ",u2,", and the
							// regex ",$" strips the trailing comma to leave ",u2". An item without
							// a URL yields the pattern ",null,", which normally matches nothing,
							// so PathUrl comes back unchanged.
							PathUrl = (PathUrl + ",").replace("," + item.get("url") + ",", ",").replaceFirst(",$", "");
						}
						simpleAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param map
	 *            请求参数（Key-Value）
	 * @return
	 */
	private static String postRequesta(String url, Map<String, String> map)
			throws Exception {
		// Creates a new client for each call and routes it through the system proxy settings; the
		// form is encoded as UTF-8, with one pair per map entry.
		HttpClient client = new DefaultHttpClient();
		((DefaultHttpClient) client).setRoutePlanner(new SystemDefaultRoutePlanner(null));
		String jsonString = null;
		HttpPost post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : map.keySet()) {
			params.add(new BasicNameValuePair(key, map.get(key)));
		}
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
		post.setEntity(entity);
		HttpResponse resp = client.execute(post);
		// The body is read only for an HTTP 200 reply, so any other status returns null. It is
		// read before close because shutting down the connection manager releases the connection.
		if (resp.getStatusLine().getStatusCode() == 200) {
			jsonString = EntityUtils.toString(resp.getEntity());
		}
		close(client);
		return jsonString;
	}

	/**
	 * 关闭HttpClient
	 * 
	 * @param client
	 */
	private static void close(HttpClient client) {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onBackPressed() {
		// System back behaves like the back view: result code 0 with no extras, so the caller
		// keeps any PathUrl it already had.
		Intent it = new Intent();
		setResult(0, it);
		finish();
	}

}
