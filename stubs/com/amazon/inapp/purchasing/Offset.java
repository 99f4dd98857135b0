// Stands in for the Amazon In-App Purchasing SDK v1 (not served).
package com.amazon.inapp.purchasing;

/** Where a page of purchase updates starts. */
public class Offset {
	public static final Offset BEGINNING = new Offset(0);

	final int index;

	Offset(int index) {
		this.index = index;
	}
}
