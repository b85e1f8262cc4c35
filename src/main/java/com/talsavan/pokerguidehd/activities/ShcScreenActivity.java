/*
 * Shows a screen titled shc_button_title whose body is a local HTML asset in a WebView, chosen by
 * paid status and device language. Each onResume checks ps.isPaidVersion() again. It then hides
 * the buy-pro button for the paid version, or wires it to open PopupBuyActivity, and loads the
 * page. Going back, by the system key or the header icon, calls Utils.showInterstitial before the
 * screen is left.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

import java.util.Locale;

public class ShcScreenActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shc_screen);
		
		TextView title = ((TextView) findViewById(R.id.title_text));
		title.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
		title.setText(R.string.shc_button_title);
		
		disableBanner = true;
	}	
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Base asset name, "shc" or "shc-full" for the paid version; a language suffix may be
    	// added to it below.
    	String strTypePage = "shc";
    	if (ps.isPaidVersion()) {
    		strTypePage = "shc-full";
    	}
		
    	// Pro button
    	Button btnPro = (Button)findViewById(R.id.btn_buyPro);
    	if (btnPro!=null && ps.isPaidVersion()) {
        	if (btnPro.getVisibility()!=View.GONE) {
        		btnPro.setVisibility(View.GONE);
        	} 
    	}	
    	else {
        	btnPro.setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
    		btnPro.setOnClickListener(new View.OnClickListener() {       		
	            public void onClick(View v) {
	            	Utils.runGivenActivity(v.getContext(), PopupBuyActivity.class);
	            } 
        	});
    	}

    	String url = "file:///android_asset/"+strTypePage+".html";
    	// The first of seven language codes that matches adds its suffix; for example German gives
    	// "shc-full-de.html" for a paid user. Any other language keeps the plain page.
    	if (Locale.getDefault().getLanguage().equals((new Locale("ru")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-ru.html";
    	}
		else if (Locale.getDefault().getLanguage().equals((new Locale("ko")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-ko.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("zh")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-zh.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("es")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-es.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("de")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-de.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("fr")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-fr.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("pt")).getLanguage())) {
    		url = "file:///android_asset/"+strTypePage+"-pt.html";
		}
		 
		 // load page
		 WebView wv = (WebView)findViewById(R.id.wv_shc);
		 wv.setWebViewClient(new WebViewClient());
		 wv.loadUrl(url);	
		 // 0x000000 has a zero alpha byte, so the WebView background is transparent.
		 wv.setBackgroundColor(0x000000);
    }
	
    /**
     * Click handler that takes the clicked View and routes through onBackPressed, so the
     * interstitial shows here too.
     */
    public void onBackIconClick(View view){
        onBackPressed();
    }
	
	@Override
	public void onBackPressed() {
		// Called before super.onBackPressed(), while this activity has not yet been finished.
		Utils.showInterstitial(this, ps);
		
		super.onBackPressed();
	}
}
