/*
 * Shows the bidders for one delivery in a paged pull-to-refresh list and lets the owner accept or
 * reject each bidder. setThread posts the page number and delivery id on a worker thread, parses
 * the JSON answer into a map and hands it to the handler. A msg.what of 0 replaces the rows (first
 * load or refresh) and 1 appends them (load more). The handler runs on the UI thread, fills the
 * static bidUsers list that Vadapter reads, and ends the list's refresh or load state and the
 * progress dialog. The row buttons open a confirm dialog, after which Successful posts the choice
 * and reloads page 1 on status 200.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.example.newapp.AutoListView;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasazo.activity.x.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户竞标意向
 */
public class BidUserActivity extends Activity implements
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    /**
     * Whole parsed answer of the latest page; its "list" entry holds that page's rows.
     */
    private Map<String, Object> maps;
    /**
     * One-based page sent with every list request. onLoad raises it before requesting, and the
     * handler lowers it again when an append fails or comes back empty, so the next load asks for
     * the same page.
     */
    private int pagenum = 1;
    /**
     * Two alternative layouts; an empty first page hides No and shows Yes.
     */
    private LinearLayout Yes,No;
    /**
     * Text of the last accept or reject answer, written on the worker thread before the
     * runOnUiThread toasts read it.
     */
    private String message;
    /**
     * Rows of the most recent page only, as cast from the answer's "list" entry.
     */
    private static List<Map> map;
    private String goodsid = "";
    private AutoListView listView;
    private CustomProgressDialog progressDialog;
    private Vadapter adapter;
    /**
     * Every row shown so far, static so all instances of the activity share it. A mode 0 page
     * replaces its contents and a mode 1 page is added to the end; Vadapter reads nothing else.
     */
    private static List<Map> bidUsers = new ArrayList<Map>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biduser);
        //加载更多数据的提示框
        progressDialog = new CustomProgressDialog(this);
        // The dialog is shown before the first request, and each handler branch for an error, an
        // empty page or a mode 0 or 1 page dismisses it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Delivery id sent as delivery_id both in the list request and in the accept and reject
        // posts.
        goodsid = getIntent().getStringExtra("goodsid");
        listView = (AutoListView) findViewById(R.id.bid_CheYuan_lv);
        No=(LinearLayout)findViewById(R.id.User_No_lay);
        Yes=(LinearLayout)findViewById(R.id.User_Yes_lay);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // The first load uses replace mode with pagenum still at 1.
        setThread(0);
    }

    //访问网络
    private void setThread(final int refresh) {
        // The mode argument travels as msg.what on success and as arg1 of message 8 on failure, so
        // the handler always knows whether to replace or append. No views are touched on this
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pag = Integer.toString(pagenum);
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("pagenum", pag);
                    m.put("delivery_id",goodsid);
                    String strjson=HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=115", m);
                    System.out.println(strjson);
                    Gson gson=new Gson();
                    // With Object as the value type, Gson turns JSON arrays into lists and objects
                    // into maps, which is what the handler relies on when it casts "list" to a
                    // List of Map.
                    Type type = new TypeToken<Map<String, Object>>(){}.getType();
                    Map<String,String> m1=gson.fromJson(strjson, type);
                    Message msg = handler.obtainMessage();
                    msg.what = refresh;
                    msg.obj = m1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from the network or from parsing, ends here. The handler then
                    // gets mode 1 or 0 in arg1 and can pick the right completion callback.
                    handler.sendMessage(handler.obtainMessage(8, refresh, 0));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the back control is handled, and it closes the activity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bid_CheYuan_FanHui:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The handler is created while the activity is constructed, so it uses the main looper and
     * handleMessage runs where views may be changed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // a network error carries no result map, only the load mode in arg1
            if (msg.what == 8) {
                progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    // This steps back the page onLoad advanced. For example, a failed load after
                    // page 3 was requested leaves pagenum at 2, and the next pull asks for 3
                    // again.
                    pagenum--;
                    listView.onLoadComplete();
                } else {
                    listView.onRefreshComplete();
                }
                Toast.makeText(BidUserActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each answer must carry a "list" entry; its size decides between the empty-page
            // branch and the switch.
            maps = (Map<String, Object>) msg.obj;
            map=(List<Map>)maps.get("list");
            // An empty first page swaps the two layouts; an empty later page keeps the rows shown.
            // Neither reaches setResultSize or the adapter refresh.
            if (map.size()==0){
                if (msg.what == 1) {
                    // This undoes onLoad's increment, so pagenum stays on the last page that
                    // returned rows.
                    pagenum--;
                    listView.onLoadComplete();
                } else {
                    No.setVisibility(View.GONE);
                    Yes.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete();
                }
                progressDialog.dismiss();
            }else{
                switch (msg.what) {
                    case 0:
                        try {
                            listView.onRefreshComplete();
                            // Replace mode clears first so a refresh does not repeat rows. A new
                            // adapter is set each time, giving notifyDataSetChanged below an
                            // adapter to call.
                            bidUsers.clear();
                            bidUsers.addAll(map);
                            adapter = new Vadapter(BidUserActivity.this);
                            listView.setAdapter(adapter);
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(BidUserActivity.this, "暂时没有数据,请稍后再试", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        listView.onLoadComplete();
                        // Append mode only adds rows; the existing adapter picks them up through
                        // notifyDataSetChanged below.
                        bidUsers.addAll(map);
                        // A page of 9 rows or fewer counts as the last one. A page of 10 rows
                        // shows no toast, while a page of 7 rows shows "all loaded".
                        if (map.size() <= 9) {
                            Toast.makeText(BidUserActivity.this, "已加载所有数据", 100).show();
                        }
                        progressDialog.dismiss();
                        break;
                    case 8:
                        progressDialog.dismiss();
                        Toast.makeText(BidUserActivity.this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // Reports this page's row count to the list view and redraws the rows from
                // bidUsers, for both replace and append.
                listView.setResultSize(map.size());
                adapter.notifyDataSetChanged();

            }

        }

        ;
    };

    @Override
    public void onLoad() {
        // The page advances before the request; the handler rolls it back if the page fails or is
        // empty.
        pagenum++;
        setThread(1);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 in replace mode, so the handler clears bidUsers
        // before adding rows.
        pagenum = 1;
        setThread(0);
    }

    /**
     * Row views are looked up once and kept in the row's tag, so a recycled row skips
     * findViewById.
     */
    class ViewHolder {

        TextView username;   //竞标者姓名
        TextView phone;      //手机号
        TextView money;      //竞标金额
        View bid_true;       //选中竞标者按钮
        View bid_false;      //弃用竞标者按钮
        /**
         * select holds the accept and reject buttons and pass holds the result icon; getView makes
         * exactly one of them visible.
         */
        LinearLayout select;
        LinearLayout pass;
        ImageView imageView;
    }

    /**
     * The adapter reads only the static bidUsers list. The dialog and button fields hold the most
     * recent confirm dialog and are overwritten by every ShowDialog call.
     */
    class Vadapter extends BaseAdapter {
        Context context;
        private Dialog dialog;
        Button button;
        Button button2;
        Button button3;

        public Vadapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return bidUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return bidUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a new row is inflated and given a holder; otherwise the
            // holder stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_biduser_item, null);
                holder.username = (TextView) convertView.findViewById(R.id.BidUserNameList_tv);
                holder.money = (TextView) convertView.findViewById(R.id.BidMoneyList_tv);
                holder.phone = (TextView) convertView.findViewById(R.id.Biduser_phone);
                holder.imageView = (ImageView) convertView.findViewById(R.id.BidUser_pass);
                holder.pass = (LinearLayout) convertView.findViewById(R.id.BidUser_result);
                holder.select = (LinearLayout) convertView.findViewById(R.id.BidUser_select);
                holder.bid_true = convertView.findViewById(R.id.bid_true);
                holder.bid_false = convertView.findViewById(R.id.bid_false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map maps=bidUsers.get(position);
                    // The row's user_id is captured for the click handlers and sent later as
                    // transporter_id.
                    final String  quote_id =(String)maps.get("user_id");
                    holder.username.setText("" + maps.get("linkman"));
                    holder.phone.setText("" + maps.get("phone"));
                     holder.money.setText((String) maps.get("price")+"");
                    // Listeners are set again on every bind, so a recycled row acts on its current
                    // bidder and not the one it showed before. Both buttons open the same dialog,
                    // and only the endpoint differs.
                    holder.bid_true.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String url = "http://203.0.113.10/transportapi/nInterface.php?id=116";
                            ShowDialog(quote_id, goodsid,url);
                        }
                    });
                    holder.bid_false.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String url = "http://203.0.113.10/transportapi/nInterface.php?id=601";
                            ShowDialog(quote_id, goodsid,url);
                        }
                    });
            // "approved" and "unsuccessful" hide the buttons and show a result icon; any other
            // status shows the buttons. Every branch sets both visibilities so a recycled row
            // keeps no earlier state.
            if (maps.get("quote_status").equals("approved")){
                holder.select.setVisibility(View.GONE);
                holder.pass.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.yuan_11);
            }else{
                if(maps.get("quote_status").equals("unsuccessful")){
                    holder.select.setVisibility(View.GONE);
                    holder.pass.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(R.drawable.yuan_77);
                }else{
                    holder.select.setVisibility(View.VISIBLE);
                    holder.pass.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * A shared choice layout is reused as a confirm sheet: the first button is hidden, the
         * second becomes the confirm button and the third cancels. The window spans the full
         * width, and its y offset is set to the display height.
         */
        protected void ShowDialog(final String quote_id, final String goodsid, final String url) {
            View inflate = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
            button = (Button) inflate.findViewById(R.id.openPhones);
            button2 = (Button) inflate.findViewById(R.id.openCamera);
            button3 = (Button) inflate.findViewById(R.id.cancel);
            button.setVisibility(View.GONE);
            button2.setText("确定");
            dialog = new Dialog(BidUserActivity.this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(inflate, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Window window = dialog.getWindow();
            // 设置显示动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            // 以下这两句是为了保证按钮可以水平满屏
            wl.width = ViewGroup.LayoutParams.FILL_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // 设置显示位置
            dialog.onWindowAttributesChanged(wl);
            // 设置点击外围解散
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Confirming does not close the dialog; it stays open until Successful's UI runnable
            // cancels it after the answer arrives.
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Successful(quote_id, goodsid,url);
                }
            });
            button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }

        /**
         * Posts delivery_id and transporter_id to the endpoint chosen by the row button. Both
         * outcomes close the dialog and toast the server's message, but only status 200 reloads
         * the list. If the post or JSON parsing throws, nothing reaches the UI thread and the
         * dialog stays open.
         */
        protected void Successful(final String quote_id,final String goodid,final String url) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("delivery_id", goodid);
                        data.put("transporter_id", quote_id);
                        String json = HttpUtil.postRequesta(url, data);
                        System.out.println(json+"6666666"+data);
                        JSONObject object = new JSONObject(json);
                        // The message is stored before status is checked, so both UI branches can
                        // show it.
                        message = object.getString("message");
                        if (object.getInt("status") == 200) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dialog.cancel();
                                    Toast.makeText(BidUserActivity.this, message, Toast.LENGTH_LONG).show();
                                    // Reloads in replace mode from page 1, as a refresh does.
                                    pagenum = 1;
                                    setThread(0);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dialog.cancel();
                                    Toast.makeText(BidUserActivity.this,message ,Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

}
