// Stand-in for the ti.mely Titanium module's bootstrap (that module is not part of this project).
package ti.mely;

import org.appcelerator.kroll.KrollExternalModule;

public class TimelyBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
