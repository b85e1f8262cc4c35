/*
 * Shows the Texas hold'em rules from a local HTML asset chosen by device language. It sets its own
 * title background and text, then loads the asset into wvRules. The rules icon opens RulesDialog
 * marked with TEXAS_PARENT_ACTIVITY_TYPE, so picking another game replaces this screen.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;

import java.util.Locale;

public class TexasRulesScreenActivity extends AbstractRulesScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		FrameLayout frm = (FrameLayout)findViewById(R.id.poker_title);
		frm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_th_title));
		((TextView)findViewById(R.id.tv_rules_title)).setText(R.string.rules_texas_title);
		
		
		WebView wvRules = (WebView)findViewById(R.id.wvRules);

		String url = "file:///android_asset/texas_rules.html";
    	
		// Language codes are checked in order and the first match picks the suffix; for example
		// Spanish loads "texas_rules-es.html", and any language not listed gets the plain page.
		if (Locale.getDefault().getLanguage().equals((new Locale("ru")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-ru.html";
    	}     
		else if (Locale.getDefault().getLanguage().equals((new Locale("ko")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-ko.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("zh")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-zh.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("es")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-es.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("de")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-de.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("fr")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-fr.html";
		}
		else if (Locale.getDefault().getLanguage().equals((new Locale("pt")).getLanguage())) {
    		url = "file:///android_asset/texas_rules-pt.html";
		}
		 
		 //load page
		 wvRules.loadUrl(url);
	}
	
    @Override
    public void onRulesIconClick(View v){
		 // Passing this activity lets the dialog finish it when another game is chosen; choosing
		 // Texas again starts nothing and only closes the dialog.
		 RulesDialog rd = new RulesDialog(this, R.style.HandDetailsDialogTheme, RulesDialog.TEXAS_PARENT_ACTIVITY_TYPE, this);
		 rd.parentDialog = this;
		 rd.show();
	
    }
}
