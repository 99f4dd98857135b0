package com.dalvara.plugins.android;

import c.l.x.a.gp.r;
import c.l.x.a.gp.s;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON forms of purchases and item details. */
public class d {
	public static JSONObject a(r purchase) {
		JSONObject j = new JSONObject();
		a(j, "itemType", purchase.a());
		a(j, "orderId", purchase.b());
		a(j, "sku", purchase.c());
		a(j, "purchaseTime", purchase.d());
		a(j, "purchaseState", purchase.e());
		a(j, "developerPayload", purchase.f());
		a(j, "token", purchase.g());
		a(j, "signature", purchase.i());
		return j;
	}

	public static JSONObject a(s item) {
		JSONObject j = new JSONObject();
		a(j, "sku", item.a());
		a(j, "type", item.b());
		a(j, "price", item.c());
		a(j, "title", item.d());
		a(j, "description", item.e());
		return j;
	}

	/** A put that swallows JSONException. */
	public static void a(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
