/*
 * Collects a shipment listing form and forwards it to the next publishing screen. onCreate finds
 * the views first, then sets the spinner adapters, then reads userid and typeone from the
 * launching intent, then attaches the selection listeners; the adapters and listeners need the
 * views found by setviews, so this order matters. Spinner, radio-group and checkbox listeners keep
 * the unit, quantity and subtype fields current as the user edits. Picker screens return image and
 * video URLs through onActivityResult. On confirm, huodeshuju copies the text fields into
 * one-element arrays and doClick packs everything into a Bundle for Fabu03Activity.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;

/**
 * 综合
 */
public class ZongheActivity extends Activity {
	/**
	 * Free-text dimension and weight inputs; huodeshuju copies their raw text without any number
	 * check.
	 */
	EditText changduET,kuanduET,gaoduET,zhongliangET;
	/**
	 * Unit and quantity pickers; each listener maps the selected position back into the matching
	 * string array below.
	 */
	Spinner kuandu,gaodu,changdu,shuliang,zhongliang;
	Button queding,shangchuan;
	/**
	 * Image URL from the image picker; it stays empty until onActivityResult receives a PathUrl
	 * extra, and VoidUrl works the same way for video.
	 */
	private String PathUrl = "";
	private String VoidUrl = "";
	private Intent intent;
	/**
	 * userid and typeone come from the launching intent. typetwo is 1, 2 or 3 from the radio group
	 * and stays 0 if no radio is chosen before confirming.
	 */
	private int userid,typeone,typetwo;
	EditText biaotiET, yaoqiuET;
	private String title;
	/**
	 * Each array holds a single element and is sent as a string-array extra under a key equal to
	 * its name.
	 */
	String length[],width[],weight[],height[],number[],lengthunit[],widthunit[],heightunit[],weightunit[],
	consign[],ifrun[],carriagerequire[],img[],video[],vendor[],version[],kind[],consigndescribe[],packdescribe[];
	private ArrayAdapter<String> adapterString01,adapterString02,adapterString03,adapterString04,adapterString05;
	String danwei001,danwei002,danwei003,danwei004,danwei005;
	//单位数组
	String[] changdudanwei = new String[] {"厘米","米","英尺","英寸"};
	/**
	 * Like changdudanwei, this array is both adapter data and a lookup table by spinner position,
	 * so the two must stay in the same order; reordering an entry changes which unit is sent.
	 */
	String[] zhongliangdanwei = new String[] {"公斤","克","磅","盎司","吨"};
	/**
	 * Quantity choices "1" to "20"; position p selects the label for p+1, so position 4 gives "5".
	 */
	String[] jiajushuliang = new String[] {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	private CheckBox checkBox;
	private boolean isChecked01;
	private LinearLayout l01,l02,l03,l04;
	private RadioGroup zongheRG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zonghe);
		setviews();
		setspinners();
		getcanshu();
		spinnersItem();
		// When checked, the four dimension rows are hidden but keep their layout space. All four
		// unit arrays are cleared, so the next screen receives null units; unchecking takes them
		// again from the unit spinners.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (isChecked) {
					l01.setVisibility(View.INVISIBLE);
					l02.setVisibility(View.INVISIBLE);
					l03.setVisibility(View.INVISIBLE);
					l04.setVisibility(View.INVISIBLE);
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
					// These are rebuilt from the spinners' current positions because showing the
					// rows again fires no selection event. For example, a length spinner at
					// position 1 gives lengthunit {"米"}.
					lengthunit = new String[] { changdudanwei[changdu.getSelectedItemPosition()] };
					widthunit = new String[] { changdudanwei[kuandu.getSelectedItemPosition()] };
					heightunit = new String[] { changdudanwei[gaodu.getSelectedItemPosition()] };
					weightunit = new String[] { zhongliangdanwei[zhongliang.getSelectedItemPosition()] };
					isChecked01 = false;
				}

			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both picker screens use request code 0, so the extras alone tell their results apart. A
		// result that carries only one key leaves the other URL as it was. Backing out of a
		// picker returns no data.
		if (data == null) {
			return;
		}
		if (data.getStringExtra("PathUrl") != null) {
			PathUrl = data.getStringExtra("PathUrl");
		}
		if (data.getStringExtra("VoidUrl") != null) {
			VoidUrl = data.getStringExtra("VoidUrl");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//Spinner的selected
	private void spinnersItem(){
		// Android normally also reports each spinner's initial selection, so number and the unit
		// arrays start at position 0 ("1", "厘米", "公斤") without user action.
		shuliang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// The quantity is kept as its label string, not as a number.
				number = new String[] { jiajushuliang[arg2] };//数量

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		changdu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				lengthunit = new String[] { changdudanwei[arg2] };

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		kuandu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				widthunit = new String[] { changdudanwei[arg2] };

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		gaodu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				heightunit = new String[] { changdudanwei[arg2] };

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		zhongliang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				weightunit = new String[] { zhongliangdanwei[arg2] };

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		zongheRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Any radio id other than the three listed leaves typetwo unchanged. For example,
				// choosing zonghe_radio1 sends typetwo 2.
				switch (arg1) {
					case R.id.zonghe_radio0:
						typetwo = 1;
						break;
					case R.id.zonghe_radio1:
						typetwo = 2;
						break;
					case R.id.zonghe_radio2:
						typetwo = 3;
						break;

				}

			}
		});


	}
	//获取上个页面参数
	private void getcanshu() {
		// Expects the launching intent to carry extras; getInt returns 0 for a key that is absent.
		// The intent field is later reused for outgoing intents.
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		userid = bundle.getInt("userid");
		typeone = bundle.getInt("typeone");

	}
	private void setviews() {
		queding=(Button)findViewById(R.id.zonghe_quedingbut);
		shangchuan=(Button)findViewById(R.id.zonghe_tupianBut);
		shuliang=(Spinner)findViewById(R.id.zonghe_shuliangdanwei);
		changdu=(Spinner)findViewById(R.id.zonghe_changdu);
		kuandu=(Spinner)findViewById(R.id.zonghe_kuandu);
		gaodu=(Spinner)findViewById(R.id.zonghe_gaodu);
		zhongliang=(Spinner)findViewById(R.id.zonghe_zhongliang);
		checkBox = (CheckBox)findViewById(R.id.zonghe_CheckBox);
		l01 = (LinearLayout)findViewById(R.id.zonghe_ll01);
		l02 = (LinearLayout)findViewById(R.id.zonghe_ll02);
		l03 = (LinearLayout)findViewById(R.id.zonghe_ll03);
		l04 = (LinearLayout)findViewById(R.id.zonghe_ll04);
		biaotiET = (EditText) findViewById(R.id.zonghe_biaotiET);
		yaoqiuET = (EditText)findViewById(R.id.zonghe_yunshuyaoqiuET);
		changduET =(EditText)findViewById(R.id.zonghe_changduET); 
		kuanduET=(EditText) findViewById(R.id.zonghe_kuanduET);
		gaoduET=(EditText)findViewById(R.id.zonghe_gaoduET); 
		zhongliangET=(EditText)findViewById(R.id.zonghe_zhongliangET);
		zongheRG = (RadioGroup) findViewById(R.id.zonghe_radioGroup1);
	}
	//设置Spinner的适配器
	private void setspinners(){

		// Each spinner gets its own adapter, but length, width and height all share changdudanwei.
		adapterString01 = new ArrayAdapter<String>(ZongheActivity.this, android.R.layout.simple_spinner_item, changdudanwei);
		changdu.setAdapter(adapterString01);
		adapterString02 = new ArrayAdapter<String>(ZongheActivity.this, android.R.layout.simple_spinner_item, changdudanwei);
		kuandu.setAdapter(adapterString02);
		adapterString03 = new ArrayAdapter<String>(ZongheActivity.this, android.R.layout.simple_spinner_item, changdudanwei);
		gaodu.setAdapter(adapterString03);
		adapterString04 = new ArrayAdapter<String>(ZongheActivity.this, android.R.layout.simple_spinner_item, zhongliangdanwei);
		zhongliang.setAdapter(adapterString04);
		adapterString05 = new ArrayAdapter<String>(ZongheActivity.this, android.R.layout.simple_spinner_item, jiajushuliang);
		shuliang.setAdapter(adapterString05);
	}
	//按钮点击
	public void doClick(View v){
		// Dispatches by view id for several buttons. Both picker launches pass request code 0 and
		// come back through onActivityResult.
		switch (v.getId()) {
			case R.id.zonghe_fanID:

				finish();
				break;
			case R.id.zonghe_tupianBut:
				Intent intent2 = new Intent(ZongheActivity.this,
						ShangchuanActivity.class);
				startActivityForResult(intent2, 0);
				break;
			case R.id.zonghe_SPBut:
				intent = new Intent(ZongheActivity.this,
						Viod_1Activity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.zonghe_quedingbut:
				intent = new Intent(ZongheActivity.this, Fabu03Activity.class);
				// This must run before the bundle is filled, so the arrays hold the current text
				// and URLs rather than values left from an earlier confirm.
				huodeshuju();
				Bundle bundle = new Bundle();
				bundle.putInt("userid", userid);
				bundle.putInt("typeone", typeone);
				bundle.putInt("typetwo ",typetwo );
				bundle.putString("title", title);
				bundle.putStringArray("carriagerequire", carriagerequire);
				bundle.putStringArray("number",number);
				bundle.putStringArray("length", length);
				bundle.putStringArray("lengthunit",lengthunit);
				bundle.putStringArray("width",width);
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
				bundle.putStringArray("packdescribe",packdescribe );
				bundle.putStringArray("consign",consign );
				bundle.putStringArray("ifrun", ifrun);
				intent.putExtras(bundle);
				// Started without a result request and without finish, so this screen stays
				// underneath and keeps its state for another confirm.
				startActivity(intent);
				break;

			default:
				break;
		}

	}

	private void huodeshuju() {
		title = biaotiET.getText().toString();
		// An empty EditText yields an empty string here, never null.
		carriagerequire = new String[] {yaoqiuET.getText().toString()};

		length = new String[] { changduET.getText().toString() };
		width = new String[] { kuanduET.getText().toString() };
		height = new String[] { gaoduET.getText().toString() };
		weight = new String[] { zhongliangET.getText().toString() };
		// img and video each wrap whatever URL the pickers last returned.
		img = new String[] { PathUrl };
		video = new String[] { VoidUrl };

	}
}
