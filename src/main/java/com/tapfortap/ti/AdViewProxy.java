/*
 * Builds a fresh banner for the activity Titanium passes in, wrapped in a plain TiUIView with no
 * further property handling.
 */
package com.tapfortap.ti;

import android.app.Activity;

import com.tapfortap.Banner;

import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

/**
 * Banner view; its native view is the TapForTap SDK's banner.
 */
@Kroll.proxy(creatableInModule = TapForTapTitaniumModule.class)
public class AdViewProxy extends TiViewProxy
{
	@Override
	public TiUIView createView(Activity activity)
	{
		TiUIView v = new TiUIView(this);
		v.setNativeView(new Banner(activity));
		return v;
	}
}
