/*
 * Collects a multi-field form (title, requirement text, dimensions with units, weight with unit, a
 * count from 1 to 20, a type choice, and optional image and video paths) and forwards it as a
 * Bundle to Fabu03Activity. onCreate binds views, attaches adapters, reads userid and typeone from
 * the launching intent, then registers listeners. Spinner listeners and checkbox and radio
 * listeners write straight into shared single-element String arrays as the user interacts. The
 * text fields are read only at confirm time, and image and video paths arrive through
 * onActivityResult from two picker activities.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;

public class ChuanActivity extends Activity {  
	/**
	 * Layout sections shown or hidden as groups by the radio group and the first checkbox; l07 is
	 * toggled only by the checkbox.
	 */
	private LinearLayout l01,l02,l03,l04,l05,l06,l07;
	Spinner chuanlei;
	Spinner jianshu;
	Spinner danwei01;
	Spinner danwei02;
	Spinner danwei03;
	Spinner danwei04;
	private ArrayAdapter<String> adapterString01;
	private ArrayAdapter<String> adapterString02;
	private ArrayAdapter<String> adapterString03;
	private ArrayAdapter<String> adapterString04;
	private ArrayAdapter<String> adapterString05;
	private ArrayAdapter<String> adapterString06;
	private RadioGroup chuanRG;
	private EditText biaotiET;
	private EditText yaoqiuET;
	private EditText changduET;
	private EditText kuanduET;
	private EditText gaoduET;
	private EditText zhongliangET;
	private CheckBox checkBox;
	private CheckBox checkBox1;
	
	private boolean isChecked01;
	private Intent intent; 
	private String title;
	/**
	 * userid and typeone come from the launching intent; typetwo is set only by the radio group
	 * and stays 0 until a button is checked.
	 */
	private int userid;
	private int typeone;
	private int typetwo;
	/**
	 * Every form value is kept as a one-element array so doClick can pass it with putStringArray;
	 * any array still unassigned goes into the Bundle as null.
	 */
	String[] carriagerequire; //描述
	String[] number; //船舶数量
	String[] length;
	String[] lengthunit; //长度的单位
	String[] width;
	String[] widthunit; //宽度的单位
	String[] height;
	String[] heightunit; //高度的单位
	String[] weight; 
	String[] weightunit;//重量的单位
	String[] kind; //专职的类型
	String[] img;
	String[] video;
	String[] vendor; //品牌号
	String[] version;//型号
	String[] consigndescribe;//备注
	String[] ifrun; //运行状况
	String[] packdescribe;
	String[] consign; //买主货
	//数据存放。
	String[] jiajushuliang = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	/**
	 * Shared by the three dimension spinners, so a position means the same unit for length, width
	 * and height.
	 */
	static final String[] changdudanwei = { "厘米", "米", "英尺", "英寸"};
	String[] zhongliangdanwei = {"公斤", "克", "磅", "盎司", "吨"};
	String[] zhuanzhileixing = {"帆船", "电动船", "其他"};
	/**
	 * Start empty and are replaced only when a picker returns a non-null extra; huodeshuju copies
	 * whatever is current at confirm time.
	 */
	private String PathUrl="",VoidUrl=""; 
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.chuan);
			// setviews must run first because setspinners and the listener setup dereference the
			// Spinner, CheckBox and RadioGroup fields it assigns.
			setviews();
			setspinners();
			getcanshu();
			spinnersItem();
			
			//把下面的布局隐藏掉
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking hides the dimension and weight sections and nulls the four unit
					// arrays, so those keys go out as null. Unchecking only re-shows the sections;
					// the units stay null until the matching spinner reports a selection again.
					if(isChecked){
						l03.setVisibility(View.GONE);
						l04.setVisibility(View.GONE);
						l05.setVisibility(View.GONE);
						l07.setVisibility(View.GONE);
							lengthunit = null;
							widthunit = null;
							heightunit = null;
							weightunit = null;
						isChecked01 = true;
					}else {
						l03.setVisibility(View.VISIBLE);
						l04.setVisibility(View.VISIBLE);
						l05.setVisibility(View.VISIBLE);
						l07.setVisibility(View.VISIBLE);
						isChecked01 = false;
					}
				}
			});
			//点击是否运行，如果点击就false，。
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the checked state writes ifrun; unchecking leaves any earlier {"0"} in
					// place, and it stays null if the box was never checked.
					if(isChecked){
						ifrun = new String[]{"0"};
					}
				}
			});
			//判断点击显示哪个布局。
			chuanRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					// Each button fixes typetwo (20, 21 or 22) and the section visibility. Buttons
					// 1 and 2 give the same layout and differ only in typetwo; button 0 shows l02
					// and l06 and hides the rest.
					switch (arg1) {
					//不能的布局不显示，能的布局显示。
					case R.id.chuan_radioButton0:
						typetwo = 20;
						l01.setVisibility(View.GONE);
						l02.setVisibility(View.VISIBLE);
						l03.setVisibility(View.GONE);
						l04.setVisibility(View.GONE);
						l05.setVisibility(View.GONE);
						l06.setVisibility(View.VISIBLE);
						break;

					case R.id.chuan_radioButton1:
						typetwo = 21;
						l01.setVisibility(View.VISIBLE);
						l02.setVisibility(View.GONE);
						l03.setVisibility(View.VISIBLE);
						l04.setVisibility(View.VISIBLE);
						l05.setVisibility(View.VISIBLE);
						l06.setVisibility(View.GONE);
						break;
					case R.id.chuan_radioButton2:
						typetwo = 22;
						l01.setVisibility(View.VISIBLE);
						l02.setVisibility(View.GONE);
						l03.setVisibility(View.VISIBLE);
						l04.setVisibility(View.VISIBLE);
						l05.setVisibility(View.VISIBLE);
						l06.setVisibility(View.GONE);
						break;

					default:
						break;
						 
					}
	        }
		});
	}
		//////把所有的控件获取值封装在一个变量里面然后去传递差
		private void huodeshuju(){
			title = biaotiET.getText().toString();;
			carriagerequire = new String[]{yaoqiuET.getText().toString()};
			length = new String[]{changduET.getText().toString()};
			width = new String[]{kuanduET.getText().toString()};
			height = new String[]{gaoduET.getText().toString()};
			weight = new String[]{zhongliangET.getText().toString()};
			img = new String[]{PathUrl};
			video = new String[]{VoidUrl};
		}
		/**
		 * Each listener maps the selected position back into the array that backs the same
		 * spinner's adapter, so the stored unit or label always matches what is displayed.
		 */
		private void spinnersItem(){
			jianshu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					number = new String[]{jiajushuliang[arg2]};
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			//厘米，米等对应的数值。
			danwei01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Position 2 stores {"英尺"}, the third entry of changdudanwei.
					lengthunit = new String[]{changdudanwei[arg2]};
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
					
				}
			});
			//宽度的单位
			danwei02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					widthunit = new String[]{changdudanwei[arg2]};
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			//高度的单位
			danwei03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					 heightunit = new String[]{changdudanwei[arg2]};
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			//重量的单位
			danwei04.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Indexes zhongliangdanwei, the five-entry list given to danwei04's adapter in
					// setspinners.
					weightunit = new String[]{zhongliangdanwei[arg2]};
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			//船舶的类型
			chuanlei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					kind = new String[]{zhuanzhileixing[arg2]};
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
		}
		/**
		 * Expects the launching intent to carry an extras Bundle; getInt returns 0 for a missing
		 * userid or typeone key.
		 */
		private void getcanshu(){
			intent =getIntent();
			Bundle bundle = intent.getExtras();
			userid = bundle.getInt("userid");
			typeone = bundle.getInt("typeone");
		}
		
		/**
		 * Each spinner gets its own adapter, but the three dimension spinners share the same
		 * backing array.
		 */
		private void setspinners(){
			adapterString01 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, changdudanwei);
			danwei01.setAdapter(adapterString01);
			adapterString02 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, changdudanwei);
			danwei02.setAdapter(adapterString02);
			adapterString03 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, changdudanwei);
			danwei03.setAdapter(adapterString03);
			adapterString04 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, zhongliangdanwei);
			danwei04.setAdapter(adapterString04);
			adapterString05 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, jiajushuliang);
			jianshu.setAdapter(adapterString05);
			adapterString06 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, zhuanzhileixing);
			chuanlei.setAdapter(adapterString06);
			
		}
		private void setviews(){
			chuanlei = (Spinner) findViewById(R.id.chuan_chuanlei);
			jianshu = (Spinner) findViewById(R.id.chuan_jianshu);
			danwei01 = (Spinner) findViewById(R.id.chuan_changdu);
			danwei02 = (Spinner) findViewById(R.id.chuan_kuandu);
			danwei03 = (Spinner) findViewById(R.id.chuan_gaodu);
			danwei04 = (Spinner) findViewById(R.id.chuan_zhongliang);
			l01 = (LinearLayout) findViewById(R.id.chuan_l01);
			l02 = (LinearLayout) findViewById(R.id.chuan_l02);
			l03 = (LinearLayout) findViewById(R.id.chuan_l03);
			l04 = (LinearLayout) findViewById(R.id.chuan_l04);
			l05 = (LinearLayout) findViewById(R.id.chuan_l05);
			l06 = (LinearLayout) findViewById(R.id.chuan_l06);
			l07 = (LinearLayout) findViewById(R.id.chuan_l07);
			biaotiET = (EditText) findViewById(R.id.chuan_biaotiET);
			yaoqiuET = (EditText) findViewById(R.id.chuan_yaoqiuET);
			changduET = (EditText) findViewById(R.id.chuan_changduET);
			kuanduET = (EditText) findViewById(R.id.chuan_kuanduET);
			gaoduET = (EditText) findViewById(R.id.chuan_gaoduET);
			zhongliangET = (EditText) findViewById(R.id.chuan_zhongliangET);
			checkBox = (CheckBox) findViewById(R.id.chuan_checkbox);
			checkBox1 = (CheckBox) findViewById(R.id.chuan_checkBox1);
			chuanRG = (RadioGroup) findViewById(R.id.chuan_radigGroup);
			
			
		}

	/**
	 * Dispatches by view id. The image and video buttons launch pickers with request code 0, and
	 * confirm gathers the form and starts Fabu03Activity.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.chuan_fanID:
			finish();
			break;
		case R.id.chuan_tupianBut:
			Intent intent = new Intent(this, ShangchuanActivity.class);
	        startActivityForResult(intent, 0);
			break;
		case R.id.chuan_SPBut:
			Intent intent2 = new Intent(this, Viod_1Activity.class);
	        startActivityForResult(intent2, 0);
			break;
		// huodeshuju is called before the Bundle is filled so the text-field values are current.
		case R.id.chuan_queding:
			Intent intent1 = new Intent(this, Fabu03Activity.class);
			huodeshuju();
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userid);
			bundle.putInt("typeone", typeone);
			// The key string here includes a trailing space, so a receiver must look it up with
			// exactly that key.
			bundle.putInt("typetwo ", typetwo);
			
			bundle.putString("title", title);
			bundle.putStringArray("carriagerequire", carriagerequire);
			bundle.putStringArray("number", number);
			bundle.putStringArray("length", length);
			bundle.putStringArray("lengthunit", lengthunit);
			bundle.putStringArray("width", width);
			bundle.putStringArray("widthunit", widthunit);
			bundle.putStringArray("height", height);
			bundle.putStringArray("heightunit", heightunit);
			bundle.putStringArray("weight", weight);
			bundle.putStringArray("weightunit", weightunit);
			bundle.putStringArray("img", img);
			bundle.putStringArray("video", video);
			bundle.putStringArray("vendor", vendor);
			bundle.putStringArray("version", version);
			bundle.putStringArray("kind", kind);
			
			bundle.putStringArray("consigndescribe", consigndescribe);
			bundle.putStringArray("packdescribe", packdescribe);
			bundle.putStringArray("consign", consign);
			bundle.putStringArray("ifrun", ifrun);
			
			intent1.putExtras(bundle);
			startActivity(intent1);	
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null && data.getStringExtra("PathUrl")!= null) {
			PathUrl = data.getStringExtra("PathUrl");
		}
		if (data != null && data.getStringExtra("VoidUrl")!= null) {
			VoidUrl = data.getStringExtra("VoidUrl");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chuan, menu);
		return true;
	}

}
