// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver implements PurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}
}
