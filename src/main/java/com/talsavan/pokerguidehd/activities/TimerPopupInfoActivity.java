/*
 * Shows an info popup: a bold title, a WebView with a local HTML help page chosen by device
 * language, and a close button that finishes the activity.
 */
package com.talsavan.pokerguidehd.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;

import java.util.Locale;

public class TimerPopupInfoActivity extends Activity {
	private TextView info_title;
	private WebView wv_info;
	private Button btn_timer_info_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_popup_info);

		info_title = (TextView) findViewById(R.id.timer_popup_info_title);
		Typeface tf = TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE);
		info_title.setTypeface(tf);

		// strTypePage is the base name shared by every variant; the language suffix goes before
		// ".html".
		wv_info = (WebView) findViewById(R.id.timer_popup_wv_info);
		String strTypePage = "timer_info";
		String url = "file:///android_asset/"+strTypePage+".html";
		// Each check compares the device language with the language of a Locale built from the
		// code, so both sides go through the same Locale handling. The first match wins; for
		// example Korean loads "timer_info-ko.html", and any other language keeps the plain page.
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
		wv_info.loadUrl(url);
		// A zero alpha byte makes the WebView background transparent. This runs after loadUrl,
		// which only starts the load.
		wv_info.setBackgroundColor(0x000000);

		btn_timer_info_cancel = (Button) findViewById(R.id.btn_timer_info_cancel);
		btn_timer_info_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult leaves a caller that started this for a result with
				// RESULT_CANCELED.
				finish();
			}
		});
	}
}
