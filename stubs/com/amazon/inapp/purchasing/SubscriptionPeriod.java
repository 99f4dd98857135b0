// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

import java.util.Date;

public class SubscriptionPeriod {
	private final Date start, end;

	SubscriptionPeriod(Date start, Date end) {
		this.start = start;
		this.end = end;
	}

	public Date getStartDate() { return start; }
	/** null while the subscription runs. */
	public Date getEndDate() { return end; }
}
