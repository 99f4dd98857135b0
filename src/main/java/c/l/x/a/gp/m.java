package c.l.x.a.gp;

/** Told when a purchase flow ends; isPaw is set where no activity result will follow. */
public interface m {
	/**
	 * purchase is non-null only when result holds code 0.
	 */
	void a(p result, r purchase, boolean isPaw);
}
