/*
 * Drives HomeScreenActivity under Robolectric. Each menu button is clicked and the intent it
 * started, or the dialog it showed, is checked. The rate button is checked across two activity
 * instances through the stored rating flag, which is cleared after each test.
 */
package com.talsavan.pokerguidehd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.utils.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    /**
     * Clears the rating that rateOpensTheMarketOnceAndStaysHidden stores through Settings, so the
     * rate button starts out visible in the next test.
     */
    @After
    public void forgetRating() {
        Settings.setUserRated(false);
    }

    /**
     * Clicks the view and returns the next intent the activity started, or null if the click
     * started none, which would make the callers fail on getComponent or getAction.
     */
    private Intent press(HomeScreenActivity home, int button) {
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreenOrPicker() {
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        // The button and screen arrays are matched by index; a button added to one must be added
        // to the other at the same position.
        int[] buttons = {R.id.btn_play, R.id.btn_poker_hands, R.id.btn_shc, R.id.btn_terms,
                R.id.btn_timer, R.id.btn_partners, R.id.btn_social};
        Class<?>[] screens = {PlayActivity.class, PokerHandsActivity.class, ShcScreenActivity.class,
                TermsScreenActivity.class, TimerScreenActivity.class, PartnersScreenActivity.class,
                SocialScreenActivity.class};
        Intent opened = null;
        for (int i = 0; i < buttons.length; i++) {
            opened = press(home, buttons[i]);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        // Only the last intent is checked for the "url" extra, since the social button comes last
        // in the array.
        assertEquals(home.getString(R.string.social_url), opened.getStringExtra("url"));

        // Rules and tips start no activity, so they are checked through the latest dialog instead.
        home.findViewById(R.id.btn_rules).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RulesDialog);
        home.findViewById(R.id.btn_tips).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
    }

    @Test
    public void rateOpensTheMarketOnceAndStaysHidden() {
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_rate).getVisibility());

        Intent market = press(home, R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The expected address is the market prefix followed by the app's package name.
        assertEquals("market://details?id=com.talsavan.pokerguidehd", market.getDataString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_rate).getVisibility());
        // The flag is read straight from the "settings" preferences file under the key
        // "user_rated", which pins the storage format Settings uses.
        assertTrue(home.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("user_rated", false));

        // A fresh activity must read the stored flag and hide the button from the start.
        HomeScreenActivity again = Robolectric.setupActivity(HomeScreenActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.btn_rate).getVisibility());
    }
}
