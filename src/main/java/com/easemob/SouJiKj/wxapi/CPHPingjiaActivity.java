/*
 * Runs a rating screen where the user picks a one-to-five star score, chooses up to three of eight
 * tag labels and types a short description, then submits them as one request. Star and tag clicks
 * all go through onClick, which updates the views, starLevel and the selected-tag map, and
 * rebuilds mTagList after every tag change. The OK button starts setThread, which reads that state
 * on a background thread, calls HttpGetDataUtil.getMap and turns the returned status into a
 * message for the main-thread handler. On status 200 the handler shows a toast and closes the
 * activity.
 */
package com.easemob.SouJiKj.wxapi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.calvebex.utils.HttpGetDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CPHPingjiaActivity extends Activity implements View.OnClickListener {
	ViewHolder holder;
	/**
	 * Selection flags for tags one to eight: 1 while that tag is selected, 0 otherwise. Int fields
	 * default to 0, so every tag starts unselected.
	 */
	int tag1, tag2, tag3, tag4, tag5, tag6, tag7;
	int tag8 = 0;

	boolean isclick = false;
	/**
	 * Maximum description length used by the text watcher; the counter shows num minus the current
	 * length, so 12 typed characters display 38.
	 */
	int num = 50;

	/**
	 * Selected tags, keyed "1" to "8" by tag position, with the tag's label text as value; the
	 * click handlers refuse a new key once it holds three entries.
	 */
	HashMap<String, String> map;
	/**
	 * Values of map, rebuilt after every tag change; this is the list the upload thread reads to
	 * fill tag_1 to tag_3.
	 */
	List<String> mTagList;
	/**
	 * Stays 0 until a star is tapped, so submitting without tapping one sends star "0".
	 */
	int starLevel = 0;

	/**
	 * Created during activity construction on the main thread, so messages sent from the upload
	 * thread are handled there and the toasts and finish() run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the 200 case closes the screen; 400 and 401 just show a toast and leave the
			// form open.
			case 200:
				Toast.makeText(CPHPingjiaActivity.this, "评分成功", Toast.LENGTH_SHORT).show();

				CPHPingjiaActivity.this.finish();
				break;
			case 400:
				Toast.makeText(CPHPingjiaActivity.this, "评分失败，未知错误", Toast.LENGTH_SHORT).show();
				break;
			case 401:
				Toast.makeText(CPHPingjiaActivity.this, "只能评分一次", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia);
		// Must run before anything that touches holder, because holder is null until initView
		// creates it; the padding calls and setClick below depend on it.
		initView();
		map = new HashMap<String, String>();
		// Sets the same 8-pixel padding that the click handlers re-apply after each background
		// change, so tags look the same before and after the first click.
		holder.mTagOne.setPadding(8, 8, 8, 8);
		holder.mTagTwo.setPadding(8, 8, 8, 8);
		holder.mTagThree.setPadding(8, 8, 8, 8);
		holder.mTagFour.setPadding(8, 8, 8, 8);
		holder.mTagFive.setPadding(8, 8, 8, 8);
		holder.mTagSix.setPadding(8, 8, 8, 8);
		holder.mTagSeven.setPadding(8, 8, 8, 8);
		holder.mTagEight.setPadding(8, 8, 8, 8);
		setClick();

		// EditText编辑框的监听
		holder.mDescribe.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			// 编辑框内容改变前调用
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			// 编辑框内容改变的时候调用
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// 编辑框内容改变之后调用
			public void afterTextChanged(Editable s) {
				// Remaining characters; recomputed after every edit from the current length.
				int number = num - s.length();
				holder.mHasnum_tv.setText("" + number);

				selectionStart = holder.mDescribe.getSelectionStart();
				selectionEnd = holder.mDescribe.getSelectionEnd();
				// temp is the sequence captured in beforeTextChanged. When it is longer than num,
				// the range from one before the selection start to the selection end is deleted
				// (with no selection, just the character before the cursor), then the text and
				// cursor are set again.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					holder.mDescribe.setText(s);
					holder.mDescribe.setSelection(tempSelection);
				}
			}
		});
		// Starts as an empty list, so submitting with no tags takes the zero-size branch in
		// setThread.
		mTagList = mapByList(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each star case lights every star up to the tapped one and darkens the rest, so only the
		// last tap counts: tapping three after five leaves three lit and starLevel 3.
		case R.id.star_one:
			holder.mStarOne.setBackgroundResource(R.drawable.star);
			holder.mStarTwo.setBackgroundResource(R.drawable.star_black);
			holder.mStarThree.setBackgroundResource(R.drawable.star_black);
			holder.mStarFour.setBackgroundResource(R.drawable.star_black);
			holder.mStarFive.setBackgroundResource(R.drawable.star_black);
			starLevel = 1;
			break;
		case R.id.star_two:
			holder.mStarOne.setBackgroundResource(R.drawable.star);
			holder.mStarTwo.setBackgroundResource(R.drawable.star);
			holder.mStarThree.setBackgroundResource(R.drawable.star_black);
			holder.mStarFour.setBackgroundResource(R.drawable.star_black);
			holder.mStarFive.setBackgroundResource(R.drawable.star_black);
			starLevel = 2;
			break;
		case R.id.star_three:
			holder.mStarOne.setBackgroundResource(R.drawable.star);
			holder.mStarTwo.setBackgroundResource(R.drawable.star);
			holder.mStarThree.setBackgroundResource(R.drawable.star);
			holder.mStarFour.setBackgroundResource(R.drawable.star_black);
			holder.mStarFive.setBackgroundResource(R.drawable.star_black);
			starLevel = 3;
			break;
		case R.id.star_four:
			holder.mStarOne.setBackgroundResource(R.drawable.star);
			holder.mStarTwo.setBackgroundResource(R.drawable.star);
			holder.mStarThree.setBackgroundResource(R.drawable.star);
			holder.mStarFour.setBackgroundResource(R.drawable.star);
			holder.mStarFive.setBackgroundResource(R.drawable.star_black);
			starLevel = 4;
			break;
		case R.id.star_five:
			holder.mStarOne.setBackgroundResource(R.drawable.star);
			holder.mStarTwo.setBackgroundResource(R.drawable.star);
			holder.mStarThree.setBackgroundResource(R.drawable.star);
			holder.mStarFour.setBackgroundResource(R.drawable.star);
			holder.mStarFive.setBackgroundResource(R.drawable.star);
			starLevel = 5;
			break;
		case R.id.tag_one:
			// Toggles tag one. The size check runs before put, so a fourth pick is refused: with
			// three tags chosen, size is 3, the limit toast shows and tag1 stays 0.
			if (tag1 == 0) {
				if (map.size() <= 2) {
					map.put("1", holder.mTagOne.getText().toString());
					mTagList = mapByList(map);
					holder.mTagOne.setBackgroundResource(R.drawable.et4);
					holder.mTagOne.setTextColor(Color.parseColor("#66CDAA"));
					// setBackgroundResource can replace the view's padding with the drawable's
					// own, so padding is set again after every background change.
					holder.mTagOne.setPadding(8, 8, 8, 8);
					tag1 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
				// Shown after every attempt to select tag one, even a refused one, listing the
				// map's size and contents.
				Toast.makeText(CPHPingjiaActivity.this,
						map.size() + "===" + map.toString(), 3).show();
			} else {
				holder.mTagOne.setBackgroundResource(R.drawable.et3);
				holder.mTagOne.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagOne.setPadding(8, 8, 8, 8);
				// Removing the key frees a slot, so another tag can be selected afterwards.
				map.remove("1");
				mTagList = mapByList(map);
				tag1 = 0;
			}
			break;
		case R.id.tag_two:
			if (tag2 == 0) {
				if (map.size() <= 2) {
					map.put("2", holder.mTagTwo.getText().toString());
					mTagList = mapByList(map);
					holder.mTagTwo.setBackgroundResource(R.drawable.et4);
					holder.mTagTwo.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagTwo.setPadding(8, 8, 8, 8);
					tag2 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagTwo.setBackgroundResource(R.drawable.et3);
				holder.mTagTwo.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagTwo.setPadding(8, 8, 8, 8);
				map.remove("2");
				mTagList = mapByList(map);
				tag2 = 0;
			}
			break;
		case R.id.tag_three:
			if (tag3 == 0) {
				if (map.size() <= 2) {
					map.put("3", holder.mTagThree.getText().toString());
					mTagList = mapByList(map);
					holder.mTagThree.setBackgroundResource(R.drawable.et4);
					holder.mTagThree.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagThree.setPadding(8, 8, 8, 8);
					tag3 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagThree.setBackgroundResource(R.drawable.et3);
				holder.mTagThree.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagThree.setPadding(8, 8, 8, 8);
				map.remove("3");
				mTagList = mapByList(map);
				tag3 = 0;
			}
			break;
		case R.id.tag_four:
			if (tag4 == 0) {
				if (map.size() <= 2) {
					map.put("4", holder.mTagFour.getText().toString());
					mTagList = mapByList(map);
					holder.mTagFour.setBackgroundResource(R.drawable.et4);
					holder.mTagFour.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagFour.setPadding(8, 8, 8, 8);
					tag4 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagFour.setBackgroundResource(R.drawable.et3);
				holder.mTagFour.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagFour.setPadding(8, 8, 8, 8);
				map.remove("4");
				mTagList = mapByList(map);
				tag4 = 0;
			}
			break;
		case R.id.tag_five:
			if (tag5 == 0) {
				if (map.size() <= 2) {
					map.put("5", holder.mTagFive.getText().toString());
					mTagList = mapByList(map);
					holder.mTagFive.setBackgroundResource(R.drawable.et4);
					holder.mTagFive.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagFive.setPadding(8, 8, 8, 8);
					tag5 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagFive.setBackgroundResource(R.drawable.et3);
				holder.mTagFive.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagFive.setPadding(8, 8, 8, 8);
				map.remove("5");
				mTagList = mapByList(map);
				tag5 = 0;
			}
			break;
		case R.id.tag_six:
			if (tag6 == 0) {
				if (map.size() <= 2) {
					map.put("6", holder.mTagSix.getText().toString());
					mTagList = mapByList(map);
					holder.mTagSix.setBackgroundResource(R.drawable.et4);
					holder.mTagSix.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagSix.setPadding(8, 8, 8, 8);
					tag6 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagSix.setBackgroundResource(R.drawable.et3);
				holder.mTagSix.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagSix.setPadding(8, 8, 8, 8);
				map.remove("6");
				mTagList = mapByList(map);
				tag6 = 0;
			}
			break;
		case R.id.tag_seven:
			if (tag7 == 0) {
				if (map.size() <= 2) {
					map.put("7", holder.mTagSeven.getText().toString());
					mTagList = mapByList(map);
					holder.mTagSeven.setBackgroundResource(R.drawable.et4);
					holder.mTagSeven.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagSeven.setPadding(8, 8, 8, 8);
					tag7 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagSeven.setBackgroundResource(R.drawable.et3);
				holder.mTagSeven.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagSeven.setPadding(8, 8, 8, 8);
				map.remove("7");
				mTagList = mapByList(map);
				tag7 = 0;
			}
			break;
		case R.id.tag_eight:
			if (tag8 == 0) {
				if (map.size() <= 2) {
					map.put("8", holder.mTagEight.getText().toString());
					mTagList = mapByList(map);
					holder.mTagEight.setBackgroundResource(R.drawable.et4);
					holder.mTagEight.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagEight.setPadding(8, 8, 8, 8);
					tag8 = 1;
				} else {
					Toast.makeText(CPHPingjiaActivity.this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagEight.setBackgroundResource(R.drawable.et3);
				holder.mTagEight.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagEight.setPadding(8, 8, 8, 8);
				map.remove("8");
				mTagList = mapByList(map);
				tag8 = 0;
			}
			break;
		case R.id.ok:
			// Submission reads starLevel, mTagList and the description as they are at this moment;
			// nothing is checked before sending.
			setThread();
			break;
		}

	}

	/**
	 * Builds the request on a new thread and reports the server's status to handler. Only statuses
	 * 200, 400 and 401 send a message. Any other value sends nothing.
	 */
	public void setThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Local request parameters; this map hides the field map of selected tags inside
				// run().
				Map<String, String> map = new HashMap<String, String>();

				map.put("user_id", getIntent().getStringExtra("user_id"));
				map.put("to_user_id", getIntent().getStringExtra("to_user_id"));
				// The intent extra "id" is sent under the key goods_id.
				map.put("goods_id", getIntent().getStringExtra("id"));
				map.put("content", holder.mDescribe.getText().toString());
				map.put("star", String.valueOf(starLevel));

				// All three tag keys are always sent, with "" for unused slots: two selected tags
				// fill tag_1 and tag_2 and leave tag_3 empty. mTagList never holds more than three
				// items, so one branch always matches.
				if (mTagList.size() == 0) {
					map.put("tag_1", "");
					map.put("tag_2", "");
					map.put("tag_3", "");
				}
				if (mTagList.size() == 1) {

					// List order comes from HashMap iteration in mapByList, not from the order the
					// tags were clicked.
					map.put("tag_1", mTagList.get(0));
					map.put("tag_2", "");
					map.put("tag_3", "");
				}
				if (mTagList.size() == 2) {

					map.put("tag_1", mTagList.get(0));
					map.put("tag_2", mTagList.get(1));
					map.put("tag_3", "");
				}
				if (mTagList.size() == 3) {

					map.put("tag_1", mTagList.get(0));
					map.put("tag_2", mTagList.get(1));
					map.put("tag_3", mTagList.get(2));
				}

				System.out.println("我的map是===============" + map);

				try {
					// Request code 856 with the parameter map; the reply's "status" entry is read
					// as a Double.
					Map<String, Object> resultMap = HttpGetDataUtil.getMap(856,
							map);
					// A missing or non-Double status throws when cast or unboxed; the catch below
					// swallows it, so no message is sent and the screen stays open with no
					// feedback.
					double status = (Double) resultMap.get("status");
					if (status == 200.0) {
						handler.sendEmptyMessage(200);
					}
					if (status == 400.0) {
						handler.sendEmptyMessage(400);
					}
					if (status == 401.0) {
						handler.sendEmptyMessage(401);
					}
				} catch (Exception e) {
				}

			}
		}).start();
	}

	/**
	 * Copies the map's values into a new list by walking the entry set; an empty map yields an
	 * empty list. The order is HashMap's own iteration order.
	 */
	public List<String> mapByList(HashMap<String, String> map) {
		List<String> list = new ArrayList<String>();

		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			list.add(entry.getValue());
		}
		return list;
	}

	/**
	 * Holds references to the layout's views, all found once in initView so the click handlers and
	 * watcher do not look them up again.
	 */
	public class ViewHolder {
		TextView mStarOne;// 星星1
		TextView mStarTwo;// 星星2
		TextView mStarThree;// 星星3
		TextView mStarFour;// 星星4
		TextView mStarFive;// 星星5
		TextView mTagOne;
		TextView mTagTwo;
		TextView mTagThree;
		TextView mTagFour;
		TextView mTagFive;
		TextView mTagSix;
		TextView mTagSeven;
		TextView mTagEight;
		TextView tt1;
		TextView tt2;
		EditText mDescribe;
		TextView mHasnum_tv;
		TextView mOk;
	}

	/**
	 * Creates the holder and binds every view by id; the two heading texts are set here rather
	 * than in the layout.
	 */
	private void initView() {
		holder = new ViewHolder();
		holder.mStarOne = (TextView) findViewById(R.id.star_one);
		holder.mStarTwo = (TextView) findViewById(R.id.star_two);
		holder.mStarThree = (TextView) findViewById(R.id.star_three);
		holder.mStarFour = (TextView) findViewById(R.id.star_four);
		holder.mStarFive = (TextView) findViewById(R.id.star_five);
		holder.mTagOne = (TextView) findViewById(R.id.tag_one);
		holder.mTagTwo = (TextView) findViewById(R.id.tag_two);
		holder.mTagThree = (TextView) findViewById(R.id.tag_three);
		holder.mTagFour = (TextView) findViewById(R.id.tag_four);
		holder.mTagFive = (TextView) findViewById(R.id.tag_five);
		holder.mTagSix = (TextView) findViewById(R.id.tag_six);
		holder.mTagSeven = (TextView) findViewById(R.id.tag_seven);
		holder.mTagEight = (TextView) findViewById(R.id.tag_eight);
		holder.mDescribe = (EditText) findViewById(R.id.describe);
		holder.mHasnum_tv = (TextView) findViewById(R.id.hasnum_tv);
		holder.tt1 = (TextView) findViewById(R.id.tt1);
		holder.tt2 = (TextView) findViewById(R.id.tt2);
		holder.mOk = (TextView) findViewById(R.id.ok);
		holder.tt1.setText("请给货主评分");
		holder.tt2.setText("货主的人怎么样");
	}

	/**
	 * Routes the five stars, eight tags and the OK button to onClick, which tells them apart by
	 * view id; a view added here also needs a case there.
	 */
	private void setClick() {
		holder.mStarOne.setOnClickListener(this);
		holder.mStarTwo.setOnClickListener(this);
		holder.mStarThree.setOnClickListener(this);
		holder.mStarFour.setOnClickListener(this);
		holder.mStarFive.setOnClickListener(this);
		holder.mTagOne.setOnClickListener(this);
		holder.mTagTwo.setOnClickListener(this);
		holder.mTagThree.setOnClickListener(this);
		holder.mTagFour.setOnClickListener(this);
		holder.mTagFive.setOnClickListener(this);
		holder.mTagSix.setOnClickListener(this);
		holder.mTagSeven.setOnClickListener(this);
		holder.mTagEight.setOnClickListener(this);
		holder.mOk.setOnClickListener(this);
	}
}
