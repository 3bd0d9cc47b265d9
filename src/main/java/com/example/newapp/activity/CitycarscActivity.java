/*
 * Shows the details of one same-city vehicle listing taken from the list that
 * SameCityCarscActivity.getMap returns. The intent's position picks the row, and its fields fill
 * the text views. The phone number is read before the call dialog is built, and tapping cars_dd
 * shows that dialog. Static getters and setters expose a user map and an image path.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.example.newapp.adapter.DialogActivity;
import com.example.newstool.ImageUtil;
import com.example.newstool.PathUtil;

import java.util.List;
import java.util.Map;

/**
 * 同城车源详情
 */
public class CitycarscActivity extends Activity {
    /**
     * Rows shared from SameCityCarscActivity; one of them is shown here.
     */
    List<Map> maps;
    Map map;
    TextView cars_cd;
    TextView cars_md;
    TextView cars_ch;
    LinearLayout cars_dd;
    TextView cars_name;
    TextView cars_phone;
    TextView cars_time;
    ImageView cars_back;
    TextView cars_ms;
    String imageurl;
    /**
     * One-based index from the intent. For example, position 3 selects maps.get(2).
     */
    int position;
    String phone,user_id;
    private DialogActivity dialog;
    /**
     * Static fields are shared by every instance, and the instance setters below write them.
     */
    static Map UserMap;
    private static String imagePath;
    private ImageUtil imageUti;
    private Bitmap bitmap;
    private final String imagesDir = PathUtil.getExternalStorageDirectory(this)
            + "/"
            + "Download" + "/";
    String title="电话通讯";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samecity_carsc);
        Intent intent=getIntent();
        maps=SameCityCarscActivity.getMap();
        if(intent.hasExtra("position")) {
            this.position=intent.getIntExtra("position", 0);
            // The selected row is taken only when the intent carries a position.
            map=maps.get(position-1);
        }
        user_id=(String)map.get("userid");
        // the call dialog needs the phone number before it is built
        phone=(String)map.get("phone");
        initViewdialog();
        initViewData();
    }

    private void initViewData() {
        cars_cd=(TextView)findViewById(R.id.cars_cd);
        cars_md=(TextView)findViewById(R.id.cars_md);
        cars_ch=(TextView)findViewById(R.id.cars_ch);
        cars_name=(TextView)findViewById(R.id.cars_name);
        cars_phone=(TextView)findViewById(R.id.cars_phone);
        cars_dd=(LinearLayout)findViewById(R.id.cars_dd);
        cars_time=(TextView)findViewById(R.id.cars_time);
        cars_ms=(TextView)findViewById(R.id.cars_ms);
        cars_back=(ImageView) findViewById(R.id.cars_back);
        // The phone is read again here because it is also shown in cars_phone.
        phone=(String)map.get("phone");
        cars_cd.setText(""+map.get("depart"));
        cars_md.setText(""+map.get("purpose"));
        cars_ch.setText(""+map.get("carno"));
        cars_name.setText(""+map.get("carhost"));
        cars_phone.setText(phone);
        cars_time.setText(""+map.get("createtime"));
        cars_ms.setText(""+map.get("cardescribe"));
        // The dialog was built in initViewdialog with the phone and title, so it shows that
        // number.
        cars_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        cars_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The phone value is passed in at construction; a later change to phone does not reach this
     * dialog.
     */
    private void initViewdialog() {
        dialog=new DialogActivity(this,R.style.MyDialog,phone,title);
    }
    /**
     * Asks for confirmation and then starts an ACTION_CALL intent for the number, which Android
     * only allows with the CALL_PHONE permission.
     */
    private void showdialog(String phone) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("是否用电话进行联系");
        builder.setMessage(phone);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    public static Map getUserMap() {
        return UserMap;
    }

    /**
     * An instance method writes the static field, so the value is seen by every instance and by
     * getUserMap.
     */
    public void setUserMap(Map userMap) {
        UserMap = userMap;
    }

    public static String getImagePath() {
        return imagePath;
    }

    /**
     * An instance method writes the static field that getImagePath returns.
     */
    public void setImagePath(String imagePath) {
        CitycarscActivity.imagePath = imagePath;
    }
}
