/*
 * Kroll external-module hook whose bootstrap call hands all setup to a native method.
 */
package de.solnoza.circularslider;

import org.appcelerator.kroll.KrollExternalModule;

public class TiCircularSliderBootstrap implements KrollExternalModule
{

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();

}
