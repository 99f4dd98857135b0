/*
 * Receives the in-app SDK's callbacks and forwards each one to the owning plugin, choosing the
 * plugin call by the request status. A successful user-id answer starts a purchase-updates request
 * from the beginning. Each successful updates answer that reports more asks for the next page from
 * its offset, so one user-id lookup pulls the whole receipt history through repeated callbacks.
 */
package com.dalvara.plugins.android;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

/**
 * Purchasing observer of the Amazon plugin: turns each SDK answer into the plugin's calls.
 */
class AmazonPurchasingObserver extends BasePurchasingObserver {
	private final AmazonPurchasePlugin plugin;

	AmazonPurchasingObserver(AmazonPurchasePlugin plugin) {
		// The base observer gets the plugin's activity as its context.
		super(plugin.activity);
		this.plugin = plugin;
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		plugin.dispatchSdkAvailable(isSandboxMode);
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse r) {
		if (r.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
			plugin.setUserId(r.getUserId());
			// the user's purchases, from the first
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		} else {
			plugin.onPurchaseUpdateFailed();
		}
	}

	@Override
	public void onItemDataResponse(ItemDataResponse r) {
		switch (r.getItemDataRequestStatus()) {
		case SUCCESSFUL:
		// A partial success is still dispatched, with the unavailable skus passed along.
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			plugin.dispatchItemData(r.getItemData(), r.getUnavailableSkus());
			break;
		default:
			plugin.onItemDataFailed();
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse r) {
		switch (r.getPurchaseRequestStatus()) {
		case SUCCESSFUL:
			plugin.handlePurchaseReceipt(r.getReceipt());
			break;
		case ALREADY_ENTITLED:
			plugin.onPurchaseAlreadyEntitled(r.getRequestId());
			break;
		case INVALID_SKU:
			plugin.onInvalidSku(r.getRequestId());
			break;
		// Any other status, failure included, is reported with the request id.
		default:
			plugin.onPurchaseFailed(r.getRequestId());
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse r) {
		if (r.getPurchaseUpdatesRequestStatus() == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL) {
			plugin.dispatchPurchaseUpdates(r.getReceipts(), r.getRevokedSkus());
			// Each page arrives in a new call of this method, so the chain ends on the first
			// answer without more, or on a failure.
			if (r.isMore()) {
				PurchasingManager.initiatePurchaseUpdatesRequest(r.getOffset());
			}
		} else {
			// A failed user-id lookup and a failed updates page both end in
			// onPurchaseUpdateFailed.
			plugin.onPurchaseUpdateFailed();
		}
	}
}
