/*
 * Collects a freight listing for a vehicle and forwards it in one Bundle to Fabu03Activity. The
 * listing adds a maker, a model and a runs-or-not flag, and a radio group picks the category code
 * typetwo. The radio choice also switches the rows l01 to l11 between two complementary layouts.
 * huodeshuju reads the text fields only at confirm, but listeners write the count, the four units
 * and ifrun whenever their widgets change, so those hold whatever the last event set. The
 * port-standard box nulls the units, and the upload screens return image and video addresses
 * through onActivityResult.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
 * <p>
 * 
 * @ClassName QitacheActivity
 * @Description 其他车
 *       </p>
 */
public class QitacheActivity extends Activity {
	private Intent intent;
	private int userid;
	private int typeone;
	
	private EditText changshang;//车厂EditText
	private EditText xinghao;//型号EditText
	
	CheckBox checkBox;// 是否按港口标准
	CheckBox checkBox2;// 是否能跑
	Button shangchuan;// 上传音视频
	Button queding;// 确定按钮
	private RadioGroup  qitacheRG;
	private EditText biaotiET;//标题EditText
	private EditText yaoqiuET;//车辆要求EditText
	private boolean isChecked01;//是否按港口标准
	private EditText changduET;//长度EditText
	private EditText kuanduET;//宽度EditText
	private EditText gaoduET;//高度EditText
	private EditText zhongliangET;//重量EditText
	/**
	 * The rows fall into two complementary groups: l02 to l04 against l01 and l05 to l11. The
	 * radio listener and viewxianshi switch between them.
	 */
	private LinearLayout l01,l02,l03,l04,l05,l06,l07,l08,l09,l10,l11;
	/**
	 * Stays 0 until a radio button is picked; each button sets its own code, from 10 to 19.
	 */
	private int typetwo;//分类类型

	String[] carriagerequire;//车辆要求
	String[] number;//货物件数
	String[] length;//长
	String[] lengthunit;//长度单位
	String[] width;//宽
	String[] widthunit;//宽度单位
	String[] height;//高
	String[] heightunit;//高度单位
	String[] weight;//重量
	String[] weightunit;//重量单位
	String[] img;//图片
	String[] video;//视频
	String[] vendor;//车厂
	String[] version;//型号
	String[] kind;//种类
	String[] ifrun;//是否能跑
	String[] consigndescribe;//运输说明
	String[] packdescribe;//包装说明
	String[] consign;//交接说明
	private String title;//标题
	
	
	
	private Spinner qitache_jianshu,qitache_danwei01,qitache_danwei02,qitache_danwei03,qitache_danwei04;
	String[] jiajushuliang={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	/**
	 * Shared by the length, width and height spinners. A position such as 3 maps to the same index
	 * here for all three.
	 */
	static final String[] changdudanwei={"厘米","米","英尺","英寸"};
	String[] zhongliangdanwei={"公斤","克","磅","盎司","吨"};
	
	private ArrayAdapter<String> adapterString01;
	private ArrayAdapter<String> adapterString02;
	private ArrayAdapter<String> adapterString03;
	private ArrayAdapter<String> adapterString04;
	private ArrayAdapter<String> adapterString05;
	private String PathUrl="";//图片的地址
	private String VoidUrl="";//视频的地址
	String danwei001,danwei002,danwei003,danwei004,danwei005;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qitache);
		// setviews must run first, because every later call and listener uses the fields it fills.
		setviews();
		setspinners();
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Hides the four unit rows and nulls the unit arrays; unchecking takes the units
				// again from the spinners. Picking a radio button resets l08 to l11 whatever this
				// box says.
				if(isChecked){
					l08.setVisibility(View.INVISIBLE);
					l09.setVisibility(View.INVISIBLE);
					l10.setVisibility(View.INVISIBLE);
					l11.setVisibility(View.INVISIBLE);
					lengthunit=null;
					widthunit=null;
					heightunit=null;
					weightunit=null;
					isChecked01=true;
				}else{
					l08.setVisibility(View.VISIBLE);
					l09.setVisibility(View.VISIBLE);
					l10.setVisibility(View.VISIBLE);
					l11.setVisibility(View.VISIBLE);
					// Reads the spinner positions directly, because the selection listeners only
					// write on a change and the rows reappearing is not one. For example, position
					// 2 on the first spinner gives a lengthunit holding 英尺.
					lengthunit=new String[]{changdudanwei[qitache_danwei01.getSelectedItemPosition()]};
					widthunit=new String[]{changdudanwei[qitache_danwei02.getSelectedItemPosition()]};
					heightunit=new String[]{changdudanwei[qitache_danwei03.getSelectedItemPosition()]};
					weightunit=new String[]{zhongliangdanwei[qitache_danwei04.getSelectedItemPosition()]};
					isChecked01=false;
				}
			}
		});
		qitacheRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checked id that matches no button, such as -1 when the group is cleared, hits
				// default and changes neither typetwo nor the rows.
				switch (checkedId) {
				case R.id.qitache_radio0://低栏架平板车
					typetwo=10;
					viewxianshi();
					break;
				case R.id.qitache_radio1://转盘平板车
					typetwo=11;
					viewxianshi();
					break;
				case R.id.qitache_radio2://车厢车
					typetwo=12;
					viewxianshi();
					break;
				case R.id.qitache_radio3://液罐车
					typetwo=13;
					viewxianshi();
					break;
				case R.id.qitache_radio4://干货集装箱
					typetwo=14;
					// Shows only l02 to l04 and hides everything else, including the unit rows.
					// The unit arrays keep whatever the spinners or the check box last set, and
					// they are still sent.
					l01.setVisibility(View.GONE);
					l02.setVisibility(View.VISIBLE);
					l03.setVisibility(View.VISIBLE);
					l04.setVisibility(View.VISIBLE);
					l05.setVisibility(View.GONE);
					l06.setVisibility(View.GONE);
					l07.setVisibility(View.GONE);
					l08.setVisibility(View.GONE);
					l09.setVisibility(View.GONE);
					l10.setVisibility(View.GONE);
					l11.setVisibility(View.GONE);
					break;
				case R.id.qitache_radio5://拖板运输
					typetwo=15;
					viewxianshi();
					break;
				case R.id.qitache_radio6://厢式车
					typetwo=16;
					viewxianshi();
					break;
				case R.id.qitache_radio7://工程车
					typetwo=17;
					viewxianshi();
					break;
				case R.id.qitache_radio8://挂车
					typetwo=18;
					viewxianshi();
					break;
				case R.id.qitache_radio9://特种车
					typetwo=19;
					viewxianshi();
					break;
				default:
					break;
				}
			}
		});
		checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking sets ifrun to {"1"} and unchecking to {"0"}; if the box is never
				// touched ifrun stays null.
				if(isChecked){
					ifrun=new String[]{"1"};
				}else{
					ifrun=new String[]{"0"};
				}
			}
		});
		// getcanshu must read the intent before any confirm. spinnersItem is registered last, and
		// its listeners write the same unit arrays the check box nulls.
		getcanshu();
		spinnersItem();
	}
	
	/**
	 * 获取数据
	 */
	private void huodeshuju() {
		// Only the text fields and the two addresses are read here; the count, units and ifrun
		// come from listeners and are not refreshed at confirm. An empty field gives an array
		// holding an empty string.
		title = biaotiET.getText().toString();
		carriagerequire=new String[]{yaoqiuET.getText().toString()};
		length=new String[]{changduET.getText().toString()};
		width=new String[]{kuanduET.getText().toString()};
		height=new String[]{gaoduET.getText().toString()};
		weight=new String[]{zhongliangET.getText().toString()};
		vendor=new String[]{changshang.getText().toString()};
		version=new String[]{xinghao.getText().toString()};
		img=new String[]{PathUrl};
		video=new String[]{VoidUrl};
	}
	
	/**
	 * 获取Intent参数
	 */
	private void getcanshu() {
		// The launching intent must carry extras; a missing userid or typeone key reads as 0.
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		userid = bundle.getInt("userid");
		typeone = bundle.getInt("typeone");
	}
	
	private void setviews() {
		qitache_jianshu = (Spinner) findViewById(R.id.qitache_shuliang);
		qitache_danwei01 = (Spinner) findViewById(R.id.qitache_changdu);
		qitache_danwei02 = (Spinner) findViewById(R.id.qitache_kuandu);
		qitache_danwei03 = (Spinner) findViewById(R.id.qitache_gaodu);
		qitache_danwei04 = (Spinner) findViewById(R.id.qitache_zhongliang);
		l01=(LinearLayout) findViewById(R.id.qitache01);//长
		l02=(LinearLayout) findViewById(R.id.qitache02);//宽
		l03=(LinearLayout) findViewById(R.id.qitache03);//高
		l04=(LinearLayout) findViewById(R.id.qitache04);//重
		l05=(LinearLayout) findViewById(R.id.qitache05);//车品牌
		l06=(LinearLayout) findViewById(R.id.qitache06);//车型号
		l07=(LinearLayout) findViewById(R.id.qitache07);//冷冻
		l08=(LinearLayout) findViewById(R.id.qitache08);//长度
		l09=(LinearLayout) findViewById(R.id.qitache09);//宽度
		l10=(LinearLayout) findViewById(R.id.qitache10);//高度
		l11=(LinearLayout) findViewById(R.id.qitache11);//重量
		checkBox =(CheckBox) findViewById(R.id.qitache_checbox);
		checkBox2=(CheckBox) findViewById(R.id.qitache_checkBox);//能跑不
		biaotiET=(EditText) findViewById(R.id.qitache_biaotiET);
		yaoqiuET=(EditText) findViewById(R.id.qitache_yaoqiuET);
		changduET=(EditText)findViewById(R.id.qitache_changduET);
		kuanduET=(EditText) findViewById(R.id.qitache_kuanduET);
		gaoduET=(EditText) findViewById(R.id.qitache_gaoduET);
		zhongliangET=(EditText) findViewById(R.id.qitache_zhongliangET);
		changshang=(EditText) findViewById(R.id.qitache_changshangET);
		xinghao=(EditText) findViewById(R.id.qitache_xinghaoET);
		qitacheRG=(RadioGroup) findViewById(R.id.qitache_radioGroup1);
	}
	
	private void setspinners() {
		// Each spinner gets its own adapter in array order, so the listener positions in
		// spinnersItem index the same arrays.
		adapterString01 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);
		qitache_danwei01.setAdapter(adapterString01);
		adapterString02 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);
		qitache_danwei02.setAdapter(adapterString02);
		adapterString03 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);
		qitache_danwei03.setAdapter(adapterString03);
		adapterString04 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, zhongliangdanwei);
		qitache_danwei04.setAdapter(adapterString04);
		adapterString05 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jiajushuliang);
		qitache_jianshu.setAdapter(adapterString05);
	}
	
	private void spinnersItem() {
		// number is written only here, so it stays null until this listener runs. Position 4, for
		// example, gives an array holding "5".
		qitache_jianshu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				number=new String[]{jiajushuliang[position]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		qitache_danwei01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Overwrites any null the port-standard box set, so a unit picked after checking
				// the box is still sent.
				lengthunit=new String[]{changdudanwei[position]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		qitache_danwei02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				widthunit=new String[]{changdudanwei[position]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		qitache_danwei03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				heightunit=new String[]{changdudanwei[position]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		qitache_danwei04.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				weightunit=new String[]{zhongliangdanwei[position]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void doClick(View v) {
		switch (v.getId()) {
		// Back control: it closes the form and sends nothing.
		case R.id.qitache_fanID:
			finish();
			break;
		case R.id.qitache_tupianBut:{
			// Uses request code 0, like the video screen; the returned extra decides which address
			// is stored.
			Intent intent2=new Intent(this,ShangchuanActivity.class);
			startActivityForResult(intent2, 0);
			break;
		}
		case R.id.qitache_SPBut:{
			Intent intent=new Intent(this,Viod_1Activity.class);
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.qitache_queding:{//确定按钮
			Intent intent = new Intent(this, Fabu03Activity.class);
			// huodeshuju must run before the Bundle is filled, or vendor, version and the text
			// arrays hold stale or null values.
			huodeshuju();
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userid);
			bundle.putInt("typeone", typeone);
			// Sends 0 if no radio button was picked.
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
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		default:
			break;
		}

	}
	
	// 页面关闭调用
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result code is handled the same way; an absent extra keeps the earlier address.
		if(data!=null){
			if(data.getStringExtra("PathUrl")!=null){
				PathUrl=data.getStringExtra("PathUrl");
			}
			if(data.getStringExtra("VoidUrl")!=null){
				VoidUrl=data.getStringExtra("VoidUrl");
			}
		}
		// Logs both current addresses after every result, including when data is null.
		Log.i("\u037c\u01acURL", PathUrl+"");
		Log.i("\ufffd\ufffd\u01b5URL", VoidUrl+"");
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * The layout used for every category except radio4: it shows l01 and l05 to l11 and hides l02
	 * to l04, the exact inverse of the radio4 branch.
	 */
	private void viewxianshi() {
		l01.setVisibility(View.VISIBLE);
		l02.setVisibility(View.GONE);
		l03.setVisibility(View.GONE);
		l04.setVisibility(View.GONE);
		l05.setVisibility(View.VISIBLE);
		l06.setVisibility(View.VISIBLE);
		l07.setVisibility(View.VISIBLE);
		l08.setVisibility(View.VISIBLE);
		l09.setVisibility(View.VISIBLE);
		l10.setVisibility(View.VISIBLE);
		l11.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.qitache, menu);
		return true;
	}

}
