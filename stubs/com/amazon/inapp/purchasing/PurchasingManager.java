// Stand-in for Amazon in-app purchasing: no store here, so every request is answered unpaid (failed, no receipt).
package com.amazon.inapp.purchasing;

import java.util.Collections;

public final class PurchasingManager {
	private static BasePurchasingObserver observer;

	public static void registerObserver(BasePurchasingObserver o) {
		observer = o;
	}

	/**
	 * This answers FAILED with no user id at once, inside this call; Amazon's manager answers
	 * asynchronously through the observer.
	 */
	public static void initiateGetUserIdRequest() {
		if (observer != null)
			observer.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.FAILED, null));
	}

	public static void initiatePurchaseUpdatesRequest(Offset offset) {
		if (observer != null)
			observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
					PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED,
					Collections.<String>emptySet(), Collections.<Receipt>emptySet()));
	}

	public static void initiatePurchaseRequest(String sku) {
		if (observer != null)
			observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null));
	}
}
