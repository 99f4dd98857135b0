// Stand-in for the Titanium SDK's Kroll build config (the SDK is not served).
package org.appcelerator.kroll.common;

public class TiConfig {
	public static boolean LOGD = true;
}
