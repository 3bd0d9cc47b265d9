/*
 * Collects an animal shipping request and forwards it to Fabu03Activity. The request holds a
 * title, a requirement text, a count, size and weight with units, a can-walk flag, an animal
 * subtype, and optional image and video URLs. onCreate binds the views and fills the spinners,
 * reads userid and typeone from the launching intent, then installs listeners that keep the count,
 * unit and ifrun arrays in step with the user's choices. Image and video pickers report back
 * through onActivityResult into PathUrl and VoidUrl. On confirm, huodeshuju copies the text fields
 * into one-element arrays and doClick packs every value into a Bundle.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;

public class DongwuActivity extends Activity {

	/**
	 * Choices for the count spinner; a selected position maps straight to its string, so position
	 * 0 gives {"1"} and position 19 gives {"20"}.
	 */
	String[] jiajushuliang = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };
	String[] changdudanwei = { "厘米", "米", "英尺", "英寸" };
	String[] zhongliangdanwei = { "公斤", "克", "磅", "盎司", "吨" };
	String[] shifuo = { "是", "否" };
	/**
	 * Unit spinners danwei01 to danwei03 take length units, danwei04 takes weight units, and
	 * shifou takes the yes/no can-walk answer.
	 */
	Spinner jianshu, danwei01, danwei02, danwei03, danwei04,
			shifou;
	private ArrayAdapter<String> adapterString01, adapterString02,
			adapterString03, adapterString04, adapterString05, adapterString06;
	private CheckBox checkBox;
	private LinearLayout l01,l02,l03,l04;
	/**
	 * Mirrors the checkbox state; only the checkbox listener writes it.
	 */
	private boolean isChecked01;
	private EditText biaotiET,yaoqiuET,changduET,kuanduET,gaoduET,zhongliangET;
	private RadioGroup dongwuRG;
	/**
	 * Animal subtype code from 4 to 9, set by the radio group; it keeps the int default 0 if no
	 * radio button is chosen.
	 */
	int typetwo;
	private ImageView img01;
	private Intent intent;
	private int userid, typeone ;
	
	/**
	 * Both URLs start empty, so huodeshuju sends {""} for any picker that has not returned a URL.
	 */
	private String PathUrl ="";
	private String VoidUrl ="";
	
	/**
	 * Every value is sent as a one-element string array and stays null until something assigns it;
	 * vendor, version, consign, kind, consigndescribe and packdescribe are not assigned in this
	 * activity and go out as null.
	 */
	String[] length , lengthunit , width , widthunit ;
	String[] height , heightunit , weight , weightunit ;
	String[] video , number , carriagerequire , img ;
	String[] ifrun , vendor , version, consign;
	String[] kind , consigndescribe , packdescribe;
	private String title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongwu);
		
		
		// setviews must run first because setspinners, spinnersItem and the listeners below all
		// dereference the view fields it fills.
		setviews();
		setspinners();
		// The launching intent must carry extras: with none, getExtras returns null and the getInt
		// calls throw.
		getcanshu();//接受传递的数据，包含userid和一级类型id
		
//		实现spinner的点击事件
		spinnersItem();
		
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box hides the four size and weight rows and clears their units, so
				// the units go out as null; unchecking takes them again from the unit spinners.
				if (isChecked) {
					//影藏体积
					l01.setVisibility(View.GONE);
					l02.setVisibility(View.GONE);
					l03.setVisibility(View.GONE);
					l04.setVisibility(View.GONE);
					lengthunit=null;
					widthunit=null;
					heightunit=null;		
					weightunit=null;
					isChecked01 = true;
				} else {
					l01.setVisibility(View.VISIBLE);
					l02.setVisibility(View.VISIBLE);
					l03.setVisibility(View.VISIBLE);
					l04.setVisibility(View.VISIBLE);
					// Unchecking rebuilds the units from the current spinner positions, because
					// checking set them to null and the spinner listeners fire only when a
					// selection changes.
					lengthunit = new String[]{changdudanwei[danwei01.getSelectedItemPosition()]};
					widthunit = new String[]{changdudanwei[danwei02.getSelectedItemPosition()]};
					heightunit = new String[]{changdudanwei[danwei03.getSelectedItemPosition()]};
					weightunit = new String[]{zhongliangdanwei[danwei04.getSelectedItemPosition()]};
					isChecked01 = false;
				}
			}
		});
		
//		动物类型的单选按钮组
		dongwuRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Six radio ids map to subtype codes 4 through 9; any other id leaves typetwo
				// unchanged.
				switch (checkedId) {
				case R.id.dongwu_radio0:
					typetwo = 4;
					break;
				case R.id.dongwu_radio1:
					typetwo = 5;
					break;
				case R.id.dongwu_radio2:
					typetwo = 6;
					break;
				case R.id.dongwu_radio3:
					typetwo = 7;
					break;
				case R.id.dongwu_radio4:
					typetwo = 8;
					break;
				case R.id.dongwu_radio5:
					typetwo = 9;
					break;
				default:
					break;
				}
			}
		});
	}
//	接受传递的数据，包含userid和一级类型id
	private void getcanshu() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		userid = bundle.getInt("userid");
		typeone = bundle.getInt("typeone");
	}

//	实现spinner的点击事件
	private void spinnersItem() {
		jianshu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same array the spinner's adapter was built from, so it is
				// always in range.
				number = new String[]{jiajushuliang[position]};
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lengthunit = new String[]{changdudanwei[position]};
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				widthunit = new String[]{changdudanwei[position]};
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				heightunit = new String[]{changdudanwei[position]};
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
//		重量单位
		danwei04.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				weightunit = new String[]{zhongliangdanwei[position]};
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
//		是否能走
		shifou.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// "是" gives ifrun {"0"} and "否" gives {"1"}.
				if(shifuo[position].equals("是")){
					ifrun=new String[]{"0"};//0能走，1不能走
				}else{
					ifrun=new String[]{"1"};
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		
	}

//	初始化控件
	private void setviews() {
		// Must run after setContentView, since findViewById searches the layout set there.
		jianshu = ( Spinner )this.findViewById( R.id.dongwu_shuliang );
		danwei01 = ( Spinner )this.findViewById( R.id.dongwu_changdu );
		danwei02 = ( Spinner )this.findViewById( R.id.dongwu_kuandu );
		danwei03 = ( Spinner )this.findViewById( R.id.dongwu_gaodu );
		danwei04 = ( Spinner )this.findViewById( R.id.dongwu_zhongliang );
		shifou = ( Spinner )this.findViewById( R.id.dongwu_shifou );
		checkBox = ( CheckBox )this.findViewById( R.id.dongwu_checkbox );
		l01 = ( LinearLayout )this.findViewById( R.id.dongwu_l01 );
		l02 = ( LinearLayout )this.findViewById( R.id.dongwu_l02 );
		l03 = ( LinearLayout )this.findViewById( R.id.dongwu_l03 );
		l04 = ( LinearLayout )this.findViewById( R.id.dongwu_l04 );
		biaotiET = ( EditText )this.findViewById( R.id.dongwu_biaotiET );
		yaoqiuET = ( EditText )this.findViewById( R.id.dongwu_yaoqiuET );
		changduET = ( EditText )this.findViewById( R.id.dongwu_changduET );
		kuanduET = ( EditText )this.findViewById( R.id.dongwu_kuanduET );
		gaoduET = ( EditText )this.findViewById( R.id.dongwu_gaoduET );
		zhongliangET = ( EditText )this.findViewById( R.id.dongwu_zhongliangET );
		dongwuRG = ( RadioGroup )this.findViewById( R.id.dongwu_radioGroup1 );
	}

//	初始化下拉框
	private void setspinners() {
		// Each spinner gets its own adapter over the shared label arrays; the listeners index
		// those same arrays, so a selected position and its label always agree.
		adapterString01 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);
		this.danwei01.setAdapter(adapterString01);
		
		adapterString02 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);
		this.danwei02.setAdapter(adapterString02);
		
		adapterString03 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, changdudanwei);
		this.danwei03.setAdapter(adapterString03);
		
		adapterString04 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, zhongliangdanwei);
		this.danwei04.setAdapter(adapterString04);
		
		adapterString05 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jiajushuliang);
		this.jianshu.setAdapter(adapterString05);
		
		adapterString06 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, shifuo);
		this.shifou.setAdapter(adapterString06);
	}

//	实现所有的点击监听
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.dongwu_fanID:
			this.finish();
			break;
		case R.id.dongwu_tupianBut://图片
			Intent intent = new Intent(this, ShangchuanActivity.class);
			// Both pickers use request code 0, so onActivityResult tells their results apart by
			// which extra is present, not by the code.
			startActivityForResult(intent, 0);
			break;
		case R.id.dongwu_SPBut://视频
			Intent intent1 = new Intent(this, Viod_1Activity.class);
			startActivityForResult(intent1, 0);
			break;
		case R.id.dongwu_queding:
			Intent intent3 = new Intent(this, Fabu03Activity.class);
			// Runs before the bundle is filled so title and the text-derived arrays hold the
			// current field contents.
			huodeshuju();//获得数据
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userid);
			bundle.putInt("typeone", typeone);
			bundle.putInt("typetwo ", typetwo);
			bundle.putString("title", title);
			bundle.putStringArray("carriagerequire", carriagerequire);//运送要求
			bundle.putStringArray("number", number);
			bundle.putStringArray("length", length);
			// While the checkbox is checked, this key and the other three unit keys carry null.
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
			intent3.putExtras(bundle);
			// The next screen starts without finishing this one, so going back returns here with
			// the entered values intact.
			startActivity(intent3);
			break;
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A URL is replaced only when the matching extra is present, so returning from one picker
		// keeps the URL from the other. Backing out of a picker returns no data.
		if(data==null){
			return;
		}
		if(data.getStringExtra("PathUrl")!=null){
			PathUrl = data.getStringExtra("PathUrl");
		}
		if(data.getStringExtra("VoidUrl")!=null){
			VoidUrl = data.getStringExtra("VoidUrl");
		}
		Log.i("\u037c\u01acURL", PathUrl+"");
		Log.i("\ufffd\ufffd\u01b5URL", VoidUrl+"");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the text fields as they are, with no trimming or checks; an empty field becomes {""}.
	 */
	private void huodeshuju() {
		title = biaotiET.getText().toString();//标题
		carriagerequire = new String[]{yaoqiuET.getText().toString()};//运送要求
		length = new String[]{changduET.getText().toString()};
		width = new String[]{kuanduET.getText().toString()};
		height = new String[]{gaoduET.getText().toString()};
		weight = new String[]{zhongliangET.getText().toString()};
		// Holds whichever URL onActivityResult stored last, or {""} if none arrived.
		img = new String[]{PathUrl};//图片地址
		video = new String[]{VoidUrl};//视频地址
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dongwu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
