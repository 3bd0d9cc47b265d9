/*
 * Collects the details of one consignment and hands them to the next screen. onCreate binds the
 * widgets, fills the count and unit spinners, reads userid and typeone from the launching Intent,
 * and attaches listeners. Those listeners keep the unit arrays, the count and the type code
 * typetwo in step with the user's choices. The photo and video screens are opened for a result,
 * and onActivityResult stores the paths they return. On confirm, doClick calls huodeshuju to copy
 * the text fields into one-element arrays, then packs everything into a Bundle for Fabu03Activity.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;

/**
 * 托运物品详情
 */
public class TuoyunActivity extends Activity {

	/**
	 * Collects the details of a consignment and passes them, as a Bundle, to the route and contact
	 * screen.
	 */
	private RadioGroup tuoyunRG;//托运类型
	private CheckBox checkBox;//不要商品尺寸
	private EditText biaotiET,miaoshuET,changduET,kuanduET,gaoduET,zhongliangET,baozhuangET;//商品描述
	Spinner jianshu,danwei01,danwei02,danwei03,danwei04;//数量及单位
	private ArrayAdapter<String> adapterString01,adapterString02,adapterString03,adapterString04,adapterString05;//下拉框的适配器
	private Intent intent;
	private LinearLayout l01,l02,l03,l04,l05,l06,l00;
	
	/**
	 * Both come from the launching Intent and are passed on to Fabu03Activity unchanged.
	 */
	private int userid ,typeone ;
	
	/**
	 * Values for the count spinner. The selected position indexes straight into this array, so the
	 * adapter must be built from this same array.
	 */
	String jiajushuliang[] ={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	/**
	 * Length units shared by the length, width and height spinners. Positions from danwei01,
	 * danwei02 and danwei03 index into this array.
	 */
	String changdudanwei[] = { "厘米", "米", "英尺", "英寸"};
	/**
	 * Weight units for danwei04. Its positions index into this array, not into changdudanwei.
	 */
	String zhongliangdanwei[] = { "公斤", "克", "磅", "盎司", "吨"};
	
	private String title;
	String[] carriagerequire;
	/**
	 * Each detail is wrapped as a one-element String array, for example number = {"3"}.
	 */
	String[] number,length,lengthunit,width,widthunit,height,heightunit,weight,weightunit,img,video,vendor,version,kind,consigndescribe,packdescribe,consign,ifrun;
	/**
	 * Type code set by the radio group: 24, 25, 26, 27, 34 or 35. It stays 0 if no radio button
	 * has been checked.
	 */
	int typetwo;
	private boolean isChecked01;//不要商品尺寸
	/**
	 * Paths returned by the photo and video screens. They start as empty strings and are only
	 * overwritten with non-null values, so img and video always hold a non-null element.
	 */
	private String PathUrl="",VoidUrl="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuoyun);

		// setviews must run first, because setspinners and spinnersItem use the spinners it looks
		// up.
		setviews();//加载控件
		setspinners();//加载
		getcanshu();
		// Listeners are attached after the adapters. After layout, a Spinner reports its initial
		// position 0 through onItemSelected. That fills number and the unit arrays with the first
		// entries, for example number = {"1"} and lengthunit = {"厘米"}, before the user touches
		// anything.
		spinnersItem();
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// INVISIBLE hides the dimension rows but keeps their space. The units are cleared
				// so they are sent as null. Unchecking shows the rows again and takes the units
				// again from the spinners.
				if (isChecked) {
					l03.setVisibility(View.INVISIBLE);
					l04.setVisibility(View.INVISIBLE);
					l05.setVisibility(View.INVISIBLE);
					l06.setVisibility(View.INVISIBLE);
					
					lengthunit = null;
					widthunit = null;
					heightunit = null;
					weightunit = null;
					isChecked01 = true;
				} else {
					l03.setVisibility(View.VISIBLE);
					l04.setVisibility(View.VISIBLE);
					l05.setVisibility(View.VISIBLE);
					l06.setVisibility(View.VISIBLE);
					lengthunit = new String[] { changdudanwei[danwei01.getSelectedItemPosition()] };
					widthunit = new String[] { changdudanwei[danwei02.getSelectedItemPosition()] };
					heightunit = new String[] { changdudanwei[danwei03.getSelectedItemPosition()] };
					weightunit = new String[] { zhongliangdanwei[danwei04.getSelectedItemPosition()] };
					isChecked01 = false;
				}
			}
		});
		
		tuoyunRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Each button maps to a fixed type code. Every type except 27 restores the
				// dimension rows through viewxianshi.
				case R.id.tuoyun_radio0:
					typetwo = 24;
					viewxianshi();
					break;
				case R.id.tuoyun_radio1:
					typetwo = 25;
					viewxianshi();
					break;
				case R.id.tuoyun_radio2:
					typetwo = 26;
					viewxianshi();
					break;
				// Type 27 shows the l01 hint and removes the dimension rows and l00 with GONE, so
				// unlike the checkbox they also give up their space.
				case R.id.tuoyun_radio3:
					typetwo = 27;
					l01.setVisibility(View.VISIBLE);
					l03.setVisibility(View.GONE);
					l04.setVisibility(View.GONE);
					l05.setVisibility(View.GONE);
					l06.setVisibility(View.GONE);
					l00.setVisibility(View.GONE);
					break;
				case R.id.tuoyun_radio4:
					typetwo = 34;
					viewxianshi();
					break;
				case R.id.tuoyun_radio5:
					typetwo = 35;
					viewxianshi();
					break;
				}
			}
		});
		

	}
	/**
	 * Each listener indexes the array its spinner's adapter was built from and wraps the result.
	 * For example, picking the third entry of danwei04 gives weightunit = {"磅"}.
	 */
	private void spinnersItem(){
		jianshu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				number=new String[]{jiajushuliang[position]};
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lengthunit=new String[]{changdudanwei[position]};
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				widthunit=new String[]{changdudanwei[position]};
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				heightunit=new String[]{changdudanwei[position]};
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		danwei04.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				weightunit=new String[]{zhongliangdanwei[position]};
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	
	private void getcanshu() {
		intent=getIntent();
		// getExtras returns null when the Intent has no extras, so this screen must be started
		// with a bundle. getInt returns 0 for a missing key.
		Bundle bundle=intent.getExtras();
		userid=bundle.getInt("userid");
		typeone=bundle.getInt("typeone");
	}
	/**
	 * Looks up every widget once. The other methods and listeners use these fields and assume this
	 * ran first.
	 */
	private void setviews() {
		jianshu = (Spinner)this.findViewById(R.id.tuoyun_jianshu);//件数
		danwei01 = (Spinner)this.findViewById(R.id.tuoyun_changdu);//长度
		danwei02 = (Spinner)this.findViewById(R.id.tuoyun_kuandu);//宽度
		danwei03 = (Spinner)this.findViewById(R.id.tuoyun_gaodu);//高度
		danwei04 = (Spinner)this.findViewById(R.id.tuoyun_zhongliang);//重量
		
		l01 = (LinearLayout) findViewById(R.id.tuoyun_l01);//无要求托运提示
		l02 = (LinearLayout) findViewById(R.id.tuoyun_l02);
		l03 = (LinearLayout) findViewById(R.id.tuoyun_l03);//长度下的布局
		l04 = (LinearLayout) findViewById(R.id.tuoyun_l04);//宽度下的布局
		l05 = (LinearLayout) findViewById(R.id.tuoyun_l05);//高度下的布局
		l06 = (LinearLayout) findViewById(R.id.tuoyun_l06);//重量下的布局
		l00 = (LinearLayout) findViewById(R.id.tuoyun_l00);
		
		checkBox = (CheckBox) findViewById(R.id.tuoyun_checkbox);//不要商品尺寸
		
		biaotiET = (EditText) findViewById(R.id.tuoyun_biaotiET);//标题
		miaoshuET = (EditText) findViewById(R.id.tuoyun_miaoshuET);//物品描述
		baozhuangET = (EditText) findViewById(R.id.tuoyun_baozhuangmiaoshuET);//包装描述
		changduET = (EditText) findViewById(R.id.tuoyun_changduET);//长度
		kuanduET = (EditText) findViewById(R.id.tuoyun_kuanduET);//宽度
		gaoduET = (EditText) findViewById(R.id.tuoyun_gaoduET);//高度
		zhongliangET = (EditText) findViewById(R.id.tuoyun_zhongliangET);//重量
		tuoyunRG = (RadioGroup) findViewById(R.id.tuoyun_radioGroup1);//类型选择
		
	}
	
	/**
	 * Runs only on confirm, so it captures the text as typed at that moment. The dimension fields
	 * are read even while their rows are hidden.
	 */
	private void huodeshuju() {
		title=biaotiET.getText().toString();//标题
		consigndescribe=new String[] {miaoshuET.getText().toString()};//物品描述
		length=new String[] {changduET.getText().toString()};//长度
		width=new String[] {kuanduET.getText().toString()};//宽度
		height=new String[] {gaoduET.getText().toString()};//高度
		weight=new String[] {zhongliangET.getText().toString()};//重量
		packdescribe=new String[] {baozhuangET.getText().toString()};//包装描述
		// Holds whatever onActivityResult last stored, or an empty string if no photo or video was
		// returned.
		img=new String[] {PathUrl};//图片路径
		video=new String[] {VoidUrl};//视频路径
	}
	/**
	 * Each length spinner gets its own adapter over the same changdudanwei array, so a given
	 * position means the same unit on all three.
	 */
	private void setspinners(){
		//适配器
		adapterString01 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, changdudanwei);
		danwei01.setAdapter(adapterString01);//将适配器加载到控件中
		
		adapterString02 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, changdudanwei);
		danwei02.setAdapter(adapterString02);//将适配器加载到控件中
		
		adapterString03 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, changdudanwei);
		danwei03.setAdapter(adapterString03);//将适配器加载到控件中
		
		adapterString04 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, zhongliangdanwei);
		danwei04.setAdapter(adapterString04);//将适配器加载到控件中
		
		adapterString05 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, jiajushuliang);
		jianshu.setAdapter(adapterString05);//将适配器加载到控件中
		
	}
	
	
	/**
	 * Click handler for the layout's buttons. The 301 to 303 buttons only record a consign choice
	 * of 1, 2 or 3 and stay on this screen.
	 */
	public void doClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.tuoyun_fanID://返回
			finish();
			break;
		case R.id.tuoyun_301:
			consign=new String[] {"1"};
			
			break;
		case R.id.tuoyun_302:
			consign=new String[] {"2"};
			
			break;
		case R.id.tuoyun_303:
			consign=new String[] {"3"};
			
			break;
		case R.id.tuoyun_queding://确定
			it = new Intent(TuoyunActivity.this, Fabu03Activity.class);
			
			// This must run before the Bundle is filled, otherwise the text fields would be
			// missing or left over from an earlier press.
			huodeshuju();
			
			// Spinner-driven fields such as number and the unit arrays are taken as the listeners
			// last set them, or null after the checkbox cleared the units.
			Bundle bundle=new Bundle();
			bundle.putInt("userid", userid);
			bundle.putInt("typeone", typeone);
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
			it.putExtras(bundle);
			startActivity(it);
			break;
		// Both media screens use request code 0. onActivityResult tells their results apart by
		// which extra is present, not by the code.
		case R.id.tuoyun_SPBut://录制视频
			it = new Intent(TuoyunActivity.this, Viod_1Activity.class);
			startActivityForResult(it, 0);
			break;
		case R.id.tuoyun_tupianBut://上传图片
			it = new Intent(TuoyunActivity.this, ShangchuanActivity.class);
			startActivityForResult(it, 0);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A field is overwritten only when its extra is present, so a result carrying only VoidUrl
		// keeps the earlier PathUrl. Backing out of a screen returns no data.
		if (data == null) {
			return;
		}
		if (data.getStringExtra("PathUrl")!=null) {
			PathUrl=data.getStringExtra("PathUrl");
				
		}
		if (data.getStringExtra("VoidUrl")!=null) {
			VoidUrl=data.getStringExtra("VoidUrl");
		}
		Log.i("\u037c\u01acURL", PathUrl+"");
		Log.i("\ufffd\ufffd\u01b5URL", VoidUrl+"");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Layout for every type except 27: hides the l01 hint and shows the dimension rows and l00.
	 */
	private void viewxianshi() {
		l01.setVisibility(View.GONE);
		l03.setVisibility(View.VISIBLE);
		l04.setVisibility(View.VISIBLE);
		l05.setVisibility(View.VISIBLE);
		l06.setVisibility(View.VISIBLE);
		l00.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tuoyun, menu);
		return true;
	}

}
