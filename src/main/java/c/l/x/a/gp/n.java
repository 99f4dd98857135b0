package c.l.x.a.gp;

/** Told when the billing setup ends. */
public interface n {
	/**
	 * Called with code 0 only when billing v3 for one-time items is supported.
	 */
	void a(p result);
}
