/*
 * Bridges the billing helper h to the plugin event dispatcher: each public call runs a helper
 * query and turns its p result into either a named event carrying JSON or an error event carrying
 * the result's code and message. The queries and consume run to completion within the call.
 * startBilling reports later, when the n callback fires after the service binds. Purchases are not
 * run here but handed to PurchaseWrapActivity through intent extras.
 */
package com.dalvara.plugins.android;

import android.app.Activity;
import android.content.Intent;

import c.l.x.a.gp.h;
import c.l.x.a.gp.n;
import c.l.x.a.gp.p;
import c.l.x.a.gp.q;
import c.l.x.a.gp.r;
import c.l.x.a.gp.s;

import co.brirorio.plugins.android.MMGPluginAdapter;
import co.brirorio.plugins.android.PluginEventDispatcher;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tordelix.PurchaseWrapActivity;

/**
 * Google Play In-App Purchase Plugin For Android. Event names are the module's constants.
 */
public class GooglePurchasePlugin extends PluginEventDispatcher {
	/**Event dispatched on a successful purchase.*/
	public static String PURCHASE_SUCCEEDED = "PURCHASE_SUCCEEDED";
	/**Event dispatched when a purchase failed.*/
	public static String PURCHASE_FAILED = "PURCHASE_FAILED";

	/**
	 * Names of the events this class dispatches.
	 */
	static final String BILLING_CONNECTION_READY = "BILLING_CONNECTION_READY", BILLING_CONNECTION_FAILED = "BILLING_CONNECTION_FAILED",
			ITEM_DETAILS_LOADED = "ITEM_DETAILS_LOADED", ITEM_DETAILS_FAILED = "ITEM_DETAILS_FAILED", INVENTORY_LOADED = "INVENTORY_LOADED",
			LOAD_INVENTORY_FAILED = "LOAD_INVENTORY_FAILED", CONSUME_SUCCEEDED = "CONSUME_SUCCEEDED", CONSUME_FAILED = "CONSUME_FAILED";

	/**
	 * Overwritten by each construction.
	 */
	private static GooglePurchasePlugin instance;
	private final h helper;
	private int requestId;

	public GooglePurchasePlugin(Activity activity, MMGPluginAdapter pluginAdapter) {
		super(activity, pluginAdapter);
		helper = new h(activity);
		instance = this;
	}

	/** The plugin last made. */
	public static GooglePurchasePlugin getInstance() {
		return instance;
	}

	public h getPurchaseHelper() {
		return helper;
	}

	public void startBilling(String publicKey) {
		helper.a(publicKey, new n() {
			@Override
			public void a(p result) {
				// Failure covers a refused bind, missing v3 support and a remote exception during
				// setup.
				if (result.d()) dispatchErrorFromResult(BILLING_CONNECTION_FAILED, result);
				else dispatchEvent(BILLING_CONNECTION_READY);
			}
		});
	}

	public boolean areSubsriptionsSupported() {
		return helper.a();
	}

	public void loadItemDetails(List<String> skus) {
		q inv = new q();
		// Loads details only, with no owned purchases; before setup it fails with -1005.
		p result = helper.a(inv, skus);
		if (result.d()) {
			dispatchErrorFromResult(ITEM_DETAILS_FAILED, result);
			return;
		}
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "items", items(inv.b()));
		dispatchEvent(ITEM_DETAILS_LOADED, json);
	}

	public void loadPlayerInventory(boolean withDetails, List<String> extraSkus) {
		q inv = new q();
		// With withDetails, details cover the owned skus plus extraSkus; without it, only
		// purchases are loaded.
		p result = helper.a(inv, withDetails, extraSkus);
		if (result.d()) {
			dispatchErrorFromResult(LOAD_INVENTORY_FAILED, result);
			return;
		}
		JSONArray purchases = new JSONArray();
		for (r purchase : inv.a())
			purchases.put(JsonUtils.toJson(purchase));
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "purchases", purchases);
		// The items key appears only when details were asked for.
		if (withDetails) JsonUtils.put(json, "items", items(inv.b()));
		dispatchEvent(INVENTORY_LOADED, json);
	}

	private static JSONArray items(Collection<s> details) {
		JSONArray a = new JSONArray();
		for (s item : details)
			a.put(JsonUtils.toJson(item));
		return a;
	}

	/** Starts the wrap activity, which runs the buy flow and reports under a new requestId. */
	public void purchaseItem(String sku, String itemType, String payload) {
		Intent intent = new Intent(activity, PurchaseWrapActivity.class);
		// Pre-incremented, so the first purchase carries 1; the counter belongs to this plugin
		// instance.
		intent.putExtra("requestId", ++requestId);
		intent.putExtra("sku", sku);
		intent.putExtra("itemType", itemType);
		intent.putExtra("payload", payload);
		activity.startActivity(intent);
	}

	public void consumeItem(String sku, int unused) {
		q inv = new q();
		// Owned purchases are loaded without details only to find the purchase, and its token, for
		// sku.
		p result = helper.a(inv, false, null);
		if (!result.d()) {
			r purchase = inv.a(sku);
			// A sku that is not owned fails with code 8 ("Item not owned") without calling the
			// service.
			result = purchase == null ? new p(8, null) : helper.a(purchase);
		}
		JSONObject json = new JSONObject();
		JsonUtils.put(json, "sku", sku);
		// Success and failure both carry the sku in their JSON.
		if (result.d()) dispatchErrorEvent(CONSUME_FAILED, result.b(), result.a(), json);
		else dispatchEvent(CONSUME_SUCCEEDED, json);
	}

	public void setLoggingEnabled(boolean enabled) {
		helper.a(enabled);
	}

	/** An error event with the result's response code as errorId and its message. */
	public void dispatchErrorFromResult(String eventName, p result) {
		// The errorId is the result's code, for example -1005 when billing is not set up.
		dispatchErrorEvent(eventName, result.b(), result.a());
	}
}
