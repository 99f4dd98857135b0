// Stand-in for the titutorial.ratingbar Titanium module's bootstrap (that module is not part of this project).
package titutorial.ratingbar;

import org.appcelerator.kroll.KrollExternalModule;

public class RatingbarBootstrap implements KrollExternalModule {
	public void bootstrap() {
	}
}
