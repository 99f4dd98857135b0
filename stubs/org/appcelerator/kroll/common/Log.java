// Stand-in for the Titanium SDK's Kroll log (the SDK is not served): writes to android.util.Log.
package org.appcelerator.kroll.common;

public class Log {
	public static final String DEBUG_MODE = "DEBUG_MODE";

	public static int d(String tag, String msg) { return android.util.Log.d(tag, msg); }
	public static int d(String tag, String msg, String mode) { return android.util.Log.d(tag, msg); }
	public static int i(String tag, String msg) { return android.util.Log.i(tag, msg); }
	public static int i(String tag, String msg, Throwable t) { return android.util.Log.i(tag, msg, t); }
	public static int e(String tag, String msg) { return android.util.Log.e(tag, msg); }
	public static int e(String tag, String msg, Throwable t) { return android.util.Log.e(tag, msg, t); }
}
