/*
 * Shows a paged list of users for the current city, fetched by POSTing the stored user number,
 * city and page number from a worker thread and parsing the reply with Gson into a map whose
 * "list" holds the rows. The worker passes a reply that has a list to the main-thread handler,
 * which replaces the rows on refresh or appends them on load-more; an empty or failed reply goes
 * through endLoad instead. Vadapter draws every row from the static list mp, and each row can
 * follow or unfollow through AddAttention, which marks the changed row so later redraws show the
 * new state. The header opens a city picker whose result reloads page one, and a bottom dialog
 * offers three apply screens.
 */
package com.easemob.SouJiKj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.newapp.AutoListView;
import com.example.newapp.AutoListView.OnLoadListener;
import com.example.newapp.AutoListView.OnRefreshListener;
import com.example.newapp.activity.Activity01;
import com.example.newstool.CityUtil;
import com.example.newstool.HttpUtil;
import com.example.newstool.UserAvatar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header and as the pull-to-refresh and load-more listener
 * of the AutoListView.
 */
public class SignActivity extends Activity implements OnClickListener,
		OnRefreshListener, OnLoadListener {
	private TextView City_tv;
	private LinearLayout Back_lay;
	private LinearLayout Apply_lay;
	private AutoListView listView;
	private Vadapter adapter;
	private SharedPreferences shPreferences;
	/**
	 * Page to request next; onLoad raises it before the request and endLoad lowers it again when
	 * that page brings nothing, so it only advances on success.
	 */
	private int pagenum = 1;
	/**
	 * Read once when the activity is built; null is turned into an empty string before it is shown
	 * or sent.
	 */
	private String City = CityUtil.getCitys();
	private String userid;
	private String state = "";
	private String APIurl = "http://203.0.113.10/transportapi/nInterface.php?id=129";
	private Dialog dialog;
	private Bitmap bitmap;
	private CustomProgressDialog progressDialog;
	private Map<String, Object> maps = null;
	/**
	 * Rows shown by the adapter; static, so it outlives one activity instance, and it is only
	 * changed on the main thread (handler and runOnUiThread blocks).
	 */
	private static List<Map> mp = new ArrayList<Map>();
	private static List<Map> map;
	private String message;
	/**
	 * code holds the position of the last row whose follow state changed, rulrt the direction: 1
	 * followed, 2 unfollowed, 0 after a refresh so no row is overridden.
	 */
	private int code, rulrt = 0;
	private ImageLoader mImageLoader;
	Button button, button2, button3;
	/**
	 * Created on the main thread, so handleMessage runs there; msg.what is the refresh flag from
	 * setThread (0 replace, 1 append) and msg.obj the parsed reply, which always has a non-null
	 * "list" here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			maps = (Map<String, Object>) msg.obj;
			map = (List<Map>) maps.get("list");
			switch (msg.what) {
			case 0: 
				try {
					listView.onRefreshComplete();
					// Refresh throws away old rows and builds a new adapter, so load-more always
					// finds an adapter already set.
					mp.clear();
					mp.addAll(map);
					rulrt = 0;
					adapter = new Vadapter(SignActivity.this);
					listView.setAdapter(adapter);
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SignActivity.this, "请检查网络", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case 1:
				listView.onLoadComplete();
				mp.addAll(map);
				// A page of at most 9 rows is taken as the last: 10 rows give no toast, 7 rows do.
				if (map.size() <= 9) {
					Toast.makeText(SignActivity.this, "已加载所有数据", 100).show();
				}
				break;
			}
			// Runs for both cases after the switch, giving the list view the size of the page just
			// received.
			listView.setResultSize(map.size());
			adapter.notifyDataSetChanged();
		}

	};

	/**
	 * The progress dialog is shown before the first request and closed either by handler case 0 or
	 * by endLoad; userid must be read before setThread, since the worker sends it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_long_item);
		progressDialog = new CustomProgressDialog(SignActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		shPreferences = getSharedPreferences("user", Context.MODE_APPEND);
		userid = shPreferences.getString("userNo", "");
		SetView();
		setThread(0);
		mImageLoader = ImageLoader.getInstance();

	}

	/** Ends a load that brought no rows: the dialog closes, and a failed next page is asked for again. */
	private void endLoad(int refresh) {
		progressDialog.dismiss();
		// Example: pagenum is 3 and page 3 comes back empty, so pagenum drops to 2 and the next
		// onLoad raises it to 3 and requests page 3 again.
		if (refresh == 1) {
			pagenum--;
			listView.onLoadComplete();
		} else {
			listView.onRefreshComplete();
		}
	}

	/**
	 * refresh 0 means first page or pull-to-refresh, 1 means next page; the network call stays off
	 * the main thread and every UI change goes back through runOnUiThread or the handler.
	 */
	private void setThread(final int refresh) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// pagenum is read when the thread runs, so callers must set it before calling
					// setThread.
					String pag = Integer.toString(pagenum);
					Map<String, String> map = new HashMap<String, String>();
					if (City == null) {
						City = "";
					}
					map.put("to_user_id", userid);
					map.put("city", City);
					map.put("pagenum", pag);

					String strjson = HttpUtil.postRequesta(APIurl, map);
					System.out.println(strjson + "222" + map);
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String, Object>>() {
					}.getType();
					// A null or empty reply makes Gson return null, so maps.get below throws and
					// the catch block ends the load.
					maps = gson.fromJson(strjson, type);
					if (maps.get("list") == null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								endLoad(refresh);
								// On a refresh with no rows the old rows are cleared, so a new
								// city never shows the previous city's list; on load-more the
								// loaded rows stay.
								if (refresh != 1) {
									mp.clear();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
								Toast.makeText(getApplicationContext(), "没有签约用户", Toast.LENGTH_LONG)
										.show();
							}
						});
					} else {
						// The refresh flag travels in msg.what so the handler knows whether to
						// replace or append.
						Message msg = handler.obtainMessage();
						msg.what = refresh;
						msg.obj = maps;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any failure, from the request or from parsing, ends the load the same way as
					// an empty reply, so the spinner and list footer are never left running.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endLoad(refresh);
							Toast.makeText(SignActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Binds the header views and list listeners; the city label shows an empty string when no city
	 * is known.
	 */
	private void SetView() {
		Back_lay = (LinearLayout) findViewById(R.id.Signlist_Back_lay);
		Apply_lay = (LinearLayout) findViewById(R.id.Signlist_Apply_lay);
		City_tv = (TextView) findViewById(R.id.Signlist_City_tv);
		listView = (AutoListView) findViewById(R.id.Signlist_lv);

		Back_lay.setOnClickListener(this);
		Apply_lay.setOnClickListener(this);
		City_tv.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		if (City == null)
			City = "";
		City_tv.setText("" + City);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Signlist_Back_lay:
			finish();
			break;
		case R.id.Signlist_City_tv:
			Intent it = new Intent(SignActivity.this, Activity01.class);
			// The picker's result comes back in onActivityResult, which does not check the request
			// code.
			startActivityForResult(it, 0);
			break;
		case R.id.Signlist_Apply_lay:

			ShowDialog();
			break;
		}
	}

	public Bitmap getavaUrl(final String avaUrl) {
		try {
			if (!avaUrl.equals("null")) {
				new Thread(new Runnable() {
					public void run() {
						bitmap = UserAvatar.getAvatar(avaUrl);
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Builds a bottom sheet from the photo chooser layout with its three buttons relabelled; each
	 * choice opens its screen with userid and closes the dialog. The buttons and dialog fields are
	 * replaced on every call.
	 */
	private void ShowDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		button = (Button) view.findViewById(R.id.openPhones);
		button2 = (Button) view.findViewById(R.id.openCamera);
		button3 = (Button) view.findViewById(R.id.cancel);
		button.setText("个人申请");
		button2.setText("企业申请");
		button3.setText("我的签约");
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the dialog to the bottom edge; width fills the
		// screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(SignActivity.this,
						SignPerActivity.class).putExtra("userid", userid));
				dialog.cancel();
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SignActivity.this,
						SigncomActivity.class).putExtra("userid", userid));
				dialog.cancel();
			}
		});
		button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						ApplyActivity.class).putExtra("userid", userid));
				dialog.cancel();
			}
		});
	}

	/**
	 * Raised before the request; endLoad lowers it again if the page fails.
	 */
	public void onLoad() {
		pagenum++;
		setThread(1);
	}

	/**
	 * Back to the first page so the handler's replace branch runs.
	 */
	public void onRefresh() {
		pagenum = 1;
		setThread(0);
	}

	/**
	 * If the picker returns no intent, data.getStringExtra throws, the catch skips the reload, and
	 * the super call still runs.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			City_tv.setText("" + data.getStringExtra("city"));
			City = data.getStringExtra("city");
			pagenum = 1;
			setThread(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads mp directly rather than a copy, so any change to mp must be followed by
	 * notifyDataSetChanged.
	 */
	class Vadapter extends BaseAdapter {
		Context context;
		ViewHolder holder;

		public Vadapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return mp.size();
		}

		@Override
		public Object getItem(int position) {
			return mp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates and looks up the views once per recycled row, keeping them in the tag; the
			// holder field is overwritten on every call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_long_term, null);
				holder.ListName = (TextView) convertView
						.findViewById(R.id.Signlist_usem_tv);
				holder.ListCity = (TextView) convertView
						.findViewById(R.id.Signlist_City_tv);
				holder.ListMan = (TextView) convertView
						.findViewById(R.id.Signlist_man_tv);
				holder.Avater = (ImageView) convertView
						.findViewById(R.id.Signlist_avaurl_image);
				holder.Attention1 = (ImageView) convertView
						.findViewById(R.id.Signlist_attention1_lay);
				holder.Attention2 = (ImageView) convertView
						.findViewById(R.id.Signlist_attention2_lay);
				holder.Sig_Lay = (LinearLayout) convertView
						.findViewById(R.id.Sig_Lay);
				holder.button = (Button) convertView.findViewById(R.id.butn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row map becomes a JSONObject; a missing key throws, the catch leaves that and
			// all later fields null, and nulls are shown as the text "null".
			JSONObject maps = new JSONObject(mp.get(position));
			if (position % 4 == 0) {
				holder.Sig_Lay.setBackgroundResource(R.color.signa);
			} else if (position - 1 == 0) {
				holder.Sig_Lay.setBackgroundResource(R.color.signb);
			} else if (position - 2 == 0) {
				holder.Sig_Lay.setBackgroundResource(R.color.signc);
			} else if (position - 3 == 0) {
				holder.Sig_Lay.setBackgroundResource(R.color.signd);
			}
			String avaUrl = null, username = null, state = null, city = null, count = null, id = null;
			// Sized to the list, but only the current position is filled; if "code" is missing it
			// stays 0 and the row shows the follow icon.
			int[] de = new int[mp.size()];
			try {
				avaUrl = maps.getString("avatar");
				username = maps.getString("username");
				state = maps.getString("state");
				city = maps.getString("city");
				count = maps.getString("count");
				id = maps.getString("id");
				de[position] = maps.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.sign05)
					.showImageForEmptyUri(R.drawable.sign05)
					.showImageOnFail(R.drawable.sign05)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(360))
					.handler(new Handler()).build();
			mImageLoader.displayImage(avaUrl, holder.Avater, options);

			final String url = avaUrl;
			final String id1 = id;
			// Both icons get the row position as their view id.
			holder.Attention1.setId(position);
			holder.Attention2.setId(position);
			holder.ListName.setText("" + username);
			holder.ListCity.setText(state + city);
			holder.ListMan.setText("" + count);
			holder.Sig_Lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(SignActivity.this,
							UserDataListActivity.class).putExtra("id", id1)
							.putExtra("avaUrl", url));
				}
			});
			holder.Attention1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					progressDialog.show();
					// Type 1 follows the row's user; the spinner is closed by AddAttention on
					// every outcome.
					AddAttention(userid, id1, 1, position);
				}
			});
			// A row whose code is 1 shows Attention2 (already followed), any other value shows
			// Attention1.
			if (de[position] == 1) {
				holder.Attention1.setVisibility(View.GONE);
				holder.Attention2.setVisibility(View.VISIBLE);

			} else {
				holder.Attention2.setVisibility(View.GONE);
				holder.Attention1.setVisibility(View.VISIBLE);
			}
			// 代码解决滑动出现重复现象
			if (position == code) {
				// Overrides only the row last changed by AddAttention. Example: following row 4
				// sets code 4 and rulrt 1, so row 4 shows Attention2 even if its map were redrawn
				// first; after a refresh rulrt is 0 and nothing is overridden.
				if (rulrt == 1) {
					holder.Attention1.setVisibility(View.GONE);
					holder.Attention2.setVisibility(View.VISIBLE);
				} else if (rulrt == 2) {
					holder.Attention2.setVisibility(View.GONE);
					holder.Attention1.setVisibility(View.VISIBLE);
				}
			}
			holder.Attention2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					progressDialog.show();
					AddAttention(userid, id1, 2, position);
				}
			});
			return convertView;
		}

		/**
		 * Picks one endpoint for type 1 and another for any other type, posts the current user and
		 * the row's id, and on status 200 records the position and direction and updates that row
		 * on the main thread.
		 */
		protected void AddAttention(final String userid,
				final String nameuserid, final int type, final int position) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String url;
						if (type == 1) {
							url = "http://203.0.113.10/transportapi/nInterface.php?id=130";
						} else {
							url = "http://203.0.113.10/transportapi/nInterface.php?id=132";

						}

						Map<String, String> m = new HashMap<String, String>();
						m.put("to_user_id", userid);
						m.put("form_user_id", nameuserid);
						String json = HttpUtil.postRequesta(url, m);
						JSONObject jsonObject = new JSONObject(json);
						// The message is read before the status check, so a reply without it goes
						// to the catch and shows the network toast.
						message = jsonObject.getString("message");

						if (jsonObject.getInt("status") == 200) {
							// Set on the worker thread before the UI block that sets rulrt, so
							// getView sees both once notifyDataSetChanged runs.
							code = position;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									if (type == 1) {
										rulrt = 1;
									} else {
										rulrt = 2;
									}
									// Writing the new state into the row map keeps the icon right
									// after rulrt is reset or code points at another row.
									mp.get(position).put("code", type == 1 ? 1 : 0);
									Toast.makeText(getApplicationContext(),
											message, Toast.LENGTH_LONG).show();
									adapter.notifyDataSetChanged();
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(getApplicationContext(),
											message, Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(SignActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Holds the view lookups of one row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView ListName, ListMan, ListCity;
		ImageView Avater, Attention1, Attention2;
		LinearLayout Sig_Lay;
		Button button;
	}

}
