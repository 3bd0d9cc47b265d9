/*
 * Shows a list of people, one map per row, as rows with name, contacts, car type, plate, address,
 * price, three tags, a zero-to-five star rating and a round avatar. getView reuses inflated rows
 * through a holder stored in the view tag, which setview builds into the shared holder field. The
 * rows themselves are disabled, so only each row's call and confirm views react to taps. A confirm
 * tap sends a request on a worker thread, and the handler brings the result back to the thread
 * that created the adapter, where it shows a toast and, on success, closes the hosting Activity.
 */
package com.example.newapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calvebex.utils.HttpGetDataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListInfoListAdapter extends BaseAdapter {
	/**
	 * Must be an Activity: the confirm click and the handler cast it to read the launching intent
	 * and to finish the screen.
	 */
	Context mContext;
	/**
	 * Keeps the caller's list reference, so rows read its current contents each time a row is
	 * bound.
	 */
	List<Map> mMap;
	/**
	 * A single shared field; setview replaces it each time a row view is inflated, and getView
	 * takes a recycled row's from its tag.
	 */
	ViewHoder holder;
    public MyListInfoListAdapter(final Context context,
                                 final List<Map> map) {
             mContext=context;
                 mMap=map;
    }
    
    /**
     * Returning false here and below makes whole rows neither clickable nor selectable in the
     * ListView, leaving input to the views inside each row.
     */
    @Override
    public boolean isEnabled(int position) {
           return false;
     }
    @Override
    public boolean areAllItemsEnabled() {
           return false;
     }
    @Override
    public int getCount() {
    	return mMap.size();
    }

    /**
     * Returns the boxed position rather than the row map; callers needing data must index the list
     * they passed in.
     */
    @Override
    public Object getItem(int position) {
            return position;
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @SuppressLint("InflateParams") 
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	// Only a new view needs its children looked up; either branch leaves the shared holder
    	// pointing at this row's views before binding.
    	if(convertView==null){
    		convertView=LayoutInflater.from(mContext).inflate(R.layout.my_list_info_item, null);
    		setview(convertView);
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHoder) convertView.getTag();
    	}
    		//赋值
    		holder.mName.setText("姓名："+mMap.get(position).get("full_name"));
    		// Every value is read fresh from the row map at this position, so a recycled row shows
    		// no data left from its previous position.
    		holder.mWechat.setText("微信号："+mMap.get(position).get("wechat"));
    		holder.mEmail.setText("邮箱："+mMap.get(position).get("email"));
    		//车型
    		String carType=mMap.get(position).get("models").toString();
    		// The models value, like the tags, star, avatar, mobile and user_id values, must be
    		// present, since toString is called on it directly.
    		holder.mCarType.setText("车型："+num2CarType(carType));
    		//车牌号
    		holder.mCarnum.setText("车牌号："+mMap.get(position).get("number_plate"));
    		//地址
    		holder.mAddress.setText("暂住："+mMap.get(position).get("address"));
    		//价格
    		holder.mPrice.setText("￥"+mMap.get(position).get("goods_price"));
    		//标签
    		holder.mTagOne.setText("  "+mMap.get(position).get("tag_1").toString()+"  ");
    		holder.mTagTwo.setText("  "+mMap.get(position).get("tag_2").toString()+"  ");
    		holder.mTagThree.setText("  "+mMap.get(position).get("tag_3").toString()+"  ");
    		//星级
    		String star=mMap.get(position).get("star").toString();
    		// All five stars are reset first because a recycled row may still show a higher
    		// rating; then star "3" lights the first three, and any value other than "1" to "5"
    		// leaves all five dark.
    		holder.mStarOne.setBackgroundResource(R.drawable.star_black);
    		holder.mStarTwo.setBackgroundResource(R.drawable.star_black);
    		holder.mStarThree.setBackgroundResource(R.drawable.star_black);
    		holder.mStarFour.setBackgroundResource(R.drawable.star_black);
    		holder.mStarFive.setBackgroundResource(R.drawable.star_black);
    		if(star.equals("1")){
    			holder.mStarOne.setBackgroundResource(R.drawable.star);
    		}
    		if(star.equals("2")){
    			holder.mStarOne.setBackgroundResource(R.drawable.star);
    			holder.mStarTwo.setBackgroundResource(R.drawable.star);
    		}
    		if(star.equals("3")){
    			holder.mStarOne.setBackgroundResource(R.drawable.star);
    			holder.mStarTwo.setBackgroundResource(R.drawable.star);
    			holder.mStarThree.setBackgroundResource(R.drawable.star);
    		}
    		if(star.equals("4")){
    			holder.mStarOne.setBackgroundResource(R.drawable.star);
    			holder.mStarTwo.setBackgroundResource(R.drawable.star);
    			holder.mStarThree.setBackgroundResource(R.drawable.star);
    			holder.mStarFour.setBackgroundResource(R.drawable.star);
    		}
    		if(star.equals("5")){
    			holder.mStarOne.setBackgroundResource(R.drawable.star);
    			holder.mStarTwo.setBackgroundResource(R.drawable.star);
    			holder.mStarThree.setBackgroundResource(R.drawable.star);
    			holder.mStarFour.setBackgroundResource(R.drawable.star);
    			holder.mStarFive.setBackgroundResource(R.drawable.star);
    		}
    		//头像
    		setThread(mMap.get(position).get("avatar").toString(), holder.mIcon);
    		//电话
    		holder.mTel.setOnClickListener(new View.OnClickListener() {
				
				// The listener is replaced on every bind and captures the final position, so a
				// recycled row always calls the number of the row it now shows.
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly rather than opening the dialer with the
					// number filled in.
					Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mMap.get(position).get("mobile").toString()));
					mContext.startActivity(intent);
				}
			});
    		//确定
			holder.mOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Request parameters: the target user from this row, the current user from the
					// "user" preferences, and the goods id from the intent that started the
					// hosting Activity.
					final Map<String, String> map=new HashMap<String, String>();
					map.put("to_user_id", mMap.get(position).get("user_id").toString());
					SharedPreferences preferences=mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
					// With no stored value, an empty user id is sent.
					String userid=preferences.getString("userNo", "");
					map.put("user_id", userid);
					map.put("goods_id", ((Activity)mContext).getIntent().getStringExtra("id"));
					System.out.println("========="+map.toString());
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Runs off the main thread because the request blocks; the result
							// reaches the UI only through the handler.
							Map<String, Object> data=HttpGetDataUtil.getMap(803,map);
							// The status is expected to arrive as a Double; only exactly 200 or
							// 400 leads to a message, any other status shows nothing.
							double code=(Double) data.get("status");
							if(code==200)
								handler.sendEmptyMessage(SUCCESS);
							if(code==400)
								handler.sendEmptyMessage(FAILED);
						}
					}).start();
				}
			});
		return convertView;
    }
    /**
     * Maps "1", "2" or "3" to one of three fixed car type labels; anything else, such as "4" or
     * "", gives the unknown label.
     */
    public String num2CarType(String str) {
		if (str.equals("1"))
			str = "平板车";
		else if (str.equals("2"))
			str = "厢式车";
		else if (str.equals("3"))
			str = "高拦车";
		else
			str = "未知";
		return str;
	}

    /**
     * Looks up each child once per inflated row and stores it in a new holder assigned to the
     * shared field, which getView then sets as the view's tag.
     */
    private void setview(View convertView) {
    	holder=new ViewHoder();
    	holder.mIcon=(ImageView) convertView.findViewById(R.id.icon);
    	holder.mName=(TextView) convertView.findViewById(R.id.name);
    	holder.mWechat=(TextView) convertView.findViewById(R.id.wechat);
    	holder.mEmail=(TextView) convertView.findViewById(R.id.email);
    	holder.mCarType=(TextView) convertView.findViewById(R.id.cartype);
    	holder.mCarnum=(TextView) convertView.findViewById(R.id.carnum);
    	holder.mAddress=(TextView) convertView.findViewById(R.id.address);
    	holder.mPrice=(TextView) convertView.findViewById(R.id.price);
    	holder.mTagOne=(TextView) convertView.findViewById(R.id.tag_one);
    	holder.mTagTwo=(TextView) convertView.findViewById(R.id.tag_two);
    	holder.mTagThree=(TextView) convertView.findViewById(R.id.tag_three);
    	holder.mStarOne=(TextView) convertView.findViewById(R.id.star_one);
    	holder.mStarTwo=(TextView) convertView.findViewById(R.id.star_two);
    	holder.mStarThree=(TextView) convertView.findViewById(R.id.star_three);
    	holder.mStarFour=(TextView) convertView.findViewById(R.id.star_four);
    	holder.mStarFive=(TextView) convertView.findViewById(R.id.star_five);
    	holder.mTel=(TextView) convertView.findViewById(R.id.tel);
    	holder.mOk=(TextView) convertView.findViewById(R.id.ok);
	}
    /**
     * Caches one row's child views so rebinding a recycled row skips findViewById.
     */
    class ViewHoder{
    	ImageView mIcon;
    	TextView mName;
    	TextView mWechat;
    	TextView mEmail;
    	TextView mCarType;
    	TextView mCarnum;
    	TextView mAddress;
    	TextView mPrice;
    	TextView mTagOne;
    	TextView mTagTwo;
    	TextView mTagThree;
    	TextView mStarOne;
    	TextView mStarTwo;
    	TextView mStarThree;
    	TextView mStarFour;
    	TextView mStarFive;
    	TextView mTel;
    	TextView mOk;
    }
    /**
     * The message codes equal the server statuses they stand for, so status 200 sends SUCCESS and
     * 400 sends FAILED.
     */
    public static final int SUCCESS=200;
    public static final int FAILED=400;
  //创建消息处理器对象
    Handler handler=new Handler(){
    	// Created with the no-argument Handler, so messages run on the thread that constructed the
    	// adapter, which must have a Looper, normally the main thread.
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case SUCCESS:
				// On success the hosting Activity is finished, so the list closes after one
				// confirmed selection.
				Toast.makeText(mContext, "选标成功", Toast.LENGTH_SHORT).show();;
				//关闭当前页面
				((Activity)mContext).finish();
				break;
			case FAILED:
				System.out.println("失败啦！！！");
				Toast.makeText(mContext, "选标失败", Toast.LENGTH_SHORT).show();
				break;
			}
    	}
    };
    
    /**
     * Loads the avatar at url into the view, showing the same placeholder while loading, for an
     * empty url and on failure; the shared ImageLoader must already be initialized.
     */
    public void setThread( String url,ImageView mIcon) {
    	// Options are rebuilt on each call; resetViewBeforeLoading clears a recycled row's old
    	// avatar before the new one arrives.
    	ImageLoader mImageLoader=ImageLoader.getInstance();
    	// 渲染图片使用显示选项DisplayImageOptions
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.huiyuan_icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.huiyuan_icon)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.huiyuan_icon)
				// 设置图片在下载前是否重置，复位
				.resetViewBeforeLoading(true)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(false)
				// 设置图片的缩放方式和解码类型
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360))//设置成圆角图片
				.handler(new Handler())
				.build();// 构建完成
		// A radius of 360 rounds small square icons into circles, and RGB_565 drops alpha to use
		// half the memory of ARGB_8888.
		mImageLoader.displayImage(url, mIcon, options);
	}
}
