/*
 * Collects a rating for a goods item as a star level from 1 to 5, up to three of eight tag labels
 * and a short text, then posts them from a background thread. Taps on the stars, tags and ok
 * button all go through onClick, which updates starLevel, the flags tag1 to tag8 and the shared
 * map of selected tag texts, and rebuilds mTagList from map after each change. setThread reads ids
 * from the launching Intent, adds the form values, calls HttpGetDataUtil.getMap with code 808 and
 * hands the returned status to handler, which shows a toast on the main thread. initView must run
 * before setClick and before anything reads holder.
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

public class HPCPingjiaActivity extends Activity implements View.OnClickListener {
	ViewHolder holder;
	/**
	 * Each flag is 0 while its tag is unselected and 1 while selected; onClick uses it to choose
	 * between adding and removing, so it must stay in step with whether map holds that tag's key.
	 */
	int tag1,tag2,tag3,tag4,tag5,tag6,tag7,tag8;

	/**
	 * Maps tag number "1" to "8" to the tag's text; its size is the count of selected tags, kept
	 * at 3 or fewer by the size check before each put.
	 */
	HashMap<String, String> map ;
	/**
	 * Holds the values of map in HashMap iteration order, not the order the tags were tapped;
	 * setThread fills tag_1 to tag_3 from it.
	 */
	List<String> mTagList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia);
		// Has to run before the lines below, since each of them dereferences holder.
		initView();
		
		map = new HashMap<String, String>();
		
		// Padding is set again after every background change in onClick as well, because
		// setBackgroundResource can replace a view's padding with the drawable's own.
		holder.mTagOne.setPadding(8, 8, 8, 8);
		holder.mTagTwo.setPadding(8, 8, 8, 8);
		holder.mTagThree.setPadding(8, 8, 8, 8);
		holder.mTagFour.setPadding(8, 8, 8, 8);
		holder.mTagFive.setPadding(8, 8, 8, 8);
		holder.mTagSix.setPadding(8, 8, 8, 8);
		holder.mTagSeven.setPadding(8, 8, 8, 8);
		holder.mTagEight.setPadding(8, 8, 8, 8);
		
		setClick();
		
		// Shows the remaining character count and keeps the description within num characters
		holder.mDescribe.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the CharSequence passed before the edit; afterTextChanged compares its
                // length with num.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows how many characters are left, e.g. 12 characters typed shows
                // 38.
                int number = num - s.length();
                holder.mHasnum_tv.setText(number + "");
                selectionStart = holder.mDescribe.getSelectionStart();
                selectionEnd = holder.mDescribe.getSelectionEnd();
                // Past the limit, the character just before the cursor, the one just typed, is
                // removed: with the cursor at 51 this deletes the range 50 to 51.
                if (temp.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    holder.mDescribe.setText(s);
                    holder.mDescribe.setSelection(tempSelection);
                }
            }
        });
		
		// map is still empty here, so mTagList starts as an empty list and setThread can read it
		// even if no tag is ever tapped.
		mTagList=mapByList(map);

	}
	/**
	 * Upper limit on the description length, read by the text watcher.
	 */
	int num = 50;
	/**
	 * Replaced, never added to, by each star tap.
	 */
	int starLevel;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can show toasts for the worker thread in setThread.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			// Only success closes the screen with finish; for 400 and 401 the toast is shown and
			// the form stays open.
			case 200:
				Toast.makeText(HPCPingjiaActivity.this, "评分成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 400:
				Toast.makeText(HPCPingjiaActivity.this, "评分失败，未知错误", Toast.LENGTH_SHORT).show();
				break;
			case 401:
				Toast.makeText(HPCPingjiaActivity.this, "只能评分一次", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
        };
    };
    
    boolean isclick = false;
    
	/**
	 * Tapping star n lights stars 1 to n, greys the rest and sets starLevel to n. Tag taps toggle
	 * selection. ok submits the rating.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_one:
			holder.mStarOne.setBackgroundResource(R.drawable.star);
			holder.mStarTwo.setBackgroundResource(R.drawable.star_black);
			holder.mStarThree.setBackgroundResource(R.drawable.star_black);
			holder.mStarFour.setBackgroundResource(R.drawable.star_black);
			holder.mStarFive.setBackgroundResource(R.drawable.star_black);
			// Tapping star 3 and then star 1 leaves starLevel at 1 and only the first star lit.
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
			
		// All eight tag cases follow the same pattern. A tag is added only while map.size() <= 2,
		// that is while fewer than three are selected: with tags 1, 4 and 6 chosen, tapping tag 2
		// only shows the toast and tag2 stays 0. Removing a tag is always allowed.
		case R.id.tag_one:
			if (tag1 == 0) {
				if (map.size() <= 2) {
					map.put("1", holder.mTagOne.getText().toString());
					
					// Rebuilt right after each put or remove so the list sent by setThread matches
					// map.
					mTagList=mapByList(map);
					
					// The et4 background with #66CDAA text marks a selected tag; et3 with #cccccc
					// marks an unselected one.
					holder.mTagOne.setBackgroundResource(R.drawable.et4);
					holder.mTagOne.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagOne.setPadding(8, 8, 8, 8);
					tag1 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagOne.setBackgroundResource(R.drawable.et3);
				holder.mTagOne.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagOne.setPadding(8, 8, 8, 8);
				map.remove("1");
				
				mTagList=mapByList(map);
				
				tag1 = 0;
			}
			break;
		case R.id.tag_two:
			if (tag2 == 0) {
				if (map.size() <= 2) {
					map.put("2", holder.mTagTwo.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagTwo.setBackgroundResource(R.drawable.et4);
					holder.mTagTwo.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagTwo.setPadding(8, 8, 8, 8);
					tag2 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagTwo.setBackgroundResource(R.drawable.et3);
				holder.mTagTwo.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagTwo.setPadding(8, 8, 8, 8);
				map.remove("2");
				
				mTagList=mapByList(map);
				
				tag2 = 0;
			}
			break;
		case R.id.tag_three:
			if (tag3 == 0) {
				if (map.size() <= 2) {
					map.put("3", holder.mTagThree.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagThree.setBackgroundResource(R.drawable.et4);
					holder.mTagThree.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagThree.setPadding(8, 8, 8, 8);
					tag3 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagThree.setBackgroundResource(R.drawable.et3);
				holder.mTagThree.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagThree.setPadding(8, 8, 8, 8);
				map.remove("3");
				
				mTagList=mapByList(map);
				
				tag3 = 0;
			}
			break;
		case R.id.tag_four:
			if (tag4 == 0) {
				if (map.size() <= 2) {
					map.put("4", holder.mTagFour.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagFour.setBackgroundResource(R.drawable.et4);
					holder.mTagFour.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagFour.setPadding(8, 8, 8, 8);
					tag4 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagFour.setBackgroundResource(R.drawable.et3);
				holder.mTagFour.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagFour.setPadding(8, 8, 8, 8);
				map.remove("4");
				
				mTagList=mapByList(map);
				
				tag4 = 0;
			}
			break;
		case R.id.tag_five:
			if (tag5 == 0) {
				if (map.size() <= 2) {
					map.put("5", holder.mTagFive.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagFive.setBackgroundResource(R.drawable.et4);
					holder.mTagFive.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagFive.setPadding(8, 8, 8, 8);
					tag5 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagFive.setBackgroundResource(R.drawable.et3);
				holder.mTagFive.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagFive.setPadding(8, 8, 8, 8);
				map.remove("5");
				
				mTagList=mapByList(map);
				
				tag5 = 0;
			}
			break;
		case R.id.tag_six:
			if (tag6 == 0) {
				if (map.size() <= 2) {
					map.put( "6", holder.mTagSix.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagSix.setBackgroundResource(R.drawable.et4);
					holder.mTagSix.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagSix.setPadding(8, 8, 8, 8);
					tag6 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagSix.setBackgroundResource(R.drawable.et3);
				holder.mTagSix.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagSix.setPadding(8, 8, 8, 8);
				map.remove("6");
				
				mTagList=mapByList(map);
				
				tag6 = 0;
			}
			break;
		case R.id.tag_seven:
			if (tag7 == 0) {
				if (map.size() <= 2) {
					map.put("7", holder.mTagSeven.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagSeven.setBackgroundResource(R.drawable.et4);
					holder.mTagSeven.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagSeven.setPadding(8, 8, 8, 8);
					tag7 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagSeven.setBackgroundResource(R.drawable.et3);
				holder.mTagSeven.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagSeven.setPadding(8, 8, 8, 8);
				map.remove("7");
				
				mTagList=mapByList(map);
				
				tag7 = 0;
			}
			break;
		case R.id.tag_eight:
			if (tag8 == 0) {
				if (map.size() <= 2) {
					map.put("8", holder.mTagEight.getText().toString());
					
					mTagList=mapByList(map);
					
					holder.mTagEight.setBackgroundResource(R.drawable.et4);
					holder.mTagEight.setTextColor(Color.parseColor("#66CDAA"));
					holder.mTagEight.setPadding(8, 8, 8, 8);
					tag8 = 1;
				} else {
					Toast.makeText(this, "最多只能选择3个标签", Toast.LENGTH_SHORT).show();
				}
			} else {
				holder.mTagEight.setBackgroundResource(R.drawable.et3);
				holder.mTagEight.setTextColor(Color.parseColor("#cccccc"));
				holder.mTagEight.setPadding(8, 8, 8, 8);
				map.remove("8");
				
				mTagList=mapByList(map);
				
				tag8 = 0;
			}
			break;
		case R.id.ok:
			// Starts the request with whatever star level, tags and text are current at the moment
			// of the tap.
			setThread();
			break;
		}
	}

	/**
	 * Runs the request on a new thread so the network call stays off the main thread; results come
	 * back only through handler messages.
	 */
	public void setThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This local map shadows the field map of selected tags, so inside run the name
				// refers only to the request parameters.
				Map<String, String> map = new HashMap<String, String>();
				// The ids come from Intent extras named user_id, to_user_id and id; the last is
				// sent as goods_id.
				map.put("user_id",
						getIntent().getStringExtra("user_id"));
				map.put("to_user_id",
						getIntent().getStringExtra("to_user_id"));
				map.put("goods_id", getIntent().getStringExtra("id"));
				
				map.put("content", holder.mDescribe.getText().toString());
				// starLevel is still 0 if no star was tapped, and it is sent as "0".
				map.put("star", String.valueOf(starLevel));
				// tag_1 to tag_3 are always present, with empty strings for the unused slots: two
				// selected tags fill tag_1 and tag_2 and send tag_3 as "".
				if(mTagList.size()==0){
					map.put("tag_1","");
					map.put("tag_2","");
					map.put("tag_3","");
				}
				if(mTagList.size()==1){
					map.put("tag_1",mTagList.get(0));
					map.put("tag_2","");
					map.put("tag_3","");
				}
				if(mTagList.size()==2){
					map.put("tag_1",mTagList.get(0));
					map.put("tag_2",mTagList.get(1));
					map.put("tag_3","");
				}
				if(mTagList.size()==3){
					map.put("tag_1",mTagList.get(0));
					map.put("tag_2",mTagList.get(1));
					map.put("tag_3",mTagList.get(2));
				}
				
				System.out.println("我的map是==============="+map);
				try {
					// The status field is read as a Double; any exception thrown here, from the
					// call, the cast or unboxing a missing value, is caught and dropped, so no
					// message is sent and no toast appears.
					double status = (Double) HttpGetDataUtil.getMap(808, map)
							.get("status");
					// A status other than 200, 400 or 401 sends no message.
					if (status == 200) {
						handler.sendEmptyMessage(200);
					}
					if (status == 400) {
						handler.sendEmptyMessage(400);
					}
					if (status == 401) {
						handler.sendEmptyMessage(401);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
	
	/**
	 * Copies the values of the given map into a new list in the map's iteration order; an empty
	 * map gives an empty list.
	 */
	public List<String> mapByList(HashMap<String, String> map) {
        List<String> list = new ArrayList<String>();
        Set<Map.Entry<String, String>> set =  map.entrySet();
        Iterator<Map.Entry<String, String>> it  = set.iterator();
        while (it.hasNext()) {
        	Map.Entry<String, String> entry = it.next();
        	list.add(entry.getValue());
        }
        return list;
    }
	
	/**
	 * Holds the view references looked up once in initView, so onClick and the text watcher do not
	 * search the layout again.
	 */
	public class ViewHolder {
		TextView mTagOne;// 标签
		TextView mTagTwo;// 标签
		TextView mTagThree;// 标签
		TextView mTagFour;// 标签
		TextView mTagFive;// 标签
		TextView mTagSix;// 标签
		TextView mTagSeven;// 标签
		TextView mTagEight;// 标签

		TextView mStarOne;// 一星
		TextView mStarTwo;// 二星
		TextView mStarThree;// 三星
		TextView mStarFour;// 四星
		TextView mStarFive;// 五星

		TextView mHasnum_tv;

		EditText mDescribe;// 描述
		TextView mOk;
	}
	
	/**
	 * Each id must exist in R.layout.pingjia, which onCreate sets with setContentView before
	 * calling this; findViewById searches that layout.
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
		holder.mOk = (TextView) findViewById(R.id.ok);
	}

	/**
	 * Registers this activity as the listener for all 14 tappable views, five stars, eight tags
	 * and ok, so every tap reaches onClick.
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
