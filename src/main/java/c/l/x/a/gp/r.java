package c.l.x.a.gp;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, parsed from the service's purchase JSON. */
public class r {
	private final String type, orderId, sku, payload, token, json, signature;
	private final long time;
	private final int state;

	public r(String itemType, String purchaseJson, String sig) throws JSONException {
		JSONObject o = new JSONObject(purchaseJson);
		type = itemType;
		orderId = o.optString("orderId");
		sku = o.optString("productId");
		time = o.optLong("purchaseTime");
		state = o.optInt("purchaseState");
		payload = o.optString("developerPayload");
		token = o.optString("purchaseToken");
		json = purchaseJson;
		signature = sig;
	}

	public String a() { return type; }
	public String b() { return orderId; }
	public String c() { return sku; }
	public long d() { return time; }
	public int e() { return state; }
	public String f() { return payload; }
	public String g() { return token; }
	public String h() { return json; }
	public String i() { return signature; }
}
