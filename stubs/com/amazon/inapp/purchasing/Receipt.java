// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

/**
 * Token is a random UUID; period exists only for SUBSCRIPTION.
 */
public class Receipt {
	private final String sku, token;
	private final Item.ItemType type;
	private final SubscriptionPeriod period;

	Receipt(String sku, Item.ItemType type, String token, SubscriptionPeriod period) {
		this.sku = sku;
		this.type = type;
		this.token = token;
		this.period = period;
	}

	public String getSku() { return sku; }
	public Item.ItemType getItemType() { return type; }
	public String getPurchaseToken() { return token; }
	public SubscriptionPeriod getSubscriptionPeriod() { return period; }
}
