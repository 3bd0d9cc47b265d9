/*
 * A screen that finishes a registration. The user attaches a document image through
 * UploadImageDialog, then submits the form fields passed in by the launching Intent to a server.
 * The network work runs on background threads, and each step reports back through the shared
 * handler. A 200 status triggers LogHX, which creates a chat account, and success then opens
 * LoginActivity. The image upload has to report success before OK is tapped, or the url field is
 * sent with its initial value.
 */
package com.easemob.SouJiKj.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;
import com.brasazo.activity.x.TApplicatoin;
import com.calvebex.utils.UploadImageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GoodsRegistUploadZJ extends Activity implements IConstants{

	/**
	 * Message codes for the handler below. Only their distinctness from each other matters to the
	 * switch.
	 */
	public static final int REGIST_lOSE = 55555;
	public static final int REGIST_HX = 44444;
	public static final int UPLOAD_SUCCESS = 77777;
	public static final int UPLOAD_FAILED = 88888;
	public static final int REGIST_SUCCESS = 66666;
	public static final int REGIST_FAILED = 33333;
	/**
	 * Holds the parsed server response and is written on the register worker thread.
	 */
	private Map<String, Object> maps;
	private RelativeLayout mUploadBt;
	private ImageView img;
	private TextView mOk;
	private Intent intent;
	/**
	 * Set only when the handler receives UPLOAD_SUCCESS, and sent by register as business_license.
	 */
	private String url = "";
	 private CustomProgressDialog progressDialog;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Configured as horizontal and determinate here, and dismissed only on REGIST_lOSE.
		 progressDialog = new CustomProgressDialog(this);
		 //水平进度条样式
		 progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		 //设置进度条为确定模式
		 progressDialog.setIndeterminate(false);
	     // 点击外部不可取消
		 progressDialog.setCanceledOnTouchOutside(false);
		 
		 setContentView(R.layout.activity_goods_regist_upload);
		 
		 // Kept as a field because register and LogHX read the registration fields from it on
		 // worker threads.
		 intent = getIntent();
		 initView();
		 // Listeners are attached after initView because the view fields are null before it runs.
		 mUploadBt.setOnClickListener(new UploadClick());
		 mOk.setOnClickListener(new OkClick());
	 }
	 
	 
	 private void initView() {
		 mUploadBt = (RelativeLayout) findViewById(R.id.upload);
		 
		 img = (ImageView) findViewById(R.id.zhengjian_img);
		 
		 mOk = (TextView) findViewById(R.id.ok);
	}
	 
	 
	 public class UploadClick implements View.OnClickListener{
		 @Override
		 public void onClick(View v) {
			 // onActivityResult below handles the results for request codes 0 and 10.
			 UploadImageDialog.showDialog(GoodsRegistUploadZJ.this);
		 }
	 }
	 
	 
	 public class OkClick implements View.OnClickListener{
		 @Override
		 public void onClick(View v) {
			 register();
		 }
	 }


	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Cancelled results are skipped, so data is not dereferenced when the user backs out.
		 if(resultCode!=Activity.RESULT_CANCELED){
			 // Request code 0 takes the image Uri from the returned Intent, and any non-cancelled
			 // result code gets here. The handler is passed along so results can reach
			 // handleMessage.
			 if(requestCode==0){
				 Uri uri = data.getData();
				 UploadImageDialog.bitmapFactory(this, uri, img, handler);
			}

			 // Code 10 also needs RESULT_OK. It inserts a fixed external-storage file into
			 // MediaStore to get a content Uri. A FileNotFoundException is swallowed and leaves
			 // img unchanged.
			 if(requestCode==10 && resultCode==Activity.RESULT_OK){
				 File f = new File(Environment.getExternalStorageDirectory()+"/imag/"+".jpg");
				 try {
					 Uri u = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
					 UploadImageDialog.bitmapFactory(this, u, img, handler);
				} catch (FileNotFoundException e) {
				}
			}
		 }
	 }
	 
	 private void register() {
		 // The blocking HTTP call runs off the UI thread, and outcomes are posted to the handler.
		 new Thread(){
			 public void run() {
				 try {   
					 Map<String,String> map=new HashMap<String,String>();
		 				// interfaceType and user_type are always "2", and company_name is always
		 				// empty.
		 				map.put("interfaceType", "2");
		 				map.put("user_type", "2");
		 				map.put("full_name", intent.getStringExtra("full_name"));
		 				map.put("username", intent.getStringExtra("username"));
		 				map.put("password", intent.getStringExtra("password"));
		 				map.put("wechat", intent.getStringExtra("wechat"));
		 				map.put("email", intent.getStringExtra("email"));
		 				map.put("province", intent.getStringExtra("province"));
		 				map.put("city", intent.getStringExtra("city"));
		 				map.put("address", intent.getStringExtra("address"));
		 				map.put("company_name", "");
		 				map.put("business_license", url);
		 				
		 			    String strjson = HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=104", map);  
				        Gson gson = new Gson() ;  
				        Type type = new TypeToken<Map<String, String>>() {  
				        }.getType() ;  
				        // If the response has no status key, get returns null and toString throws.
				        // The generic catch then sends REGIST_FAILED.
				        maps = gson.fromJson(strjson, type) ; 
				        String status = maps.get("status").toString();
				        
		 		    	// Only "400" and "200" are acted on. Any other status sends no message, so
		 		    	// the screen stays as it is.
		 		    	if(status.equals("400")){
		 		    		System.out.println(status+"------------");
		 		    		handler.sendEmptyMessage(REGIST_lOSE);
		 		    	}
		 		    	if(status.equals("200")){
		 		    		handler.sendEmptyMessage(REGIST_HX);
		 		    	}
			 		} catch (EaseMobException e) {
						//注册不成功
						e.getErrorCode();   
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(REGIST_FAILED);
					} 				 
			 }
		 }.start();
	 }
	 
	 protected void LogHX() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This runs only after the server returns 200, via REGIST_HX, and uses the
					// same username. Any exception is reported as REGIST_lOSE, which shows the
					// already-registered toast.
					EMChatManager.getInstance().createAccountOnServer(intent.getStringExtra("username"), "YOUR_HX_PASSWORD");
					TApplicatoin.getInstance().setUserName(intent.getStringExtra("username"));
					handler .sendEmptyMessage(REGIST_SUCCESS);
				} catch (Exception e) {
					handler.sendEmptyMessage(REGIST_lOSE);
				}
			}
		}).start();
	}
	 
	 @SuppressLint("HandlerLeak")
	 Handler handler = new Handler() {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case REGIST_lOSE:
				 progressDialog.dismiss();
				 Toast.makeText(getApplicationContext(), "此号码已注册过", Toast.LENGTH_LONG).show();
				 break;
				 
			 case REGIST_FAILED:
				 Toast.makeText(GoodsRegistUploadZJ.this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
				 break;
				 
			 case REGIST_HX:
				 LogHX();
				 break;
				 
			 case REGIST_SUCCESS:
				 Toast.makeText(GoodsRegistUploadZJ.this, "注册成功", Toast.LENGTH_SHORT).show();
				 // This overwrites the intent field, but getIntent still returns the launch
				 // Intent, so city and full_name come from the original extras.
				 intent=new Intent(GoodsRegistUploadZJ.this, LoginActivity.class);
				 intent.putExtra("city", getIntent().getStringExtra("city"));
				 intent.putExtra("full_name", getIntent().getStringExtra("full_name"));
				 startActivity(intent);
				 finish();
				 break;
				 
			case UPLOAD_FAILED:
				Toast.makeText(GoodsRegistUploadZJ.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
				
			case UPLOAD_SUCCESS:
				// Copies the static url left by UploadImageDialog so a later register call sends
				// it.
				url = UploadImageDialog.url;
				Toast.makeText(GoodsRegistUploadZJ.this, "上传成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
}
