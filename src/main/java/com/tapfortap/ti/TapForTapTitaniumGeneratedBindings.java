/*
 * Registers five class-name-to-prototype pairs with KrollBindings in one static init call, so that
 * the runtime can find the Rhino prototype for each native proxy or module class.
 */
package com.tapfortap.ti;

public class TapForTapTitaniumGeneratedBindings
{
	public static void init()
	{
		// Each string is a fully qualified class name; for the four proxy pairs, it names the same
		// class that the paired prototype's createProxy builds.
		org.appcelerator.kroll.runtime.rhino.KrollBindings.addExternalBinding(
			"com.tapfortap.ti.AppWallProxy", com.tapfortap.ti.AppWallProxyPrototype.class);
		org.appcelerator.kroll.runtime.rhino.KrollBindings.addExternalBinding(
			"com.tapfortap.ti.InterstitialProxy", com.tapfortap.ti.InterstitialProxyPrototype.class);
		org.appcelerator.kroll.runtime.rhino.KrollBindings.addExternalBinding(
			"com.tapfortap.ti.TapForTapTitaniumModule", com.tapfortap.ti.TapForTapTitaniumModulePrototype.class);
		org.appcelerator.kroll.runtime.rhino.KrollBindings.addExternalBinding(
			"com.tapfortap.ti.AdViewProxy", com.tapfortap.ti.AdViewProxyPrototype.class);
		org.appcelerator.kroll.runtime.rhino.KrollBindings.addExternalBinding(
			"com.tapfortap.ti.TapForTapProxy", com.tapfortap.ti.TapForTapProxyPrototype.class);
	}
}
