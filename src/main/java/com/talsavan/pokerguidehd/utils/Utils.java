/*
 * Starts activities and manages ads. A banner is hidden for paid users or on request and otherwise
 * loaded. An interstitial is requested at most once every six minutes per process, and the static
 * lastTimeInterShown is shared by all activities for that limit. When gpsDisabled is true, both ad
 * paths do nothing.
 */
package com.talsavan.pokerguidehd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talsavan.pokerguidehd.R;
import com.talsavan.pokerguidehd.services.PaymentService;

public final class Utils {
    public static boolean gpsDisabled = false;
    private static long lastTimeInterShown = 0;

    public static void runGivenActivity(Context parentActivity, Class<?> activity) {
        Intent intent = new Intent(parentActivity, activity);
        parentActivity.startActivity(intent);
    }

    public static void setupBanner(Activity activity, PaymentService paymentService, boolean neverShow) {
        if (!gpsDisabled) {
            AdView banner = (AdView) activity.findViewById(R.id.adView);

            // A banner already set to GONE fails the first test and goes on to loadAd, staying
            // GONE.
            if (banner != null && banner.getVisibility() != View.GONE &&
                    (paymentService.isPaidVersion() || neverShow)) {
                banner.setVisibility(View.GONE);
            } else if (banner != null) {
                AdRequest request = new AdRequest.Builder().build();
                banner.loadAd(request);
            }
        }
    }

    public static void showInterstitial(Activity activity, final PaymentService paymentService) {
        if (!paymentService.isPaidVersion() && !gpsDisabled &&
                (Utils.lastTimeInterShown == 0 || System.currentTimeMillis() - Utils.lastTimeInterShown >= 360000)) {
            final InterstitialAd interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(activity.getResources().getString(R.string.admob_inter_id));
            AdRequest ad = new AdRequest.Builder().build();
            interstitial.loadAd(ad);

            // The ad is shown from the listener only once it has finished loading.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                }
            });

            // The time is recorded when the request is made, so a load that fails still starts the
            // six-minute wait.
            Utils.lastTimeInterShown = System.currentTimeMillis();
        }
    }
}
