package c.l.x.a.gp;

/** A billing result: the service's response code (or the helper's own negative code) and a message. */
public class p {
	/**
	 * A is indexed by the service's codes 0 to 8; B by -1000 minus the helper's own codes.
	 */
	static final String[] A = {"OK", "User canceled", "Unknown", "Billing unavailable", "Item unavailable",
			"Developer error", "Error", "Item already owned", "Item not owned"};
	static final String[] B = {"Error", "Remote exception", "Bad response", "Signature verification failed",
			"Send intent failed", "Billing not set up"};
	private final int code;
	private final String message;

	public p(int code, String msg) {
		this.code = code;
		// E.g. -1003 gives B[3], "Signature verification failed"; codes outside both ranges read
		// "Unknown response" and the number.
		String t = code >= 0 && code < A.length ? A[code] : code <= -1000 && code > -1000 - B.length ? B[-1000 - code] : "Unknown response " + code;
		// A blank message is replaced by the code's text; otherwise that text is appended.
		message = msg == null || msg.trim().length() == 0 ? t : msg + " (response: " + t + ")";
	}

	public int a() { return code; }
	public String b() { return message; }
	/** True on failure. */
	public boolean d() { return code != 0; }
}
