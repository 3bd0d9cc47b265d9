/*
 * Opens the page of one image from HomeActivity.getIm() in a WebView, chosen by the "position"
 * extra, which defaults to 0.
 */
package com.example.newapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.easemob.SouJiKj.R;
import com.example.newapp.bean.Image;

import java.util.List;

public class WebViewActivity extends Activity {
	WebView webView;
	List<Image> images;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		initViewData();
	}

	private void initViewData() {
		webView = (WebView) findViewById(R.id.web_view);
		images = HomeActivity.getIm();
		int position = getIntent().getIntExtra("position", 0);
		// A position outside the list makes List.get throw.
		url = images.get(position).getUrl();
		System.out.println(url);
		webView.loadUrl(url);
	}
}
