// Stands in for Google Play's in-app billing service (v3), which is not served here. Products come from the
// JSON catalog file named by the system property "billing.catalog" (an array of {sku, type, price, title,
// description}; this service takes types "inapp" and "subs"). It answers unpaid: nothing is owned and the buy
// screen answers "canceled". Only a test's own answerPaid(key) makes buys go through, signed with that key.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingServiceStandIn extends Service {
	public static final String BUY = "com.android.vending.billing.BUY";
	private static PrivateKey paidKey;
	/** Owned purchases by token: {type, purchase data, signature, sku}. */
	private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	/** The pending buy: {sku, type, payload, package}. */
	private static String[] pending;

	/** Test only: a key makes the next buys go through, signed with it; null goes back to unpaid. Clears all state. */
	public static void answerPaid(PrivateKey key) {
		paidKey = key;
		owned.clear();
		pending = null;
	}

	/** The buy screen's answer for the pending buy (null when none is pending). */
	public static Instrumentation.ActivityResult answer() {
		String[] b = pending;
		if (b == null) return null;
		pending = null;
		Intent data = new Intent();
		if (paidKey == null) {
			data.putExtra("RESPONSE_CODE", 1);
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
		}
		try {
			String token = UUID.randomUUID().toString();
			String json = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", b[3])
					.put("productId", b[0]).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", b[2]).put("purchaseToken", token).toString();
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(paidKey);
			s.update(json.getBytes(StandardCharsets.UTF_8));
			String sig = Base64.encodeToString(s.sign(), Base64.NO_WRAP);
			owned.put(token, new String[] {b[1], json, sig, b[0]});
			data.putExtra("RESPONSE_CODE", 0);
			data.putExtra("INAPP_PURCHASE_DATA", json);
			data.putExtra("INAPP_DATA_SIGNATURE", sig);
			return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The catalog's products of type inapp or subs, by sku. */
	static Map<String, JSONObject> catalog() {
		Map<String, JSONObject> m = new HashMap<String, JSONObject>();
		String f = System.getProperty("billing.catalog");
		if (f == null || f.isEmpty()) return m;
		try {
			JSONArray a = new JSONArray(new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				String t = o.optString("type");
				if (t.equals("inapp") || t.equals("subs")) m.put(o.getString("sku"), o);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Unreadable billing catalog " + f, e);
		}
		return m;
	}

	static Bundle code(int c) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", c);
		return b;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int api, String pkg, String type) {
				return api == 3 && (type.equals("inapp") || type.equals("subs")) ? 0 : 3;
			}

			@Override
			public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
				ArrayList<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
				if (ids == null) return code(5);
				Map<String, JSONObject> c = catalog();
				ArrayList<String> l = new ArrayList<String>();
				try {
					for (String id : ids) {
						JSONObject o = c.get(id);
						// Details carry only productId, type, price, title and description, fewer
						// fields than Play gives, which also include the price in micros and its
						// currency code.
						if (o != null && o.optString("type").equals(type))
							l.add(new JSONObject().put("productId", id).put("type", type).put("price", o.optString("price"))
									.put("title", o.optString("title")).put("description", o.optString("description")).toString());
					}
				} catch (Exception e) {
					return code(6);
				}
				Bundle b = code(0);
				b.putStringArrayList("DETAILS_LIST", l);
				return b;
			}

			@Override
			public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
				JSONObject o = catalog().get(sku);
				if (o == null || !o.optString("type").equals(type)) return code(4);
				for (String[] p : owned.values())
					if (p[3].equals(sku)) return code(7);
				pending = new String[] {sku, type, payload, pkg};
				Bundle b = code(0);
				b.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0,
						new Intent(BUY).setPackage(getPackageName()).putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
				return b;
			}

			@Override
			public Bundle getPurchases(int api, String pkg, String type, String token) {
				List<String[]> l = new ArrayList<String[]>();
				for (String[] p : owned.values())
					if (p[0].equals(type)) l.add(p);
				int from = token == null ? 0 : Integer.parseInt(token), to = Math.min(from + 2, l.size());
				ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), sigs = new ArrayList<String>();
				for (String[] p : l.subList(from, to)) {
					skus.add(p[3]);
					data.add(p[1]);
					sigs.add(p[2]);
				}
				Bundle b = code(0);
				b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
				b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
				b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
				if (to < l.size()) b.putString("INAPP_CONTINUATION_TOKEN", String.valueOf(to));
				return b;
			}

			@Override
			public int consumePurchase(int api, String pkg, String token) {
				// This removes any owned token, subscriptions too, unlike Play, where only in-app
				// products can be consumed.
				return owned.remove(token) != null ? 0 : 8;
			}
		};
	}
}
