/*
 * Robolectric tests for the guide's reference screens: the poker-hand list and its animated detail
 * dialog, the rules and tips pickers, the starting-hand chart, and the terms, partners and social
 * web pages. Most tests click a button in the latest picker dialog, then check which activity
 * intent was started and whether the current screen finished. Two pieces of state outlive a single
 * test and are reset after each one. One is the static interstitial timestamp in Utils, which the
 * tests read through reflection to tell whether an ad was shown. The other is the purchase state
 * held by FakeStore.
 */
package com.talsavan.pokerguidehd.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.services.FakeStore;
import com.talsavan.pokerguidehd.services.PaymentService;
import com.talsavan.pokerguidehd.utils.Utils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferenceScreensTest {
    /**
     * Asset URL prefix; every page check compares against this prefix plus the expected file name.
     */
    private static final String P = "file:///android_asset/";

    @After
    public void reset() throws Exception {
        // Zeroed after each test so a timestamp left by one test cannot satisfy another test's
        // greater-than-zero check.
        inter().setLong(null, 0);
        FakeStore.reset();
    }

    /**
     * Reads the field by reflection; setAccessible lets the test read and write it whatever its
     * access modifier.
     */
    private static Field inter() throws Exception {
        Field f = Utils.class.getDeclaredField("lastTimeInterShown");
        f.setAccessible(true);
        return f;
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelled resource makes the assertions
     * compare against 0 rather than throw.
     */
    private static int res(Activity a, String name, String type) {
        return a.getResources().getIdentifier(name, type, a.getPackageName());
    }

    private static String url(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * Returns null when the click started no activity; getNextStartedActivity also consumes the
     * intent it returns.
     */
    private static Intent pick(Activity a, int button) {
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(button).performClick();
        assertFalse(picker.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static void opened(Class<?> screen, Intent intent) {
        // A null intent, from a click that started nothing, fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void handRowsOpenTheirAnimatedDetails() throws Exception {
        PokerHandsActivity a = Robolectric.setupActivity(PokerHandsActivity.class);
        // Order matches the rows from top to bottom; each name builds the hand_ string and
        // drawable ids, the _description string and the _cards art array.
        String[] hands = {"royal_flush", "straight_flush", "quads", "full_house", "flush", "straight",
                "set", "two_pair", "pair", "high_card"};
        // when each card moves, in animation lengths; '-' stays still
        String[] moves = {"43210", "43210", "0000-", "00011", "00000", "43210", "000--", "0011-",
                "00---", "0----"};
        // Base animation; each card's expected start offset is this offset plus its move digit
        // times this duration. For full_house, "00011" gives cards 3 and 4 one extra duration of
        // delay.
        Animation one = AnimationUtils.loadAnimation(a, R.anim.hand_animation);
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.poker_hands_container);
        assertEquals(10, rows.getChildCount());
        for (int i = 0; i < 10; i++) {
            View row = rows.getChildAt(i);
            String h = "hand_" + hands[i];
            TextView title = (TextView) row.findViewById(R.id.hand_title);
            assertEquals(a.getString(res(a, h, "string")), title.getText().toString());
            // Title sizes shrink by one per row, from 24 on the first row to 15 on the tenth.
            assertEquals(24 - i, title.getTextSize(), 0);
            assertEquals(res(a, h, "drawable"),
                    shadowOf(row.findViewById(R.id.hand_image).getBackground()).getCreatedFromResId());

            row.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(title.getText(), ((TextView) d.findViewById(R.id.details_title)).getText());
            assertEquals(a.getString(res(a, h + "_description", "string")),
                    ((TextView) d.findViewById(R.id.description)).getText().toString());
            ViewGroup cards = (ViewGroup) d.findViewById(R.id.hand_container);
            assertEquals(5, cards.getChildCount());
            TypedArray art = a.getResources().obtainTypedArray(res(a, hands[i] + "_cards", "array"));
            for (int c = 0; c < 5; c++) {
                ImageView card = (ImageView) cards.getChildAt(c).findViewById(R.id.img_hand);
                assertEquals(art.getResourceId(c, 0), shadowOf(card.getDrawable()).getCreatedFromResId());
                // Character arithmetic: '-' minus '0' is negative, which selects the no-animation
                // branch.
                int m = moves[i].charAt(c) - '0';
                Animation anim = card.getAnimation();
                if (m < 0) assertNull(anim);
                else assertEquals(one.getStartOffset() + m * one.getDuration(), anim.getStartOffset());
            }
            // Closing the details dialog must record an interstitial time. The test then zeroes it
            // so the next row's check stands on its own.
            d.findViewById(R.id.btn_close).performClick();
            assertFalse(d.isShowing());
            assertTrue(inter().getLong(null) > 0);
            inter().setLong(null, 0);
        }
    }

    @Test
    public void rulesPickerOpensTheOtherGame() {
        // Parallel arrays indexed by game; index i + 1 modulo 3 wraps from Omaha back to Texas.
        Class<?>[] screens = {TexasRulesScreenActivity.class, FCDRulesScreenActivity.class,
                OmahaRulesScreenActivity.class};
        int[] buttons = {R.id.btn_texas_holdem, R.id.btn_five_card_draw, R.id.btn_omaha};
        int[] titles = {R.string.rules_texas_title, R.string.rules_fcd_title, R.string.rules_omaha_title};
        int[] backs = {R.drawable.bg_th_title, R.drawable.bg_fcd_title, R.drawable.bg_omaha_title};
        String[] pages = {"texas_rules", "fcd_rules", "omaha_rules"};
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        for (int i = 0; i < 3; i++) {
            // Opening a rules screen from home leaves home running.
            home.findViewById(R.id.btn_rules).performClick();
            opened(screens[i], pick(home, buttons[i]));
            assertFalse(home.isFinishing());

            // asSubclass gives setupActivity an Activity type from the Class<?> element.
            AbstractRulesScreenActivity a = (AbstractRulesScreenActivity) Robolectric.setupActivity(
                    screens[i].asSubclass(Activity.class));
            assertEquals(a.getString(titles[i]), ((TextView) a.findViewById(R.id.tv_rules_title)).getText());
            assertEquals(backs[i], shadowOf(a.findViewById(R.id.poker_title).getBackground()).getCreatedFromResId());
            assertEquals(P + pages[i] + ".html", url(a, R.id.wvRules));
            // Picking the game already on screen starts nothing and keeps the screen open. Picking
            // the next game opens it and finishes this one.
            a.onRulesIconClick(null);
            assertNull(pick(a, buttons[i]));
            assertFalse(a.isFinishing());
            a.onRulesIconClick(null);
            opened(screens[(i + 1) % 3], pick(a, buttons[(i + 1) % 3]));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void freeTipsOfferThePurchase() {
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        // Without a purchase, only the beginner level opens its screen; the other two open the buy
        // popup.
        for (int level : new int[] {R.id.btn_beginner, R.id.btn_advanced, R.id.btn_pro}) {
            home.findViewById(R.id.btn_tips).performClick();
            opened(level == R.id.btn_beginner ? BeginnerScreenActivity.class : PopupBuyActivity.class,
                    pick(home, level));
        }
        assertFalse(home.isFinishing());

        BeginnerScreenActivity a = Robolectric.setupActivity(BeginnerScreenActivity.class);
        a.onTipsIconClick(null);
        assertNull(pick(a, R.id.btn_beginner));
        a.onTipsIconClick(null);
        opened(PopupBuyActivity.class, pick(a, R.id.btn_advanced));
        // Unlike the rules screens, sending a free user to the buy popup keeps the tips screen
        // open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidUserGetsTipsAndFullPages() {
        // The purchase is registered before home is created. Idling the main looper then runs the
        // posted work before any click.
        FakeStore.bind().owned.add(PaymentService.SKU);
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_tips).performClick();
        opened(AdvancedScreenActivity.class, pick(home, R.id.btn_advanced));
        home.findViewById(R.id.btn_tips).performClick();
        opened(ProScreenActivity.class, pick(home, R.id.btn_pro));
        assertFalse(home.isFinishing());

        ProScreenActivity pro = Robolectric.setupActivity(ProScreenActivity.class);
        pro.onTipsIconClick(null);
        assertNull(pick(pro, R.id.btn_pro));
        pro.onTipsIconClick(null);
        opened(AdvancedScreenActivity.class, pick(pro, R.id.btn_advanced));
        // For a paid user, switching levels from a tips screen finishes the one being left.
        assertTrue(pro.isFinishing());

        ShcScreenActivity shc = Robolectric.setupActivity(ShcScreenActivity.class);
        assertEquals(P + "shc-full.html", url(shc, R.id.wv_shc));
        // The paid chart loads the full page and hides its buy button.
        assertEquals(View.GONE, shc.findViewById(R.id.btn_buyPro).getVisibility());
        TermsScreenActivity terms = Robolectric.setupActivity(TermsScreenActivity.class);
        assertEquals(P + "terms-full.html", url(terms, R.id.wv));
    }

    @Test
    public void freeChartOffersProAndShowsAnAdOnBack() throws Exception {
        ShcScreenActivity a = Robolectric.setupActivity(ShcScreenActivity.class);
        assertEquals(P + "shc.html", url(a, R.id.wv_shc));
        a.findViewById(R.id.btn_buyPro).performClick();
        opened(PopupBuyActivity.class, shadowOf(a).getNextStartedActivity());
        // Going back from the free chart records an interstitial time and finishes the screen.
        a.onBackIconClick(null);
        assertTrue(inter().getLong(null) > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void termsJumpToTheAnchorOnce() {
        String first = P + "terms.html", to = first + "#flop";
        // The url extra carries a fragment. The page is first loaded without it, and the jump
        // happens only after the page finishes.
        TermsScreenActivity a = Robolectric.buildActivity(TermsScreenActivity.class,
                new Intent().putExtra("url", to)).setup().get();
        WebView wv = (WebView) a.findViewById(R.id.wv);
        assertEquals(first, url(a, R.id.wv));
        android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
        client.onPageFinished(wv, first);
        assertEquals("javascript:window.location.hash='flop'", url(a, R.id.wv));
        // The page is reloaded so the last URL is no longer the javascript one. The unchanged URL
        // after the second finish shows the jump runs only once.
        wv.loadUrl(first);
        client.onPageFinished(wv, first);
        assertEquals(first, url(a, R.id.wv));
    }

    @Test
    public void partnersAndSocialPages() {
        PartnersScreenActivity p = Robolectric.setupActivity(PartnersScreenActivity.class);
        assertEquals(P + "partners.html", url(p, R.id.wv));
        WebView wv = (WebView) p.findViewById(R.id.wv);
        // The partners page needs both JavaScript and DOM storage turned on.
        assertTrue(wv.getSettings().getJavaScriptEnabled() && wv.getSettings().getDomStorageEnabled());

        SocialScreenActivity s = Robolectric.buildActivity(SocialScreenActivity.class,
                new Intent().putExtra("url", "https://a.com/")).setup().get();
        wv = (WebView) s.findViewById(R.id.wv_social);
        assertEquals("https://a.com/", url(s, R.id.wv_social));
        // Returning true marks the navigation as handled; the assertion below shows the new
        // address loaded in the same WebView.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://b.com/"));
        assertEquals("https://b.com/", url(s, R.id.wv_social));
    }
}
