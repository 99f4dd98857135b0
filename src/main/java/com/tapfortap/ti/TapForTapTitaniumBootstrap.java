/*
 * Implements the Kroll external module hook by delegating bootstrap to a native method.
 */
package com.tapfortap.ti;

@SuppressWarnings("all")
public class TapForTapTitaniumBootstrap
	implements org.appcelerator.kroll.KrollExternalModule
{
	@Override
	public void bootstrap()
	{
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
