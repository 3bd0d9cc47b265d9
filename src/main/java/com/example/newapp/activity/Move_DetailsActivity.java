/*
 * Shows the details of one move request. onCreate reads the "moveid" extra, binds the text views
 * and starts a worker thread that posts the id as form field delivery_id to a fixed endpoint. Gson
 * parses the JSON reply into a map, which is stored in maps, and then message 1 makes the handler
 * take the "data" sub-map into mapp and fill 77 item counts and 22 info fields. A loading layout
 * is shown while the request runs, and setView swaps it for the scroll view. Any exception while
 * filling the views is caught in the handler and shown as a toast.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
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

public class Move_DetailsActivity extends Activity {
	/**
	 * Sized to match the indexes that getView binds and setView fills: goods 0..76 and message
	 * 0..21. Adding a slot means changing both methods and the array size together.
	 */
	private TextView[] goods = new TextView[77], message = new TextView[22];// 物品和信息
	/**
	 * Delivery id read once in onCreate and sent by the worker thread as the delivery_id form
	 * field.
	 */
	String moveid;
	private String url = "http://203.0.113.10/transportapi/nInterface.php?id=503";
	/**
	 * Indexes 0-2 hold the pickup elevator, packing and loading flags, and 3-4 the delivery
	 * elevator and unpacking flags, each already turned into a display word.
	 */
	private String[] flagTexts = new String[5];
	/**
	 * maps is written on the worker thread through add and is read on the UI thread only after
	 * message 1 arrives.
	 */
	private Map<String, Object> maps, mapp;// maps为返回json map，mapp为其中的data
	/**
	 * scrollView holds the filled details and layout is the loading view; the code keeps exactly
	 * one of them visible.
	 */
	private ScrollView scrollView;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before getView, because findViewById searches it.
		setContentView(R.layout.activity_move__details);
		moveid = getIntent().getStringExtra("moveid");
		getView();
		// Starts in the loading state; setView reverses these two calls once data is in.
		scrollView.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		// Started after getView, so the views exist before the handler can call setView.
		SetThread();
	}

	/**
	 * Runs the blocking HTTP request off the UI thread, then signals the handler.
	 */
	private void SetThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getMaps returns null on any failure, and the message below is still sent so the
				// handler can report it.
				add(getMaps(moveid));
				// what = 1 is the only code that handleMessage acts on.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Stores the parsed map before sendEmptyMessage, so the handler reads this result.
	 */
	protected void add(Map<String, Object> maps) {
		this.maps = maps;
	}

	/**
	 * Created while the activity is constructed, so it is tied to that thread's looper and
	 * handleMessage runs on the UI thread, where views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				try {
					// If maps is null because the request failed, or "data" is not a JSON object,
					// this line throws. A missing flag key in setView throws too, and in each case
					// the catch shows the failure toast.
					mapp = (Map<String, Object>) maps.get("data");
					setView();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Move_DetailsActivity.this, "失败",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
	};

	// 获得josn map组
	protected Map<String, Object> getMaps(String id) {
		// Stays null when the request or parsing throws; the exception is printed and swallowed
		// here.
		Map<String, Object> mapc = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("delivery_id", id);
			// strjson is null for any non-200 status, and Gson then returns null, so the caller
			// gets null.
			String strjson = postRequesta(url, map);
			// 用GSON解析json成Map
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type at run time. With Object
			// values, Gson builds nested maps for JSON objects and Double for JSON numbers.
			Type type = new TypeToken<Map<String, Object>>() {
			}.getType();
			mapc = gson.fromJson(strjson, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapc;
	}

	private String postRequesta(String url, Map<String, String> rawParams)
			throws Exception {

		// A new client is made for each call, and close shuts down its connection manager before
		// returning.
		HttpClient httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new SystemDefaultRoutePlanner(null));
		String strResult = null;

		// 新建HttpPost对象
		HttpPost httpPost = new HttpPost(url);

		// Post传送的变量用NameValuePair列表储存
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// Each map entry becomes one form field. With the single delivery_id entry, the body is
		// delivery_id=<id>, URL-encoded as UTF-8.
		for (String key : rawParams.keySet()) {
			params.add(new BasicNameValuePair(key, rawParams.get(key)));
		}
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

		// 执行http请求
		HttpResponse httpResponse = httpClient.execute(httpPost);
		// Only a 200 reply has its body read; any other status leaves strResult null without an
		// exception.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			Log.i("服务器响应" + httpResponse.getStatusLine().getStatusCode(), "成功");
			strResult = EntityUtils.toString(httpResponse.getEntity());
		}

		close(httpClient);
		return strResult;
	}

	/**
	 * Releases the client's connections; the null check lets it be called with no client.
	 */
	private void close(HttpClient httpClient) {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Called only from the handler after mapp is set, so mapp must be non-null here.
	 */
	protected void setView() {
		// Prints the data map to standard output for debugging.
		System.out.println(mapp + "物品清单");
		scrollView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
		// setFlagTexts() must run before the message fields are set, because message[7], [8], [9],
		// [14] and [15] read flagTexts.
		setFlagTexts();
		// 物品清单
		goods[0].setText("" + mapp.get("bed_bedside_cabinet"));
		// Every goods and message line shows "" + value. A missing key shows the text "null", and
		// a JSON number shows in Gson's Double form, so a count of 2 appears as 2.0.
		goods[1].setText("" + mapp.get("bed_bunkbed"));
		goods[2].setText("" + mapp.get("bed_small_chest_drawers"));
		goods[3].setText("" + mapp.get("bed_medium_chest_drawers"));
		goods[4].setText("" + mapp.get("bed_large_chest_drawers"));
		goods[5].setText("" + mapp.get("bed_laundry_basket"));
		goods[6].setText("" + mapp.get("bed_cot"));
		goods[7].setText("" + mapp.get("bed_dressing_table"));
		goods[8].setText("" + mapp.get("bed_double_bed"));
		goods[9].setText("" + mapp.get("bed_floor_lamp"));
		goods[10].setText("" + mapp.get("bed_futon"));
		goods[11].setText("" + mapp.get("bed_bedside_lamp"));
		goods[12].setText("" + mapp.get("bed_wardrobe"));
		goods[13].setText("" + mapp.get("bed_water_bed"));
		goods[14].setText("" + mapp.get("bed_king_bed"));
		goods[15].setText("" + mapp.get("bed_queen_bed"));
		goods[16].setText("" + mapp.get("bed_single_bed"));

		// Keys are looked up exactly as spelled, so the kithen_ and gerden_ prefixes must match
		// the keys in the reply.
		goods[17].setText("" + mapp.get("kithen_bin"));
		goods[18].setText("" + mapp.get("kithen_dishwasher"));
		goods[19].setText("" + mapp.get("kithen_freezer"));
		goods[20].setText("" + mapp.get("kithen_kitchen_bar_seat"));
		goods[21].setText("" + mapp.get("kithen_kitchen_table"));
		goods[22].setText("" + mapp.get("kithen_microwave"));
		goods[23].setText("" + mapp.get("kithen_oven"));
		goods[24].setText("" + mapp.get("kithen_tumble_dryer"));
		goods[25].setText("" + mapp.get("kithen_fridge"));
		goods[26].setText("" + mapp.get("kithen_washing_machine"));

		goods[27].setText("" + mapp.get("dining_china_cabinet"));
		goods[28].setText("" + mapp.get("dining_cabinet"));
		goods[29].setText("" + mapp.get("dining_baby_high_chair"));
		goods[30].setText("" + mapp.get("dining_dining_chair"));
		goods[31].setText("" + mapp.get("dining_dining_table"));
		goods[32].setText("" + mapp.get("dining_floor_lamp"));

		goods[33].setText("" + mapp.get("lounge_arm_chair"));
		goods[34].setText("" + mapp.get("lounge_bar_stool"));
		goods[35].setText("" + mapp.get("lounge_bookcase"));
		goods[36].setText("" + mapp.get("lounge_coffee_table"));
		goods[37].setText("" + mapp.get("lounge_display_cabinet"));
		goods[38].setText("" + mapp.get("lounge_floor_lamp"));
		goods[39].setText("" + mapp.get("lounge_hifi"));
		goods[40].setText("" + mapp.get("lounge_piano"));
		goods[41].setText("" + mapp.get("lounge_rug"));
		goods[42].setText("" + mapp.get("lounge_side_table"));
		goods[43].setText("" + mapp.get("lounge_settee_2_seat"));
		goods[44].setText("" + mapp.get("lounge_settee_3_seat"));
		goods[45].setText("" + mapp.get("lounge_settee_4_seat"));
		goods[46].setText("" + mapp.get("lounge_speaker"));
		goods[47].setText("" + mapp.get("lounge_bedside_lamp"));
		goods[48].setText("" + mapp.get("lounge_TV_over_21_to_41"));
		goods[49].setText("" + mapp.get("lounge_TV_over_42_to_47"));
		goods[50].setText("" + mapp.get("lounge_tv_stand"));

		goods[51].setText("" + mapp.get("study_PC_Mac"));
		goods[52].setText("" + mapp.get("study_desk"));
		goods[53].setText("" + mapp.get("study_filing_cabinet"));
		goods[54].setText("" + mapp.get("study_office_chair"));
		goods[55].setText("" + mapp.get("study_photocopier"));
		goods[56].setText("" + mapp.get("study_printer"));

		goods[57].setText("" + mapp.get("gerden_bbq"));
		goods[58].setText("" + mapp.get("gerden_bench"));
		goods[59].setText("" + mapp.get("gerden_patio_chair"));
		goods[60].setText("" + mapp.get("gerden_patio_table"));
		goods[61].setText("" + mapp.get("gerden_plant"));
		goods[62].setText("" + mapp.get("gerden_standard_lawnmower"));
		goods[63].setText("" + mapp.get("gerden_driven_lawnmower"));

		goods[64].setText("" + mapp.get("boxes_sml_box"));
		goods[65].setText("" + mapp.get("boxes_med_box"));
		goods[66].setText("" + mapp.get("boxes_lrg_box"));

		goods[67].setText("" + mapp.get("garage_bicycle"));
		goods[68].setText("" + mapp.get("garage_ladder"));
		goods[69].setText("" + mapp.get("garage_tools"));
		goods[70].setText("" + mapp.get("garage_wheelbarrow"));
		goods[71].setText("" + mapp.get("garage_workbench"));

		goods[72].setText("" + mapp.get("other_bookshelf_cabinet"));
		goods[73].setText("" + mapp.get("other_buggy_pram"));
		goods[74].setText("" + mapp.get("other_coat_hook"));
		goods[75].setText("" + mapp.get("other_musical_instrument"));
		goods[76].setText("" + mapp.get("other_hoover"));

		// 信息
		message[0].setText("" + mapp.get("user_id"));// 用户ID
		message[1].setText("" + mapp.get("description"));// 标题
		message[2].setText("" + mapp.get("moving_date"));// 日期
		// City and address are joined with no separator: city "A" and address "B" show as "AB",
		// and a missing part shows as "null".
		message[3].setText("" + mapp.get("collec_town_city")
				+ mapp.get("collec_cal_address"));// 详细地址
		message[4].setText("" + mapp.get("from_property_type"));// 房产类型
		message[5].setText("" + mapp.get("from_pickup_bedrooms"));// 房间数
		message[6].setText("" + mapp.get("from_pickup_floors"));// 楼层
		// Flags come from flagTexts rather than mapp, so a raw "1" is shown as a word.
		message[7].setText("" + flagTexts[0]);// 电梯
		message[8].setText("" + flagTexts[1]);// 打包
		message[9].setText("" + flagTexts[2]);// 装车
		message[10].setText("" + mapp.get("deli_town_city")
				+ mapp.get("deli_cal_address"));// 详细地址
		message[11].setText("" + mapp.get("to_property_type"));// 房产类型
		message[12].setText("" + mapp.get("to_delivery_bedrooms"));// 房间数
		message[13].setText("" + mapp.get("to_delivery_floors"));// 楼层
		message[14].setText("" + flagTexts[3]);// 电梯
		message[15].setText("" + flagTexts[4]);// 拆包
		message[16].setText("" + mapp.get("contactName"));// 联系人名称
		message[17].setText("" + mapp.get("cellphone"));// 电话
		message[18].setText("" + mapp.get("weChatStr"));// 微信
		message[19].setText("" + mapp.get("emailStr"));// 邮箱
		message[20].setText("" + mapp.get("item_description"));// 需求描述
		message[21].setText("" + mapp.get("offer_start_on"));// 发布日期
	}

	// 把"1"标记转成显示文字
	private void setFlagTexts() {
		// The equals call throws if the key is missing, and the handler's catch turns that into
		// the toast. Only the string "1" picks the first text; anything else, including a JSON
		// number, picks the second.
		flagTexts[0] = (mapp.get("from_pickup_elevator").equals("1") ? "有" : "没有");
		flagTexts[1] = (mapp.get("from_help_packing").equals("1") ? "需要" : "不需要");
		flagTexts[2] = (mapp.get("from_help_loading").equals("1") ? "需要" : "不需要");
		flagTexts[3] = (mapp.get("to_delivery_elevator").equals("1") ? "有" : "没有");
		flagTexts[4] = (mapp.get("to_help_unpacking").equals("1") ? "需要" : "不需要");
	}

	/**
	 * Binds each view by id into goods and message. Index i here must be the slot that setView
	 * fills from the matching key, so reordering one side puts values in the wrong fields.
	 */
	private void getView() {
		// 物品清单

		goods[0] = (TextView) findViewById(R.id.Det_WSCTG);// 床头柜
		goods[1] = (TextView) findViewById(R.id.Det_WSSCC);// 上下床
		goods[2] = (TextView) findViewById(R.id.Det_WSXWDG);// 小五斗柜
		goods[3] = (TextView) findViewById(R.id.Det_WSZWDG);// 中五斗柜
		goods[4] = (TextView) findViewById(R.id.Det_WSDWDG);// 大五斗柜
		goods[5] = (TextView) findViewById(R.id.Det_WSXYL);// 洗衣篮
		goods[6] = (TextView) findViewById(R.id.Det_WSYEC);// 婴儿床
		goods[7] = (TextView) findViewById(R.id.Det_WSSZT);// 梳妆台
		goods[8] = (TextView) findViewById(R.id.Det_WSSRC);// 双人床
		goods[9] = (TextView) findViewById(R.id.Det_WSLDD);// 落地灯
		goods[10] = (TextView) findViewById(R.id.Det_WSPT);// 铺床
		goods[11] = (TextView) findViewById(R.id.Det_WSCTD);// 床头灯
		goods[12] = (TextView) findViewById(R.id.Det_WSYG);// 衣柜
		goods[13] = (TextView) findViewById(R.id.Det_WSSC);// 水床
		goods[14] = (TextView) findViewById(R.id.Det_WSSRDC);// 特大双人床
		goods[15] = (TextView) findViewById(R.id.DetWS_WSDC);// 大双人床
		goods[16] = (TextView) findViewById(R.id.Det_WSDRC);// 单人床

		goods[17] = (TextView) findViewById(R.id.Det_CFCFLJT);// 厨房垃圾桶
		goods[18] = (TextView) findViewById(R.id.Det_CFXWJ);// 洗碗机
		goods[19] = (TextView) findViewById(R.id.Det_CFBG);// 冰柜
		goods[20] = (TextView) findViewById(R.id.Det_CFJBZW);// 厨房吧椅
		goods[21] = (TextView) findViewById(R.id.Det_CFCFZ);// 厨房桌
		goods[22] = (TextView) findViewById(R.id.Det_CFWBL);// 微波炉
		goods[23] = (TextView) findViewById(R.id.Det_CFKX);// 烤箱
		goods[24] = (TextView) findViewById(R.id.Det_CFHKJ);// 烘干机
		goods[25] = (TextView) findViewById(R.id.Det_CFBX);// 冰箱
		goods[26] = (TextView) findViewById(R.id.Det_XYJ);// 洗衣机

		goods[27] = (TextView) findViewById(R.id.Det_CTXJG);// 瓷盘橱
		goods[28] = (TextView) findViewById(R.id.Det_CTXCG);// 餐边柜
		goods[29] = (TextView) findViewById(R.id.Det_CTYEGY);// 婴儿餐椅
		goods[30] = (TextView) findViewById(R.id.Det_CTCY);// 餐椅
		goods[31] = (TextView) findViewById(R.id.Det_CTCZ);// 餐桌
		goods[32] = (TextView) findViewById(R.id.Det_CTLDD);// 落地灯

		goods[33] = (TextView) findViewById(R.id.Det_KTFSY);// 扶手椅
		goods[34] = (TextView) findViewById(R.id.Det_KTBY);// 吧椅
		goods[35] = (TextView) findViewById(R.id.Det_KTSG);// 书柜
		goods[36] = (TextView) findViewById(R.id.Det_KTKFZ);// 咖啡桌
		goods[37] = (TextView) findViewById(R.id.Det_KTZSG);// 展示柜
		goods[38] = (TextView) findViewById(R.id.Det_KTLDD);// 落地灯
		goods[39] = (TextView) findViewById(R.id.Det_KTGBZYX);// 高保真音响
		goods[40] = (TextView) findViewById(R.id.Det_KTGQ);// 钢琴
		goods[41] = (TextView) findViewById(R.id.Det_KTDT);// 地毯
		goods[42] = (TextView) findViewById(R.id.Det_KTCZ);// 茶桌
		goods[43] = (TextView) findViewById(R.id.Det_KT2SF);// 2人沙发
		goods[44] = (TextView) findViewById(R.id.Det_KT3SF);// 3人沙发
		goods[45] = (TextView) findViewById(R.id.Det_KT4SF);// 4人沙发
		goods[46] = (TextView) findViewById(R.id.Det_KTMKF);// 音箱
		goods[47] = (TextView) findViewById(R.id.Det_KTTD);// 台灯
		goods[48] = (TextView) findViewById(R.id.Det_KT21TV);// 21-41电视
		goods[49] = (TextView) findViewById(R.id.Det_KT42TV);// 42-47电视
		goods[50] = (TextView) findViewById(R.id.Det_KTBZXDS);// 电视柜

		goods[51] = (TextView) findViewById(R.id.Det_SFJSJ);// 电脑
		goods[52] = (TextView) findViewById(R.id.Det_SFBGZ);// 办公桌
		goods[53] = (TextView) findViewById(R.id.Det_SFWJG);// 文件柜
		goods[54] = (TextView) findViewById(R.id.Det_SFBGY);// 办公椅
		goods[55] = (TextView) findViewById(R.id.Det_SFFYJ);// 复印机
		goods[56] = (TextView) findViewById(R.id.Det_SFDYJ);// 打印机

		goods[57] = (TextView) findViewById(R.id.Det_HYSKT);// 户外烧烤炉
		goods[58] = (TextView) findViewById(R.id.Det_HYCTD);// 长凳
		goods[59] = (TextView) findViewById(R.id.Det_HYTYXY);// 庭院椅
		goods[60] = (TextView) findViewById(R.id.Det_HYTYXZ);// 庭院桌
		goods[61] = (TextView) findViewById(R.id.Det_HYZW);// 植物
		goods[62] = (TextView) findViewById(R.id.Det_HYPTGCJ);// 普通割草机
		goods[63] = (TextView) findViewById(R.id.Det_HYCSGCJ);// 驾驶式割草机

		goods[64] = (TextView) findViewById(R.id.Det_XXZ);// 迷你箱子
		goods[65] = (TextView) findViewById(R.id.Det_ZXZ);// 中等箱子
		goods[66] = (TextView) findViewById(R.id.Det_DXZ);// 大号箱子

		goods[67] = (TextView) findViewById(R.id.Det_CKZXC);// 自行车
		goods[68] = (TextView) findViewById(R.id.Det_CKTZ);// 踏脚梯子
		goods[69] = (TextView) findViewById(R.id.Det_CKGJ);// 工具
		goods[70] = (TextView) findViewById(R.id.Det_CKLSTC);// 两轮手推车
		goods[71] = (TextView) findViewById(R.id.Det_CKGZT);// 工作台

		goods[72] = (TextView) findViewById(R.id.Det_QTTSHJ);// 书架
		goods[73] = (TextView) findViewById(R.id.Det_QTXGWC);// 婴儿车
		goods[74] = (TextView) findViewById(R.id.Det_QTYMG);// 衣帽钩
		goods[75] = (TextView) findViewById(R.id.Det_QTYQ);// 乐器
		goods[76] = (TextView) findViewById(R.id.Det_QTXCQ);// 吸尘器

		// 信息
		message[0] = (TextView) findViewById(R.id.Det_userid);// 用户
		message[1] = (TextView) findViewById(R.id.MoveDet_Title_tv);// 标题
		message[2] = (TextView) findViewById(R.id.MoveDet_RiQi_tv);// 日期
		message[3] = (TextView) findViewById(R.id.DetCF_XXDZ_tv);// 详细地址
		message[4] = (TextView) findViewById(R.id.DetCF_FCLX_tv);// 房产类型
		message[5] = (TextView) findViewById(R.id.DetCF_FS_tv);// 房间数
		message[6] = (TextView) findViewById(R.id.DetCF_LC_tv);// 楼层
		message[7] = (TextView) findViewById(R.id.DetCF_DT_tv);// 电梯
		message[8] = (TextView) findViewById(R.id.DetCF_DB_tv);// 打包
		message[9] = (TextView) findViewById(R.id.DetCF_XYZC_tv);// 需要装车
		message[10] = (TextView) findViewById(R.id.DetMD_XXDZ_tv);// 详细地址
		message[11] = (TextView) findViewById(R.id.DetMD_LX_tv);// 类型
		message[12] = (TextView) findViewById(R.id.DetMD_FS_tv);// 房间数
		message[13] = (TextView) findViewById(R.id.DetMD_LC_tv);// 楼层
		message[14] = (TextView) findViewById(R.id.DetMD_DT_tv);// 电梯
		message[15] = (TextView) findViewById(R.id.DetMD_BZ_tv);// 拆包
		message[16] = (TextView) findViewById(R.id.Det_YZMC_tv);// 联系人名称
		message[17] = (TextView) findViewById(R.id.Det_DH_tv);// 电话
		message[18] = (TextView) findViewById(R.id.Det_WX_tv);// 微信
		message[19] = (TextView) findViewById(R.id.Det_email_tv);// 邮箱
		message[20] = (TextView) findViewById(R.id.Det_XQMS);// 需求描述
		message[21] = (TextView) findViewById(R.id.Det_FaBuRiQi_tv);// 发布日期

		// These are the two containers toggled between the loading and loaded states.
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		layout = (LinearLayout) findViewById(R.id.jinDu_lay);
	}

	/**
	 * Closes the screen when the Det_Back_btn view is clicked; clicks from any other view are
	 * ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Det_Back_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
