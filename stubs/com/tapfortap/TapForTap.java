// Stands in for the TapForTap SDK (an ad service is not rebuilt: nothing real is shown or sent).
// It keeps what it was told in static fields, so that a test may read it back.
package com.tapfortap;

import android.content.Context;

public class TapForTap {
	public static Context context;
	public static String apiKey, environment, userAccountId;
	public static Double latitude, longitude;
	public static Integer gender, yearOfBirth;

	public static void initialize(Context c, String key) { context = c; apiKey = key; }
	public static void setLocation(double lat, double lon) { latitude = lat; longitude = lon; }
	public static void setGender(int g) { gender = g; }
	public static void setYearOfBirth(int y) { yearOfBirth = y; }
	public static void setEnvironment(String e) { environment = e; }
	public static void setUserAccountId(String id) { userAccountId = id; }
}
