/*
 * Empty Kroll module class; its script-side bindings come from TapForTapTitaniumModulePrototype.
 */
package com.tapfortap.ti;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.module
public class TapForTapTitaniumModule extends KrollModule
{


	public TapForTapTitaniumModule()
	{
		super();
	}

}
