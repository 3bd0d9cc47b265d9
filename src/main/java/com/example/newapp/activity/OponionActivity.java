/*
 * Collects a feedback text and posts it, with the stored user number, to a remote endpoint, then
 * reports the outcome in a dialog. onCreate binds the views and hooks the submit button to
 * onClick, which starts a worker thread for the blocking HTTP call. The thread passes its outcome
 * to handler through one of two message codes, so only handler touches dialogs. The parsed reply
 * is kept in the shared maps field.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.SouJiKj.R;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */

public class OponionActivity extends Activity implements View.OnClickListener,
		IConstants {

	/**
	 * Holds the parsed JSON reply; written from the worker thread and not read anywhere else in
	 * this class.
	 */
	Map<String, String> maps;
	ImageView oponion_back; // 返回按钮
	Button opinion_up; // 提交反馈意见
	EditText opin; // 意见框
	String opinion = "";
	EditText opinion_phone;// 手机号
	String phone = "";
	// 判断反馈是否成功
	public static final int IDEA_SUCCESS = 1001;
	/**
	 * Paired with IDEA_SUCCESS as the two what values that handler switches on.
	 */
	public static final int IDEA_LOSE = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_opinion);
		initViewData();
	}

	private void initViewData() {
		oponion_back = (ImageView) findViewById(R.id.oponion_back);
		opinion_up = (Button) findViewById(R.id.opinion_up);
		opin = (EditText) findViewById(R.id.opinion);

		// opinion starts as the empty string and is never reassigned, so opinion != null holds,
		// the || stops there, and the submit listener is attached; the field is not the text typed
		// into the EditText.
		if (opinion != null || !opinion.toString().matches(".*[/\\\\:*?\"<>|\t].*")||!opinion.toString().matches(".*\\p{So}.*")) {
			opinion_up.setOnClickListener(this);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oponion_back:
			finish();
			break;
		case R.id.opinion_up:

			// The POST blocks, so it runs off the main thread, and its result goes back only
			// through handler messages.
			new Thread() {
				@Override
				public void run() {
					try {
						Map<String, String> map = new HashMap<String, String>();
						// userNo comes from the private "user" preferences; an empty string is
						// sent when none is stored.
						String idString = getSharedPreferences("user", Activity.MODE_PRIVATE).getString("userNo", "");
						// The box is read on the worker thread at the moment of sending, and an
						// empty box is sent as an empty opinion.
						String opinionText = opin.getText().toString();

						map.put("opinion", opinionText);
						map.put("userid", idString);

						String strJson = HttpUtil.postRequesta(
								"http://203.0.113.10/transportapi/nInterface.php?id=103",
								map);
						System.out.println(strJson);
						Gson gson = new Gson();
						Type type = new TypeToken<Map<String, Object>>() {
						}.getType();
						// The parsed map's contents are not checked: reaching the next line is
						// what sends success.
						maps = gson.fromJson(strJson, type);
						System.out.println(maps);
						handler.sendEmptyMessage(IDEA_SUCCESS);

					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, such as a network error or a reply Gson cannot turn into a
						// map, lands here and shows the failure dialog.
						handler.sendEmptyMessage(IDEA_LOSE);
					}
				};
			}.start();
			break;

		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages from the
	 * worker run there and may show dialogs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case IDEA_SUCCESS:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							OponionActivity.this);
					builder.setTitle("提交成功");
					// Not cancelable, so the button is the only way out, and it also closes this
					// screen.
					builder.setCancelable(false);
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});
					builder.show();

					break;
				// Failure keeps the screen open so the text can be sent again; both buttons only
				// dismiss.
				case IDEA_LOSE:
					AlertDialog.Builder builder2 = new AlertDialog.Builder(
							OponionActivity.this);
					builder2.setTitle("提交失败");
					builder2.setCancelable(false);
					builder2.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder2.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder2.show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached only when the dialog code above throws; request failures arrive as
				// IDEA_LOSE instead.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						OponionActivity.this);
				builder.setTitle("网络异常，请检查网络");
				builder.setCancelable(false);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.show();
			}
		}
	};

}
