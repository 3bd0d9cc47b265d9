package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.easemob.chat.EMChatManager;

/**
 * 语音对讲 (聊天首页): 当前聊天用户 + 会话列表 (暂无会话)
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_home);
		Button back = (Button) findViewById(R.id.chat_home_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String user = EMChatManager.getInstance().getCurrentUser();
		((TextView) findViewById(R.id.chat_home_user))
				.setText("当前用户: " + (user == null ? "未登录" : user));
	}
}
