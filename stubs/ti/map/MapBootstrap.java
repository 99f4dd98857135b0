// Stand-in for the ti.map Titanium module's bootstrap (that module is not part of this project).
package ti.map;

import org.appcelerator.kroll.KrollExternalModule;

public class MapBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
