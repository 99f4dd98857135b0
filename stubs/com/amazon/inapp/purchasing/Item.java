// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

/**
 * Holds one catalog product's fields exactly as the sandbox read them.
 */
public class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	private final String sku, price, title, description;
	private final ItemType type;

	Item(String sku, ItemType type, String price, String title, String description) {
		this.sku = sku;
		this.type = type;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getSku() { return sku; }
	public ItemType getItemType() { return type; }
	public String getPrice() { return price; }
	public String getTitle() { return title; }
	public String getDescription() { return description; }
}
