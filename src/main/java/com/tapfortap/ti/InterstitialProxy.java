/*
 * Lets script prepare and show a TapForTap interstitial, passing the proxy's current activity to
 * the SDK's static calls.
 */
package com.tapfortap.ti;

import com.tapfortap.Interstitial;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.proxy(creatableInModule = TapForTapTitaniumModule.class)
public class InterstitialProxy extends KrollProxy
{
	@Kroll.method
	public void prepare()
	{
		Interstitial.prepare(getActivity());
	}

	@Kroll.method
	public void show()
	{
		Interstitial.show(getActivity());
	}
}
