/*
 * Shows the partners page from the app assets in a WebView. Russian devices get the Russian page
 * and every other language gets the default page.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;

import java.util.Locale;

public class PartnersScreenActivity extends ParentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partners_screen);
		((TextView)findViewById(R.id.title_text)).setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
		
		// This is set in onCreate so the base onResume, which runs afterwards, passes it to the
		// banner setup.
		disableBanner = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		String strTypePage = "partners";
		String url ="file:///android_asset/"+strTypePage+".html";
		if(Locale.getDefault().getLanguage().equals(new Locale("ru").getLanguage()))
			url ="file:///android_asset/"+strTypePage+"-ru.html";
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setDomStorageEnabled(true); 
		wv.getSettings().setJavaScriptEnabled(true);
		// Color 0 is fully transparent, so the layout background shows through the page.
		wv.setBackgroundColor(0);
		wv.loadUrl(url);
	}

	public void onBackIconClick(View view) {
		onBackPressed();
	}
}
