/*
 * Sets up the launcher menu in onCreate: the layout, the title and button fonts, and the rate
 * button's visibility from the flag stored in Settings. Each click handler then opens one
 * destination: a new activity through Utils.runGivenActivity, a rules or tips dialog over this
 * screen, the social screen with its address as an extra, or the market page.
 */
package com.talsavan.pokerguidehd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.Settings;
import com.talsavan.pokerguidehd.utils.TypefaceProvider;
import com.talsavan.pokerguidehd.utils.Utils;

/**
 * The launcher screen: one button for each part of the guide, and a rate button that is shown
 * until the user has rated the app.
 */
public class HomeScreenActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);

		((TextView) findViewById(R.id.title_text)).setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_BOLD_TYPEFACE));
		LinearLayout buttons = (LinearLayout) findViewById(R.id.home_buttons);
		// Every child of the button row is cast to Button, so putting any other kind of view in
		// that row would throw ClassCastException here.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			((Button) buttons.getChildAt(i)).setTypeface(TypefaceProvider.getTypeface(TypefaceProvider.ROBO_COND_TYPEFACE));
		}
		// The flag is read only on create; a screen that is already open keeps the button until
		// onRateClick hides it.
		if (Settings.isUserRated()) {
			findViewById(R.id.btn_rate).setVisibility(View.GONE);
		}
	}

	public void onPlayClick(View view) {
		Utils.runGivenActivity(this, PlayActivity.class);
	}

	public void onPokerHandsClick(View view) {
		Utils.runGivenActivity(this, PokerHandsActivity.class);
	}

	public void onRulesClick(View view) {
		// Rules and tips open as dialogs over this screen rather than as new activities, each
		// given the home type constant.
		new RulesDialog(this, R.style.HandDetailsDialogTheme, RulesDialog.HOME_PARENT_ACTIVITY_TYPE, this).show();
	}

	public void onTipsClick(View view) {
		new TipsDialog(this, R.style.HandDetailsDialogTheme, TipsDialog.TIPS_HOME_ACTIVITY_TYPE, this).show();
	}

	public void onShcClick(View view) {
		Utils.runGivenActivity(this, ShcScreenActivity.class);
	}

	public void onTermsClick(View view) {
		Utils.runGivenActivity(this, TermsScreenActivity.class);
	}

	public void onTimerClick(View view) {
		Utils.runGivenActivity(this, TimerScreenActivity.class);
	}

	public void onPartnersClick(View view) {
		Utils.runGivenActivity(this, PartnersScreenActivity.class);
	}

	public void onSocialClick(View view) {
		Intent intent = new Intent(this, SocialScreenActivity.class);
		// The address goes to the social screen as the "url" extra, taken from a string resource.
		intent.putExtra("url", getString(R.string.social_url));
		startActivity(intent);
	}

	public void onRateClick(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.MARKET_URL + getPackageName())));
		// The flag is stored as soon as the market is opened, whether or not a rating is actually
		// left, and the button is hidden at once rather than on the next create.
		Settings.setUserRated(true);
		view.setVisibility(View.GONE);
	}
}
