/*
 * Collects a house-moving request on one form and posts it as URL-encoded fields to a remote
 * endpoint. onCreate builds the province and city tables, binds the views, and then attaches
 * spinner, checkbox and radio listeners that copy each choice into fields as soon as the user
 * makes it. Text boxes are read only when the issue button is pressed, by getinput. A calendar
 * screen returns the move date through onActivityResult. The submission runs getMaps on a worker
 * thread, which builds the key-to-value map, sends it through postRequesta and parses the JSON
 * reply with Gson; the worker then messages the Handler, which shows the outcome on the main
 * thread and closes the screen on success.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

/**
 * Keeps every form value in instance fields so the listeners, getinput and the upload thread can
 * share them without passing arguments. The four static location strings are the exception: the
 * static getMaps reads them directly.
 */
public class Move_ReleaseActivity extends Activity {
	/**
	 * getinput copies these boxes into BT_et, DH, WX, email, MiaoShu, ChuFaDi and MuDi. None of
	 * them is checked for emptiness before upload.
	 */
	private EditText BiaoTi_et, DianHua_et, WeiXin_et, Eamil_et, MiaoShu_et,
			CF_XXDZ_et, MD_XXDZ_et;
	/**
	 * The item-count boxes below are read by getinput, in this same order, into furniture1 to
	 * furniture77. The number of each furniture field is what ties a box to its form key in
	 * getMaps.
	 */
	private EditText CTG_et, SCC_et, XWDG_et, ZWDG_et, DWDG_et, XYL_et, YEC_et,
			SZT_et;
	private EditText BZSRC_et, LDD_et, PT_et, CTD_et, YG_et, SC_et, SRDC_et, DC_et,
			DRC_et, CFLJT_et, XWJ_et, BG_et, CF_et, CFZ_et, WBL_et, KX_et,
			HGJ_et, BX_et, XYJ_et, XJG_et;
	private EditText XCG_et, YEGY_et, CY_et, CZ_et, LDD1_et, FSY_et, BY_et, SG_et,
			KFZ_et, ZSG_et, LDD2_et, GBZYX_et;
	private EditText GQ_et, DT_et, CZ1_et, SF2_et, SF3_et, SF4_et, MKF_et, TD_et,
			TV21_41_et, TV42_47_et, BZTV_et, JSJ_et, BGZ_et, WJG_et, BGY_et,
			FYJ_et, DYJ_et, SKT_et, CTD1_et, TYXY_et, TYXZ_et;
	private EditText ZW_et, PTGCJ_et, CSGCJ_et;
	private EditText XX_et, ZX_et, DX_et, ZXC_et, TZ_et, GJ_et, LSTC_et, GZT_et;
	private EditText TSHJ_et, XGWC_et, YMG_et, YQ_et, XCQ_et;
	/**
	 * Supplies YZ, which is sent as contactName.
	 */
	private EditText YZMC_et;

	/**
	 * Spinner positions index this array to give CF_LeiXing and MD_LeiXing, sent as
	 * from_property_type and to_property_type. One adapter over it serves both spinners.
	 */
	private String[] FCLX = { "楼房", "仓库", "房车", "宾馆房客", "商业地产", "休闲地产",
			"西式别墅", "独栋别墅", "连排别墅" };
	/**
	 * Sent as the bedroom fields. Position 5 yields the text "6+", so these fields carry strings,
	 * not plain numbers.
	 */
	private String[] FS = { "1", "2", "3", "4", "5", "6+" };
	/**
	 * Both floor spinners share one adapter over this array. Position 9 sends "10+".
	 */
	private String[] LC = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10+" };
	private Spinner ChuFa_FCLX_sp;
	private Spinner ChuFa_THFS_sp;
	private Spinner ChuFa_THLC_sp;
	private Spinner MuDi_FCLX_sp;
	private Spinner MuDi_JHFS_sp;
	private Spinner MuDi_JHLC_sp;
	/**
	 * The checked button decides which one of the nine item layouts below is visible.
	 */
	private RadioGroup group;

	/**
	 * onActivityResult fills year, month and day, and getinput joins them into time. A null year
	 * blocks submission in onClick.
	 */
	private String day, month, year, time;// 选择日期需要用的变量
	private TextView date_day;
	private TextView date_month;
	private TextView date_year;
	/**
	 * Shown only while MuDi_WPQD_cb is checked.
	 */
	private LinearLayout Radio_lay;
	private LinearLayout WoShi_lay;
	private LinearLayout ChuFang_lay;
	private LinearLayout CanTing_lay;
	private LinearLayout KeTing_lay;
	private LinearLayout ShuFang_lay;
	private LinearLayout HuaYuan_lay;
	private LinearLayout XiangZi_lay;
	private LinearLayout CheKu_lay;
	private LinearLayout QiTa_lay;

	private RadioButton WoShi_rb;
	private RadioButton ChuFang_rb;
	private RadioButton CanTing_rb;
	private RadioButton KeTing_rb;
	private RadioButton ShuFang_rb;
	private RadioButton HuaYuan_rb;
	private RadioButton XiangZi_rb;
	private RadioButton CheKu_rb;
	private RadioButton QiTa_rb;

	/**
	 * chengshi01 and chengshi02 pick the origin province and city; chengshi03 and chengshi04 pick
	 * the destination pair. Each city spinner gets a new adapter whenever its province changes.
	 */
	private Spinner chengshi01, chengshi02, chengshi03, chengshi04;// 选择城市

	/**
	 * Filled by chengshixuanzeqi. cities[i] lists the cities for provinces[i], so both arrays must
	 * keep the same order and length (32 rows each).
	 */
	private String[] provinces;
	private String[][] cities;
	/**
	 * adapter1 to adapter3 serve the room-detail spinners. adapterString02 and adapterString04 are
	 * replaced on every province change.
	 */
	private ArrayAdapter<String> adapter1, adapter2, adapter3;
	private ArrayAdapter<CharSequence> adapterString01, adapterString02,
			adapterString03, adapterString04;
	/**
	 * These are static, so they outlive any one instance of the activity and are shared between
	 * instances. getMaps sends CF1 and CF2 as collec_province and collec_city, and MD1 and MD2 as
	 * deli_province and deli_city.
	 */
	private static String CF1;
	private static String CF2;
	private static String MD1;
	private static String MD2;
	/**
	 * Index of the currently selected origin (cf) and destination (md) province. The city
	 * listeners use it to find the right row of cities.
	 */
	private int cf, md;
	/**
	 * MuDi_WPQD_cb has no status string of its own; it only shows or hides Radio_lay.
	 */
	private CheckBox ChuFa_LCDT_cb, ChuFa_XYDB_cb, ChuFa_XYZC_cb,
			MuDi_LCDT_cb, MuDi_XCBZ_cb, MuDi_WPQD_cb;

	// 五个复选框的状态值
	private String CB1 = "1";// 出发地是否需要电梯
	private String CB2 = "1";// 需要打包吗？
	private String CB3 = "1";// 需要装车吗？
	private String CB4 = "1";// 目的地是否需要电梯
	private String CB5 = "1";// 需要拆包吗？

	// --------以下是上传接口变量
	private String furniture1, furniture2, furniture3, furniture4, furniture5,
			furniture6, furniture7, furniture8, furniture9, furniture10,
			furniture11, furniture12, furniture13, furniture14, furniture15,
			furniture16, furniture17, furniture18, furniture19, furniture20,
			furniture21, furniture22, furniture23, furniture24, furniture25,
			furniture26, furniture27, furniture28, furniture29, furniture30,
			furniture31, furniture32, furniture33, furniture34, furniture35,
			furniture36, furniture37, furniture38, furniture39, furniture40,
			furniture41, furniture42, furniture43, furniture44, furniture45,
			furniture46, furniture47, furniture48, furniture49, furniture50,
			furniture51, furniture52, furniture53, furniture54, furniture55,
			furniture56, furniture57, furniture58, furniture59, furniture60,
			furniture61, furniture62, furniture63, furniture64, furniture65,
			furniture66, furniture67, furniture68, furniture69, furniture70,
			furniture71, furniture72, furniture73, furniture74, furniture75,
			furniture76, furniture77;

	/**
	 * 输入框和下拉框的内容
	 */
	private String CF_DianTi, CF_LeiXing, CF_FangJianShu, CF_LouCeng,
			CF_DaBao, CF_ZhuangChe;
	/**
	 * Each spinner-driven value stays null until its spinner reports a selection; after that it
	 * holds the text of the chosen entry.
	 */
	private String MD_DianTi, MD_LeiXing, MD_FangJianShu, MD_LouCeng,
			MD_BaoZhuang;
	/**
	 * A snapshot of the text boxes, taken by getinput just before upload. Edits made later are
	 * picked up only on the next press.
	 */
	private String BT_et, ChuFaDi, MuDi, YZ, DH, WX, email, MiaoShu;

	/**
	 * Read once in onCreate and sent as user_id.
	 */
	private String userid;

	/**
	 * Every submission is posted here by postRequesta.
	 */
	private static String url = "http://203.0.113.10/transportapi/nInterface.php?id=501";
	/**
	 * Created on the main thread while the activity is constructed, so the no-argument Handler
	 * binds to the main looper and handleMessage may touch views. Code 1 means a parsed reply
	 * arrived; code 2 means none did.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(Move_ReleaseActivity.this, "发布成功", Toast.LENGTH_LONG).show();
				// The form closes only after a successful reply. After a failure the screen stays
				// open, so the user can press issue again with the same inputs.
				finish();
				break;
			case 2:
				Toast.makeText(Move_ReleaseActivity.this, "发布失败", Toast.LENGTH_LONG).show();
				break;

			// setThread sends only 1 or 2, so this branch is never reached from this class.
			default:
				break;
			}
		}
	};

	/**
	 * Has no return path or saved-state handling; every field starts from its declared default on
	 * each creation.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_release);
		// Reads the stored user number from the "user" preferences. A missing key gives an empty
		// user_id.
		SharedPreferences sp = getSharedPreferences("user",
				Context.MODE_APPEND);
		userid = sp.getString("userNo", "");
		// The order matters. The tables must exist before setxuanzhe builds adapters over
		// provinces, and setView must bind the views before any listener is attached, or those
		// calls would hit null fields.
		chengshixuanzeqi();// 城市选择器
		setView();
		setList();
		setChekBox();
		setxuanzhe();

	}

	/**
	 * 五个复选框 ①出发地是否需要电梯 ②需要打包吗？ ③需要装车吗？ ④目的地是否需要电梯 ⑤需要拆包吗？
	 * 选中为"0"，未选中为"1"
	 * 
	 */
	private void setChekBox() {
		// Each listener turns the box state into the string the server expects. Until a box is
		// toggled, its field keeps the initial "1".
		ChuFa_LCDT_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Example: ticking the origin elevator box makes from_pickup_elevator "0", and
				// unticking it restores "1".
				CB1 = (isChecked == true ? "0" : "1");
			}
		});
		ChuFa_XYDB_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CB2 = (isChecked == true ? "0" : "1");
			}
		});
		ChuFa_XYZC_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CB3 = (isChecked == true ? "0" : "1");
			}
		});
		MuDi_LCDT_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CB4 = (isChecked == true ? "0" : "1");
			}
		});
		MuDi_XCBZ_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				CB5 = (isChecked == true ? "0" : "1");
			}
		});
	}

	/**
	 * 统一获取所有输入框里面的内容
	 */
	private void getinput() {
		// Reads every box at submit time, including boxes inside layouts that are currently
		// hidden, so counts typed earlier are still sent. A blank box yields an empty string, not
		// null.
		furniture1 = CTG_et.getText().toString() + "";
		furniture2 = SCC_et.getText().toString() + "";
		furniture3 = XWDG_et.getText().toString() + "";
		furniture4 = ZWDG_et.getText().toString() + "";
		furniture5 = DWDG_et.getText().toString() + "";
		furniture6 = XYL_et.getText().toString() + "";
		furniture7 = YEC_et.getText().toString() + "";
		furniture8 = SZT_et.getText().toString() + "";
		furniture9 = BZSRC_et.getText().toString() + "";
		furniture10 = LDD_et.getText().toString() + "";
		furniture11 = PT_et.getText().toString() + "";
		furniture12 = CTD_et.getText().toString() + "";
		furniture13 = YG_et.getText().toString() + "";
		furniture14 = SC_et.getText().toString() + "";
		furniture15 = SRDC_et.getText().toString() + "";
		furniture16 = DC_et.getText().toString() + "";
		furniture17 = DRC_et.getText().toString() + "";
		furniture18 = CFLJT_et.getText().toString() + "";
		furniture19 = XWJ_et.getText().toString() + "";
		furniture20 = BG_et.getText().toString() + "";
		furniture21 = CF_et.getText().toString() + "";
		furniture22 = CFZ_et.getText().toString() + "";
		furniture23 = WBL_et.getText().toString() + "";
		furniture24 = KX_et.getText().toString() + "";
		furniture25 = HGJ_et.getText().toString() + "";
		furniture26 = BX_et.getText().toString() + "";
		furniture27 = XYJ_et.getText().toString() + "";
		furniture28 = XJG_et.getText().toString() + "";
		furniture29 = XCG_et.getText().toString() + "";
		furniture30 = YEGY_et.getText().toString() + "";
		furniture31 = CY_et.getText().toString() + "";
		furniture32 = CZ_et.getText().toString() + "";
		furniture33 = LDD1_et.getText().toString() + "";
		furniture34 = FSY_et.getText().toString() + "";
		furniture35 = BY_et.getText().toString() + "";
		furniture36 = SG_et.getText().toString() + "";
		furniture37 = KFZ_et.getText().toString() + "";
		furniture38 = ZSG_et.getText().toString() + "";
		furniture39 = LDD2_et.getText().toString() + "";
		furniture40 = GBZYX_et.getText().toString() + "";
		furniture41 = GQ_et.getText().toString() + "";
		furniture42 = DT_et.getText().toString() + "";
		furniture43 = CZ1_et.getText().toString() + "";
		furniture44 = SF2_et.getText().toString() + "";
		furniture45 = SF3_et.getText().toString() + "";
		furniture46 = SF4_et.getText().toString() + "";
		furniture47 = MKF_et.getText().toString() + "";
		furniture48 = TD_et.getText().toString() + "";
		furniture49 = TV21_41_et.getText().toString() + "";
		furniture50 = TV42_47_et.getText().toString() + "";
		furniture51 = BZTV_et.getText().toString() + "";
		furniture52 = JSJ_et.getText().toString() + "";
		furniture53 = BGZ_et.getText().toString() + "";
		furniture54 = WJG_et.getText().toString() + "";
		furniture55 = BGY_et.getText().toString() + "";
		furniture56 = FYJ_et.getText().toString() + "";
		furniture57 = DYJ_et.getText().toString() + "";
		furniture58 = SKT_et.getText().toString() + "";
		furniture59 = CTD1_et.getText().toString() + "";
		furniture60 = TYXY_et.getText().toString() + "";
		furniture61 = TYXZ_et.getText().toString() + "";
		furniture62 = ZW_et.getText().toString() + "";
		furniture63 = PTGCJ_et.getText().toString() + "";
		furniture64 = CSGCJ_et.getText().toString() + "";
		furniture65 = XX_et.getText().toString() + "";
		furniture66 = ZX_et.getText().toString() + "";
		furniture67 = DX_et.getText().toString() + "";
		furniture68 = ZXC_et.getText().toString() + "";
		furniture69 = TZ_et.getText().toString() + "";
		furniture70 = GJ_et.getText().toString() + "";
		furniture71 = LSTC_et.getText().toString() + "";
		furniture72 = GZT_et.getText().toString() + "";
		furniture73 = TSHJ_et.getText().toString() + "";
		furniture74 = XGWC_et.getText().toString() + "";
		furniture75 = YMG_et.getText().toString() + "";
		furniture76 = YQ_et.getText().toString() + "";
		furniture77 = XCQ_et.getText().toString() + "";
		BT_et = BiaoTi_et.getText().toString() + "";
		// Joins the three strings from the calendar screen with hyphens. No padding or
		// reformatting is added here, so the server gets them exactly as that screen returned
		// them.
		time = year + "-" + month + "-" + day;
		ChuFaDi = CF_XXDZ_et.getText().toString() + "";
		MuDi = MD_XXDZ_et.getText().toString() + "";
		YZ = YZMC_et.getText().toString() + "";
		DH = DianHua_et.getText().toString() + "";
		WX = WeiXin_et.getText().toString() + "";
		email = Eamil_et.getText().toString() + "";
		MiaoShu = MiaoShu_et.getText().toString() + "";
	}

	/**
	 * Binds the six room-detail spinners and the show/hide listeners. Each origin/destination pair
	 * shares one adapter, so both list the same choices, but each spinner has its own listener
	 * that writes its own field.
	 */
	private void setList() {
		adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FCLX);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ChuFa_FCLX_sp.setAdapter(adapter1);
		// The position indexes the same array the adapter displays; e.g. position 2 stores "房车" in
		// CF_LeiXing.
		ChuFa_FCLX_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Of the six spinners, only the origin type spinner re-asserts its own visibility,
				// on every selection and on an empty selection.
				parent.setVisibility(View.VISIBLE);
				CF_LeiXing = FCLX[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				arg0.setVisibility(View.VISIBLE);
			}
		});

		MuDi_FCLX_sp.setAdapter(adapter1);// 目的地楼房类型spinner
		MuDi_FCLX_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MD_LeiXing = FCLX[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The room-count pair. The origin and destination values are stored separately even though
		// they share an adapter.
		adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, FS);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ChuFa_THFS_sp.setAdapter(adapter2);
		ChuFa_THFS_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				CF_FangJianShu = FS[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		MuDi_JHFS_sp.setAdapter(adapter2);
		MuDi_JHFS_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MD_FangJianShu = FS[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The floor pair, built the same way as the room-count pair.
		adapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, LC);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ChuFa_THLC_sp.setAdapter(adapter3);
		ChuFa_THLC_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				CF_LouCeng = LC[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		MuDi_JHLC_sp.setAdapter(adapter3);
		MuDi_JHLC_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				MD_LouCeng = LC[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Shows only the layout whose button matches checkedId and hides the other eight. When the
		// group is cleared, checkedId is -1 and all nine layouts are hidden.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each comparison is independent rather than an else-if chain, so every layout is
				// set on every change and none can stay visible by mistake.
				if (checkedId == WoShi_rb.getId()) {
					WoShi_lay.setVisibility(View.VISIBLE);
				} else {
					WoShi_lay.setVisibility(View.GONE);
				}
				if (checkedId == ChuFang_rb.getId()) {
					ChuFang_lay.setVisibility(View.VISIBLE);
				} else {
					ChuFang_lay.setVisibility(View.GONE);
				}
				if (checkedId == CanTing_rb.getId()) {
					CanTing_lay.setVisibility(View.VISIBLE);
				} else {
					CanTing_lay.setVisibility(View.GONE);
				}
				if (checkedId == KeTing_rb.getId()) {
					KeTing_lay.setVisibility(View.VISIBLE);
				} else {
					KeTing_lay.setVisibility(View.GONE);
				}
				if (checkedId == ShuFang_rb.getId()) {
					ShuFang_lay.setVisibility(View.VISIBLE);
				} else {
					ShuFang_lay.setVisibility(View.GONE);
				}
				if (checkedId == HuaYuan_rb.getId()) {
					HuaYuan_lay.setVisibility(View.VISIBLE);
				} else {
					HuaYuan_lay.setVisibility(View.GONE);
				}
				if (checkedId == XiangZi_rb.getId()) {
					XiangZi_lay.setVisibility(View.VISIBLE);
				} else {
					XiangZi_lay.setVisibility(View.GONE);
				}
				if (checkedId == CheKu_rb.getId()) {
					CheKu_lay.setVisibility(View.VISIBLE);
				} else {
					CheKu_lay.setVisibility(View.GONE);
				}
				if (checkedId == QiTa_rb.getId()) {
					QiTa_lay.setVisibility(View.VISIBLE);
				} else {
					QiTa_lay.setVisibility(View.GONE);
				}
			}
		});
		// Hiding the radio block does not clear it: counts already typed there are kept and are
		// still uploaded.
		MuDi_WPQD_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Radio_lay.setVisibility(View.VISIBLE);
				} else {
					Radio_lay.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Binds every view by id. It must run before setList, setChekBox, setxuanzhe and getinput,
	 * which all dereference these fields.
	 */
	private void setView() {
		date_year = (TextView) findViewById(R.id.year_tv);
		date_month = (TextView) findViewById(R.id.month_tv);
		date_day = (TextView) findViewById(R.id.day_tv);// 四个下拉spinner
		chengshi01 = (Spinner) findViewById(R.id.ChuFa_XXDZ_sp1);
		chengshi02 = (Spinner) findViewById(R.id.ChuFa_XXDZ_sp2);
		chengshi03 = (Spinner) findViewById(R.id.MuDiD_XXDZ_sp1);
		chengshi04 = (Spinner) findViewById(R.id.MuDiD_XXDZ_sp2);
		ChuFa_FCLX_sp = (Spinner) findViewById(R.id.ChuFa_FCLX_sp);
		ChuFa_THFS_sp = (Spinner) findViewById(R.id.ChuFa_THFS_sp);
		ChuFa_THLC_sp = (Spinner) findViewById(R.id.ChuFa_THLC_sp);

		ChuFa_LCDT_cb = (CheckBox) findViewById(R.id.ChuFa_LCDT_cb);// 三个出发地复选框
		ChuFa_XYDB_cb = (CheckBox) findViewById(R.id.ChuFa_XYDB_cb);
		ChuFa_XYZC_cb = (CheckBox) findViewById(R.id.ChuFa_XYZC_cb);

		MuDi_FCLX_sp = (Spinner) findViewById(R.id.MuDi_FCLX_sp);
		MuDi_JHFS_sp = (Spinner) findViewById(R.id.MuDi_JHFS_sp);
		MuDi_JHLC_sp = (Spinner) findViewById(R.id.MuDi_JHLC_sp);

		MuDi_LCDT_cb = (CheckBox) findViewById(R.id.MuDi_LCDT_cb);// 三个目的地复选框
		MuDi_XCBZ_cb = (CheckBox) findViewById(R.id.MuDi_XCBZ_cb);
		MuDi_WPQD_cb = (CheckBox) findViewById(R.id.MuDi_WPQD_cb);

		group = (RadioGroup) findViewById(R.id.radioGroup);
		WoShi_rb = (RadioButton) findViewById(R.id.WoShi_rb);
		ChuFang_rb = (RadioButton) findViewById(R.id.ChuFang_rb);
		CanTing_rb = (RadioButton) findViewById(R.id.CanTing_rb);
		KeTing_rb = (RadioButton) findViewById(R.id.KeTing_rb);
		ShuFang_rb = (RadioButton) findViewById(R.id.ShuFang_rb);
		HuaYuan_rb = (RadioButton) findViewById(R.id.HuaYuan_rb);
		XiangZi_rb = (RadioButton) findViewById(R.id.XiangZi_rb);
		CheKu_rb = (RadioButton) findViewById(R.id.CheKu_rb);
		QiTa_rb = (RadioButton) findViewById(R.id.QiTa_rb);

		WoShi_lay = (LinearLayout) findViewById(R.id.Woshi_lay);
		ChuFang_lay = (LinearLayout) findViewById(R.id.ChuFang_lay);
		CanTing_lay = (LinearLayout) findViewById(R.id.CanTing_lay);
		KeTing_lay = (LinearLayout) findViewById(R.id.KeTing_lay);
		ShuFang_lay = (LinearLayout) findViewById(R.id.ShuFang_lay);
		HuaYuan_lay = (LinearLayout) findViewById(R.id.HuaYuan_lay);
		XiangZi_lay = (LinearLayout) findViewById(R.id.XiangZi_lay);
		CheKu_lay = (LinearLayout) findViewById(R.id.CheKu_lay);
		QiTa_lay = (LinearLayout) findViewById(R.id.QiTa_lay);
		Radio_lay = (LinearLayout) findViewById(R.id.Radio_lay);
		// 布局里面所有的输入框
		CTG_et = (EditText) findViewById(R.id.ChuangTouGui_et);
		// Each box feeds the furniture field at the same position in getinput; e.g. the first box,
		// CTG_et, becomes furniture1 and is sent as bed_bedside_cabinet.
		SCC_et = (EditText) findViewById(R.id.ShuangCengChuang_et);
		XWDG_et = (EditText) findViewById(R.id.XWDG_et);
		ZWDG_et = (EditText) findViewById(R.id.ZWDG_et);
		DWDG_et = (EditText) findViewById(R.id.DWDG_et);
		XYL_et = (EditText) findViewById(R.id.XiYiLan_et);
		YEC_et = (EditText) findViewById(R.id.YingErChuang_et);
		SZT_et = (EditText) findViewById(R.id.ShuZhuangTai_et);
		BZSRC_et = (EditText) findViewById(R.id.ShuangRenChuang_et);
		LDD_et = (EditText) findViewById(R.id.LuoDiDeng_et);
		PT_et = (EditText) findViewById(R.id.PuTuan_et);
		CTD_et = (EditText) findViewById(R.id.ChuangTouDeng_et);
		YG_et = (EditText) findViewById(R.id.YiGui_et);
		SC_et = (EditText) findViewById(R.id.ShuiChuang_et);
		SRDC_et = (EditText) findViewById(R.id.ShuangRenDaChuang_et);
		DC_et = (EditText) findViewById(R.id.DaChuang_et);
		DRC_et = (EditText) findViewById(R.id.DanRenChuang_et);
		CFLJT_et = (EditText) findViewById(R.id.CFLJT_et);
		XWJ_et = (EditText) findViewById(R.id.XWJ_et);
		BG_et = (EditText) findViewById(R.id.BinGui_et);
		CF_et = (EditText) findViewById(R.id.ChuFang_et);
		CFZ_et = (EditText) findViewById(R.id.ChuFangZhuo_et);
		WBL_et = (EditText) findViewById(R.id.WeiBoLu_et);
		KX_et = (EditText) findViewById(R.id.KaoXiang_et);
		HGJ_et = (EditText) findViewById(R.id.HongKaoJi_et);
		BX_et = (EditText) findViewById(R.id.BingXiang_et);
		XYJ_et = (EditText) findViewById(R.id.XiYiJi_et);
		XJG_et = (EditText) findViewById(R.id.XiaoJiuGui_et);
		XCG_et = (EditText) findViewById(R.id.XiChuGui_et);
		YEGY_et = (EditText) findViewById(R.id.YingErGaoYi_et);
		CY_et = (EditText) findViewById(R.id.CanYi_et);
		CZ_et = (EditText) findViewById(R.id.CanZhuo_et);
		LDD1_et = (EditText) findViewById(R.id.LuoDiDeng1_et);
		FSY_et = (EditText) findViewById(R.id.FuShouYi_et);
		BY_et = (EditText) findViewById(R.id.BaYi_et);
		SG_et = (EditText) findViewById(R.id.ShuGui_et);
		KFZ_et = (EditText) findViewById(R.id.KaFeiZhuo_et);
		ZSG_et = (EditText) findViewById(R.id.ZhanShiGui_et);
		LDD2_et = (EditText) findViewById(R.id.LuoDiDeng2_et);
		GBZYX_et = (EditText) findViewById(R.id.GaoBaoZhenYinXiang_et);
		GQ_et = (EditText) findViewById(R.id.GangQing_et);
		DT_et = (EditText) findViewById(R.id.DiTan_et);
		CZ1_et = (EditText) findViewById(R.id.ChaZhuo_et);
		SF2_et = (EditText) findViewById(R.id.ShaFa2_et);
		SF3_et = (EditText) findViewById(R.id.ShaFa3_et);
		SF4_et = (EditText) findViewById(R.id.ShaFa4_et);
		MKF_et = (EditText) findViewById(R.id.MaiKeFeng_et);
		TD_et = (EditText) findViewById(R.id.TaiDeng_et);
		TV21_41_et = (EditText) findViewById(R.id.TV21_41_et);
		TV42_47_et = (EditText) findViewById(R.id.TV42_47_et);
		BZTV_et = (EditText) findViewById(R.id.BiaoZhunTV_et);
		JSJ_et = (EditText) findViewById(R.id.JiSuanJi_et);
		BGZ_et = (EditText) findViewById(R.id.BanGongZhuo_et);
		WJG_et = (EditText) findViewById(R.id.WenJianGui_et);
		BGY_et = (EditText) findViewById(R.id.BanGongYi_et);
		FYJ_et = (EditText) findViewById(R.id.FuYinJi_et);
		DYJ_et = (EditText) findViewById(R.id.DaYinJi_et);
		SKT_et = (EditText) findViewById(R.id.ShaoKaoTai_et);
		CTD1_et = (EditText) findViewById(R.id.ChangTiaoDeng_et);
		TYXY_et = (EditText) findViewById(R.id.TingYuanXiaoYi_et);
		TYXZ_et = (EditText) findViewById(R.id.TingYuanXiaoZhuo_et);
		ZW_et = (EditText) findViewById(R.id.ZhiWu_et);
		PTGCJ_et = (EditText) findViewById(R.id.PuTongGeCaoJi_et);
		CSGCJ_et = (EditText) findViewById(R.id.CSGCJ_et);
		XX_et = (EditText) findViewById(R.id.XiaoXiangZi_et);
		ZX_et = (EditText) findViewById(R.id.ZhongXiangZi_et);
		DX_et = (EditText) findViewById(R.id.DaXiangZi_et);
		ZXC_et = (EditText) findViewById(R.id.ZiXingChe_et);
		TZ_et = (EditText) findViewById(R.id.TiZi_et);
		GJ_et = (EditText) findViewById(R.id.Gongju_et);
		LSTC_et = (EditText) findViewById(R.id.LunShouTuiChe_et);
		GZT_et = (EditText) findViewById(R.id.GongZuoTai_et);
		TSHJ_et = (EditText) findViewById(R.id.TuShuHuoJia_et);
		XGWC_et = (EditText) findViewById(R.id.XiaoGouWuChe_et);
		YMG_et = (EditText) findViewById(R.id.YiMaoGou_et);
		YQ_et = (EditText) findViewById(R.id.YueQi_et);
		XCQ_et = (EditText) findViewById(R.id.XiChenqi_et);
		YZMC_et = (EditText) findViewById(R.id.YZMC_et);
		DianHua_et = (EditText) findViewById(R.id.DianHua_et);
		WeiXin_et = (EditText) findViewById(R.id.WeiXin_et);
		Eamil_et = (EditText) findViewById(R.id.Eamil_et);
		// The title box, sent as description. MiaoShu_et below is sent separately as
		// item_description.
		BiaoTi_et = (EditText) findViewById(R.id.BanJia_BiaoTi_et);
		CF_XXDZ_et = (EditText) findViewById(R.id.ChuFa_XXDZ_et);
		MD_XXDZ_et = (EditText) findViewById(R.id.MuDiD_XXDZ_et);
		MiaoShu_et = (EditText) findViewById(R.id.XiangQingMS_et);

	}

	/**
	 * Handles every returned result without checking requestCode or resultCode, so any result is
	 * treated as the calendar reply.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 日历页面未返回数据时（如按返回键）视为未选择日期
		year = data != null ? data.getStringExtra("year") : null;
		month = data != null ? data.getStringExtra("month") : null;
		day = data != null ? data.getStringExtra("day") : null;
		// The date is displayed only when all three parts came back. Otherwise the labels revert
		// to placeholder dashes, while the fields keep whatever values were returned.
		if (year!=null&&month!=null&&day!=null) {
			date_year.setText(year + "");
			date_month.setText(month + "");
			date_day.setText(day + "");
			Toast.makeText(this, year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
		}else{
			date_year.setText("----");
			date_month.setText("--");
			date_day.setText("--");
		}
		// The superclass call comes last, after the fields and labels have been updated.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Wires the two cascading province/city pairs. Selecting a province rebuilds the city adapter
	 * from cities[position] and records the index; the city listener then uses that index to read
	 * the city name.
	 */
	private void setxuanzhe() {
		adapterString01 = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, provinces);
		adapterString01
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chengshi01.setAdapter(adapterString01);
		chengshi01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new adapter is built on every province change, so the city list always matches
				// the current province row.
				adapterString02 = new ArrayAdapter<CharSequence>(
						Move_ReleaseActivity.this,
						android.R.layout.simple_spinner_item, cities[position]);
				adapterString02
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Example: position 4 stores "河北省" in CF1 and sets cf to 4.
				CF1 = provinces[position];
				/**
				 * 记录所选省份的位置,供下面的城市选择使用
				 */
				cf = position;
				chengshi02.setAdapter(adapterString02);
				// The prompt is the title of the city picker dialog. It does not select an entry.
				chengshi02.setPrompt("请选择城市");
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		chengshi02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// CF2 holds the province name followed by the city name; e.g. cf 4 with position 3
				// gives "河北省石家庄".
				CF2 = CF1 + cities[cf][position];
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The destination pair gets its own adapter over provinces, so the two province spinners
		// keep independent selections.
		adapterString03 = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, provinces);
		adapterString03
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chengshi03.setAdapter(adapterString03);
		chengshi03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				adapterString04 = new ArrayAdapter<CharSequence>(
						Move_ReleaseActivity.this,
						android.R.layout.simple_spinner_item, cities[position]);
				adapterString04
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				MD1 = provinces[position];
				// Kept so the destination city listener reads the row that belongs to this
				// province.
				md = position;
				chengshi04.setAdapter(adapterString04);
				chengshi04.setPrompt("请选择城市");
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		chengshi04.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// MD2 holds only the city name; e.g. md 4 with position 3 gives "石家庄". The
				// province is sent separately from MD1.
				MD2 = cities[md][position];
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Builds the fixed lookup tables. It runs first in onCreate because setxuanzhe needs
	 * provinces.
	 */
	private void chengshixuanzeqi() {
		provinces = new String[] { "北京市", "天津市", "上海市", "重庆市", "河北省", "河南省",
				"云南省", "辽宁省", "黑龙江省", "湖南省", "安徽省", "山东省", "新疆省",
				"江苏省", "浙江省", "江西省", "湖北省", "广西省", "甘肃省", "山西省", "内蒙古",
				"陕西省", "吉林省", "福建省", "贵州省", "广东省", "青海省", "西藏省", "四川省",
				"宁夏省", "海南省", "台湾省" };
		// Row i belongs to provinces[i]. The first four rows hold a single entry, so their city
		// spinner offers one choice.
		cities = new String[][] {

				{ "北京" },
				{ "天津" },
				{ "上海" },
				{ "重庆" },
				{ "承德", "张家口", "保定", "石家庄", "邢台", "邯郸", "衡水", "沧州", "廊坊", "唐山",
						"秦皇岛" },
				{ "郑州", "洛阳", "商丘", "安阳", "开封", "平顶山", "焦作", "新乡", "鹤壁", "濮阳", "许昌",
						"漯河", "三门峡", "信阳", "周口", "驻马店", "济源" },
				{ "昆明", "曲靖", "玉溪" },
				{ "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口", "阜新", "辽阳", "盘锦",
						"铁岭", "朝阳", "葫芦岛" },
				{ "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆", "伊春", "佳木斯", "七台河",
						"牡丹江", "黑河", "绥化", "大兴安岭" },
				{ "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界", "益阳", "郴州",
						"永州", "怀化", "娄底", "湘西" },
				{ "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆", "黄山", "滁州",
						"阜阳", "宿州", "巢湖", "六安", "亳州", "池州", "宣城" },
				{ "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁", "泰安", "威海", "日照",
						"莱芜", "临沂", "德州", "聊城", "滨州", "菏泽" },
				{ "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉", "库尔勒", "阿克苏",
						"阿图什", "喀什", "和田", "伊犁", "塔城", "阿勒泰", "自治区直辖县级行政单位" },
				{ "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "淮安", "盐城", "扬州",
						"镇江", "泰州", "宿迁" },
				{ "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水" },
				{ "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安", "宜春", "抚州", "上饶" },
				{ "武汉", "黄石", "十堰", "宜昌", "襄樊", "鄂州", "荆门", "孝感", "荆州", "黄冈", "咸宁",
						"随州", "恩施", "省直辖县级行政单位" },
				{ "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港", "玉林", "百色", "贺州",
						"河池", "来宾", "崇左" },
				{ "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉", "酒泉", "庆阳",
						"定西", "陇南", "临夏", "甘南" },
				{ "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城", "忻州", "临汾", "吕梁" },
				{ "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔", "巴彦淖尔",
						"乌兰察布", "兴安盟", "锡林郭勒", "阿拉善盟" },
				{ "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林", "安康", "商洛" },
				{ "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城", "延边" },
				{ "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩", "宁德" },
				{ "贵阳", "六盘水", "遵义", "安顺", "铜仁", "兴义", "毕节", "凯里", "都匀" },
				{ "广州", "韶关", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "茂名", "肇庆",
						"惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州",
						"揭阳", "云浮" },
				{ "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" },
				
				{ "拉萨", "昌都", "山南", "日喀则", "那曲", "阿里", "林芝" },
				{ "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁", "内江", "乐山",
						"南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜",
						"凉山" },
				{ "银川", "石嘴山", "吴忠", "固原", "中卫" },
				{ "海口", "三亚", "省直辖县级行政单位" },
				{ "台北", "高雄", "基隆", "台中", "台南", "新竹", "嘉义" } };
	}

	/*
	 * 
	 * 
	 * 底下是各种点击事件以及联网等等功能
	 * 
	 * 
	 */

	public void onClick(View v) {
		// Dispatches on the id of the clicked view.
		switch (v.getId()) {
		case R.id.data_lay:
			// Request code 0, which onActivityResult does not check.
			startActivityForResult(new Intent(this, CalendarActivity.class), 0);
			break;
		case R.id.issue_btn:
			// Re-registering the checkbox listeners leaves CB1 to CB5 unchanged; their values
			// still come from toggles made earlier.
			setChekBox();
			// Must run before setThread, because the worker thread reads the fields that getinput
			// fills.
			getinput();// 获得全部值的数据
			// Only a missing year stops submission; every other field may be empty or null when
			// sent.
			if (year == null) {
				Toast.makeText(this, "请选择搬家日期", Toast.LENGTH_LONG).show();
			} else {
				setThread();
			}
			break;
		case R.id.BanJia_Back_btn:
			finish();
			break;
		}
	}

	/**
	 * Runs the network call off the main thread, as Android requires for network access. The reply
	 * is stored with add and reported back through handler.
	 */
	private void setThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The fields are read when the thread runs, so they hold what getinput left. The
				// argument order must match getMaps's parameter list: all of them are Strings, so
				// a swap would still compile.
				add(getMaps(
						userid, BT_et, time, ChuFaDi, CF_LeiXing, CF_FangJianShu, CF_LouCeng, MuDi, MD_LeiXing,
						MD_FangJianShu, MD_LouCeng,

						CB1, CB2, CB3, CB4, CB5,
						furniture1, furniture2, furniture3, furniture4, furniture5, furniture6, furniture7,
						furniture8,
						furniture9, furniture10, furniture11, furniture12, furniture13, furniture14, furniture15,
						furniture16,
						furniture17, furniture18, furniture19, furniture20, furniture21, furniture22, furniture23,
						furniture24,
						furniture25, furniture26, furniture27, furniture28, furniture29, furniture30, furniture31,
						furniture32,
						furniture33, furniture34, furniture35, furniture36, furniture37, furniture38, furniture39,
						furniture40,
						furniture41, furniture42, furniture43, furniture44, furniture45, furniture46, furniture47,
						furniture48,
						furniture49, furniture50, furniture51, furniture52, furniture53, furniture54, furniture55,
						furniture56,

						furniture57, furniture58, furniture59, furniture60, furniture61, furniture62, furniture63,
						furniture64,
						furniture65, furniture66, furniture67, furniture68, furniture69, furniture70, furniture71,
						furniture72,
						furniture73, furniture74, furniture75, furniture76, furniture77, YZ, DH, WX, email, MiaoShu));
				// Success means only that a parsed reply exists; its contents are not inspected.
				handler.sendEmptyMessage(maps != null ? 1 : 2);
			}
		}).start();
	}

	/**
	 * Called on the worker thread. setThread reads maps back immediately afterwards on the same
	 * thread.
	 */
	protected void add(Map<String, Object> maps) {
		this.maps = maps;
	}

	/**
	 * 发布接口返回的内容
	 * 
	 */
	private Map<String, Object> maps;

	/**
	 * Builds the form, posts it and parses the reply. It returns null when the post throws, when
	 * the status is not 200 (postRequesta then returns null, which Gson parses to null), or when
	 * parsing fails. The location values come from the static fields, not from parameters.
	 */
	private static Map<String, Object> getMaps(String userId, String BT_et, String time, String ChuFaDi,
			String CF_LeiXing, String CF_FangJianShu, String CF_LouCeng, String MuDi, String MD_LeiXing,String MD_FangJianShu,
			String MD_LouCeng,String CB1, String CB2, String CB3, String CB4, String CB5, String furniture1,
			String furniture2, String furniture3, String furniture4, String furniture5, String furniture6, String furniture7, String furniture8,
			String furniture9, String furniture10, String furniture11, String furniture12, String furniture13,
			String furniture14, String furniture15, String furniture16, String furniture17, String furniture18,
			String furniture19, String furniture20, String furniture21, String furniture22, String furniture23,
			String furniture24, String furniture25, String furniture26, String furniture27, String furniture28,
			String furniture29, String furniture30, String furniture31, String furniture32, String furniture33,
			String furniture34, String furniture35, String furniture36, String furniture37, String furniture38,
			String furniture39, String furniture40, String furniture41, String furniture42, String furniture43,
			String furniture44, String furniture45, String furniture46, String furniture47, String furniture48,
			String furniture49, String furniture50, String furniture51, String furniture52, String furniture53,
			String furniture54, String furniture55, String furniture56, String furniture57, String furniture58,
			String furniture59, String furniture60, String furniture61, String furniture62, String furniture63,
			String furniture64, String furniture65, String furniture66, String furniture67, String furniture68,
			String furniture69, String furniture70, String furniture71, String furniture72, String furniture73,
			String furniture74, String furniture75, String furniture76, String furniture77, String YZ, String DH,
			String WX, String email, String MiaoShu) {
		// Stays null unless parsing completes.
		Map<String, Object> maps = null;
		try {
			// A HashMap, so the order of keys in the posted body is not fixed.
			Map<String, String> map = new HashMap<String, String>();
			map.put("description", BT_et);
			map.put("moving_date", time);
			map.put("collec_province", CF1);
			map.put("collec_city", CF2);
			map.put("collec_cal_address", ChuFaDi);
			map.put("from_property_type", CF_LeiXing);
			map.put("from_pickup_bedrooms", CF_FangJianShu);
			map.put("from_pickup_floors", CF_LouCeng);
			map.put("from_pickup_elevator", CB1);
			map.put("from_help_packing", CB2);
			map.put("from_help_loading", CB3);
			// The destination location comes from the static MD1 and MD2 set by the destination
			// spinners.
			map.put("deli_province", MD1);
			map.put("deli_city", MD2);
			map.put("deli_cal_address", MuDi);
			map.put("to_property_type", MD_LeiXing);
			map.put("to_delivery_bedrooms", MD_FangJianShu);
			map.put("to_delivery_floors", MD_LouCeng);
			map.put("to_delivery_elevator", CB4);
			map.put("to_help_unpacking", CB5);
			// The item keys follow furniture1 to furniture77 in order. Adding or moving a box
			// means keeping getinput, setThread, this parameter list and these keys aligned.
			map.put("bed_bedside_cabinet", furniture1);
			map.put("bed_bunkbed", furniture2);
			map.put("bed_small_chest_drawers", furniture3);
			map.put("bed_medium_chest_drawers", furniture4);
			map.put("bed_large_chest_drawers", furniture5);
			map.put("bed_laundry_basket", furniture6);
			map.put("bed_cot", furniture7);
			map.put("bed_dressing_table", furniture8);
			map.put("bed_double_bed", furniture9);
			map.put("bed_floor_lamp", furniture10);
			map.put("bed_futon", furniture11);
			map.put("bed_bedside_lamp", furniture12);
			map.put("bed_wardrobe", furniture13);
			map.put("bed_water_bed", furniture14);
			map.put("bed_king_bed", furniture15);
			map.put("bed_queen_bed", furniture16);
			map.put("bed_single_bed", furniture17);
			map.put("kithen_bin", furniture18);
			map.put("kithen_dishwasher", furniture19);
			map.put("kithen_freezer", furniture20);
			map.put("kithen_kitchen_bar_seat", furniture21);
			map.put("kithen_kitchen_table", furniture22);
			map.put("kithen_microwave", furniture23);
			map.put("kithen_oven", furniture24);
			map.put("kithen_tumble_dryer", furniture25);
			map.put("kithen_fridge", furniture26);
			map.put("kithen_washing_machine", furniture27);
			map.put("dining_china_cabinet", furniture28);
			map.put("dining_cabinet", furniture29);
			map.put("dining_baby_high_chair", furniture30);
			map.put("dining_dining_chair", furniture31);
			map.put("dining_dining_table", furniture32);
			map.put("dining_floor_lamp", furniture33);
			map.put("lounge_arm_chair", furniture34);
			map.put("lounge_bar_stool", furniture35);
			map.put("lounge_bookcase", furniture36);
			map.put("lounge_coffee_table", furniture37);
			map.put("lounge_display_cabinet", furniture38);
			map.put("lounge_floor_lamp", furniture39);
			map.put("lounge_hifi", furniture40);
			map.put("lounge_piano", furniture41);
			map.put("lounge_rug", furniture42);
			map.put("lounge_side_table", furniture43);
			map.put("lounge_settee_2_seat", furniture44);
			map.put("lounge_settee_3_seat", furniture45);
			map.put("lounge_settee_4_seat", furniture46);
			map.put("lounge_speaker", furniture47);
			map.put("lounge_bedside_lamp", furniture48);
			map.put("lounge_TV_over_21_to_41", furniture49);
			map.put("lounge_TV_over_42_to_47", furniture50);
			map.put("lounge_tv_stand", furniture51);
			map.put("study_PC_Mac", furniture52);
			map.put("study_desk", furniture53);
			map.put("study_filing_cabinet", furniture54);
			map.put("study_office_chair", furniture55);
			map.put("study_photocopier", furniture56);
			map.put("study_printer", furniture57);
			map.put("gerden_bbq", furniture58);
			map.put("gerden_bench", furniture59);
			map.put("gerden_patio_chair", furniture60);
			map.put("gerden_patio_table", furniture61);
			map.put("gerden_plant", furniture62);
			map.put("gerden_standard_lawnmower", furniture63);
			map.put("gerden_driven_lawnmower", furniture64);
			map.put("boxes_sml_box", furniture65);
			map.put("boxes_med_box", furniture66);
			map.put("boxes_lrg_box", furniture67);
			map.put("garage_bicycle", furniture68);
			map.put("garage_ladder", furniture69);
			map.put("garage_tools", furniture70);
			map.put("garage_wheelbarrow", furniture71);
			map.put("garage_workbench", furniture72);
			map.put("other_bookshelf_cabinet", furniture73);
			map.put("other_buggy_pram", furniture74);
			map.put("other_coat_hook", furniture75);
			map.put("other_musical_instrument", furniture76);
			map.put("other_hoover", furniture77);
			map.put("contactName", YZ);
			map.put("cellphone", DH);
			map.put("weChatStr", WX);
			map.put("emailStr", email);
			map.put("item_description", MiaoShu);
			// user_id is empty when no user number was stored.
			map.put("user_id", userId);
			// Blocks until the server answers. In this class it is called only from the worker
			// thread started by setThread.
			String strjson = postRequesta(url, map);
			Gson gson = new Gson();
			// The anonymous TypeToken subclass captures the generic type, so Gson builds a
			// Map<String, Object>. JSON numbers arrive as Double.
			Type type = new TypeToken<Map<String, Object>>() {
			}.getType();
			maps = gson.fromJson(strjson, type);
		} catch (Exception e) {
			// Any failure, whether network or parsing, is logged and becomes a null return, which
			// the caller reports as message 2.
			e.printStackTrace();
		}

		// The caller treats any non-null map as success.
		return maps;
	}

	/**
	 * Sends map as a form-encoded POST in UTF-8. It returns the body text for status 200 and null
	 * for any other status. Exceptions from the request propagate to the caller.
	 */
	public static String postRequesta(String url, Map<String, String> map)
			throws Exception {
		// A new client is created per call and close shuts down its connection manager, so no
		// connections are pooled between submissions.
		HttpClient httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new SystemDefaultRoutePlanner(null));
		String result = null;
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();// 存放提交参数
		// Each map entry becomes one form pair, in the map's iteration order.
		for (String key : map.keySet()) {
			params.add(new BasicNameValuePair(key, map.get(key)));
		}
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse httpResponse = httpClient.execute(httpPost);
		// For any status other than 200, result stays null and the body is not read.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			result = EntityUtils.toString(httpResponse.getEntity());
		}
		// Shutdown happens only after the body has been read, because the body must be consumed
		// while the connection is still open.
		close(httpClient);
		return result;
	}

	/**
	 * Tolerates null. Shutting down the connection manager ends every connection the client holds.
	 */
	public static void close(HttpClient httpClient) {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
