/*
 * Collects the details of a pickup shipment and passes them on to Fabu03Activity. onCreate finds
 * the views, gives the spinners their adapters and reads userid and typeone from the intent. It
 * then attaches listeners that keep the count and unit fields in step with the spinners, hide the
 * dimension rows when the whole-vehicle box is checked, and map the chosen radio button to a
 * subcategory id. Image and video URLs come back from child screens through onActivityResult. On
 * confirm, huodeshuju reads the text boxes and everything is packed, mostly as one-element string
 * arrays, into the launching bundle.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;

public class TihuActivity extends Activity {
	/**
	 * Choices for the count spinner; the selected position indexes this array, so once a choice is
	 * made the count is one of "1" to "20".
	 */
	String[] jiajushuliang = new String[] { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20" }; // 数量数据
	private ArrayAdapter<String> adapterString05; // 数据适配器
	Spinner jianshu; // 数量选择

	/**
	 * Shared by the length, width and height spinners, so a position from any of them indexes this
	 * array.
	 */
	String[] changdudanwei = { "厘米", "米", "英尺", "英寸" }; // 长度单位
	private ArrayAdapter<String> adapterString01;
	Spinner danwei01;

	// 宽度单位
	private ArrayAdapter<String> adapterString02;
	Spinner danwei02;

	// 高度单位
	private ArrayAdapter<String> adapterString03;
	Spinner danwei03;

	// 重量单位
	String[] zhongliangdanwei = { "公斤", "克", "磅", "盎司", "吨" };
	/**
	 * Adapter for the weight-unit spinner; its selected position indexes zhongliangdanwei.
	 */
	private ArrayAdapter<String> adapterString04;
	Spinner danwei04;

	// 是否整车
	private CheckBox checkBox;
	private LinearLayout l01, l02, l03, l04; // 长度宽度高度重量布局

	private boolean isChecked01;

	// 用户输入的标题、要求、长度、宽度、高度、重量及四个单位字符

	private EditText biaotiET, yaoqiuET, changduET, kuanduET, gaoduET,
			zhongliangET; // 标题，物品要求，长度，宽度，高度
	private String title; // 货物标题
	/**
	 * Values sent on are wrapped as one-element arrays, such as {"5"} for a count of five; a field
	 * that is still null goes into the bundle as null.
	 */
	String[] carriagerequire; // 货物要求
	String[] number; // 货物数量
	String[] length; // 长度
	String[] lengthunit; // 长度单位
	String[] width; // 宽度
	String[] widthunit; // 宽度单位
	String[] height; // 高度
	String[] heightunit; // 高度单位
	String[] weight; // 重量
	String[] weightunit; // 重量单位
	String[] img; // 图片地址
	String[] video; // 视频地址
	String[] vendor; // 联系人
	String[] version; // 联系电话
	String[] kind; // 货物类型
	String[] consigndescribe; // 发布信息
	String[] packdescribe; // 包装信息
	String[] consign; // 是否发布
	String[] ifrun; // 是否运费到付

	private RadioGroup tihuRG;

	private int userid; // 发这信息的用户id
	private int typeone; // 货物类型ID一
	/**
	 * Stays 0 until a radio button is checked; after that it holds a value from 28 to 33.
	 */
	int typetwo; // 货物类型ID二
	private Intent intent;

	/**
	 * Comma-prefixed URL list from the image screen, such as ",u1,u2"; VoidUrl comes from the
	 * video screen. Both are "" until a result arrives.
	 */
	private String PathUrl = "";
	private String VoidUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tihu);
		// setviews must run first, because setspinners, spinnersItem and the two listeners below
		// all use the views it finds.
		setviews();
		setspinners();
		getcanshu();// 获取从主界面传来的参数
		spinnersItem();
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking hides the four measurement rows and clears the units, so the units are
				// sent on as null.
				if (isChecked) {
					l01.setVisibility(View.INVISIBLE);
					l02.setVisibility(View.INVISIBLE);
					l03.setVisibility(View.INVISIBLE);
					l04.setVisibility(View.INVISIBLE);

					// Unchecking takes these again from the unit spinners. The value fields are
					// still read from the text boxes.
					lengthunit = null;
					widthunit = null;
					heightunit = null;
					weightunit = null;

					isChecked01 = true;
				} else {
					l01.setVisibility(View.VISIBLE);
					l02.setVisibility(View.VISIBLE);
					l03.setVisibility(View.VISIBLE);
					l04.setVisibility(View.VISIBLE);
					// The units are re-read from the current spinner positions because checking
					// set them to null, and a spinner reports only changes of selection, so no
					// spinner callback would restore them.
					lengthunit = new String[] { changdudanwei[danwei01.getSelectedItemPosition()] };
					widthunit = new String[] { changdudanwei[danwei02.getSelectedItemPosition()] };
					heightunit = new String[] { changdudanwei[danwei03.getSelectedItemPosition()] };
					weightunit = new String[] { zhongliangdanwei[danwei04.getSelectedItemPosition()] };
					isChecked01 = false;
				}
			}
		});

		tihuRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // RadioGroup时间监听

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// The six buttons map to fixed ids, from tihu_radio0 as 28 up to
						// tihu_radio5 as 33; any other id leaves typetwo unchanged.
						switch (arg1) {
						case R.id.tihu_radio0:
							typetwo = 28;
							break;
						case R.id.tihu_radio1:
							typetwo = 29;
							break;
						case R.id.tihu_radio2:
							typetwo = 30;
							break;
						case R.id.tihu_radio3:
							typetwo = 31;
							break;
						case R.id.tihu_radio4:
							typetwo = 32;
							break;
						case R.id.tihu_radio5:
							typetwo = 33;
							break;
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens are started with request code 0. Results are told apart only by the
		// extra name: "PathUrl" comes from the image screen and "VoidUrl" from the video screen.
		// If an extra is absent, the earlier value is kept. Backing out of a screen returns no data.
		if (data == null) {
			return;
		}
		// A returned "" still replaces the earlier list, because only a null extra is skipped.
		if (data.getStringExtra("PathUrl") != null) {
			PathUrl = data.getStringExtra("PathUrl");
		}

		if (data.getStringExtra("VoidUrl") != null) {
			VoidUrl = data.getStringExtra("VoidUrl");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void spinnersItem() { // 为Spinner添加选择监听
		// A Spinner reports its initial selection once it is laid out, so number and the units
		// start at position 0 without any user action.
		jianshu.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the selected position; for example, position 4 gives {"5"}.
				number = new String[] { jiajushuliang[arg2] }; // 获取Spinner1选择的货物数量
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		danwei01.setOnItemSelectedListener(new OnItemSelectedListener() { // 获取Spinner3选择的货物长度单位
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						lengthunit = new String[] { changdudanwei[arg2] };
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		danwei02.setOnItemSelectedListener(new OnItemSelectedListener() { // 获取Spinner4选择的货物宽度单位
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						widthunit = new String[] { changdudanwei[arg2] };
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		danwei03.setOnItemSelectedListener(new OnItemSelectedListener() { // 获取Spinner5选择的货物高度单位
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						heightunit = new String[] { changdudanwei[arg2] };
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		danwei04.setOnItemSelectedListener(new OnItemSelectedListener() {
			// 获取Spinner6选择的重量单位
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				weightunit = new String[] { zhongliangdanwei[arg2] };
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void getcanshu() {
		// The launching intent must carry extras, because getExtras returns null otherwise and the
		// next line would fail; a missing key reads as 0.
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		userid = bundle.getInt("userid");
		typeone = bundle.getInt("typeone");
	}

	private void setviews() {
		jianshu = (Spinner) findViewById(R.id.tihu_jianshu); // 数量选择
		danwei01 = (Spinner) findViewById(R.id.tihu_changdu); // 长度单位
		danwei02 = (Spinner) findViewById(R.id.tihu_kuandu); // 宽度单位
		danwei03 = (Spinner) findViewById(R.id.tihu_gaodu); // 高度单位
		danwei04 = (Spinner) findViewById(R.id.tihu_zhongliang); // 重量单位
		checkBox = (CheckBox) findViewById(R.id.tihu_checkBox); // 是否整车
		l01 = (LinearLayout) findViewById(R.id.tihu_l01);
		l02 = (LinearLayout) findViewById(R.id.tihu_l02);
		l03 = (LinearLayout) findViewById(R.id.tihu_l03);
		l04 = (LinearLayout) findViewById(R.id.tihu_l04);
		biaotiET = (EditText) findViewById(R.id.tihu_biaotiET);
		yaoqiuET = (EditText) findViewById(R.id.tihu_yaoqiuET);
		changduET = (EditText) findViewById(R.id.tihu_changduET);
		kuanduET = (EditText) findViewById(R.id.tihu_kuanduET);
		gaoduET = (EditText) findViewById(R.id.tihu_gaoduET);
		zhongliangET = (EditText) findViewById(R.id.tihu_zhongliangET);
		tihuRG = (RadioGroup) findViewById(R.id.tihu_radioGroup1);
	}

	private void setspinners() {
		adapterString01 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);// 添加长度适配器
		danwei01.setAdapter(adapterString01);
		adapterString02 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);// 添加宽度适配器
		danwei02.setAdapter(adapterString02);
		adapterString03 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);// 添加高度适配器
		danwei03.setAdapter(adapterString03);
		adapterString04 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, zhongliangdanwei);// 添加重量适配器
		danwei04.setAdapter(adapterString04);
		adapterString05 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jiajushuliang);// 添加货物数量适配器
		jianshu.setAdapter(adapterString05);

	}

	private void huodeshuju() {
		// Runs only on confirm, so the text boxes are read as they stand at that moment; the title
		// goes on as a plain string and the rest as one-element arrays.
		title = biaotiET.getText().toString();
		carriagerequire = new String[] { yaoqiuET.getText().toString() };
		length = new String[] { changduET.getText().toString() };
		width = new String[] { kuanduET.getText().toString() };
		height = new String[] { gaoduET.getText().toString() };
		weight = new String[] { zhongliangET.getText().toString() };
		// The whole comma-joined list becomes one element, so img is {",u1,u2"} rather than one
		// element per URL, and {""} if no image list came back.
		img = new String[] { PathUrl };
		
		video = new String[]{VoidUrl};
	}

	// ---------------------->点击事件<--------------------------
	public void doClick(View v) { // 监听
		switch (v.getId()) {
		case R.id.tihu_fanID: // 返回键
			finish();
			break;
		case R.id.tihu_tupianBut: // 添加图片
			Intent intent = new Intent(TihuActivity.this,
					ShangchuanActivity.class);
		
			startActivityForResult(intent, 0);
			break;
		case R.id.tihu_SPBut: // 添加视频
			Intent intent2 = new Intent(TihuActivity.this,
					Viod_1Activity.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.tihu_queding: // 确定
			Intent intent0 = new Intent(TihuActivity.this, Fabu03Activity.class);
			// huodeshuju must run before the bundle is filled, because it sets title and the
			// text-derived arrays that are read below.
			huodeshuju();
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userid); // 用户id
			bundle.putInt("typeone", typeone); // 大类id
			bundle.putInt("typetwo ", typetwo); // 小类id
			bundle.putString("title", title); // 货物标题
			bundle.putStringArray("carriagerequire", carriagerequire); // 货物要求
			bundle.putStringArray("number", number); // 货物数量
			bundle.putStringArray("length", length); // 长度
			bundle.putStringArray("lengthunit", lengthunit); // 长度单位
			bundle.putStringArray("width", width); // 宽度
			bundle.putStringArray("widthunit", widthunit);// 宽度单位
			bundle.putStringArray("height", height); // 高度
			bundle.putStringArray("heightunit", heightunit); // 高度单位
			bundle.putStringArray("weight", weight); // 重量
			bundle.putStringArray("weightunit", weightunit); // 重量单位
			bundle.putStringArray("img", img); // 图片路径
			bundle.putStringArray("video", video); // 视频路径
			bundle.putStringArray("vendor", vendor); // 发布者联系人
			bundle.putStringArray("version", version); // 发布者联系方式
			bundle.putStringArray("kind", kind);
			bundle.putStringArray("consigndescribe", consigndescribe);
			bundle.putStringArray("packdescribe", packdescribe);
			bundle.putStringArray("consign", consign);
			bundle.putStringArray("ifrun", ifrun);
			intent0.putExtras(bundle);
			// Started with startActivity, so this screen stays open underneath and gets no result
			// back.
			startActivity(intent0);
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflates the tihu menu; returning true makes it show.
		getMenuInflater().inflate(R.menu.tihu, menu);
		return true;
	}

}
