/*
 * Holds the child views of one route row for reuse across binds.
 */
package com.example.newapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{

		ImageView mIcon;
		TextView mTo;
		TextView mFrom;
		TextView mCarType;
		TextView mJb;
		TextView mGoTime;
	}
