/*
 * Subclasses must call super.onCreate first, because the title view and web view they look up
 * exist only once this layout is set.
 */
package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;

/**
 * Inflates the rules layout; each subclass sets its title, title background and page.
 */
public abstract class AbstractRulesScreenActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting the font here means each subclass only changes the title's text and background.
		setContentView(R.layout.rules_screen);
		((TextView) findViewById(R.id.tv_rules_title)).setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE));
	}

	public abstract void onRulesIconClick(View view);

	public void onBackIconClick(View view) {
		onBackPressed();
	}
}
