// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

import java.util.Set;

/**
 * Sandbox pages hold at most two receipts and an always empty revoked set.
 */
public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;
	private final Set<String> revoked;
	private final Offset offset;
	private final boolean more;

	PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Set<Receipt> receipts, Set<String> revoked, Offset offset, boolean more) {
		this.status = status;
		this.receipts = receipts;
		this.revoked = revoked;
		this.offset = offset;
		this.more = more;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return status; }
	public Set<Receipt> getReceipts() { return receipts; }
	public Set<String> getRevokedSkus() { return revoked; }
	/** Where the next page starts. */
	public Offset getOffset() { return offset; }
	public boolean isMore() { return more; }
}
