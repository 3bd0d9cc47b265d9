/*
 * Loads a bitmap for each adapter item in the background and refreshes the adapter after each one
 * arrives.
 */
package com.example.newstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.example.newapp.Entity.ImageEntity;
import com.example.newapp.adapter.ImageAdapter;

public class ImageLoadTask extends AsyncTask<String, Void, Void>{
	private ImageAdapter adapter;


		public ImageLoadTask(Context context,ImageAdapter adapter) {
			this.adapter = adapter;
			
		}
		@Override
		protected Void doInBackground(String... params) {
			for(int i=0;i<adapter.getCount();i++){
				// params must hold at least adapter.getCount() URLs in item order, or indexing
				// throws.
				String url = params[i];
				ImageEntity bean = (ImageEntity) adapter.getItem(i);
				Bitmap bitmap = BitmapFactory.decodeStream(ImageRequest.HandlerData(url));
				bean.setImage(bitmap);
				
				// Each call schedules onProgressUpdate on the UI thread, which redraws the list.
				publishProgress();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			if(!this.isCancelled()){
				adapter.notifyDataSetChanged();
			}
		}

	}
