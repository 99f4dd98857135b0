/*
 * Holds one item's details read from the service's details JSON; optString means a missing field
 * gives an empty string, while text that is not a JSON object throws JSONException to the caller.
 */
package c.l.x.a.gp;

import org.json.JSONException;
import org.json.JSONObject;

/** An item's details, parsed from the service's sku details JSON. */
public class s {
	private final String sku, type, price, title, description;

	public s(String detailsJson) throws JSONException {
		JSONObject o = new JSONObject(detailsJson);
		sku = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String a() { return sku; }
	public String b() { return type; }
	public String c() { return price; }
	public String d() { return title; }
	public String e() { return description; }
}
