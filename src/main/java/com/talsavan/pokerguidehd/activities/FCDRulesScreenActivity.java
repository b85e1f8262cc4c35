/*
 * Fills the shared rules screen for five card draw. After the base class has set the layout and
 * title font, this screen sets the title background and text, then loads the rules page for the
 * default locale's language; the rules icon opens the rules picker dialog.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;

import java.util.Locale;

/**
 * Sets up the shared rules screen with the five card draw title, background and localized rules page.
 */
public class FCDRulesScreenActivity extends AbstractRulesScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These lookups depend on super.onCreate having set the rules layout; called any earlier,
		// they would return null.
		FrameLayout frm = (FrameLayout)findViewById(R.id.poker_title);
		frm.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_fcd_title));

		TextView title = (TextView) findViewById(R.id.tv_rules_title);
		title.setText(R.string.rules_fcd_title);

		WebView wvRules = (WebView)findViewById(R.id.wvRules);
		String url ="file:///android_asset/fcd_rules.html";
		// The chain tests seven language codes in turn and stops at the first match. Any other
		// language, English included, keeps the default page.
		if(Locale.getDefault().getLanguage().equals(new Locale("ru").getLanguage()))
			url ="file:///android_asset/fcd_rules-ru.html";
		else if(Locale.getDefault().getLanguage().equals(new Locale("ko").getLanguage()))
			url ="file:///android_asset/fcd_rules-ko.html";
		else if(Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage()))
			url ="file:///android_asset/fcd_rules-zh.html";
		else if(Locale.getDefault().getLanguage().equals(new Locale("es").getLanguage()))
			url ="file:///android_asset/fcd_rules-es.html";
		else if(Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage()))
			url ="file:///android_asset/fcd_rules-de.html";
		else if(Locale.getDefault().getLanguage().equals(new Locale("fr").getLanguage()))
			url ="file:///android_asset/fcd_rules-fr.html";
		else if(Locale.getDefault().getLanguage().equals(new Locale("pt").getLanguage()))
			url ="file:///android_asset/fcd_rules-pt.html";
		wvRules.loadUrl(url);
	}

	@Override
	public void onRulesIconClick(View view) {
		// The five card draw type passed here differs from the home screen's
		// HOME_PARENT_ACTIVITY_TYPE, so the same dialog class serves both callers; parentDialog is
		// set before show.
		RulesDialog dialog = new RulesDialog(this, R.style.HandDetailsDialogTheme, RulesDialog.FCD_PARENT_ACTIVITY_TYPE, this);
		dialog.parentDialog = this;
		dialog.show();
	}
}
