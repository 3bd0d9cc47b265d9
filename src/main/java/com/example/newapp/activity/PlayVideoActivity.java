package com.example.newapp.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.easemob.SouJiKj.R;

/**
 * 播放网络视频 (extra "url"), 播放完、出错或返回键时关闭
 */
public class PlayVideoActivity extends Activity {
	private VideoView mVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		mVideo = (VideoView) findViewById(R.id.video_view);
		String url = getIntent().getStringExtra("url");
		if (url == null || url.length() == 0) {
			Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mVideo.setMediaController(new MediaController(this));
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(PlayVideoActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
				finish();
				return true;
			}
		});
		mVideo.setVideoURI(Uri.parse(url));
		mVideo.start();
	}

	@Override
	protected void onDestroy() {
		mVideo.stopPlayback();
		super.onDestroy();
	}
}
