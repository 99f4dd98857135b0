/*
 * Empty Kroll module class with a static application-creation hook that only writes a debug log
 * entry.
 */
package de.solnoza.circularslider;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module()
public class TiCircularSliderModule extends KrollModule
{
	private static final String TAG = "TiCircularSliderModule";
	
	public static void onAppCreate(TiApplication app) {
	    Log.d(TAG, "inside onAppCreate");
	}
}
