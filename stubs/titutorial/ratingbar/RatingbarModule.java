// Stand-in for the titutorial.ratingbar Titanium module (that module is not part of this project).
package titutorial.ratingbar;

import org.appcelerator.titanium.TiApplication;

public class RatingbarModule {
	public static void onAppCreate(TiApplication app) {
	}
}
