/*
 * Collects a posting form with a departure and a destination location, contact fields and a
 * commodity type, merges them with item details from the launching Intent's extras, and posts them
 * as form fields. The departure and destination each come from a linked province and city spinner
 * pair plus free text. On confirm, doClick shows a progress dialog, calls getcanshu to copy the
 * views into string fields, then setmap to build the request map and set key. Only when key is 1
 * does huoyuanpost send the map on a background thread. The worker reports back through myHandler,
 * which dismisses the dialog and either offers a return to BidActivity or shows a failure toast.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.add.Post.HttpUtil;
import com.example.newapp.activity.BidActivity;
import com.brasazo.activity.x.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Most state lives in package-private fields shared between listeners and methods rather than
 * passed as arguments, so each step depends on earlier steps having filled the fields it reads.
 */
public class Fabu03Activity extends Activity {
	Intent intent;
	Bundle bundle;
	/**
	 * Two linked pairs: 01 and 03 show provinces, while 02 and 04 show the cities of whatever
	 * province their partner last selected.
	 */
	Spinner chengshi01,chengshi02,chengshi03,chengshi04;
	ArrayAdapter<CharSequence>adapterString01,adapterString02, adapterString03, adapterString04;
	EditText xiangxi01,xiangxi02,gongsi,dianhua,Email,weixin,yunfei,huozhu;
	/**
	 * The two province indexes remember the selected rows of spinners 01 and 03 so the city
	 * listeners can index cities. key is the pass flag that setmap sets. commoditytype stays 0
	 * until the second radio button is checked.
	 */
	int departProvinceIndex,purposeProvinceIndex,key,commoditytype;
	String depart01,depart02,depart03,purpose01,purpose02,purpose03,shipper,company,wechat,email,changdu,kuandu,
	gaodu,zhongliang,vendor,version,ifrun,freight,kind,consign,consigndescribe,packdescribe;
	/**
	 * userid comes from shared preferences and is empty when none is stored; result keeps the raw
	 * response body of the last post.
	 */
	private String userid;String result;
	/**
	 * map is rebuilt from scratch by setmap on each confirm tap.
	 */
	Map<String, String> map;SharedPreferences preferences;
	RadioGroup leixing;
	
	/**
	 * These are the what codes that the worker thread in huoyuanpost posts to myHandler.
	 */
	static final int MSG_SUCCESS = 0;
	static final int MSG_FAILURE = 1;
	private CustomProgressDialog progressDialog;
	/**
	 * huoyuanpost sends the map to this endpoint as a POST through HttpUtil.
	 */
	String url = "http://203.0.113.10/transportapi/nInterface.php?id=207";
	/**
	 * This is evaluated at construction, while its parts are still null; getcanshu overwrites
	 * depart and purpose before setmap reads them.
	 */
	String depart = depart01+depart02+depart03;
	String purpose = purpose01+purpose02+"\ufffd\ufffd"+purpose03;
	/**
	 * phone stays empty until getcanshu reads the phone field, and setmap treats an empty value as
	 * missing.
	 */
	String phone = "";
	/**
	 * The radio listener makes this layout visible once either commodity type is chosen.
	 */
	private LinearLayout l01;
	/**
	 * Reads the stored user number and keeps the launching Intent's extras in bundle, which only
	 * setmap reads later when confirm is tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu03);
		preferences = getSharedPreferences("user", Context.MODE_APPEND);
		userid = preferences.getString("userNo", "");
		// Order matters: chengshixuanzeqi fills provinces and cities, and setviews finds the
		// spinners, before setxuanzhe builds adapters from both.
		chengshixuanzeqi();
		setviews();
		setxuanzhe();
		intent = getIntent();
		bundle = intent.getExtras();
		
		// The radio choice maps to commoditytype 0 or 1, which setmap sends as biddstatus and the
		// success dialog forwards to BidActivity; either choice reveals l01.
		leixing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.fabu03_rb01: {
					commoditytype = 0;
					l01.setVisibility(View.VISIBLE);
					RadioButton button = (RadioButton)findViewById(R.id.fabu03_rb01);
					break;
				}
				case R.id.fabu03_rb02: {
					commoditytype = 1;
					l01.setVisibility(View.VISIBLE);
					RadioButton button = (RadioButton)findViewById(R.id.fabu03_rb02);
					break;
				}

				// Any other id leaves commoditytype and l01 as they were.
				default:
					break;
				}
				
			}
		});
		
	}
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * can touch dialogs and views, which the worker thread in huoyuanpost does not do.
	 */
	public Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SUCCESS: {
                        // This dismisses the dialog that doClick created for this request.
                        progressDialog.dismiss();
                        new AlertDialog.Builder(Fabu03Activity.this)
        				.setTitle("\u53d1\u5e03\u6210\u529f")
        				.setMessage("\u60a8\u7684\u8d27\u6e90\u5df2\u7ecf\u53d1\u5e03\u6210\u529f!!")
        				.setPositiveButton("\u8fd4\u56de\u53d1\u5e03\u9996\u9875", new DialogInterface.OnClickListener() {
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
        						// FLAG_ACTIVITY_CLEAR_TOP brings an existing BidActivity in the
        						// task forward and closes the activities above it, and finish also
        						// removes this screen.
        						Intent it = new Intent(Fabu03Activity.this,BidActivity.class)
        						.putExtra("biddstatus", commoditytype+"");
        						it.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        						startActivity(it);
        						finish();
        					}
        				})
        				.show();
            }
                    break;
            case MSG_FAILURE: {
                      // On a failed request the dialog is dismissed and a toast is shown, leaving
                      // the form filled so the user can tap confirm again.
                      progressDialog.dismiss();
                      Toast.makeText(getApplication(), "\u53d1\u5e03\u5931\u8d25", Toast.LENGTH_LONG).show();
            }
                    break;
            }
        }
    };
	/**
	 * Builds the POST parameters from the fields getcanshu filled and from bundle. It must run
	 * after getcanshu, because depart03 and purpose03 are null before then and equals would throw.
	 */
	private void setmap(){
		map = new HashMap<String, String>();
		// The concatenation is never null, so this branch always runs: key starts at 1 and
		// biddstatus is always sent, and the checks below can only lower key to 0.
		if (commoditytype+""!= null) {
			 map.put("biddstatus", commoditytype+"");
			  key = 1;
		}else {
			Toast.makeText(getApplication(), "\u8bf7\u9009\u7740\u53d1\u8d27\u7c7b\u578b", Toast.LENGTH_SHORT).show();
			key = 0;
		}
		// Only the typed detail text is checked here. Each failed check shows its own toast, so a
		// form left empty can show three toasts before doClick's own one.
		if (!depart03.equals("")) {
			 map.put("collec_cal_address", depart);
		}else {
			Toast.makeText(getApplication(), "\u8bf7\u8bf7\u8f93\u5165\u51fa\u53d1\u5730", Toast.LENGTH_SHORT).show();
			key = 0;
		}
		if (!purpose03.equals("")) {
			 map.put("deli_cal_address", purpose);
		}else {
			Toast.makeText(getApplication(), "\u8bf7\u8f93\u5165\u76ee\u7684\u5730", Toast.LENGTH_SHORT).show();
			key = 0;
		}
		if (!phone.equals("")) {
			 map.put("cellphone", phone);
		}else {
			Toast.makeText(getApplication(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
			key = 0;
		}
		
		
		// These values are put without checks, so a null value, such as a city that was never
		// selected, goes into the map as null.
		map.put("collec_province", depart01);
		map.put("collec_city", depart02);
		map.put("deli_province", purpose01);
		map.put("deli_city", purpose02);
		map.put("contactName", shipper);
		map.put("company", company);
		// Bundle.getInt returns 0 when the key is absent, so a missing category is sent as "0".
		map.put("category_id", bundle.getInt("typeone")+"");
		try {
			map.put("subcategory_id", bundle.getInt("typetwo ")+""); // the forms put the key with a trailing space
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getString gives null when the title extra is absent, and that null is put as the
		// description.
		map.put("description", bundle.getString("title"));
		map.put("user_id", userid);
		map.put("weChatStr",wechat);
		map.put("emailStr", email);
		map.put("priceStr",freight+"");
		// Unlike the item fields below, these two reads are not wrapped in try, so a missing or
		// empty img or video array throws out of setmap and doClick.
		map.put("pictures",bundle.getStringArray("img")[0]);
		map.put("video", bundle.getStringArray("video")[0]);
		// Each item field reads the first element of a string array extra inside its own try. A
		// missing extra (getStringArray returns null) or an empty array only skips that key and
		// logs the stack trace.
		try {
			map.put("item_description[0]", bundle.getStringArray("carriagerequire")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("num_loads[0]", bundle.getStringArray("number")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("lenth[0]", bundle.getStringArray("length")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Three unit strings map to codes 1, 2 and 3, and anything else, including an empty
			// string, falls to 4. For example, a first entry equal to the second compared string
			// gives lenth_unit[0] = "2".
			if (bundle.getStringArray("lengthunit")[0].equals("\u5398\u7c73")) {
				changdu = "1";
			}else if (bundle.getStringArray("lengthunit")[0].equals("\u7c73")) {
				changdu = "2";
			}else if (bundle.getStringArray("lengthunit")[0].equals("\u82f1\u5c3a")) {
				changdu = "3";
			}else {
				changdu = "4";
			}
			map.put("lenth_unit[0]", changdu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("width[0]",  bundle.getStringArray("width")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Width units use the same four-way mapping as length.
			if (bundle.getStringArray("widthunit")[0].equals("\u5398\u7c73")) {
				kuandu = "1";
			}else if (bundle.getStringArray("widthunit")[0].equals("\u7c73")) {
				kuandu = "2";
			}else if (bundle.getStringArray("widthunit")[0].equals("\u82f1\u5c3a")) {
				kuandu = "3";
			}else {
				kuandu = "4";
			}
			map.put("width_unit[0]", kuandu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("height[0]", bundle.getStringArray("height")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Height units use the same four-way mapping as length.
			if (bundle.getStringArray("heightunit")[0].equals("\u5398\u7c73")) {
				gaodu = "1";
			}else if (bundle.getStringArray("heightunit")[0].equals("\u7c73")) {
				gaodu = "2";
			}else if (bundle.getStringArray("heightunit")[0].equals("\u82f1\u5c3a")) {
				gaodu = "3";
			}else {
				gaodu = "4";
			}
			map.put("height_unit[0]", gaodu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("weight[0]", bundle.getStringArray("weight")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Five weight unit strings map to 1 through 5. With no final else, an unmatched unit
			// leaves zhongliang at its value from an earlier confirm, or null on the first, and
			// that value is put.
			if (bundle.getStringArray("weightunit")[0].equals("\u516c\u65a4")) {
				zhongliang = "1";
			}else if (bundle.getStringArray("weightunit")[0].equals("\u514b")) {
				zhongliang = "2";
			}else if (bundle.getStringArray("weightunit")[0].equals("\u78c5")) {
				zhongliang = "3";
			}else if (bundle.getStringArray("weightunit")[0].equals("\u76ce\u53f8")) {
				zhongliang = "4";
			} else if (bundle.getStringArray("weightunit")[0].equals("\u5428")) {
				zhongliang = "5";
			}
			map.put("weight_unit[0]", zhongliang);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The vendor, version and ifrun extras are sent under the keys make, model and
			// working, so the extra names and the request keys differ.
			map.put("make[0]", bundle.getStringArray("vendor")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("model[0]",bundle.getStringArray("version")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("working[0]", bundle.getStringArray("ifrun")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("type_boat[0]", bundle.getStringArray("kind")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("haulage_description[0]",bundle.getStringArray("consigndescribe")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("packaging_description[0]", bundle.getStringArray("packdescribe")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			map.put("pallet_type[0]", bundle.getStringArray("consign")[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// unsure[0] is always sent as "0", whatever the extras hold.
		map.put("unsure[0]", "0");
	}
	/**
	 * Copies the text fields into the string fields that setmap reads. depart and purpose are
	 * plain concatenations with no separator, so province "A", city "B" and detail "C" give "ABC".
	 */
	private void getcanshu(){
		depart03 = xiangxi01.getText().toString();
		depart =depart01+depart02+depart03;
		purpose03 = xiangxi02.getText().toString();
		purpose=purpose01+purpose02+purpose03;
		shipper = huozhu.getText().toString();
		company = gongsi.getText().toString();
		phone = dianhua.getText().toString();
		wechat = weixin.getText().toString();
		email = Email.getText().toString();
		// freight stays the raw text and is sent unchanged as priceStr.
		freight = yunfei.getText().toString();
	}
	/**
	 * Wires two province and city pairs. Selecting a province replaces the city spinner's adapter
	 * with cities[position], so provinces and cities must stay index-aligned.
	 */
	private void setxuanzhe() {
		// departure province and city spinners
		adapterString01 = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, provinces);
		// Spinners 01 and 03 share the provinces array but use separate adapters, so each
		// selection is independent.
		adapterString01
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chengshi01.setAdapter(adapterString01);
		chengshi01
		.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
                     int position, long id) {
				// A new city adapter is built for each province selection from that province's
				// row. For example, picking row 4 gives a list of 11 cities, and city position 2
				// then sets depart02 to cities[4][2].
				adapterString02 = new ArrayAdapter<CharSequence>(
						Fabu03Activity.this, android.R.layout.simple_spinner_item,
						cities[position]);
				adapterString02
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				chengshi02.setAdapter(adapterString02);
				chengshi02.setPrompt("\u8bf7\u9009\u62e9\u57ce\u5e02");
				// The city listener indexes cities by departProvinceIndex, so this must name the
				// same row the city adapter was just built from.
				departProvinceIndex = position;
				depart01 = provinces[position];
				
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		chengshi02
		.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
                     int position, long id) {
				// The city is read through the remembered province row rather than from parent, so
				// the stored index and the adapter contents must agree.
				depart02 = cities[departProvinceIndex][position];
				
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		
		// destination province and city spinners
		adapterString03 = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, provinces);
		adapterString03
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chengshi03.setAdapter(adapterString03);
		// The destination pair mirrors the departure pair but writes purpose01, purpose02 and
		// purposeProvinceIndex instead.
		chengshi03
		.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
                     int position, long id) {
				
				adapterString04 = new ArrayAdapter<CharSequence>(
						Fabu03Activity.this, android.R.layout.simple_spinner_item,
						cities[position]);
				adapterString04
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				chengshi04.setAdapter(adapterString04);
				chengshi04.setPrompt("\u8bf7\u9009\u62e9\u57ce\u5e02");
				purposeProvinceIndex = position;
				purpose01 = provinces[position];
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		chengshi04
		.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
                     int position, long id) {
				purpose02 = cities[purposeProvinceIndex][position];
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}
	/**
	 * Looks up every view used later. It must run after setContentView and before setxuanzhe and
	 * the radio listener setup, because both dereference these fields.
	 */
	private void setviews(){
		chengshi01 = (Spinner)findViewById(R.id.fabu03_chengshi01);
		chengshi02 = (Spinner)findViewById(R.id.fabu03_chengshi02);
		chengshi03 = (Spinner)findViewById(R.id.fabu03_chengshi03);
		chengshi04 = (Spinner)findViewById(R.id.fabu03_chengshi04);
		xiangxi01 = (EditText)findViewById(R.id.fabu03_xiangxi01ET);
		xiangxi02 = (EditText)findViewById(R.id.fabu03_xiangxi02ET);
		leixing = (RadioGroup)findViewById(R.id.fabu03_rg);
		gongsi = (EditText)findViewById(R.id.fabu03_gongsimingET);
		dianhua = (EditText)findViewById(R.id.fabu03_dianhuaET);
		weixin = (EditText)findViewById(R.id.fabu03_weixinET);
		Email = (EditText)findViewById(R.id.fabu03_EmailET);
		yunfei = (EditText)findViewById(R.id.fabu03_yunfeiET);
		l01 = (LinearLayout)findViewById(R.id.fabu03_ll01);
		huozhu = (EditText)findViewById(R.id.fabu03_huozhuET);
		
	}
	/**
	 * Handles the back and confirm buttons. Confirm runs getcanshu and then setmap, and either
	 * hands off to huoyuanpost or immediately dismisses the dialog with a toast.
	 */
	public void doClick (View view) {
		switch (view.getId()) {
		case R.id.fabu03_fanID:
			finish();
			break;
		case R.id.fabu03_queding:
			
			// A new progress dialog is created on each confirm tap; an incomplete form or either
			// branch of myHandler dismisses it.
			progressDialog = new CustomProgressDialog(Fabu03Activity.this);  
			progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);  
			progressDialog.setIndeterminate(false);  
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			getcanshu();
			setmap();
			// key is 0 when any check in setmap failed; only a value of 1 starts the upload.
			if (key==1) {
				huoyuanpost();
			}else {
				progressDialog.dismiss();
				Toast.makeText(getApplication(), "\u8bf7\u586b\u5199\u5b8c\u6574", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	private void huoyuanpost() {
		// The network call runs off the main thread, because Android rejects network access there,
		// and the outcome is handed back through myHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Prints the outgoing map to standard output with a marker suffix.
					System.out.println(map+"66666");
					// The cast holds because setmap always assigns a HashMap to map.
					result = HttpUtil.postRequest(url, (HashMap<String, String>) map);
					JSONTokener jsonParser = new JSONTokener(result);
					// nextValue returns whatever JSON value the body starts with, so a body that
					// is not an object fails this cast and the catch reports it as a failure.
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					// Only a numeric "status" of 200 counts as success; any other status, or an
					// exception from the request or parsing, posts MSG_FAILURE.
					if (jsonObject.getInt("status") == 200) {
						myHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
					} else
						myHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				}

			}
		}).start();
	}
	/**
	 * Both arrays stay null until chengshixuanzeqi runs in onCreate, and setxuanzhe and the
	 * spinner listeners read them.
	 */
	String provinces[];
	String cities[][];
	/**
	 * Fills the two parallel tables used by the spinners. Each holds 32 entries, and cities[i] is
	 * the list shown for provinces[i], so a new province needs a row added at the same index in
	 * both.
	 */
	private void chengshixuanzeqi() {
		// The first four provinces each have a single-entry city row, so for them the city spinner
		// offers exactly one choice.
		provinces = new String[] { "\u5317\u4eac\u5e02", "\u5929\u6d25\u5e02", "\u4e0a\u6d77\u5e02", "\u91cd\u5e86\u5e02",
				"\u6cb3\u5317\u7701", "\u6cb3\u5357\u7701", "\u4e91\u5357\u7701", "\u8fbd\u5b81\u7701",
				"\u9ed1\u9f99\u6c5f\u7701", "\u6e56\u5357\u7701", "\u5b89\u5fbd\u7701", "\u5c71\u4e1c\u7701",
				"\u65b0\u7586\u7701", "\u6c5f\u82cf\u7701", "\u6d59\u6c5f\u7701", "\u6c5f\u897f\u7701",
				"\u6e56\u5317\u7701", "\u5e7f\u897f\u7701", "\u7518\u8083\u7701", "\u5c71\u897f\u7701",
				"\u5185\u8499\u53e4", "\u9655\u897f\u7701", "\u5409\u6797\u7701", "\u798f\u5efa\u7701",
				"\u8d35\u5dde\u7701", "\u5e7f\u4e1c\u7701", "\u9752\u6d77\u7701", "\u897f\u85cf\u7701",
				"\u56db\u5ddd\u7701", "\u5b81\u590f\u7701", "\u6d77\u5357\u7701", "\u53f0\u6e7e\u7701" };

		// cities[i] lists the cities of provinces[i]
		cities = new String[][] { { "\u5317\u4eac" }, { "\u5929\u6d25" }, { "\u4e0a\u6d77" }, { "\u91cd\u5e86" },
				{ "\u627f\u5fb7", "\u5f20\u5bb6\u53e3", "\u4fdd\u5b9a", "\u77f3\u5bb6\u5e84", "\u90a2\u53f0",
				"\u90af\u90f8", "\u8861\u6c34", "\u6ca7\u5dde", "\u5eca\u574a", "\u5510\u5c71", "\u79e6\u7687\u5c9b" },
				{ "\u90d1\u5dde", "\u6d1b\u9633", "\u5546\u4e18", "\u5b89\u9633", "\u5f00\u5c01", "\u5e73\u9876\u5c71",
				"\u7126\u4f5c", "\u65b0\u4e61", "\u9e64\u58c1", "\u6fee\u9633", "\u8bb8\u660c", "\u6f2f\u6cb3",
				"\u4e09\u95e8\u5ce1", "\u4fe1\u9633", "\u5468\u53e3", "\u9a7b\u9a6c\u5e97", "\u6d4e\u6e90" },
				{ "\u6606\u660e", "\u66f2\u9756", "\u7389\u6eaa" },
				{ "\u6c88\u9633", "\u5927\u8fde", "\u978d\u5c71", "\u629a\u987a", "\u672c\u6eaa", "\u4e39\u4e1c",
				"\u9526\u5dde", "\u8425\u53e3", "\u961c\u65b0", "\u8fbd\u9633", "\u76d8\u9526", "\u94c1\u5cad",
				"\u671d\u9633", "\u846b\u82a6\u5c9b" },
				{ "\u54c8\u5c14\u6ee8", "\u9f50\u9f50\u54c8\u5c14", "\u9e21\u897f", "\u9e64\u5c97", "\u53cc\u9e2d\u5c71",
				"\u5927\u5e86", "\u4f0a\u6625", "\u4f73\u6728\u65af", "\u4e03\u53f0\u6cb3", "\u7261\u4e39\u6c5f",
				"\u9ed1\u6cb3", "\u7ee5\u5316", "\u5927\u5174\u5b89\u5cad" },
				{ "\u957f\u6c99", "\u682a\u6d32", "\u6e58\u6f6d", "\u8861\u9633", "\u90b5\u9633", "\u5cb3\u9633",
				"\u5e38\u5fb7", "\u5f20\u5bb6\u754c", "\u76ca\u9633", "\u90f4\u5dde", "\u6c38\u5dde", "\u6000\u5316",
				"\u5a04\u5e95", "\u6e58\u897f" },
				{ "\u5408\u80a5", "\u829c\u6e56", "\u868c\u57e0", "\u6dee\u5357", "\u9a6c\u978d\u5c71", "\u6dee\u5317",
				"\u94dc\u9675", "\u5b89\u5e86", "\u9ec4\u5c71", "\u6ec1\u5dde", "\u961c\u9633", "\u5bbf\u5dde",
				"\u5de2\u6e56", "\u516d\u5b89", "\u4eb3\u5dde", "\u6c60\u5dde", "\u5ba3\u57ce" },
				{ "\u6d4e\u5357", "\u9752\u5c9b", "\u6dc4\u535a", "\u67a3\u5e84", "\u4e1c\u8425", "\u70df\u53f0",
				"\u6f4d\u574a", "\u6d4e\u5b81", "\u6cf0\u5b89", "\u5a01\u6d77", "\u65e5\u7167", "\u83b1\u829c",
				"\u4e34\u6c82", "\u5fb7\u5dde", "\u804a\u57ce", "\u6ee8\u5dde", "\u83cf\u6cfd" },
				{ "\u4e4c\u9c81\u6728\u9f50", "\u514b\u62c9\u739b\u4f9d", "\u5410\u9c81\u756a", "\u54c8\u5bc6",
				"\u660c\u5409", "\u535a\u5c14\u5854\u62c9", "\u5e93\u5c14\u52d2", "\u963f\u514b\u82cf",
				"\u963f\u56fe\u4ec0", "\u5580\u4ec0", "\u548c\u7530", "\u4f0a\u7281", "\u5854\u57ce",
				"\u963f\u52d2\u6cf0", "\u81ea\u6cbb\u533a\u76f4\u8f96\u53bf\u7ea7\u884c\u653f\u5355\u4f4d" },
				{ "\u5357\u4eac", "\u65e0\u9521", "\u5f90\u5dde", "\u5e38\u5dde", "\u82cf\u5dde", "\u5357\u901a",
				"\u8fde\u4e91\u6e2f", "\u6dee\u5b89", "\u76d0\u57ce", "\u626c\u5dde", "\u9547\u6c5f", "\u6cf0\u5dde",
				"\u5bbf\u8fc1" },
				{ "\u676d\u5dde", "\u5b81\u6ce2", "\u6e29\u5dde", "\u5609\u5174", "\u6e56\u5dde", "\u7ecd\u5174",
				"\u91d1\u534e", "\u8862\u5dde", "\u821f\u5c71", "\u53f0\u5dde", "\u4e3d\u6c34" },
				{ "\u5357\u660c", "\u666f\u5fb7\u9547", "\u840d\u4e61", "\u4e5d\u6c5f", "\u65b0\u4f59", "\u9e70\u6f6d",
				"\u8d63\u5dde", "\u5409\u5b89", "\u5b9c\u6625", "\u629a\u5dde", "\u4e0a\u9976" },
				{ "\u6b66\u6c49", "\u9ec4\u77f3", "\u5341\u5830", "\u5b9c\u660c", "\u8944\u6a0a", "\u9102\u5dde",
				"\u8346\u95e8", "\u5b5d\u611f", "\u8346\u5dde", "\u9ec4\u5188", "\u54b8\u5b81", "\u968f\u5dde",
				"\u6069\u65bd", "\u7701\u76f4\u8f96\u53bf\u7ea7\u884c\u653f\u5355\u4f4d" },
				{ "\u5357\u5b81", "\u67f3\u5dde", "\u6842\u6797", "\u68a7\u5dde", "\u5317\u6d77", "\u9632\u57ce\u6e2f",
				"\u94a6\u5dde", "\u8d35\u6e2f", "\u7389\u6797", "\u767e\u8272", "\u8d3a\u5dde", "\u6cb3\u6c60",
				"\u6765\u5bbe", "\u5d07\u5de6" },
				{ "\u5170\u5dde", "\u5609\u5cea\u5173", "\u91d1\u660c", "\u767d\u94f6", "\u5929\u6c34", "\u6b66\u5a01",
				"\u5f20\u6396", "\u5e73\u51c9", "\u9152\u6cc9", "\u5e86\u9633", "\u5b9a\u897f", "\u9647\u5357",
				"\u4e34\u590f", "\u7518\u5357" },
				{ "\u592a\u539f", "\u5927\u540c", "\u9633\u6cc9", "\u957f\u6cbb", "\u664b\u57ce", "\u6714\u5dde",
				"\u664b\u4e2d", "\u8fd0\u57ce", "\u5ffb\u5dde", "\u4e34\u6c7e", "\u5415\u6881" },
				{ "\u547c\u548c\u6d69\u7279", "\u5305\u5934", "\u4e4c\u6d77", "\u8d64\u5cf0", "\u901a\u8fbd",
				"\u9102\u5c14\u591a\u65af", "\u547c\u4f26\u8d1d\u5c14", "\u5df4\u5f66\u6dd6\u5c14",
				"\u4e4c\u5170\u5bdf\u5e03", "\u5174\u5b89\u76df", "\u9521\u6797\u90ed\u52d2",
				"\u963f\u62c9\u5584\u76df" },
				{ "\u897f\u5b89", "\u94dc\u5ddd", "\u5b9d\u9e21", "\u54b8\u9633", "\u6e2d\u5357", "\u5ef6\u5b89",
				"\u6c49\u4e2d", "\u6986\u6797", "\u5b89\u5eb7", "\u5546\u6d1b" },
				{ "\u957f\u6625", "\u5409\u6797", "\u56db\u5e73", "\u8fbd\u6e90", "\u901a\u5316", "\u767d\u5c71",
				"\u677e\u539f", "\u767d\u57ce", "\u5ef6\u8fb9" },
				{ "\u798f\u5dde", "\u53a6\u95e8", "\u8386\u7530", "\u4e09\u660e", "\u6cc9\u5dde", "\u6f33\u5dde",
				"\u5357\u5e73", "\u9f99\u5ca9", "\u5b81\u5fb7" },
				{ "\u8d35\u9633", "\u516d\u76d8\u6c34", "\u9075\u4e49", "\u5b89\u987a", "\u94dc\u4ec1", "\u5174\u4e49",
				"\u6bd5\u8282", "\u51ef\u91cc", "\u90fd\u5300" },
				{ "\u5e7f\u5dde", "\u97f6\u5173", "\u6df1\u5733", "\u73e0\u6d77", "\u6c55\u5934", "\u4f5b\u5c71",
				"\u6c5f\u95e8", "\u6e5b\u6c5f", "\u8302\u540d", "\u8087\u5e86", "\u60e0\u5dde", "\u6885\u5dde",
				"\u6c55\u5c3e", "\u6cb3\u6e90", "\u9633\u6c5f", "\u6e05\u8fdc", "\u4e1c\u839e", "\u4e2d\u5c71",
				"\u6f6e\u5dde", "\u63ed\u9633", "\u4e91\u6d6e" },
				{ "\u897f\u5b81", "\u6d77\u4e1c", "\u6d77\u5317", "\u9ec4\u5357", "\u6d77\u5357", "\u679c\u6d1b",
				"\u7389\u6811", "\u6d77\u897f" },
				{ "\u62c9\u8428", "\u660c\u90fd", "\u5c71\u5357", "\u65e5\u5580\u5219", "\u90a3\u66f2", "\u963f\u91cc",
				"\u6797\u829d" },
				{ "\u6210\u90fd", "\u81ea\u8d21", "\u6500\u679d\u82b1", "\u6cf8\u5dde", "\u5fb7\u9633", "\u7ef5\u9633",
				"\u5e7f\u5143", "\u9042\u5b81", "\u5185\u6c5f", "\u4e50\u5c71", "\u5357\u5145", "\u7709\u5c71",
				"\u5b9c\u5bbe", "\u5e7f\u5b89", "\u8fbe\u5dde", "\u96c5\u5b89", "\u5df4\u4e2d", "\u8d44\u9633",
				"\u963f\u575d", "\u7518\u5b5c", "\u51c9\u5c71" },
				{ "\u94f6\u5ddd", "\u77f3\u5634\u5c71", "\u5434\u5fe0", "\u56fa\u539f", "\u4e2d\u536b" },
				{ "\u6d77\u53e3", "\u4e09\u4e9a", "\u7701\u76f4\u8f96\u53bf\u7ea7\u884c\u653f\u5355\u4f4d" },
				{ "\u53f0\u5317", "\u9ad8\u96c4", "\u57fa\u9686", "\u53f0\u4e2d", "\u53f0\u5357", "\u65b0\u7af9",
				"\u5609\u4e49" } };
	}
	/**
	 * Inflates R.menu.fabu03; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fabu03, menu);
		return true;
	}
	
	
}
