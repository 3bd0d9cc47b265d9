/*
 * Collects a motorcycle shipping request: maker and model text, a can-walk flag from a checkbox,
 * and image and video URLs from picker screens. On confirm, huodeshuju copies the fields into
 * one-element arrays and doClick sends them, with userid and typeone from the launching intent, to
 * Fabu03Activity.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.easemob.SouJiKj.R;

public class MotuocheActivity extends Activity {

	private EditText changshang,xinghao;
	private CheckBox shifu;
	/**
	 * typetwo is not assigned in this activity, so it is sent as the int default 0.
	 */
	private int userid , typetwo ,typeone ;
	
	private Intent intent;
	
	private String PathUrl ="";
	private String VoidUrl ="";
	
	String[] length , lengthunit , width , widthunit ;
	String[] height , heightunit , weight , weightunit ;
	String[] video , number , carriagerequire , img ;
	/**
	 * ifrun starts at {"0"}, so a request confirmed without touching the checkbox sends "0".
	 */
	String[] ifrun = {"0"} , vendor , version, consign;
	String[] kind , consigndescribe , packdescribe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motuoche);
		
		setviews();
		//		是否能走的复选框点击事件
		shifu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean arg1) {
				// Checking the box sets ifrun to {"1"}, unchecking sets it back to {"0"}, the
				// value it starts with.
				if(arg1 ){
					ifrun=new String[]{"1"};//0能走，1不能走
				}else{
					ifrun=new String[]{"0"};
				}
			
			}
		});
		// Reads userid and typeone; the launching intent must carry extras, or getInt on the null
		// bundle throws.
		getcanshu();
	}
	
	private void setviews() {
		changshang = ( EditText )this.findViewById( R.id.motuo_changshang );
		xinghao = ( EditText )this.findViewById( R.id.motuo_xinghao );
		shifu = ( CheckBox )this.findViewById( R.id.checkBox1 );
		
	}
	
// 	接受传递的数据，包含userid和一级类型id
	private void getcanshu() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		userid = bundle.getInt("userid");
		typeone = bundle.getInt("typeone");
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.motuo_fanID:
			this.finish();
			break;
		case R.id.motuo_tupianBut://图片
			Intent intent = new Intent(this, ShangchuanActivity.class);
			// Both pickers share request code 0; onActivityResult tells them apart by which extra
			// it receives.
			startActivityForResult(intent, 0);
			break;
		case R.id.motuo_SPBut://视频
			Intent intent1 = new Intent(this, Viod_1Activity.class);
			startActivityForResult(intent1, 0);
			break;
		case R.id.motuo_queding:
			// Called first so vendor, version, img and video reflect the current fields and URLs.
			huodeshuju();
			Intent intent2 = new Intent(this, Fabu03Activity.class);
			
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userid);
			bundle.putInt("typeone", typeone);
			bundle.putInt("typetwo ", typetwo);
			bundle.putStringArray("img", img);
			bundle.putStringArray("video", video);
			bundle.putStringArray("vendor", vendor);
			bundle.putStringArray("version", version);
			bundle.putStringArray("ifrun", ifrun);
			intent2.putExtras(bundle);
			startActivity(intent2);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a present extra overwrites its URL, so the image and video results do not erase
		// each other. Backing out of a picker returns no data.
		if(data==null){
			return;
		}
		if(data.getStringExtra("PathUrl")!=null){
			PathUrl = data.getStringExtra("PathUrl");
		}
		if(data.getStringExtra("VoidUrl")!=null){
			VoidUrl = data.getStringExtra("VoidUrl");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Empty text fields become {""}; an unused picker leaves its URL as "".
	 */
	private void huodeshuju() {
		vendor = new String[]{changshang.getText().toString()};//厂商
		version = new String[]{xinghao.getText().toString()};//型号
		
		img = new String[]{PathUrl};//图片地址
		video = new String[]{VoidUrl};//视频地址

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.motuoche, menu);
		return true;
	}

}
