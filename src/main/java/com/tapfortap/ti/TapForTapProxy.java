/*
 * Script-facing setters for the TapForTap SDK's global settings; each method passes its arguments
 * straight to a static TapForTap call with no checks or conversion.
 */
package com.tapfortap.ti;

import com.tapfortap.TapForTap;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * Ad settings; each call is handed on to the TapForTap SDK.
 */
@Kroll.proxy(creatableInModule = TapForTapTitaniumModule.class)
public class TapForTapProxy extends KrollProxy
{
	@Kroll.method
	public void initializeWithApiKey(String apiKey)
	{
		// Of these calls, only initialization takes the activity.
		TapForTap.initialize(getActivity(), apiKey);
	}

	@Kroll.method
	public void setLocation(double latitude, double longitude)
	{
		TapForTap.setLocation(latitude, longitude);
	}

	@Kroll.method
	public void setGender(int gender)
	{
		TapForTap.setGender(gender);
	}

	@Kroll.method
	public void setYearOfBirth(int yearOfBirth)
	{
		TapForTap.setYearOfBirth(yearOfBirth);
	}

	@Kroll.method
	public void setEnvironment(String environment)
	{
		TapForTap.setEnvironment(environment);
	}

	@Kroll.method
	public void setUserAccountId(String userAccountId)
	{
		TapForTap.setUserAccountId(userAccountId);
	}
}
