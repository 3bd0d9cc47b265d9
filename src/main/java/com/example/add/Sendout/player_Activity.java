/*
 * Previews a recorded video given by the "path" extra and uploads it, then returns the outcome to
 * the caller. onCreate reads the path and sets up the progress dialog, the HTTP client and the
 * surface. The play button builds a MediaPlayer on the surface the first time it is needed, and
 * the upload area posts the file through sectionUpload. Cancel, back, upload failure and success
 * all finish with result code 0, which equals RESULT_CANCELED; only success adds a "url" extra, so
 * the caller must tell the outcome by that extra. The player is released in onDestroy.
 */
package com.example.add.Sendout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.SouJiKj.R;
import com.brasazo.activity.x.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放预览模块
 */
public class player_Activity extends Activity implements View.OnClickListener {
    private SurfaceView surfaceview;
    private MediaPlayer mediaplayer;//播放器
    private ImageView plays,quxiao;
    private LinearLayout ShangChuan;
    private Intent intent;
    private CustomProgressDialog progressDialog;// 加载进度
    private String videoUrl,base;
    private String data;      //视频文件路径
    /**
     * True only while playback runs; the completion listener resets it so the play button can
     * start playback again.
     */
    private boolean isPlay = false;//是否播放
    private File videofiles;    //要上传的视频文件
    private FinalHttp finalHttp;
    private Object obj;
    private static String requestURL = "http://203.0.113.10/transportapi/nInterface.php?id=205";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo3);
        // A horizontal, determinate dialog that touches outside cannot dismiss; it is shown when
        // the upload starts.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        finalHttp = new FinalHttp();
        finalHttp.configTimeout(10000);
        intent = getIntent();
        // Local path of the video; both playback and upload open the file here, so the caller must
        // supply it.
        data = intent.getStringExtra("path");
        plays = (ImageView)findViewById(R.id.plays);
        surfaceview = (SurfaceView)findViewById(R.id.shipin);
        ShangChuan =(LinearLayout) findViewById(R.id.shangchuan);
        quxiao = (ImageView) findViewById(R.id.quxiao);
        plays.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        // The push-buffer type lets MediaPlayer draw into this surface on older Android versions;
        // newer versions set it automatically.
        surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceview.getHolder().setFixedSize(320, 280);//设置分辨率
        surfaceview.getHolder().setKeepScreenOn(true);//保持屏幕常亮

        ShangChuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The dialog shows before the upload. If the file cannot be opened,
                    // sectionUpload throws before any request is sent, and only the stack trace is
                    // printed.
                    progressDialog.show();//显示加载进度框
                    sectionUpload();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.quxiao:   //取消
                // Cancel reports failure the same way as back and a failed upload: result code 0
                // with no url extra.
                Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                intent = new Intent();
                setResult(0, intent);
                finish();
                break;

            case R.id.plays:   //点击播放
                // Clicks are ignored while playing. The first click builds and prepares the
                // player. Later clicks call start again, which after completion replays from the
                // beginning.
                if (isPlay == false) {
                    if (mediaplayer == null) {
                        mediaplayer = new MediaPlayer();
                        mediaplayer.reset();
                        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // This only makes sure the directory exists; the file played is the one at
                        // the path extra.
                        String path = Environment.getExternalStorageDirectory() + "/TestCameraFile";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        videofiles = new File(data);

                        try {
                            mediaplayer.setDataSource(videofiles.getAbsolutePath());
                            mediaplayer.setDisplay(surfaceview.getHolder());
                            // prepare is synchronous and blocks this click handler until the file
                            // is ready. Any error here is printed and isPlay stays false.
                            mediaplayer.prepare();
                            mediaplayer.start();
                            isPlay = true;
                            // 监听播放是否完成
                            mediaplayer
                                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer arg0) {
                                            isPlay = false;
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        mediaplayer.start();

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传视频文件
     * @throws FileNotFoundException
     */
    private void sectionUpload() throws FileNotFoundException {
        String path = Environment.getExternalStorageDirectory() + "/TestCameraFile";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        videofiles = new File(data);
        AjaxParams params = new AjaxParams();
        // The file is sent as a part named "file"; opening it here is what can throw
        // FileNotFoundException.
        params.put("file", videofiles);
        finalHttp.post(requestURL, params, new AjaxCallBack<Object>() {
            // Holds the returned url so the Runnable below can read it.
            private String result;

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                intent = new Intent();
                setResult(0, intent);
                finish();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object t) {
                try {
                    // The response body is parsed as JSON. A body with status 200 and a url
                    // finishes with that url. A body without url throws here even when status is
                    // 200, and it takes the failure path.
                    JSONObject object = new JSONObject(t.toString());
                    result = object.getString("url");
                    // Any status other than 200 is handled as the JSONException below.
                    if (object.getInt("status") == 200) {
                        // The success toast, the result and finish run on the UI thread through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {     //上传成功的提示消息
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "视频上传成功", Toast.LENGTH_LONG).show();
                                intent = new Intent();
                                intent.putExtra("url",result);
                                setResult(0, intent);
                                finish();
                            }
                        });
                    } else {
                        // The server message becomes the exception text, which the catch below
                        // prints.
                        throw new JSONException(object.optString("message"));
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
                    intent = new Intent();
                    setResult(0, intent);
                    finish();
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }
        });

    }

    /**
     * Replaces the default back handling, so leaving by back also sets a result before finishing.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "视频上传失败", Toast.LENGTH_LONG).show();
        intent = new Intent();
        setResult(0, intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen closes. If play was never pressed, no player exists
        // and nothing is released.
        if (mediaplayer != null) {
            mediaplayer.release();
        }
    }

}
