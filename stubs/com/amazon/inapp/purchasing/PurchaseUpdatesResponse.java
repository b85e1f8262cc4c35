// Stand-in for Amazon in-app purchasing: the answer to a purchase updates request.
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	private final PurchaseUpdatesRequestStatus status;
	private final Set<String> revokedSkus;
	private final Set<Receipt> receipts;

	public PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Set<String> revokedSkus, Set<Receipt> receipts) {
		this.status = status;
		this.revokedSkus = revokedSkus;
		this.receipts = receipts;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	public Set<String> getRevokedSkus() {
		return revokedSkus;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}
}
