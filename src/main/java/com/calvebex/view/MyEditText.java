package com.calvebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 注册表单的输入框 (布局 activity_car_regist)
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
