/*
 * Shows one bidder's details and avatar. onCreate binds the text views, reads the ids from the
 * intent and calls setThread, which posts them and sends message 1 once the answer has a data
 * object. Message 1 stores that object in maps, and getView fills the eleven fields and starts
 * DownImage. DownImage keeps the avatar as a file under the Download folder, named by the last
 * part of its URL, and sends message 2. Message 2 decodes the file at a suitable size and shows it
 * as a round image.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.example.newstool.FileOperateTool;
import com.example.newstool.HttpUtil;
import com.example.newstool.ImageUtil;
import com.example.newstool.PathUtil;
import com.example.newstool.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 竞标用户详情
 */
public class BidUser_GRXXActivity extends Activity {
    /**
     * Whole parsed answer, written on the worker thread before message 1 is sent and read in the
     * handler.
     */
    private Map<String, Object> map;
    private String orderid = "";     //竞标ID
    private String goodsid = "";
    private String userid = "";
    /**
     * Local avatar path, set in DownImage before message 2 is sent.
     */
    private String imagePath;
    private ImageUtil imageUtil;
    private TextView ChengJiao;

    /**
     * Indexes 0 to 10 follow the order of the keys read in getView.
     */
    private TextView[] tv = new TextView[11];

    private ImageView avaurl;
    private String avatrUrl;
    private Map<String,Object> maps;

    /**
     * Folder where downloaded avatars are kept and looked up by file name.
     */
    private String imagesDir = PathUtil.getExternalStorageDirectory(this)
            + "/"
            + "Download" + "/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grxx);
        setView();
        Intent it = getIntent();
        orderid = it.getStringExtra("orderid");
        goodsid = it.getStringExtra("goodsid");
        userid = it.getStringExtra("userid");
        setThread();
    }

    // 获取信息
    private void getView() {
        // String concatenation turns an absent key into the text "null"; for example, a missing
        // email shows "null" in tv[8].
        tv[0].setText("" + maps.get("linkman"));
        tv[1].setText("" + maps.get("phone"));
        tv[2].setText("" + maps.get("price"));
        tv[3].setText("" + maps.get("username"));
        tv[4].setText("" + maps.get("mobile"));
        tv[5].setText("" + maps.get("gender"));
        tv[6].setText("" + maps.get("state"));
        tv[7].setText("" + maps.get("city"));
        tv[8].setText("" + maps.get("email"));
        tv[9].setText("" + maps.get("weChatStr"));
        tv[10].setText("" + maps.get("user_id"));
        // The avatar URL must be set before DownImage starts, because the download thread reads
        // this field.
        avatrUrl = (String) maps.get("avatr");
        DownImage();
    }

    /**
     * Message 1 means the profile arrived and message 2 means the avatar file is ready; both are
     * handled on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    maps = (Map<String, Object>)map.get("data");
                    Log.i("结果！！",""+maps);
                    getView();
                    break;
                case 2:
                    showImage();
                    break;
            }
        }

        ;
    };

    /**
     * Any decoding failure leaves the avatar view as it was.
     */
    protected void showImage() {
        Bitmap im;
        try {
            im = imageUtil.loadBig2SuitableImage(imagePath);
            initUserImg(im);
        } catch (Exception e) {
        }
    }

    /**
     * 设置用户头像
     */
    private void initUserImg(Bitmap im) {
        if (avaurl == null)
            avaurl = (ImageView) findViewById(R.id.BidUser_image);

        // The round bitmap is set both as the background, made fully transparent, and as the
        // image.
        avaurl.setBackgroundDrawable(new BitmapDrawable(Util.toRoundBitmap(im)));
        avaurl.getBackground().setAlpha(0);
        avaurl.setImageBitmap(Util.toRoundBitmap(im));
    }

    private void DownImage() {
        new Thread() {
            public void run() {
                try {
                    // Everything after the last slash becomes the file name: ".../a/b.png" gives
                    // "b.png". A URL without a slash gives -1 + 1 = 0, so the whole string is
                    // used.
                    int end = avatrUrl.lastIndexOf("/") + 1;
                    String imgname = avatrUrl.substring(end);
                    imagePath = imagesDir + imgname;
                    File imageFile = new File(imagePath);
                    // Only a missing file is downloaded; a file with the same name is reused even
                    // if it came from a different URL.
                    if (!imageFile.exists()) {
                        InputStream inputStream = HttpUtil.getDwonload(avatrUrl);
                        FileOperateTool.saveFileByFileInputAndOutputStream(
                                inputStream, imagePath);
                    }
                    // The ready signal is sent for a fresh download and for a cached file alike.
                    handler.sendEmptyMessage(2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * Only the back control is handled, and it closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BidUserBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Posts the quote id and user id. On any failure, or an answer without a data object, nothing
     * is sent to the handler and the fields stay blank.
     */
    private void setThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("quote_id", orderid);
                    m.put("userid", userid);
                    String json = HttpUtil.postRequesta(
                            "http://203.0.113.10/transportapi/nInterface.php?id=117", m);
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    map = gson.fromJson(json, type);
                    if (map != null && map.get("data") != null) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Must run before getView, since it fills the tv array and creates the imageUtil that
     * showImage uses.
     */
    private void setView() {
        imageUtil = new ImageUtil(this);
        tv[0] = (TextView) findViewById(R.id.BidUserName_tv);
        tv[1] = (TextView) findViewById(R.id.BidPhone_tv);
        tv[2] = (TextView) findViewById(R.id.BidMoney_tv);
        tv[3] = (TextView) findViewById(R.id.UserName_tv);
        tv[4] = (TextView) findViewById(R.id.UserPhone_tv);
        tv[5] = (TextView) findViewById(R.id.UserGender_tv);
        tv[6] = (TextView) findViewById(R.id.UserProvince_tv);
        tv[7] = (TextView) findViewById(R.id.UserCity_tv);
        tv[8] = (TextView) findViewById(R.id.UserEmail_tv);
        tv[9] = (TextView) findViewById(R.id.UserWechat_tv);
        tv[10] =(TextView) findViewById(R.id.BidUser_ID);
        avaurl = (ImageView) findViewById(R.id.BidUser_image);
        ChengJiao = (TextView) findViewById(R.id.BidChengJiao_tv);
    }
}
