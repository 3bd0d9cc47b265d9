/*
 * A goods-publishing form screen that collects pickup and delivery places, times, contact details
 * and cargo data, then submits them to a server. onCreate binds the views, fills the unit and
 * count spinners and wires the listeners, while dialog classes write the chosen car type,
 * provinces, cities, dates and times back into TextViews. Pressing the publish button copies the
 * form text into String fields, checks them in a fixed order, and only if none is empty starts a
 * background thread that posts them and parses the JSON reply. The worker thread reports back
 * through handler with SUCCESS or FAILURE. Image and video paths arrive through onActivityResult
 * and are held in PathUrl and VoidUrl until the next submission.
 */
package com.example.add.Sendout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvebex.model.CardiaLog;
import com.calvebex.model.DataDialog;
import com.calvebex.model.ProvinceDialog;
import com.calvebex.model.TimeDialog;
import com.calvebex.utils.UploadImageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaJuActivity extends Activity implements OnClickListener{
	/**
	 * Shared by the length, width and height unit spinners; a spinner position indexes straight
	 * into this array, so position 1 gives the second unit.
	 */
	static final String[] changdudanwei = new String[] {"厘米", "米", "英尺", "英寸" };
	/**
	 * Count choices for the jianshu spinner; position 0 maps to "1", so a selected position is
	 * always one less than the count it shows.
	 */
	String[] jiajushuliang = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
			"16", "17", "18", "19", "20"};
	String[] zhongliangdanwei = new String[] {"公斤", "克", "磅", "盎司", "吨"};
	private RadioButton mYes;
	private RadioButton mNo;
	InputStream  input;
	TextView  carType,province,city,riqi,shijian,MddProvince,MddCity,jiezhiriqi,fabu;
	TextView jiezhishijian;
	EditText address,lianxiren,lianxifangshi,dianshu,huowuleixing,tiji,MddAddress,describe;
	String[] number;
	String[] img;
	String[] video;
	String[] carriagerequire;
	String[] length;
	String[] width;
	String[] height;
	String[] weight;
	Spinner jianshu;
	Spinner  danwei01;
	Spinner danwei02;
	Spinner danwei03;
	Spinner danwei04;
	
	String danwei001;
	String danwei002;
	String danwei003;
	String danwei004;
	String danwei005;
	private ArrayAdapter<String> adapterString01;  
	private ArrayAdapter<String> adapterString02;  
	private ArrayAdapter<String> adapterString03;  
	private ArrayAdapter<String> adapterString04; 
	private ArrayAdapter<String> adapterString05; 
	 EditText   biaotiET;
	 EditText yaoqiuET;
	 EditText changduET;
	 EditText kuanduET;
	 EditText gaoduET;
	 EditText zhongliangET;
	 Intent intent;
	 CheckBox checkBox;
	String[] lengthunit;
	String[] widthunit;
	String[] heightunit;
	String[] weightunit;
	String[] consign;
	String[] version;
	String[] consigndescribe;
	String[] cars;
	String[] packdescribe;
	String [] ifrun;
	String [] kind;
	String[] vendor;
	boolean  isChecked01;
	LinearLayout l01,l02,l03,l04;
	TextView  mVideo;
	ImageView mt1,mt2,mt3,mt4,mt5;
	ImageView iv;
	 TextView  mBack;
	private RadioGroup mRadioGroup;
	/**
	 * Sent as car_type in setThread; this class only reads it, so it stays empty unless something
	 * outside this class assigns it.
	 */
	public static String mCurrentCar="";
	private Map<String, Object> maps;
	private static List<Map> map;
	int userid;
	int typeone;
	int typetwo;
	/**
	 * Used both as handler message codes and as the meaning of the reply's numeric status field.
	 */
	private final int SUCCESS = 200;
	private final int FAILURE = 400;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_publication);
		AssetManager assets=this.getAssets();   //实现读取assets里的文件功能;
          
          // A failure to open the asset is only printed, leaving input null.
          try {
  			input=assets.open("data.xml");
  		} catch (IOException e) {
  			e.printStackTrace();
  		}
		
		
		// setviews must run first, because setspinners, spinnersItem and the checkbox listener
		// below all use view fields that it assigns.
		setviews();
		setspinners();
		spinnersItem();
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box hides the four dimension rows and clears the unit arrays;
				// unchecking only shows the rows again, so the unit arrays stay null until a unit
				// spinner fires another selection.
				if(isChecked){
		            l01.setVisibility(View.INVISIBLE);
		            l02.setVisibility(View.INVISIBLE);
		            l03.setVisibility(View.INVISIBLE);
		            l04.setVisibility(View.INVISIBLE);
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
	 * Turns date text into Unix seconds as a decimal string: org 0 parses a date-only pattern, org
	 * 1 parses date plus seconds. Parsing uses the device's default time zone, and milliseconds
	 * are cut off by integer division. If parsing fails, the exception is printed and the empty
	 * string is returned.
	 */
	@SuppressLint("SimpleDateFormat") public String getDataStr(int org, String dateValue) {  
        SimpleDateFormat format = null;  
        String  dateStr = "";  
        String time = dateValue;  
        // These are two separate if tests, not an if/else chain, so exactly one pattern is chosen
        // only for org values 0 and 1.
        if(org ==0){
        	format = new SimpleDateFormat("yyyy-MM-dd");  
        }if(org==1){
        	format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        }

        try {  
            Date date = format.parse(time);  

            dateStr = String.valueOf(date.getTime() / 1000);  

            System.out.print("Format To times:"+(date.getTime()/1000));         
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return dateStr;  
    }  
	
	private void setThread() {
		// Stored user data; the user_id field sent below is read from its "userNo" key, defaulting
		// to "0".
		final SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);


	
		
			// The network call runs off the main thread, so every UI reaction has to go through
			// handler instead of touching views here.
			new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The field values come from getEditTextString and getTextViewString, which
					// the publish button runs just before starting this thread.
					Map<String, String> map = new HashMap<String, String>();
					map.put("titleStr", titleStr);
					map.put("car_type", mCurrentCar);
					map.put("pickupProvince", FromProvinceStr);
					map.put("pickupCity", FromCityStr);
					map.put("pickupAddrStr", FromAddressStr);
					map.put("deliveryProvince", ToProvinceStr);
					map.put("deliveryCity", ToCityStr);
					map.put("deliveryAddrStr", ToAddressStr);
					map.put("delivery_date", getDataStr(0,riqi.getText().toString()));
					// Date text and time text are joined and ":00" is appended, so that they match
					// the seconds pattern of org 1; a picked time of "08:30" becomes "<date>
					// 08:30:00".
					map.put("delivery_time", getDataStr(1,riqi.getText().toString()+" "+shijian.getText().toString()+":00"));
					// Only a date is sent for the closing time, converted at midnight of that day
					// in the local zone.
					map.put("closing_time", getDataStr(0,jiezhiriqi.getText().toString()));
					map.put("contactName", lianxirenStr);
					map.put("cellphone", lianxifangshiStr);
					map.put("distribution_num", dianshuStr);
					map.put("shipmentType", huowuleixingStr);
					map.put("volumeStr", tijiStr);
					map.put("description", DescribeStr);
					map.put("weightStr", zhongliangStr);
					// "0" or "1", set from the yes/no radio group; see the loading field.
					map.put("loading", loading);
					map.put("user_id", sp.getString("userNo","0").toString());
					map.put("car_img", PathUrl);
					map.put("car_video", VoidUrl);

					System.out.println( "发布货源"+ map.toString());

					String strjson = HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=800", map);
					
					System.out.println(strjson.toString() +"ssssssssaddfere474444444444");
					Gson gson = new Gson();
					Type type = new TypeToken<Map<String,Object>>(){}.getType();
					// Gson reads JSON numbers into a Map<String,Object> as Double, which is why
					// status is compared with 200.0 and 400.0 rather than int values.
					maps = gson.fromJson(strjson, type);
				
					Object status = maps.get("status");

					// Any other status sends no message, so the screen simply stays open.
					// Exceptions, whether from the network or from parsing, are only printed.
					if (status.equals(200.0)) {

						handler.sendEmptyMessage(SUCCESS);

					}
				if (status.equals(400.0)) {

						handler.sendEmptyMessage(FAILURE);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		}
	/**
	 * Reads userid and typeone from the launching intent; Bundle.getInt gives 0 for an absent key.
	 */
	private void getcanshu() {
		intent=getIntent();
		 Bundle    bundle=intent.getExtras();
           userid=bundle.getInt("userid");
           typeone=bundle.getInt("typeone");
		
	}

	/**
	 * Wraps each raw input into a one-element array and copies the current upload paths into img
	 * and video.
	 */
	private void huodeshuju() {
		title= biaotiET.getText().toString();
		carriagerequire= new String[] {yaoqiuET.getText().toString()};
		length=new String[] {changduET.getText().toString()};
		width=new String[] {kuanduET.getText().toString()};
		height=new String[] {gaoduET.getText().toString()};
		weight=new String[] {zhongliangET.getText().toString()};
		img=new String[] {PathUrl};
		video=new String[] {VoidUrl};
	}

	private void spinnersItem() {
		jianshu.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override   
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				// arg2 is the selected position, so it is used as an index into the same array the
				// adapter shows.
				number=new String[] {jiajushuliang[arg2]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		danwei01.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override   
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				// Each length-type spinner writes its own field, but all read from changdudanwei.
				lengthunit=new String[] {changdudanwei[arg2]};

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		danwei02.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override   
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				widthunit=new String[] {changdudanwei[arg2]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		danwei03.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override   
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				heightunit=new String[] {changdudanwei[arg2]};
			}
			@Override    
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		danwei04.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override   
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The weight spinner indexes zhongliangdanwei, matching adapterString04 below;
				// using the length array here would give wrong units or an out-of-range index.
				weightunit=new String[] {zhongliangdanwei[arg2]};
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void setspinners() {

		// Each adapter must wrap the same array that its spinner's listener indexes, otherwise
		// positions would map to the wrong unit.
		adapterString01=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, changdudanwei);    
		adapterString01.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		danwei01.setAdapter(adapterString01);


		adapterString02=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,changdudanwei );    
		adapterString02.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		danwei02.setAdapter(adapterString02);

		adapterString03=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,changdudanwei);    
		adapterString03.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		danwei03.setAdapter(adapterString03);

		adapterString04=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, zhongliangdanwei);    
		adapterString04.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		danwei04.setAdapter(adapterString04);

		adapterString05=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jiajushuliang);    
		adapterString05.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jianshu.setAdapter(adapterString05);
	}

	private void setviews() {
		biaotiET=(EditText) findViewById(R.id.jiaju_biaotiID);
		address = (EditText) findViewById(R.id.address);
		lianxiren = (EditText) findViewById(R.id.lianxiren);
		lianxifangshi = (EditText)findViewById(R.id.lianxifangshi);
		dianshu = (EditText)findViewById(R.id.dianshu);
		huowuleixing = (EditText)findViewById(R.id.huowuleixing);
		tiji = (EditText)findViewById(R.id.tiji);
		zhongliangET=(EditText) findViewById(R.id.jiaju_zhongliangID);
		carType = (TextView) findViewById(R.id.car_type);
		province = (TextView)findViewById(R.id.province);
		city = (TextView) findViewById(R.id.city);
		riqi = (TextView) findViewById(R.id.riqi);
		shijian = (TextView) findViewById(R.id.shijian);
		jiezhiriqi = (TextView) findViewById(R.id.jiezhi_riqi);
		fabu = (TextView)findViewById(R.id.jiaju_quedingID);
		 mYes = (RadioButton) findViewById(R.id.sex);
	     mNo = (RadioButton) findViewById(R.id.radioFemale);
	     mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
	     MddAddress = (EditText) findViewById(R.id.address_mdd);
		MddProvince = (TextView)findViewById(R.id.mudi_province);
		MddCity = (TextView) findViewById(R.id.mudi_city);
		describe = (EditText) findViewById(R.id.describe);
		mBack= (TextView) findViewById(R.id.back);
		mVideo = (TextView) findViewById(R.id.upload_img);
		  mt1 = (ImageView) findViewById(R.id.t1);
		  mt2  = (ImageView) findViewById(R.id.t2);
		  mt3 = (ImageView) findViewById(R.id.t3);
		  mt4  = (ImageView) findViewById(R.id.t4);
		  mt5  = (ImageView) findViewById(R.id.t5);
		  
		  mVideo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intetn = new Intent(JiaJuActivity.this,Viod_1Activity.class);
					startActivity(intetn);
				}
			}) ;
			// Every thumbnail opens the same upload dialog and records itself in iv, so the image
			// decoded later in onActivityResult lands in the thumbnail the user tapped last.
			mt1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UploadImageDialog.showDialog(JiaJuActivity.this);
					iv = mt1;
				}
			});
			mt2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UploadImageDialog.showDialog(JiaJuActivity.this);
					iv = mt2;
				}
			});
			mt3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UploadImageDialog.showDialog(JiaJuActivity.this);
					iv = mt3;
				}
			});
			mt4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UploadImageDialog.showDialog(JiaJuActivity.this);
					iv = mt4;
				}
			});
			mt5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UploadImageDialog.showDialog(JiaJuActivity.this);
					iv = mt5;
				}
			});
		yaoqiuET=(EditText) findViewById(R.id.jiaju_miaoshuID);
		changduET=(EditText) findViewById(R.id.jiaju_changID);
		kuanduET=(EditText) findViewById(R.id.jiaju_kuanID);
		gaoduET=(EditText)findViewById(R.id.jiaju_gaoID);
		danwei01=(Spinner) findViewById(R.id.jiaju_spinner02);
		danwei02=(Spinner) findViewById(R.id.jiaju_spinner03);
		danwei03=(Spinner) findViewById(R.id.jiaju_spinner04);
		danwei04=(Spinner) findViewById(R.id.jiaju_spinner05);
		jianshu=(Spinner)findViewById(R.id.jiaju_spinner01);	
		checkBox=(CheckBox) findViewById(R.id.jiaju_CheckBox);
		l01=(LinearLayout) findViewById(R.id.jiaju_ll01);
		l02=(LinearLayout) findViewById(R.id.jiaju_ll02);
		l03=(LinearLayout) findViewById(R.id.jiaju_ll03);
		l04=(LinearLayout) findViewById(R.id.jiaju_ll04);
		carType.setOnClickListener(this);
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		riqi.setOnClickListener(this);
		shijian.setOnClickListener(this);
		jiezhiriqi.setOnClickListener(this);
		MddProvince.setOnClickListener(this);
		MddCity.setOnClickListener(this);
		
		

	    mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                 finish();				
			}
		});
		
		 mRadioGroup.setOnCheckedChangeListener(
					new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The checked button's label decides the value: "是" gives loading "0"
							// and "否" gives loading "1"; any other label leaves loading unchanged.
							RadioButton rb = (RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId());
							if(rb.getText().equals("是")){
								loading = "0";
							}
							if(rb.getText().equals("否")){
								loading = "1";
							}
						}
					});
		
		fabu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both snapshots must be taken before the checks, because the checks and setThread
				// read the String fields, not the views.
				getEditTextString();
				getTextViewString();
				
				// Fields are checked in this fixed order and only the first empty one raises a
				// toast; setThread runs only when none is empty. Units, count, images and video
				// are not checked here.
				if(carTypeStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择车型", Toast.LENGTH_SHORT).show();
				}else if(FromProvinceStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择发车地省份", Toast.LENGTH_SHORT).show();
				}else if(FromCityStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择发车地城市", Toast.LENGTH_SHORT).show();
				}else if(ToProvinceStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择目的地省份", Toast.LENGTH_SHORT).show();
				}else if(ToCityStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择目的地城市", Toast.LENGTH_SHORT).show();
				}else if(CFDateStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择出发日期", Toast.LENGTH_SHORT).show();
				}else if(CFTimeStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择出发时间", Toast.LENGTH_SHORT).show();
				}else if(JZDateStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请选择截止日期", Toast.LENGTH_SHORT).show();
				}else if(titleStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
				}else if(FromAddressStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入发车地详细地址", Toast.LENGTH_SHORT).show();
				}else if(ToAddressStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入目的地详细地址", Toast.LENGTH_SHORT).show();
				}else if(lianxirenStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入联系人", Toast.LENGTH_SHORT).show();
				}else if(lianxifangshiStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
				}else if(dianshuStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入点数", Toast.LENGTH_SHORT).show();
				}else if(huowuleixingStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入货物类型", Toast.LENGTH_SHORT).show();
				}else if(tijiStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入体积", Toast.LENGTH_SHORT).show();
				}else if(zhongliangStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入重量", Toast.LENGTH_SHORT).show();
				}else if(DescribeStr.equals("")){
					Toast.makeText(JiaJuActivity.this, "请输入描述", Toast.LENGTH_SHORT).show();
				}else{
					setThread();
				}
			}
		});
	}
	/*	**获取标题、车型、地址、联系人、体积、重量、描述*/
	String loading = "0";
	/**
	 * Only written by huodeshuju; the submission sends titleStr instead.
	 */
	String title = "";
	String titleStr="";//标题
	
	String lianxirenStr="";//联系人
	String lianxifangshiStr ="";//联系方式
	String dianshuStr="";//点数
	String huowuleixingStr="";//货物类型
	
	

	String tijiStr="";//体积
	String zhongliangStr="";//重量
	
	String carTypeStr="";//车型
	String FromProvinceStr="", FromCityStr="",  FromAddressStr="",ToAddressStr="",ToProvinceStr="",ToCityStr="";	
	String CFDateStr="",CFTimeStr="";
	
	String DescribeStr="" ;
	String JZDateStr="",JZTimeStr="";
	/**
	 * Snapshots the texts that the picker dialogs wrote into their TextViews, for the checks and
	 * the request map.
	 */
	public void getTextViewString() {
		carTypeStr=carType.getText().toString();
		FromProvinceStr = province.getText().toString();
		FromCityStr = city.getText().toString();
		ToProvinceStr = MddProvince.getText().toString();
		ToCityStr =MddCity.getText().toString();
		CFDateStr=riqi.getText().toString();
		CFTimeStr=shijian.getText().toString();
		JZDateStr=jiezhiriqi.getText().toString();
	}
	/**
	 * Snapshots the typed fields; an untouched EditText gives "", which fails the publish check.
	 */
	public void getEditTextString() {
		titleStr=biaotiET.getText().toString();	
		FromAddressStr = address.getText().toString();
		ToAddressStr = MddAddress.getText().toString();
		lianxirenStr = lianxiren.getText().toString();
		lianxifangshiStr = lianxifangshi.getText().toString();
		dianshuStr = dianshu.getText().toString();
		huowuleixingStr = huowuleixing.getText().toString();
		tijiStr = tiji.getText().toString();
		zhongliangStr=zhongliangET.getText().toString();
		DescribeStr = describe.getText().toString();
	}
	/**
	 * Request code 0 opens the upload screen with userid, and 1 opens the video screen; their
	 * results come back through onActivityResult.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.jiaju_fanID:
			finish();
			break;
		case R.id.jiaju_tupianBut:
			intent=new Intent(this,ShangchuanActivity.class);
			intent.putExtra("userid", userid);
			this.startActivityForResult(intent, 0);
			break;
		case R.id.JiaJu_SPBut:
			intent=new Intent(this,Viod_1Activity.class);
			this.startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * Filled from result intents in onActivityResult and sent as car_img and car_video; empty when
	 * nothing was uploaded.
	 */
	private String PathUrl="";
	private String VoidUrl="";
	/**
	 * Created with the activity, so its messages are handled on the main thread; SUCCESS closes
	 * the screen, while FAILURE keeps it open for another try.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(JiaJuActivity.this, "发布成功", Toast.LENGTH_SHORT)
				.show();
				finish();
				break;
			case FAILURE:
				Toast.makeText(JiaJuActivity.this, "发布失败", Toast.LENGTH_SHORT)
				.show();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The paths are copied before the resultCode check, so they are updated even when the
		// result code is 0.
		if(data!=null && data.getStringExtra("PathUrl")!=null){
			PathUrl=data.getStringExtra("PathUrl");

		}
		if(data!=null && data.getStringExtra("VoidUrl")!=null){
			VoidUrl=data.getStringExtra("VoidUrl");

		}
		// Result code 0 is RESULT_CANCELED; returning here also skips the super call below.
		if (resultCode == 0) {
			return;
		} else {
			// Request code 0 is also the code doClick uses for the upload screen, so any
			// non-cancelled result with code 0 reaches this branch and has its data URI decoded
			// into iv.
			if (requestCode == 0) {
				Uri uri = data.getData();
				UploadImageDialog.bitmapFactory(this, uri, iv, handler);
			}
			// Code 10 reads a fixed file on external storage, adds it to MediaStore and decodes
			// the returned URI into iv; a missing file is silently ignored.
			if (requestCode == 10 && resultCode == RESULT_OK) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/imag/.jpg");
				Uri u;
				try {
					u = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null, null));
					UploadImageDialog.bitmapFactory(this, u, iv, handler);
				} catch (FileNotFoundException e) {
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.jia_ju, menu);
		return true;
	}
	
	int i = 0;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.city:
			new ProvinceDialog(this,province,city).showDialog();
			break;
		case R.id.car_type:
			new CardiaLog(this,carType).showDialog();
			break;
		case R.id.riqi:
			new DataDialog(this,riqi).showDialog();
			break;
		case R.id.shijian:
			new TimeDialog(this,shijian).showDialog();
			break;
		case R.id.province:
			new ProvinceDialog(this,province,city).showDialog();
			break;
		case R.id.mudi_province:
			new ProvinceDialog(this,MddProvince,MddCity).showDialog();
			break;
		case R.id.mudi_city:
			new ProvinceDialog(this,MddProvince,MddCity).showDialog();
			break;
		case R.id.jiezhi_riqi:
			new DataDialog(this,jiezhiriqi).showDialog();
			break;
		default :
			break;
		}
	}

}
