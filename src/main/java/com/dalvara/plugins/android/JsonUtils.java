/*
 * Builds the JSON objects the plugins dispatch, copying the fields of a purchase or an item under
 * fixed keys through put, which prints a JSONException instead of throwing it.
 */
package com.dalvara.plugins.android;

import c.l.x.a.gp.r;
import c.l.x.a.gp.s;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON forms of purchases and item details. */
public class JsonUtils {
	public static JSONObject toJson(r purchase) {
		JSONObject j = new JSONObject();
		put(j, "itemType", purchase.a());
		put(j, "orderId", purchase.b());
		put(j, "sku", purchase.c());
		put(j, "purchaseTime", purchase.d());
		put(j, "purchaseState", purchase.e());
		put(j, "developerPayload", purchase.f());
		put(j, "token", purchase.g());
		put(j, "signature", purchase.i());
		return j;
	}

	public static JSONObject toJson(s item) {
		JSONObject j = new JSONObject();
		put(j, "sku", item.a());
		put(j, "type", item.b());
		put(j, "price", item.c());
		put(j, "title", item.d());
		put(j, "description", item.e());
		return j;
	}

	/** A put that swallows JSONException. */
	public static void put(JSONObject json, String key, Object value) {
		try {
			// org.json throws here for a null key or a non-finite number; the stack trace is
			// printed and the key is left unset.
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
