/*
 * Plays the Google Play billing service in Robolectric tests, and the test steers its answers
 * through the public fields. bind() registers a new instance as the service the app receives when
 * it binds the named store component. After that, owned feeds getPurchases, price feeds
 * getSkuDetails and buyResponse sets the code that getBuyIntent returns. lastPayload keeps the
 * payload the app sent. reset() clears PaymentService's static paid state and price by reflection,
 * so a test starts unpaid whatever an earlier test did.
 */
package com.talsavan.pokerguidehd.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A Google Play store of the test's own: bound through Robolectric where the app binds the store,
 * it answers with what the test puts in it. reset() leaves the app unpaid for the next test.
 */
public class FakeStore extends IInAppBillingService.Stub {
    /**
     * Each entry goes to the app as one purchase item; getPurchases sends a copy, so changes made
     * later don't alter an answer already given.
     */
    public final ArrayList<String> owned = new ArrayList<String>();
    public String price;
    public int buyResponse = 0;
    public String lastPayload;

    public static FakeStore bind() {
        FakeStore store = new FakeStore();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    public static void reset() throws Exception {
        java.lang.reflect.Field paid = PaymentService.class.getDeclaredField("IS_FULL");
        paid.setAccessible(true);
        // The target is null because the fields are static; if PaymentService renames either
        // field, getDeclaredField throws NoSuchFieldException.
        paid.set(null, false);
        java.lang.reflect.Field price = PaymentService.class.getDeclaredField("fullVersionPrice");
        price.setAccessible(true);
        price.set(null, null);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        lastPayload = payload;
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", buyResponse);
        // The intent is added even when buyResponse is an error code, and its action is "buy."
        // plus the SKU, so a test can tell which item was asked for.
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("buy." + sku), PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
        return answer;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        ArrayList<String> details = new ArrayList<String>();
        // While price is null the details list stays empty, so the app is given no price at all.
        if (price != null) {
            details.add("{\"productId\":\"" + PaymentService.SKU + "\",\"price\":\"" + price + "\"}");
        }
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }
}
