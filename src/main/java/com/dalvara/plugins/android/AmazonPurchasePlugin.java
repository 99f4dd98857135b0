/*
 * Connects the Amazon in-app purchasing SDK to the plugin event system. The public methods start
 * SDK requests, and the AmazonPurchasingObserver registered in onInitialize receives a reference
 * to this plugin. The protected methods turn receipts and item data into JSON strings and dispatch
 * them as named success or error events. purchaseItem records each request id against its sku in
 * pendingSkus, so the failure handlers can put the sku in their error payloads. onInitialize must
 * run before purchaseItem or any failure handler, because pendingSkus is only created there.
 */
package com.dalvara.plugins.android;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import co.brirorio.plugins.android.MMGPluginAdapter;
import co.brirorio.plugins.android.PluginEventDispatcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amazon In-App Purchase Plugin For Android
 *
 */

public class AmazonPurchasePlugin extends PluginEventDispatcher {
	/**Event dispatched when the SDK is available.*/
	public static final String SDK_AVAILABLE = "azSdkAvailable";

	/**Event dispatched on a successful purchase.*/
	public static final String PURCHASE_SUCCEEDED = "azPurchaseSuccess";
	/**Event dispatched when a purchase failed.*/
	public static final String PURCHASE_FAILED = "azPurchaseFailed";
	
	/**Event dispatched when item data loaded.*/
	public static final String ITEM_DATA_LOADED = "azItemDataLoaded";
	/**Event dispatched when item data failed to load.*/
	public static final String ITEM_DATA_FAILED = "azItemDataFailed";
	
	/**Event dispatched when purchase updates arrive.*/
	public static final String PURCHASES_UPDATED = "azPurchaseUpdated";
	/**Event dispatched when a purchase update failed.*/
	public static final String PURCHASES_UPDATE_FAILED = "azPurchaseUpdateFailed";

	/** Maps purchase request ids to the requested sku. */
	public Map pendingSkus;
	/**
	 * Only written by setUserId and read by getUserId in this class.
	 */
	private String userId;
	
	public AmazonPurchasePlugin(Activity activity, MMGPluginAdapter pluginAdapter) {
		super(activity,pluginAdapter);
		
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
		// The map exists only from here on, so anything that reads or writes pendingSkus needs
		// onInitialize to have run first.
		pendingSkus = new HashMap();
		// The observer is registered before the first request is started, so the user id response
		// already has a listener.
		PurchasingManager.registerObserver(new AmazonPurchasingObserver(this));
		PurchasingManager.initiateGetUserIdRequest();
	}
	
	/**
	 * Asks for the user id again each time the activity resumes.
	 */
	public void onResume() {
		PurchasingManager.initiateGetUserIdRequest();
	}
	
	/**
	 * Loads item data for sku's
	 * @param comaSeparatedSkus
	 */
	public void loadItemData(final String comaSeparatedSkus) {
		// The string is split on commas without trimming, so "a, b" yields the sku " b" with a
		// leading space. The HashSet then drops duplicates, so "a,a,b" sends two skus.
		String[] items = comaSeparatedSkus.split(",");
		Set<String> skus = new HashSet<String>();
		skus.addAll(Arrays.asList(items));		
		
		PurchasingManager.initiateItemDataRequest(skus);
	}
	
	public void purchaseItem(final String sku) {
		String requestId = PurchasingManager.initiatePurchaseRequest(sku);
		// The SDK returns a request id, and that id is the key the failure handlers later use to
		// find the sku.
		pendingSkus.put(requestId,sku);
	}

	
	/**
	 * Restores user transactions
	 */
	public void restoreTransactions() {
		// Only starts a user id request; nothing else here takes part in restoring.
		PurchasingManager.initiateGetUserIdRequest();
	}	
	
	/**
	 * Helper method to make a key/value JSONObject for sending as payload
	 * data. You can add more key/values as needed.
	 * @param key the key of the value to set
	 * @param val the value to associate to the key
	 * @return a JSONObject whose only key/value is key/val
	 */
	private static JSONObject buildJsonPair(final String key, final Object val) {
		// If put throws, the stack trace is printed and the object is returned without the pair.
		final JSONObject json = new JSONObject();
		try {
			json.put(key, val);
		} catch (final JSONException e) {
			e.printStackTrace();
		}

		return json;		
	}
	
	private static JSONObject receiptToJson(Receipt r) {
		final JSONObject json = new JSONObject();
		try {
			// A null receipt yields null rather than an empty object, so dispatchPurchaseUpdates
			// can leave it out of its array.
			if (r!=null) {
				json.put("sku", r.getSku());
				json.put("type", r.getItemType().toString());
				json.put("token",r.getPurchaseToken());
				
				// Subscription dates are written as epoch milliseconds from Date.getTime(). The
				// start and the end are each added only when present.
				SubscriptionPeriod sp = r.getSubscriptionPeriod();
				if (sp!=null) {
					if (sp.getStartDate()!=null)
						json.put("subStart",sp.getStartDate().getTime());
					if (sp.getEndDate()!=null) {
						json.put("subEnd", sp.getEndDate().getTime());
					}
						
				}
				
			} else {
				return null;
			}
		} catch (final JSONException e) {
			Log.d("[AZPPlugin]","error parsing purchase receipt :"+e.getMessage());
			e.printStackTrace();
			return null;
		}
		return json;					
	}	

	protected final void onItemDataFailed() {
		dispatchErrorEvent(ITEM_DATA_FAILED,"Item Data could not be loaded",500);
	}
	
	protected final void handlePurchaseReceipt(Receipt purchase) {
		final JSONObject json = new JSONObject();
		final JSONObject receiptDetail = receiptToJson(purchase);
		
		try {
			json.put("receipt", receiptDetail);
		} catch (final Exception ex) {
			// treat the receipt as unparsable
			purchase=null;
		}

		// The failure event is sent when the receipt was null from the start or when adding it to
		// the payload threw.
		if (purchase==null) {
			dispatchErrorEvent(PURCHASE_FAILED,"The Purchase Receipt could not be parsed.",500);
		} else {
			dispatchEvent(PURCHASE_SUCCEEDED,json.toString());
		}				
	}

	protected final void onPurchaseAlreadyEntitled(String requestId) {
		// For an unknown request id, get returns null, and JSONObject.put with a null value stores
		// no key, so the payload is {}.
		dispatchErrorEvent(PURCHASE_FAILED,"The user is already entitled to this item.",
				500,buildJsonPair("sku",pendingSkus.get(requestId)));				
	}

	/**
	 * items maps keys to Item values, and unavailable holds the skus the SDK could not resolve.
	 * Either may be null, which gives an empty array.
	 */
	protected final void dispatchItemData(final Map items, Set unavailable) {
		JSONObject json = new JSONObject();
		JSONArray itemArray = new JSONArray();
		
		if (items!=null) {
			//convert to json
			for (Object o:items.keySet()) {
				Item item = (Item)items.get(o);
				JSONObject itemJson = new JSONObject();
				try {
					itemJson.put("sku", item.getSku());
					itemJson.put("type", item.getItemType().toString());
					itemJson.put("price", item.getPrice());
					itemJson.put("title", item.getTitle());
					itemJson.put("description",item.getDescription());
				} catch (final JSONException e) {
					Log.d("[AZPPlugin]","error parsing itemdata :"+e.getMessage());
					e.printStackTrace();
					// If any one item fails to convert, only an error is sent and no partial list
					// goes out.
					dispatchErrorEvent(ITEM_DATA_FAILED,"The Item Data could not be parsed.",500);
					return;						
				}
				itemArray.put(itemJson);
			}
		}
		JSONArray badIds = new JSONArray();
		if (unavailable!=null) {
			for (Object o:unavailable) {
				badIds.put(o);
			}
		}
		try {
			json.put("items",itemArray);
			json.put("unavailableSkus", badIds);
		} catch (final JSONException e) {
			Log.d("[AZPPlugin]","error parsing itemdata :"+e.getMessage());
			e.printStackTrace();
			// As a fallback, the error carries the items already converted without the unavailable
			// skus.
			JSONObject justItems = new JSONObject();
			try {
				justItems.put("items",itemArray);
			} catch (JSONException je) {
			}
			dispatchErrorEvent(ITEM_DATA_FAILED,"The Item Data could not be parsed.",500,justItems);
			return;						
		}
		dispatchEvent(ITEM_DATA_LOADED,json.toString());
	
	}

	protected final void dispatchPurchaseUpdates(final Set receipts,final Set revokeIds) {
		JSONObject json = new JSONObject();
		JSONArray receiptArray = new JSONArray();
		JSONArray revokeArray = new JSONArray();
		
		
		// receipts must be non-null, while revokeIds may be null and then gives an empty
		// revokedSkus array.
		for (Object o:receipts) {
			JSONObject receiptJson = receiptToJson((Receipt)o);
			if (receiptJson!=null) {
				receiptArray.put(receiptJson);
			}
		}
		
		if (revokeIds!=null) {
			for (Object o:revokeIds) {
				revokeArray.put(o);
			}
		}
		
		try {
			json.put("receipts",receiptArray);
			json.put("revokedSkus",revokeArray);
		} catch (final JSONException e) {
			dispatchErrorEvent(PURCHASES_UPDATE_FAILED,"A parsing error occurred updating purchases.",500);
			return;
		}
		dispatchEvent(PURCHASES_UPDATED,json.toString());
	}

	protected final void dispatchSdkAvailable(final boolean isSandbox) {
		// The JSON is built by concatenation, so true gives {"sandboxMode":true}.
		dispatchEvent(SDK_AVAILABLE,"{\"sandboxMode\":"+(isSandbox?"true":"false")+"}");
	}

	protected final void onPurchaseUpdateFailed() {
		dispatchErrorEvent(PURCHASES_UPDATE_FAILED,"Purchase update failed.",500);
		
	}

	protected final void onPurchaseFailed(final String requestId) {
		// The sku comes from the request id recorded in purchaseItem.
		dispatchErrorEvent(PURCHASE_FAILED,"The purchase failed to complete.",500,buildJsonPair("sku",pendingSkus.get(requestId)));		
	}

	protected final void onInvalidSku(final String requestId) {
		dispatchErrorEvent(PURCHASE_FAILED,"The requested purchase sku is invalid.",500,buildJsonPair("sku",pendingSkus.get(requestId)));				
	}

	public void update() {
		
		
	}

	final String getUserId() {
		return userId;
	}

	final void setUserId(String id) {
		userId = id;
		
	}
}
