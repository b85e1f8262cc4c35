/*
 * For each of eight language codes, sets the default locale, starts every listed screen, reads the
 * URL last loaded into its web view, and opens that path from the assets. A page that is missing
 * in any language fails with an IOException.
 */
package com.talsavan.pokerguidehd.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.talsavan.pokerguidehd.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** Each page a screen loads, in each language the screens pick, is in the assets. */
    @Test
    public void everyScreenFindsItsPageInEveryLanguage() throws Exception {
        Class<?>[] screens = {TexasRulesScreenActivity.class, OmahaRulesScreenActivity.class,
                FCDRulesScreenActivity.class, BeginnerScreenActivity.class, AdvancedScreenActivity.class,
                ProScreenActivity.class, ShcScreenActivity.class, TermsScreenActivity.class,
                PartnersScreenActivity.class, PopupBuyActivity.class, TimerPopupInfoActivity.class};
        // Entries match the screens by index; each is the id of the web view in that screen's
        // layout.
        int[] views = {R.id.wvRules, R.id.wvRules, R.id.wvRules, R.id.wvTips, R.id.wvTips, R.id.wvTips,
                R.id.wv_shc, R.id.wv, R.id.wv, R.id.popup_wv_buy, R.id.timer_popup_wv_info};
        Locale saved = Locale.getDefault();
        try {
            for (String lang : new String[] {"en", "ru", "ko", "zh", "es", "de", "fr", "pt"}) {
                // The screens read Locale.getDefault() in onCreate, so the locale must be set
                // before each one is started.
                Locale.setDefault(new Locale(lang));
                for (int i = 0; i < screens.length; i++) {
                    Activity a = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
                    String url = shadowOf((WebView) a.findViewById(views[i])).getLastLoadedUrl();
                    a.getAssets().open(url.replace("file:///android_asset/", "")).close();
                }
            }
        } finally {
            // Restoring the saved default keeps the changed locale from carrying into later tests.
            Locale.setDefault(saved);
        }
    }
}
