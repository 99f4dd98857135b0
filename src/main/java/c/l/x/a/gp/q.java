package c.l.x.a.gp;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** An inventory: owned purchases and item details, by sku. */
public class q {
	/**
	 * Linked maps keep entries in the order they were first added, one per sku.
	 */
	final Map<String, r> purchases = new LinkedHashMap<String, r>();
	final Map<String, s> details = new LinkedHashMap<String, s>();

	public Collection<r> a() { return purchases.values(); }
	public r a(String sku) { return purchases.get(sku); }
	public Collection<s> b() { return details.values(); }
}
