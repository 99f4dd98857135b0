// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

public interface PurchasingObserver {
	void onSdkAvailable(boolean isSandboxMode);
	void onGetUserIdResponse(GetUserIdResponse response);
	void onItemDataResponse(ItemDataResponse response);
	void onPurchaseResponse(PurchaseResponse response);
	void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);
}
