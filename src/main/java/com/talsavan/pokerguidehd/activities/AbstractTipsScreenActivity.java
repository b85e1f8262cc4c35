package com.talsavan.pokerguidehd.activities;

import android.os.Bundle;
import android.view.View;

import com.talsavan.pokerguidehd.R;

/**
 * Inflates the tips layout; each subclass sets its title background and page.
 */
public abstract class AbstractTipsScreenActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses look up the title frame and the page view only after super.onCreate, as both
		// live in this layout.
		setContentView(R.layout.tips_screen);
	}

	public abstract void onTipsIconClick(View view);

	public void onBackIconClick(View view) {
		onBackPressed();
	}
}
