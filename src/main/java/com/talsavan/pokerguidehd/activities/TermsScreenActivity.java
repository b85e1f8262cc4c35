/*
 * Shows the terms page, a local HTML asset chosen by paid status and device language, in a
 * WebView, and can move to a section named by the intent's "url" extra. onCreate stores that extra
 * in anchorUrl, and onResume builds and loads the asset address. When that page finishes loading,
 * TermsWebViewClient loads anchorUrl once and sets the location hash to the part after '#'. It
 * then clears anchorUrl.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;

import java.util.Locale;

public class TermsScreenActivity extends ParentActivity {

	/**
	 * Null when no section is requested. It is reset to null after its first use, so later page
	 * loads don't repeat the jump.
	 */
	private String anchorUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_screen);
		
		TextView title = ((TextView) findViewById(R.id.title_text));
		title.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
		
		String url = getIntent().getStringExtra("url");
		if (url!=null) {
			anchorUrl = url;
		} else {
			anchorUrl = null;
		}
		
		disableBanner = true;
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	String strTypePage = "terms";
    	if(ps.isPaidVersion()) {
    		strTypePage = "terms-full";
    	}

    	// Built as "terms" or "terms-full" plus an optional language suffix; for example a free
    	// user with Russian gets "terms-ru.html".
    	String urlToLoad = "file:///android_asset/"+strTypePage+".html";
    	if (Locale.getDefault().getLanguage().equals((new Locale("ru")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-ru.html";
    	}     
		else if (Locale.getDefault().getLanguage().equals((new Locale("ko")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-ko.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("zh")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-zh.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("es")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-es.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("de")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-de.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("fr")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-fr.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("pt")).getLanguage())) {
    		urlToLoad = "file:///android_asset/"+strTypePage+"-pt.html";
		}
		 
		WebView wv = (WebView)findViewById(R.id.wv);
		wv.setBackgroundColor(0x000000);
		wv.setWebViewClient(new TermsWebViewClient());
		wv.loadUrl(urlToLoad);
    }
    
    private class TermsWebViewClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Loading anchorUrl leads to another onPageFinished call; clearing anchorUrl below
			// keeps that call from loading it again.
			if (anchorUrl!=null) {
				WebView wv = (WebView)findViewById(R.id.wv);
				wv.loadUrl(anchorUrl);
				// Only a '#' after the first character counts. For "a#b", found is 1 and parts[1]
				// is "b", which becomes window.location.hash.
				int found = anchorUrl.indexOf("#");
				if (found>0) {
					String[] parts = anchorUrl.split("#");
					view.loadUrl("javascript:window.location.hash='"+parts[1]+"'");
				}
				anchorUrl = null;
			}
			
		}
	}

    public void onBackIconClick(View view){
        onBackPressed();
    }
}
