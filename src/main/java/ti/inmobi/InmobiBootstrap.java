/*
 * Titanium runtime entry point that bootstraps the module by handing off to a native method.
 */
package ti.inmobi;

import org.appcelerator.kroll.KrollExternalModule;

public class InmobiBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();

}
