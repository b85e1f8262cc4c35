/*
 * Opens the address from the intent's "url" extra in a WebView and keeps any links followed from
 * that page inside the same WebView.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsavan.pokerguidehd.R;

public class SocialScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String socialUrl = getIntent().getStringExtra("url");
		
		setContentView(R.layout.social_screen);
		
		WebView socialWV = (WebView)findViewById(R.id.wv_social);
		socialWV.setWebViewClient(new SocialWebViewClient());
		socialWV.loadUrl(socialUrl);	
		socialWV.setBackgroundColor(0x000000);
	}
	
	private class SocialWebViewClient extends WebViewClient {
		
		/**
		 * Loading the address here and returning true keeps each link in this WebView instead of
		 * passing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		     view.loadUrl(url);
		     return true;
		}
	}
}
