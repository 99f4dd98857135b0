package co.brirorio.purchase.google;

import org.appcelerator.kroll.KrollExternalModule;

public class LanicagooglepurchasemoduleBootstrap implements KrollExternalModule
{

	/** 
	 * Hands the module bootstrap over to native code.
	 */
	public void bootstrap() {
		// Every bootstrap step is done by the native method; this class adds no setup of its own.
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
