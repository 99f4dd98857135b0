/*
 * Lets script prepare and show the TapForTap app wall, passing the proxy's current activity to the
 * SDK's static calls.
 */
package com.tapfortap.ti;

import com.tapfortap.AppWall;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.proxy(creatableInModule = TapForTapTitaniumModule.class)
public class AppWallProxy extends KrollProxy
{
	@Kroll.method
	public void prepare()
	{
		AppWall.prepare(getActivity());
	}

	@Kroll.method
	public void show()
	{
		AppWall.show(getActivity());
	}
}
