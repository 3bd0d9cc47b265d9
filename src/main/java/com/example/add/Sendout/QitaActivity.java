/*
 * Collects a freight listing for generic goods and forwards it in one Bundle to Fabu03Activity.
 * The listing holds a title, a vehicle requirement, a count, the dimensions and the weight with
 * their units, and image and video addresses that come back from two upload screens. onCreate
 * binds the views, fills the spinners from fixed arrays and reads userid and typeone from the
 * launching intent. On confirm, huodeshuju copies the form into one-element String arrays, and
 * doClick puts them into the Bundle under fixed keys. The port-standard check box hides the unit
 * rows and keeps the units out of the payload.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.easemob.SouJiKj.R;

/**
 * <p>
 * 
 * @ClassName QitaActivity
 * @Description 其他
 *       </p>
 */
public class QitaActivity extends Activity {
	private Intent intent;
	private int userid;
	private int typeone;
	int typetwo;
	/**
	 * Payload fields; huodeshuju fills the ones this form handles as one-element arrays, and the
	 * rest stay null.
	 */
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
	private CheckBox checkBox;//是否按港口标准
	/**
	 * Mirrors the port-standard box; while true, huodeshuju skips the unit spinners, so the four
	 * unit arrays stay null.
	 */
	private boolean isChecked01;//是否按港口标准
	Spinner jianshu,danwei01,danwei02,danwei03,danwei04;
	private EditText biaotiET;//标题EditText
	private EditText yaoqiuET;//车辆要求EditText
	private EditText changduET;//长度EditText
	private EditText kuanduET;//宽度EditText
	private EditText gaoduET;//高度EditText
	private EditText zhongliangET;//重量EditText
	private LinearLayout l01,l02,l03,l04;
	/**
	 * A spinner's selected position indexes straight into the matching array: position 0 of the
	 * count spinner gives "1", and position 1 of a length spinner gives 米.
	 */
	String[] jiajushuliang={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
	String[] changdudanwei={"厘米","米","英尺","英寸"};
	String[] zhongliangdanwei={"公斤","克","磅","盎司","吨"};
	private ArrayAdapter<String> adapterString01;
	private ArrayAdapter<String> adapterString02;
	private ArrayAdapter<String> adapterString03;
	private ArrayAdapter<String> adapterString04;
	private ArrayAdapter<String> adapterString05;
	/**
	 * Empty until an upload screen returns a value, so an image or video never uploaded is sent as
	 * a one-element array holding an empty string.
	 */
	private String PathUrl="";//图片的地址
	private String VoidUrl="";//视频的地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qita);
		// setviews must run before setspinners and before the listener below, because both use the
		// fields it fills.
		setviews();
		setspinners();
		getcanshu();
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					l01.setVisibility(View.INVISIBLE);
					l02.setVisibility(View.INVISIBLE);
					l03.setVisibility(View.INVISIBLE);
					l04.setVisibility(View.INVISIBLE);
					// Nulling the unit arrays here is what keeps units out of the Bundle.
					// Unchecking does not restore them, because huodeshuju reads the spinners
					// again at confirm.
					lengthunit=null;
					widthunit=null;
					heightunit=null;
					weightunit=null;
					isChecked01=true;
				}else{
					l01.setVisibility(View.VISIBLE);
					l02.setVisibility(View.VISIBLE);
					l03.setVisibility(View.VISIBLE);
					l04.setVisibility(View.VISIBLE);
					isChecked01=false;
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void huodeshuju() {
		// Reads every field's current text at confirm time, so later edits are picked up on a
		// second confirm; an empty field gives an array holding an empty string, not null.
		title = biaotiET.getText().toString();
		carriagerequire=new String[]{yaoqiuET.getText().toString()};
		length=new String[]{changduET.getText().toString()};
		width=new String[]{kuanduET.getText().toString()};
		height=new String[]{gaoduET.getText().toString()};
		weight=new String[]{zhongliangET.getText().toString()};
		// This form has no spinner listeners: the count and, unless the port-standard box is
		// checked, the units are read from the spinners here.
		number=new String[]{jiajushuliang[jianshu.getSelectedItemPosition()]};
		if(!isChecked01){
			lengthunit=new String[]{changdudanwei[danwei01.getSelectedItemPosition()]};
			widthunit=new String[]{changdudanwei[danwei02.getSelectedItemPosition()]};
			heightunit=new String[]{changdudanwei[danwei03.getSelectedItemPosition()]};
			weightunit=new String[]{zhongliangdanwei[danwei04.getSelectedItemPosition()]};
		}
		img=new String[]{PathUrl};
		video=new String[]{VoidUrl};
	}
	
	/**
	 * 获取Intent参数
	 */
	private void getcanshu() {
		// The launching intent must carry extras; Bundle.getInt returns 0 for a key that is
		// absent.
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		userid = bundle.getInt("userid");
		typeone = bundle.getInt("typeone");
	}
	
	private void setviews() {
		jianshu = (Spinner) findViewById(R.id.qita_jianshu);
		danwei01 = (Spinner) findViewById(R.id.qita_changdu);
		danwei02 = (Spinner) findViewById(R.id.qita_kuandu);
		danwei03 = (Spinner) findViewById(R.id.qita_gaodu);
		danwei04 = (Spinner) findViewById(R.id.qita_zhongliang);
		checkBox =(CheckBox) findViewById(R.id.qita_checkBox);
		l01=(LinearLayout) findViewById(R.id.qita_l01);
		l02=(LinearLayout) findViewById(R.id.qita_l02);
		l03=(LinearLayout) findViewById(R.id.qita_l03);
		l04=(LinearLayout) findViewById(R.id.qita_l04);
		biaotiET=(EditText) findViewById(R.id.qita_biaotiET);
		yaoqiuET=(EditText) findViewById(R.id.qita_yaoqiuET);
		changduET=(EditText)findViewById(R.id.qita_changduET);
		kuanduET=(EditText) findViewById(R.id.qita_kuanduET);
		gaoduET=(EditText) findViewById(R.id.qita_gaoduET);
		zhongliangET=(EditText) findViewById(R.id.qita_zhongliangET);
	}
	
	private void setspinners() {
		// Each spinner gets its own adapter over the shared arrays, in array order, which is the
		// order the position lookups in huodeshuju depend on.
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
	}
	
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.qita_tupianBut:{//上传图片
			// Both upload screens use request code 0, so onActivityResult tells them apart only by
			// which extra comes back.
			Intent intent=new Intent(this,ShangchuanActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.qita_SPBut:{//上传视频
			Intent intent=new Intent(this,Viod_1Activity.class);
			startActivityForResult(intent, 0);
			break;
		}
		case R.id.qita_queding:{
			Intent intent = new Intent(this, Fabu03Activity.class);
			// huodeshuju must run before the Bundle is filled; otherwise the arrays hold the
			// previous confirm's values, or null on the first confirm.
			huodeshuju();
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userid);
			bundle.putInt("typeone", typeone);
			// typetwo is never assigned in this class, so 0 is sent.
			bundle.putInt("typetwo ", typetwo);
			bundle.putString("title", title);
			bundle.putStringArray("carriagerequire", carriagerequire);
			// vendor, version, kind, ifrun and the three description arrays are never assigned
			// in this class, so they go in as null.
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
		// Every result code is handled the same way. An absent extra keeps the earlier address, so
		// coming back from the video screen leaves the image address as it was.
		if(data!=null){
			if(data.getStringExtra("PathUrl")!=null){
				PathUrl=data.getStringExtra("PathUrl");
			}
			if(data.getStringExtra("VoidUrl")!=null){
				VoidUrl=data.getStringExtra("VoidUrl");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.qita, menu);
		return true;
	}

}
