/*
 * Passes the Titanium external-module bootstrap call to a native method that is implemented
 * outside Java.
 */
package co.brirorio.purchase.amazon;

import org.appcelerator.kroll.KrollExternalModule;

public class LanicaamazonpurchasemoduleBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}
	
	private native void nativeBootstrap();

}
