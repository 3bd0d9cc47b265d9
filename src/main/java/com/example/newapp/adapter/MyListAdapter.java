/*
 * Adapter for bid rows built from maps keyed by server field names. getView fills the route,
 * departure time, vehicle type, a status label and a round thumbnail. The label depends first on
 * the score flag and then on the stored user type: type "2" reads the status code, and other types
 * read status 4 or the bidok flag. Every key read here must be present and non-null, because
 * toString is called on each value.
 */
package com.example.newapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class MyListAdapter extends BaseAdapter {
	Context mContext;
	List<Map> mMap ;
	/**
	 * A single holder shared by all rows; initView replaces it on each getView, so it always
	 * points at the row being filled.
	 */
	ViewHolder holder;
	
	public MyListAdapter(Context mContext, List<Map> Data) {
		super();
		this.mContext = mContext;
		this.mMap = Data;
	}
	@Override
	public int getCount() {
		return mMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_list_item, null);
		}
		// The holder is rebuilt on every call, so views are looked up again even for reused rows.
		this.initView(convertView);
		// Example: pickupProvince "A" and pickupCity "B" give "  A  B".
		holder.mFrom.setText(
					"  " + mMap.get(position).get("pickupProvince").toString() + "  " + mMap.get(position).get("pickupCity").toString()
				);
		holder.mTo.setText(
					"  " + mMap.get(position).get("deliveryProvince").toString() + "  " + mMap.get(position).get("deliveryCity").toString()	
				);
		holder.mGoTime.setText(
				"  出发时间："+ mMap.get(position).get("delivery_date").toString() + " " + mMap.get(position).get("delivery_time").toString()	
				);
			//车辆类型
		String carType = mMap.get(position).get("car_type").toString();
		holder.mCarType.setText("车辆需求： "+num2CarType(carType));
		
		//----------------------------判断部分--------------------------------------
		
		//中标状态
		String status = mMap.get(position).get("status").toString();	
		//判断是竞标还是中标
		if(mMap.get(position).get("score_status").toString().equals("1")){//评价状态
			//已评价
			holder.mJb.setText("已评价");	
		}else if(mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_type", "").equals("2")){
			//货运
			if(status.equals("1")){
				holder.mJb.setText("等待报价");
			}
			if(status.equals("2")){
				// tender_num is shown as it is, so "3" gives 已有3人报价.
				String tenderNum = mMap.get(position).get("tender_num").toString();
				holder.mJb.setText("已有"+tenderNum+"人报价");
			}
			if(status.equals("3")){
				holder.mJb.setText("等待收货");
			}if(status.equals("4")){
				holder.mJb.setText("等待评价");
			}
			
		}else{
			//货主
			String bidok = mMap.get(position).get("bidok").toString();
			// For users other than type "2", status "4" wins; otherwise bidok "1" or "2" picks the
			// label, and any other value leaves the old text.
			if(status.equals("4")){
				//待评价
				holder.mJb.setText("等待评价");
			}
			else{
				if(bidok.equals("1")){
					holder.mJb.setText("中标");	
				}
				if(bidok.equals("2")){
					holder.mJb.setText("未中标");	
				}	
			}
		}
		//设置图片
		String thumb_img = mMap.get(position).get("thumb_img").toString();
		setThread(thumb_img,holder.mIcon);
		return convertView;
	}
	/**
	 * 实例化 holder
	 * @param convertView
	 */
	public void initView(View convertView){
		holder = new ViewHolder();
		holder.mIcon = (ImageView)convertView.findViewById(R.id.huozhu_icon);
		holder.mFrom = (TextView)convertView.findViewById(R.id.BidList_ChuFaDi_tv);
		holder.mTo = (TextView)convertView.findViewById(R.id.BidList_MuDiDi_tv);
		holder.mGoTime = (TextView)convertView.findViewById(R.id.BidList_Time);
		holder.mCarType = (TextView)convertView.findViewById(R.id.car_type);
		holder.mJb = (TextView)convertView.findViewById(R.id.jinbiao);
		
	}
	/**
	 * 转换车辆类型
	 * @param valuse
	 * @return
	 */
	public String num2CarType(String valuse){
		// Example: "2" gives 厢式车, and anything other than "1", "2" or "3", including an empty
		// string, gives 未知.
		return valuse.equals("1") ? "平板车"  : valuse.equals("2")? "厢式车" : valuse.equals("3") ? "高拦车"
				: "未知";
	}
	/**
	 * 转换车辆类型（与 num2CarType 相同）
	 * @param valuse
	 * @return
	 */
	public String judgeStatus(String valuse){
		return valuse.equals("1") ? "平板车"  : valuse.equals("2")? "厢式车" : valuse.equals("3") ? "高拦车"
				: "未知";
	}
	/**
	 * 设置加载图片
	 * @param imageUrl
	 * @param mIcon
	 */
	public void setThread(String imageUrl, ImageView mIcon){
		// 将图片绘制成圆角图片
		// 显示图片的配置
		ImageLoader mImageLoader=ImageLoader.getInstance();
				// One placeholder covers loading, an empty URL and failure. resetViewBeforeLoading
				// clears a reused row's old picture. The corner radius of 360 px makes any icon up
				// to 720 px across fully round.
				DisplayImageOptions options = new DisplayImageOptions.Builder()   
				.showImageOnLoading(R.drawable.che_and_huo_icon) // resource or drawable  
				.showImageForEmptyUri(R.drawable.che_and_huo_icon) // resource or drawable  
				.showImageOnFail(R.drawable.che_and_huo_icon) // resource or drawable  
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360))
				.handler(new Handler())
				.build();    
		        // Loads off the main thread and delivers the result through the handler set in the
		        // options.
		        mImageLoader.displayImage(imageUrl, mIcon, options);
	}
	
}
