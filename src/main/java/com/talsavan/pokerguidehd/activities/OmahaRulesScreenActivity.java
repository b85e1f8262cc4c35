/*
 * Shows the Omaha rules screen. It sets the title background and text, loads a rules page from the
 * app assets into a WebView in the device language, and opens a rules dialog from the rules icon.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;

import java.util.Locale;

public class OmahaRulesScreenActivity extends AbstractRulesScreenActivity {
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FrameLayout frm = (FrameLayout)findViewById(R.id.poker_title);
		frm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_omaha_title));
        
		TextView title = (TextView) findViewById(R.id.tv_rules_title);
		title.setText(R.string.rules_omaha_title);
		
		WebView wvRules = (WebView)findViewById(R.id.wvRules);
		String url ="file:///android_asset/omaha_rules.html";
        // Only the language code is compared, so any region matches. For example, de-AT loads
        // omaha_rules-de.html, while a language outside the seven listed, such as it, keeps
        // omaha_rules.html.
        if(Locale.getDefault().getLanguage().equals(new Locale("ru").getLanguage()))
        	url ="file:///android_asset/omaha_rules-ru.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("ko").getLanguage()))
        	url ="file:///android_asset/omaha_rules-ko.html"; 
        else if(Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage()))
        	url ="file:///android_asset/omaha_rules-zh.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("es").getLanguage()))
        	url ="file:///android_asset/omaha_rules-es.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage()))
        	url ="file:///android_asset/omaha_rules-de.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("fr").getLanguage()))
        	url ="file:///android_asset/omaha_rules-fr.html";
        else if(Locale.getDefault().getLanguage().equals(new Locale("pt").getLanguage()))
        	url ="file:///android_asset/omaha_rules-pt.html";
        wvRules.loadUrl(url);
	}

    @Override
    public void onRulesIconClick(View view) {
    	// The dialog is built with the Omaha parent type and is given this activity as
    	// parentDialog before it is shown.
    	RulesDialog dialog = new RulesDialog(this, R.style.HandDetailsDialogTheme, RulesDialog.OMAHA_PARENT_ACTIVITY_TYPE, this);
		dialog.parentDialog = this;
		dialog.show();
	}
    
}
