/*
 * Receives Amazon in-app purchasing callbacks and turns them into full-version ownership changes
 * on the PaymentService it was given. A successful user-ID response asks for every purchase update
 * from the beginning. Revoked SKUs matching PaymentService.SKU clear ownership. Entitled receipts
 * and successful purchases for that SKU set it. The SDK-availability and item-data callbacks do
 * nothing.
 */
package com.talsavan.pokerguidehd.services;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

public class AmazonPurchasingObserver extends BasePurchasingObserver {

	private String currentUserID = null;
	private PaymentService paymentService;
	
	/**
	 * The activity goes to the base observer, and paymentService receives every ownership change.
	 */
	public AmazonPurchasingObserver(Activity iapActivity, PaymentService paymentService) {
		super(iapActivity);
		this.paymentService = paymentService;
	}

	@Override
    public void onSdkAvailable(final boolean isSandboxMode) {
    }

    @Override
    public void onGetUserIdResponse(final GetUserIdResponse response) {
        if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
        	currentUserID = response.getUserId();
        	// Starting at Offset.BEGINNING replays the whole purchase history, so ownership is
        	// rebuilt each time a user ID arrives.
        	PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
        }
    }

    @Override
    public void onItemDataResponse(final ItemDataResponse response) {
    	
    }
	
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        switch (response.getPurchaseUpdatesRequestStatus()) {
            case SUCCESSFUL:
            	// Revocations are applied before receipts, so if the SKU appears in both lists,
            	// the receipt's savePurchaseState(true) runs last and the item ends up owned.
            	for (final String sku : response.getRevokedSkus()) {
                    // Revoke entitlements corresponding to the SKU
            		if (PaymentService.SKU.equals(sku))
            			paymentService.amazonInAppCanceled();
                }
                for (Receipt receipt : response.getReceipts()) {
                    // Only ENTITLED receipts count; other item types fall into the empty default.
                    switch (receipt.getItemType()) {
                        case ENTITLED:
                        	if (PaymentService.SKU.equals(receipt.getSku()))
                        		paymentService.amazonInAppOwned();                        	
                            break;
                        default:
                    }
                }
                break;
            // Any non-successful status leaves the stored state untouched.
            default:
                break;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
    	PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
        // Any other status records nothing here.
        if (status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
        	Receipt receipt = response.getReceipt();
        	if (PaymentService.SKU.equals(receipt.getSku()))
        		paymentService.amazonInAppOwned();
        }
    }

}
