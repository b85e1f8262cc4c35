/*
 * Shows the pro tips screen. It sets the title background, loads a tips_pro page from the app
 * assets in the device language, and opens a tips dialog from the tips icon.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talsavan.pokerguidehd.R;

import java.util.Locale;

public class ProScreenActivity extends AbstractTipsScreenActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frm = (FrameLayout) findViewById(R.id.poker_title);
		frm.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_pro_title));
		WebView wvTips = (WebView) findViewById(R.id.wvTips);
		String url = "file:///android_asset/tips_pro.html";
		// Only the language code is compared, so zh loads tips_pro-zh.html and an unlisted
		// language keeps tips_pro.html.
		if (Locale.getDefault().getLanguage()
				.equals(new Locale("ru").getLanguage()))
			url = "file:///android_asset/tips_pro-ru.html";
		else if (Locale.getDefault().getLanguage()
				.equals(new Locale("ko").getLanguage()))
			url = "file:///android_asset/tips_pro-ko.html";
		else if (Locale.getDefault().getLanguage()
				.equals(new Locale("zh").getLanguage()))
			url = "file:///android_asset/tips_pro-zh.html";
		else if (Locale.getDefault().getLanguage()
				.equals(new Locale("es").getLanguage()))
			url = "file:///android_asset/tips_pro-es.html";
		else if (Locale.getDefault().getLanguage()
				.equals(new Locale("de").getLanguage()))
			url = "file:///android_asset/tips_pro-de.html";
		else if (Locale.getDefault().getLanguage()
				.equals(new Locale("fr").getLanguage()))
			url = "file:///android_asset/tips_pro-fr.html";
		else if (Locale.getDefault().getLanguage()
				.equals(new Locale("pt").getLanguage()))
			url = "file:///android_asset/tips_pro-pt.html";
		wvTips.loadUrl(url);
	}

	@Override
	public void onTipsIconClick(View view) {
		// The dialog gets the pro tips type and this activity as parentDialog before it is shown.
		TipsDialog dialog = new TipsDialog(this, R.style.HandDetailsDialogTheme,
				TipsDialog.TIPS_PRO_ACTIVITY_TYPE, this);
		dialog.parentDialog = this;
		dialog.show();
	}
}
