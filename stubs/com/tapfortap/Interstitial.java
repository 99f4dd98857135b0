// Stands in for the TapForTap SDK's interstitial (an ad service is not rebuilt: nothing real is shown).
// It counts the calls and keeps the context of the last one, so that a test may read them back.
package com.tapfortap;

import android.content.Context;

public class Interstitial {
	public static int prepared, shown;
	public static Context context;

	public static void prepare(Context c) { prepared++; context = c; }
	public static void show(Context c) { shown++; context = c; }
}
