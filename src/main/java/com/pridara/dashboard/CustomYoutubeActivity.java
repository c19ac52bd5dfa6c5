package com.pridara.dashboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.pridara.pridara.R;

/**
 * Plays the YouTube video named by the KEY_VIDEO_ID extra in a WebView, from its embed address.
 */
public class CustomYoutubeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_youtube_activity);
		getSupportActionBar().hide();
		WebView webView = (WebView) findViewById(R.id.web_video);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("KEY_VIDEO_ID") + "?autoplay=1");
	}
}
