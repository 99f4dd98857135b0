// Stand-in for the facebook Titanium module's bootstrap (that module is not part of this project).
package facebook;

import org.appcelerator.kroll.KrollExternalModule;

public class FacebookBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
