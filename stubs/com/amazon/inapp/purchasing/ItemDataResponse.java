// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

/**
 * Gives back its map and set as given, both null after a FAILED request.
 */
public class ItemDataResponse {
	public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

	private final ItemDataRequestStatus status;
	private final Map<String, Item> items;
	private final Set<String> unavailable;

	ItemDataResponse(ItemDataRequestStatus status, Map<String, Item> items, Set<String> unavailable) {
		this.status = status;
		this.items = items;
		this.unavailable = unavailable;
	}

	public ItemDataRequestStatus getItemDataRequestStatus() { return status; }
	public Map<String, Item> getItemData() { return items; }
	public Set<String> getUnavailableSkus() { return unavailable; }
}
