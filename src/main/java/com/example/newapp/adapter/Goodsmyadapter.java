/*
 * List adapter that shows one goods entry per row: five icons and five texts taken straight from
 * the fields of GoodsitemBean. When the list hands back a convertView, the row is reused and not
 * inflated. Every view is set again on each call, so no value from an earlier item stays on the
 * row.
 */
package com.example.newapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.example.newapp.bean.GoodsitemBean;

import java.util.List;

public class Goodsmyadapter extends BaseAdapter {
	
	public LayoutInflater layoutInflater;
	/**
	 * Kept by reference and not copied, so changes to the caller's list show after the list view
	 * is told to refresh.
	 */
	private List<GoodsitemBean> myList;
	public Goodsmyadapter( Context context, List<GoodsitemBean> list) {
		super();
		this.myList = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable if items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is none to reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_goodsitem, null);
		}
		// No holder is kept, so all ten views are looked up again on every call.
		ImageView goodsitemimage01 = (ImageView) convertView.findViewById(R.id.Goodsitem_tubiaoID01);
		ImageView goodsitemimage02 = (ImageView) convertView.findViewById(R.id.Goodsitem_tubiaoID02);
		ImageView goodsitemimage03 = (ImageView) convertView.findViewById(R.id.Goodsitem_tubiaoID03);
		ImageView goodsitemimage04 = (ImageView) convertView.findViewById(R.id.Goodsitem_tubiaoID04);
		ImageView goodsitemimage05 = (ImageView) convertView.findViewById(R.id.Goodsitem_tubiaoID05);
		
		TextView goodsitemfa = (TextView) convertView.findViewById(R.id.Goodsitem_fatvID);
		TextView goodsitemmudi = (TextView) convertView.findViewById(R.id.Goodsitem_muditvID);
		TextView goodsitemzhong = (TextView) convertView.findViewById(R.id.Goodsitem_zhongliangID);
		TextView goodsitemjia = (TextView) convertView.findViewById(R.id.Goodsitem_jiaqianID);
		TextView goodsitemtime = (TextView) convertView.findViewById(R.id.Goodsitem_fabutimeID);
		GoodsitemBean thismylist = myList.get(position);
		// Each image field is used as a drawable resource id, so it must hold a valid id.
		goodsitemimage01.setImageResource(thismylist.goodsitemimage1);
		goodsitemimage02.setImageResource(thismylist.goodsitemimage2);
		goodsitemimage03.setImageResource(thismylist.goodsitemimage3);
		goodsitemimage04.setImageResource(thismylist.goodsitemimage4);
		goodsitemimage05.setImageResource(thismylist.goodsitemimage5);
		
		goodsitemfa.setText(thismylist.goodsitemfa);
		goodsitemmudi.setText(thismylist.goodsitemmudi);
		goodsitemzhong.setText(thismylist.goodsitemzhong);
		goodsitemjia.setText(thismylist.goodsitemjia);
		goodsitemtime.setText(thismylist.goodsitemfatiem);
		return convertView;
	}
	

}
