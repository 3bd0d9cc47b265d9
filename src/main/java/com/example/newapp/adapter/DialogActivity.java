/*
 * Two-button dialog whose title and message are fixed at construction and set on its views when it
 * is created. The positive button checks the title: only for the phone-call heading does it start
 * a call to the message text as a number. Both buttons then cancel the dialog, and a touch outside
 * also closes it.
 */
package com.example.newapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.SouJiKj.R;

//二次确定的弹框
public class DialogActivity extends Dialog implements android.view.View.OnClickListener {
	Context context;
	TextView title;
	TextView message;
	Button positiveButton;
	Button negativeButton;
	View view;
	/**
	 * dian is shown as the title and secStrin as the message; with the call heading, secStrin must
	 * hold a dialable number.
	 */
	String dian;
	String secStrin;
	public DialogActivity(Context context, int theme,String secStrin,String dian) {
		super(context, theme);
		this.context=context;
		this.secStrin = secStrin;
		this.dian=dian;
	}
	/**
	 * Leaves both texts null, so title and message get null text.
	 */
	public DialogActivity(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		initView();		
		setCanceledOnTouchOutside(true);
		
	}
	
	public void initView(){
		message = (TextView) findViewById(R.id.message);
		message.setText(secStrin);
		title = (TextView) findViewById(R.id.title);
		title.setText(dian);
		positiveButton = (Button) findViewById(R.id.positiveButton); 
        negativeButton = (Button) findViewById(R.id.negativeButton);        
        positiveButton.setOnClickListener(this); 
        negativeButton.setOnClickListener(this); 
        
	}
	
 
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) { 
         case R.id.positiveButton: { 
        	 // The title must match the call heading exactly; any other title only closes the
        	 // dialog.
        	 if (dian.equals("电话通讯")) {
					// 用intent启动拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+secStrin));
				getContext().startActivity(intent);
				}
					cancel(); 
					break; 
         } 
         case R.id.negativeButton: { 
              cancel(); 
              break; 
         } 
         default: 
              break; 
     } 

		 
		
		
	}

}
