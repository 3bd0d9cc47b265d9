/*
 * Lists the signed-in user's own moving requests, using the same layout and list flow as the
 * general move list. It hides one layout section, retitles the screen and filters by the stored
 * user number instead of by cities. A background thread calls getMaps, which posts user_id and
 * pagenum through postRequesta and parses the JSON reply. The result goes into the maps field
 * through add and then to handler, which replaces or appends the static moveList depending on
 * whether the message code is 0 or 1. onRefresh resets pagenum to 1, onLoad advances it, and
 * Vadapter renders rows straight from moveList.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newapp.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Move_MeListActivity extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private static String url = "http://203.0.113.10/transportapi/nInterface.php?id=502";
	/**
	 * Static and separate from the general list's moveList; Vadapter and the click listener read
	 * it, and only handler changes it.
	 */
	private static List<Map> moveList = new ArrayList<Map>();
	/**listview*/
	private AutoListView listView;
	private Vadapter adapter;
	private Map<String, Object> maps;
	private List<Map> map;
	/**用户id*/
	private String  userid="";
	/** 始发地  目的地 */
	private String  city="",depart="",purpose="";
	/** 页数 */
	private int pagenum=1;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move__list);
		((LinearLayout)findViewById(R.id.lay)).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.tou_tVID);
		title.setText("我的搬家");
		// If no userNo is stored, the empty default is still posted as user_id.
		userid = getSharedPreferences("user", Context.MODE_APPEND).getString("userNo", "");
		listView = (AutoListView) findViewById(R.id.Move_list);
		listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // The first fetch uses code 0, so the list is filled by replacement.
        SetThread(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Row positions run one ahead of moveList indices, so clicking position 1 opens
				// moveList entry 0.
				Map mapc = moveList.get(position-1);
				Log.i("mmmm", ""+mapc);
				String moveid = (String) mapc.get("delivery_id");
				Log.i("传过去的id", moveid+"");
				Intent intent	= new Intent(Move_MeListActivity.this,Move_DetailsActivity.class);
				intent.putExtra("moveid", moveid);
				startActivity(intent);

		}
	});
	
	}
	/*
	 * 按键操作
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.list_Back_btn ://返回
			finish();
			break;
		}
	}
	

	/**
	 * refresh is the message code (0 replaces, 1 appends); the result travels through the maps
	 * field, which is copied into msg.obj before sending.
	 */
	private void SetThread(final int refresh) {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					add(getMaps(userid,pagenum));
					Message msg = handler.obtainMessage();
	        		msg.what = refresh;
	        		msg.obj = maps;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// An empty message has no obj, so the handler takes its null branch and shows
					// the network toast.
					handler.sendEmptyMessage(8);
					e.printStackTrace();
				}
			}
		}).start();
}
	/*
	 *处理子线程发来的消息
	 */
	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// There is no progress dialog or no-data layout here, so an empty list on refresh
			// simply leaves the list empty.
			maps =(Map<String, Object>) msg.obj;
			// 请求失败或没有返回数据
			if(maps==null || maps.get("list")==null){
				// 加载更多失败: 页数退回, 结束加载状态; 否则结束刷新状态
				if(msg.what==1){
					// Steps back so the next pull retries the same page; a failed load of page 2
					// leaves pagenum at 1.
					pagenum--;
					listView.onLoadComplete();
				}else{
					listView.onRefreshComplete();
				}
				Toast.makeText(Move_MeListActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			map = (List<Map>)maps.get("list");
				switch (msg.what) {
				case 0:
					listView.onRefreshComplete();
					moveList.clear();
					moveList.addAll(map);
					// A new adapter on each refresh resets recycled rows; it reads the
					// just-refilled moveList.
					adapter = new Vadapter(Move_MeListActivity.this);
					listView.setAdapter(adapter);
					break;
				case 1:
					listView.onLoadComplete();
					moveList.addAll(map);
					//toast提示没有其他数据了
					if(map.size() <= 9){
						// A page of nine or fewer rows is treated as the last: 10 rows stay
						// silent, 4 rows show the toast.
						Toast.makeText(Move_MeListActivity.this, "已加载所有数据", 100).show();
					}
					break;
					/*
					 * 网络异常 toast
					 */
				case 8 :
					Toast.makeText(Move_MeListActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
					break;
				}
				// Receives this page's size only, not the total in moveList.
				listView.setResultSize(map.size());
				adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Renders straight from moveList, so changes appear only after notifyDataSetChanged.
	 */
	class Vadapter extends BaseAdapter{
		Context context;

		public Vadapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return moveList.size();
		}

		@Override
		public Object getItem(int position) {
			return moveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView=inflater.inflate(R.layout.activity_move_item, null);
				holder.Title_tv = (TextView) convertView.findViewById(R.id.MoveList_Title_tv);
				holder.ChuFaDi_tv = (TextView) convertView.findViewById(R.id.MoveList_ChuFaDi_tv);
				holder.MuDi_tv = (TextView) convertView.findViewById(R.id.MoveList_MuDiDi_tv);
				holder.Movedate_tv = (TextView) convertView.findViewById(R.id.MoveList_time);
				 
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
				
			}
			Map maps = moveList.get(position);
			
			// String concatenation shows a missing key as the text null.
			holder.Title_tv.setText(""+maps.get("description"));
			holder.ChuFaDi_tv.setText(""+maps.get("collec_town_city"));
			holder.MuDi_tv.setText(""+maps.get("Deli_town_city"));
			holder.Movedate_tv.setText(""+maps.get("moving_date"));
			return convertView;
		}
	}
	class ViewHolder{
		TextView Title_tv,ChuFaDi_tv,MuDi_tv,Movedate_tv;
	}
	protected void add(Map<String, Object> maps) {
		this.maps = maps;
	}
	/**
	 * Posts only user_id and the page number. Any exception, a non-200 reply or an empty parse
	 * yields null, which the handler reports as a network failure.
	 */
	private static Map<String, Object> getMaps(String userid,int pagenum) {
		String pag=Integer.toString(pagenum);
		Map<String, Object> maps=null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", userid);
			map.put("pagenum",pag);
			String strjson = postRequesta(url, map);
			System.out.println(map+"6666666666");
			/*
			 * 解析json
			 */
			Gson gson=new Gson();
			Type type=new TypeToken<Map<String, Object>>(){}.getType();
			maps = gson.fromJson(strjson, type);
		} catch (Exception e) {

			e.printStackTrace();
		}
			return maps;
	}
	/*
	 * 请求网络 返回json
	 */
	private static String postRequesta(String url, Map<String, String> map)
			throws Exception {
		// Stays null unless the status is 200, so the caller gets null for any other status.
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new SystemDefaultRoutePlanner(null));
		
		HttpPost httpPost=new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			params.add(new BasicNameValuePair(key, map.get(key)));
		}
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse httpResponse =httpClient.execute(httpPost);
		
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			Log.i("服务器响应" + httpResponse.getStatusLine().getStatusCode(), "成功");
			result = EntityUtils.toString(httpResponse.getEntity());
		}
		// Each request builds its own client and shuts its connection manager down here.
		close(httpClient);
		return result;
	}

	/**
	 * 关流
	 * @param httpClient
	 */
	public static void close(HttpClient httpClient) {
		if (httpClient != null) {
		httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onLoad() {
		// 设置index索引
		pagenum++;
		// Code 1 appends the page; on failure the handler steps pagenum back.
		SetThread(1);
	}

	@Override
	public void onRefresh() {
		// 设置index索引
		pagenum = 1;
		// Code 0 clears moveList and starts again from page 1.
		SetThread(0);
	}
}
