/*
 * Records a short camera clip and returns its URL to the caller. surfaceChanged opens the camera
 * and starts the preview. The start button calls start, which configures a MediaRecorder from a
 * 480p profile and writes a timestamped .mp4 file to external storage. A background thread counts
 * seconds and posts to the handler, which stops the recording after ten ticks and opens
 * player_Activity with the file path. The player's url is passed back as VoidUrl and this screen
 * finishes, while surfaceDestroyed releases the recorder and the camera.
 */
package com.example.add.Sendout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.SouJiKj.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
public class Viod_1Activity extends Activity implements SurfaceHolder.Callback,
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, View.OnClickListener {

	private SurfaceView mSurfaceview; // 预览的控件
	private ImageView mBtnStartStop;
	private Camera camera;
	private SurfaceHolder mSurfaceHolder;
	private String url; // 播放界面返回的视频URL
	private MediaRecorder mRecorder;
	// 是否已经开始录制的标志位
	private boolean mStartedFlg = false;
	private CamcorderProfile mProfile;
	// 已录制的时间（秒）
	private int time = 0;
	private Intent intent;
	// 更新计时，时间到后结束录制
	private Handler handler = new Handler() {
		// what 1 refreshes the seconds counter. what 2 stops and resets the recorder, clears the
		// state for the next take, and hands the file to the player. The handler is created with
		// the activity, so these view updates run on the main thread. If the surface was destroyed
		// during the take, the recorder is already released: what 2 then only clears the state.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				timeView.setText(time + "s");
				break;
			case 2:
				if (mRecorder != null) {
					mRecorder.stop();
					mRecorder.reset();
				}
				mBtnStartStop.setImageResource(R.drawable.icon5);
				mStartedFlg = false;
				time = 0;
				timeView.setText("8s后自动结束");
				if (mRecorder == null) {
					break; // 录制中离开了界面，录像已放弃
				}
				// 视频录制结束，将视频文件路径传给播放界面
				Intent it = new Intent();
				it.setClass(Viod_1Activity.this, player_Activity.class);

				Bundle bundle = new Bundle();
				bundle.putString("path", path);
				it.putExtras(bundle);
				startActivityForResult(it, 0);
				break;
			default:
				break;
			}
		}
	};
	private TextView timeView;
	/**
	 * Full output file path built in start and handed to the player. It is null when no external
	 * storage is mounted.
	 */
	private String path;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the player's url extra back to the opening screen as VoidUrl with result code 1,
		// then closes this screen.
		try {
			url = data.getStringExtra("url");
			intent=new Intent();
			intent.putExtra("VoidUrl", url);
			setResult(1,intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去除状态栏并且去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_demo2_1);
		timeView = (TextView) findViewById(R.id.textView1);
		mSurfaceview = (SurfaceView) findViewById(R.id.shipin);
		mBtnStartStop = (ImageView) findViewById(R.id.stops);
		mBtnStartStop.setOnClickListener(this);
		// 设置surface
		SurfaceHolder holder = mSurfaceview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		/**
		 * CamcorderProfile是MediaRecorder的录制配置文件，在CamcorderProfile中定义了
		 * 视频录制的分辨率、比特率等信息，这里使用480P的配置文件
		 */
		mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
	}

	// 开始录制
	public void start() {
		// Presses while a take is running are ignored. The flag is cleared again by the handler's
		// what 2.
		if (!mStartedFlg) {
			// After reset the recorder is reused for the next take. It is only recreated after
			// surfaceDestroyed has released it.
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
			}
			// MediaRecorder requires this order: camera and sources, then profile and limits, then
			// output file, then prepare and start. The camera opened in surfaceChanged is unlocked
			// first so the recorder can take it over.
			try {
				// 解锁相机
				camera.unlock();
				// 为录制器设置相机
				mRecorder.setCamera(camera);
				// 设置音频来源
				mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				// 设置视频来源
				mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				// 设置一个CamcorderProfile
				mRecorder.setProfile(mProfile);
				// 设置视频最长录制时间
				mRecorder.setMaxDuration(10000);

				/**
				 * 在SDCard中的TestCameraFile文件夹下保存录制的视频，如果没有则新建该目录
				 */
				path = getSDPath();
				// With no mounted storage nothing is recorded and the flag stays false, so the
				// button can be pressed again.
				if (path != null) {
					File dir = new File(path + "/TestCameraFile");
					if (!dir.exists()) {
						dir.mkdir();
					}
					// The name comes from getDate, giving a path like
					// <root>/TestCameraFile/<yyyyMMddhhmmss>.mp4.
					path = dir + "/" + getDate() + ".mp4";
					// 给录制文件设置路径
					mRecorder.setOutputFile(path);
					// 如果不想旋转拍摄出来的视频就把这行代码去了
					mRecorder.setOrientationHint(90);
					// 准备、开始
					mRecorder.prepare();
					mRecorder.start();
					// 错误和详细信息侦测器
					mRecorder.setOnErrorListener(this);
					mRecorder.setOnInfoListener(this);
					// time is raised before each one-second sleep and each tick posts what 1, so
					// the label shows 1s up to 10s. After the tenth tick the loop ends and posts
					// what 2, which lines up with setMaxDuration(10000).
					new Thread(new Runnable() {

						@Override
						public void run() {
							while (time < 10) {
								try {
									time++;
									Thread.sleep(1000);
									handler.sendEmptyMessage(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							handler.sendEmptyMessage(2);
						}
					}).start();
					// Set only after start succeeded. If anything above throws, the catch leaves
					// the flag false.
					mStartedFlg = true;
					// 录制开始
					mBtnStartStop.setImageResource(R.drawable.progress);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Formats the current time as yyyyMMddhhmmss for use as the video file name.
	 */
	public static String getDate() {
		Calendar ca = Calendar.getInstance();
		// 日期格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		return sdf.format(ca.getTimeInMillis());
	}

	// 判断SD卡是否挂载
	public String getSDPath() {
		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// 获取跟目录
		String sdpath = null;
		if (sdCardExist) {
			sdpath = Environment.getExternalStorageDirectory().toString();
		} else {
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
		}

		return sdpath;
	}

	/**
	 * 当surface的大小发生变化时调用
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The camera is opened here and reused across later size changes. surfaceDestroyed nulls
		// it, so it is reopened when the surface returns.
		if (camera == null) {
			camera = Camera.open();
		}
		try {
			camera.setPreviewDisplay(holder);
			// 按surface的尺寸设置预览控件的大小
			mSurfaceview.setLayoutParams(new LinearLayout.LayoutParams(width,
					height));
		} catch (Exception e) {
			// If the preview can't be attached, the camera is released and set to null, and the
			// preview is not started.
			camera.release();
			camera = null;
			return;
		}
		// Rotates the preview by 90 degrees to match setOrientationHint(90) on the recording.
		camera.setDisplayOrientation(90);
		camera.startPreview();
		mSurfaceHolder = holder;
	}

	/**
	 * 当surface第一次被创建后会立即调用
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceview = (SurfaceView) findViewById(R.id.shipin);
		mSurfaceHolder = holder;
	}

	/**
	 * 当Surface被摧毁前会调用
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceview = null;
		mSurfaceHolder = null;
		// Releasing here ends any take in progress. The handler then finds mRecorder null, so it
		// skips the stop and the player.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stops) {
			start();
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
	}
	/**
	 * Returns result code 0 with an empty Intent. TuoyunActivity then finds no extras and keeps
	 * its earlier paths.
	 */
	@Override
	public void onBackPressed() {
		Intent it=new Intent();
		setResult(0,it);
		finish();
		super.onBackPressed();
	}
}
