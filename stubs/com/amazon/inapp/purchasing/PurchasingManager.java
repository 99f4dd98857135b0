// Stands in for the Amazon In-App Purchasing SDK v1 (not served): a sandbox with one user. Products come
// from the JSON catalog file named by the system property "billing.catalog" (an array of
// {sku, type, price, title, description}; types CONSUMABLE, ENTITLED, SUBSCRIPTION). Purchases fail
// (unpaid) unless a test calls answerPaid(true). Each answer comes on the main thread after the call returns.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchasingManager {
	static final String USER_ID = "sandboxUser";
	static final int PAGE = 2;

	private static PurchasingObserver observer;
	private static boolean paid;
	/** The user's ENTITLED and SUBSCRIPTION receipts, by sku. */
	private static final Map<String, Receipt> owned = new LinkedHashMap<>();

	private PurchasingManager() {
	}

	/** Test only: makes purchases answer paid (true) or unpaid (false, the default). */
	public static void answerPaid(boolean p) {
		paid = p;
	}

	/** Test only: back to the start: unpaid, nothing bought. */
	public static void reset() {
		paid = false;
		owned.clear();
	}

	public static void registerObserver(PurchasingObserver o) {
		observer = o;
		// Always reports sandbox mode (true), unlike the SDK on a live install, where it reports
		// false.
		answer(x -> x.onSdkAvailable(true));
	}

	public static String initiateGetUserIdRequest() {
		// The user id is always the same fixed value here, unlike the SDK, which gives the id of
		// the signed-in user.
		answer(x -> x.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID)));
		return newId();
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		ItemDataResponse r;
		try {
			Map<String, Item> c = catalog(), items = new HashMap<>();
			Set<String> unavailable = new HashSet<>();
			for (String s : skus) {
				if (c.containsKey(s)) items.put(s, c.get(s));
				else unavailable.add(s);
			}
			r = new ItemDataResponse(unavailable.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
					: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, items, unavailable);
		} catch (Exception e) {
			r = new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.FAILED, null, null);
		}
		final ItemDataResponse a = r;
		answer(x -> x.onItemDataResponse(a));
		return newId();
	}

	public static String initiatePurchaseRequest(String sku) {
		String id = newId();
		PurchaseResponse.PurchaseRequestStatus s = PurchaseResponse.PurchaseRequestStatus.FAILED;
		Receipt receipt = null;
		try {
			Item i = catalog().get(sku);
			if (i == null) {
				s = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
			} else if (owned.containsKey(sku)) {
				s = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
			} else if (paid) {
				Item.ItemType t = i.getItemType();
				receipt = new Receipt(sku, t, newId(), t == Item.ItemType.SUBSCRIPTION ? new SubscriptionPeriod(new Date(), null) : null);
				if (t != Item.ItemType.CONSUMABLE) owned.put(sku, receipt);
				s = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
			}
		} catch (Exception e) {
			// an unreadable catalog: the purchase fails
		}
		final PurchaseResponse a = new PurchaseResponse(id, s, receipt);
		answer(x -> x.onPurchaseResponse(a));
		return id;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		List<Receipt> all = new ArrayList<>(owned.values());
		int from = Math.min(offset.index, all.size()), to = Math.min(from + PAGE, all.size());
		// The revoked set is always empty here, so nothing is ever revoked; the SDK reports
		// revoked skus in it.
		final PurchaseUpdatesResponse a = new PurchaseUpdatesResponse(PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
				new LinkedHashSet<>(all.subList(from, to)), new HashSet<String>(), new Offset(to), to < all.size());
		answer(x -> x.onPurchaseUpdatesResponse(a));
		return newId();
	}

	private static String newId() {
		return UUID.randomUUID().toString();
	}

	/** Answers the registered observer on the main thread, after the call returns; no observer, no answer. */
	private static void answer(final Consumer<PurchasingObserver> c) {
		final PurchasingObserver o = observer;
		if (o != null) new Handler(Looper.getMainLooper()).post(() -> c.accept(o));
	}

	/** The catalog's products of this SDK's types, by sku; none when no file is named. */
	private static Map<String, Item> catalog() throws Exception {
		Map<String, Item> m = new HashMap<>();
		String path = System.getProperty("billing.catalog");
		if (path == null || path.isEmpty()) return m;
		JSONArray a = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		for (int n = 0; n < a.length(); n++) {
			JSONObject p = a.getJSONObject(n);
			String type = p.optString("type");
			if (!type.equals("CONSUMABLE") && !type.equals("ENTITLED") && !type.equals("SUBSCRIPTION")) continue;
			m.put(p.getString("sku"), new Item(p.getString("sku"), Item.ItemType.valueOf(type),
					p.optString("price"), p.optString("title"), p.optString("description")));
		}
		return m;
	}
}
