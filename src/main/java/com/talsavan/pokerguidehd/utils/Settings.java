/*
 * Keeps a cached "user rated" flag that mirrors a boolean in the private "settings"
 * SharedPreferences file. It also picks an analytics key string by the current billing type. Until
 * initialize runs, isUserRated reports false whatever is stored.
 */
package com.talsavan.pokerguidehd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsavan.pokerguidehd.Application;
import com.talsavan.pokerguidehd.services.PaymentService;

public class Settings {
    public static final String MARKET_URL = "market://details?id=";
    private static final String PREFS_NAME = "settings";
    private static final String KEY_USER_RATED = "user_rated";

    private static boolean userRated = false;

    /**
     * Amazon and Samsung billing each get their own key, and any other billing type gets the
     * default one.
     */
    public static String getFlurryCode() {
        return PaymentService.currentBillingType == PaymentService.BillingType.Amazon
                ? "FLURRY_API_KEY_AMAZON"
                : PaymentService.currentBillingType == PaymentService.BillingType.Samsung
                    ? "FLURRY_API_KEY_SAMSUNG"
                    : "FLURRY_API_KEY_DEFAULT";
    }

    public static void initialize() {
        // The cached value serves as the default, so a flag never stored stays false.
        userRated = getPreferences().getBoolean(KEY_USER_RATED, userRated);
    }

    public static boolean isUserRated() {
        return userRated;
    }

    /**
     * The cache is updated first, then commit() writes to disk synchronously on the calling
     * thread.
     */
    public static void setUserRated(boolean userRated) {
        Settings.userRated = userRated;
        getPreferences().edit().putBoolean(KEY_USER_RATED, userRated).commit();
    }

    private static SharedPreferences getPreferences() {
        return Application.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
