/*
 * Drives PopupBuyActivity through the Google, Amazon and Samsung purchase flows. The result is
 * judged by whether the pkgmscdto file exists and by isPaidVersion. Google purchases go through
 * FakeStore, whose owned set, price, buy response and last payload each test sets or reads. Amazon
 * answers are passed to AmazonPurchasingObserver directly, and Samsung results arrive through
 * callOnActivityResult. Static state in FakeStore, PaymentService and Utils is reset after each
 * test, so the billing type, the Samsung helper and the interstitial time do not carry over.
 */
package com.talsavan.pokerguidehd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talsavan.pokerguidehd.R;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.Receipt;
import com.talsavan.pokerguidehd.services.AmazonPurchasingObserver;
import com.talsavan.pokerguidehd.services.FakeStore;
import com.talsavan.pokerguidehd.services.PaymentService;
import com.talsavan.pokerguidehd.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PopupBuyActivityTest {

    @After
    public void reset() throws Exception {
        FakeStore.reset();
        PaymentService.currentBillingType = PaymentService.BillingType.Google;
        // lastTimeInterShown is static, so reflection writes it with a null target.
        field(Utils.class, "lastTimeInterShown").set(null, 0L);
        field(PaymentService.class, "mSamsungIapHelper").set(null, null);
    }

    /**
     * Makes a private field reachable; callers pass null as the target for static fields.
     */
    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static ActivityController<PopupBuyActivity> open() {
        ActivityController<PopupBuyActivity> c = Robolectric.buildActivity(PopupBuyActivity.class).setup();
        // Idles the main looper so that work posted during setup has run before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static boolean paid(Activity a) {
        // Only whether the file exists is checked; its content is never read.
        return a.getFileStreamPath("pkgmscdto").exists();
    }

    /** The store's answer to the buy intent, as Play sends it back. */
    static Intent answer(String payload) {
        // Response code 0 with purchase data naming full_version in state 0. The payload is echoed
        // back, and the mismatched-payload test shows that it must match the popup's own for the
        // purchase to count.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"full_version\",\"developerPayload\":\"" + payload + "\",\"purchaseState\":0}");
    }

    /** Buy, the store's buy page started, then the user back from it with resultCode and data. */
    static PopupBuyActivity buy(FakeStore store, int resultCode, String payload) {
        ActivityController<PopupBuyActivity> c = open();
        PopupBuyActivity popup = c.get();
        popup.findViewById(R.id.btn_pay_popup_buy).performClick();
        // The buy click must start an intent sender with the payment request code; send() then
        // delivers it, which must start the "buy.full_version" action.
        ShadowActivity.IntentSenderRequest request = shadowOf(popup).getLastIntentSenderRequest();
        assertEquals(PaymentService.REQUEST_CODE_PAYMENT, request.requestCode);
        request.send();
        assertEquals("buy.full_version", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The store must have received the payload the popup generated.
        assertEquals(popup.developerPayload, store.lastPayload);
        // The popup is paused as if it had left for the store's page, and the SKU is marked owned
        // before the result arrives.
        c.pause();
        store.owned.add(PaymentService.SKU);
        shadowOf(popup).callOnActivityResult(request.requestCode, resultCode,
                answer(payload == null ? popup.developerPayload : payload));
        return popup;
    }

    @Test
    public void googlePurchaseMakesTheAppPaidAndClosesThePopup() {
        PopupBuyActivity popup = buy(FakeStore.bind(), Activity.RESULT_OK, null);
        assertTrue(paid(popup));
        assertTrue(popup.isFinishing());
        assertTrue(popup.ps.isPaidVersion());
    }

    @Test
    public void mismatchedPayloadOrCancelledOrNoStoreLeavesItUnpaid() {
        // No FakeStore is bound here, so the buy click finishes the popup without paying.
        PopupBuyActivity popup = open().get();
        popup.findViewById(R.id.btn_pay_popup_buy).performClick();
        assertTrue(popup.isFinishing());
        assertFalse(popup.ps.isPaidVersion());
        // A different payload leaves the app unpaid even with RESULT_OK, and so does a cancelled
        // result.
        assertFalse(paid(buy(FakeStore.bind(), Activity.RESULT_OK, "other")));
        assertFalse(paid(buy(FakeStore.bind(), Activity.RESULT_CANCELED, null)));
    }

    @Test
    public void popupShowsItsPageAndPriceAndAlreadyOwnedRefreshes() {
        FakeStore store = FakeStore.bind();
        store.price = "$2.99";
        // With the buy response set to 7 and the SKU already owned, a buy click is expected to
        // mark the app paid and close the popup.
        store.buyResponse = 7;
        store.owned.add(PaymentService.SKU);
        // AsyncTasks run inline, so the work that resume starts has finished by the idle call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<PopupBuyActivity> c = open();
        Button buy = c.get().findViewById(R.id.btn_pay_popup_buy);
        assertEquals("Full Version", ((TextView) c.get().findViewById(R.id.popup_buy_title)).getText().toString());
        assertEquals("file:///android_asset/popup_buy.html",
                shadowOf((WebView) c.get().findViewById(R.id.popup_wv_buy)).getLastLoadedUrl());
        // Before pause and resume the caption has no price; afterwards it shows the store's price.
        assertEquals("Buy", buy.getText().toString());
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Buy ($2.99)", buy.getText().toString());
        buy.performClick();
        assertTrue(paid(c.get()));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void adsForAFreeUserOnly() throws Exception {
        FakeStore store = FakeStore.bind();
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        // A free user sees the banner on the home screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        Field shown = field(Utils.class, "lastTimeInterShown");
        PopupBuyActivity popup = open().get();
        popup.findViewById(R.id.btn_pay_popup_cancel).performClick();
        assertTrue(popup.isFinishing());
        // Cancelling as a free user records an interstitial time. A second cancel one second later
        // keeps the old time, so no second interstitial is recorded that soon.
        assertNotEquals(0L, shown.get(null));
        shown.set(null, System.currentTimeMillis() - 1000);
        Object last = shown.get(null);
        open().get().findViewById(R.id.btn_pay_popup_cancel).performClick();
        assertEquals(last, shown.get(null));

        shown.set(null, 0L);
        store.owned.add(PaymentService.SKU);
        popup = open().get();
        // With the SKU owned, the popup reports paid on opening, cancel leaves the time at 0, and
        // the home screen hides its banner.
        assertTrue(popup.ps.isPaidVersion());
        popup.findViewById(R.id.btn_pay_popup_cancel).performClick();
        assertEquals(0L, shown.get(null));
        home = Robolectric.setupActivity(HomeScreenActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void amazonEntitlementThenRevocationThenPurchase() {
        PaymentService.currentBillingType = PaymentService.BillingType.Amazon;
        PopupBuyActivity popup = open().get();
        // The observer is built on the popup's own payment service, and the responses are passed
        // to it directly.
        AmazonPurchasingObserver amazon = new AmazonPurchasingObserver(popup, popup.ps);
        Set<String> none = Collections.emptySet();
        Set<Receipt> noReceipt = Collections.emptySet();
        // An entitled receipt for the SKU makes the app paid; the next update names the SKU in its
        // second argument with no receipts, and the paid file is gone.
        amazon.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus.SUCCESSFUL,
                none, Collections.singleton(new Receipt(PaymentService.SKU, Item.ItemType.ENTITLED))));
        assertTrue(paid(popup));
        amazon.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus.SUCCESSFUL,
                Collections.singleton(PaymentService.SKU), noReceipt));
        assertFalse(paid(popup));

        // Under Amazon the click alone does not pay; only the SUCCESSFUL purchase response that
        // follows does.
        popup.findViewById(R.id.btn_pay_popup_buy).performClick();
        assertFalse(paid(popup));
        amazon.onPurchaseResponse(new PurchaseResponse(PurchaseRequestStatus.SUCCESSFUL,
                new Receipt(PaymentService.SKU, Item.ItemType.ENTITLED)));
        assertTrue(paid(popup));
        assertTrue(popup.ps.isPaidVersion());
    }

    static PopupBuyActivity samsung() {
        PaymentService.currentBillingType = PaymentService.BillingType.Samsung;
        PopupBuyActivity popup = open().get();
        popup.findViewById(R.id.btn_pay_popup_buy).performClick();
        return popup;
    }

    static String dialog() {
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Joins the title and message as "title: message" so each dialog is compared in one line.
        return d.getTitle() + ": " + d.getMessage();
    }

    @Test
    public void samsungPaymentResultMakesItPaid() throws Exception {
        // Both status codes must count as paid when ITEM_ID matches the private Samsung item id.
        for (int status : new int[] {0, -1003}) {
            PopupBuyActivity popup = samsung();
            // With no Samsung purchase app on the device, the buy click shows this dialog but
            // leaves the popup open, and a result with request code 1 is still handled.
            assertEquals("Samsung Apps: Samsung in-app purchase is not installed on this device.", dialog());
            assertFalse(popup.isFinishing());
            shadowOf(popup).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("STATUS_CODE", status)
                    .putExtra("ITEM_ID", (String) field(PaymentService.class, "SAMSUNG_ITEM_ID").get(null)));
            assertTrue(paid(popup));
            assertTrue(popup.isFinishing());
            // The paid file is deleted so that the next status starts unpaid.
            popup.deleteFile("pkgmscdto");
        }
    }

    @Test
    public void samsungErrorsShowTheirDialogs() {
        PopupBuyActivity popup = samsung();
        Intent failed = new Intent().putExtra("ITEM_ID", "other").putExtra("STATUS_CODE", 0)
                .putExtra("ERROR_STRING", "Card declined");
        // Each row holds a request code and a result code, matched by index to data and to the
        // expected dialog. For example, {1, -1} with the wrong ITEM_ID shows the ERROR_STRING
        // extra, while an empty intent falls back to the default message.
        int[][] results = {{1, -1}, {1, -1}, {1, 0}, {2, 0}, {2, -1}};
        Intent[] data = {failed, new Intent(), failed, null, null};
        String[] shown = {"Payment error: Card declined", "Payment error: The payment was not processed.",
                "Payment cancelled: The payment has been cancelled.", "Samsung account: Authentication has been cancelled.",
                "In-app purchase: The in-app purchase service could not be reached."};
        for (int i = 0; i < shown.length; i++) {
            shadowOf(popup).callOnActivityResult(results[i][0], results[i][1], data[i]);
            assertEquals(shown[i], dialog());
        }
        // None of the five results pays or closes the popup.
        assertFalse(paid(popup));
        assertFalse(popup.isFinishing());
    }
}
